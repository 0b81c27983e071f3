/*
 * Routes the multifactor verify link and flags its intent as new before the shared handling runs.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.didi.drouter.annotation.Router
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor

@Router(scheme = "kfhxztravel", host = "router", path = "/page/multifactorverify")
class PageMultifactorVerify : AbsRouterProcessor() {

    override fun handle(context: Context, intent: Intent?, uri: Uri?) {
        // A null intent skips the flag but still reaches super.handle.
        intent?.putExtra(KEY_NEW_INTENT, true)
        super.handle(context, intent, uri)
    }

    /**
     * Answers false for every uri.
     */
    override fun isStarMainActivity(uri: Uri?): Boolean {
        return false
    }
}
