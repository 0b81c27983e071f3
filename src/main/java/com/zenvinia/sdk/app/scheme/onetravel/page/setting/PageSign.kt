/*
 * Maps the kfwallet link and opens it only while logged in.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.didi.drouter.annotation.Router
import com.didi.one.login.CoreLoginFacade
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor

@Router(scheme = "kfhxztravel", host = "king_flower", path = "/kfwallet")
class PageSign : AbsRouterProcessor() {

    override fun startPage(context: Context, intent: Intent?, uri: Uri) {
        // Unlike PageSetting, a logged-out user gets no login prompt and the link is simply
        // dropped.
        if (!CoreLoginFacade.isLoginNow()) {
            return
        }
        super.startPage(context, intent, uri)
    }
}
