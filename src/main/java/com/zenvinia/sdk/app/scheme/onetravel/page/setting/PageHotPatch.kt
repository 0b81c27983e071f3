/*
 * Replaces the normal page launch with an implicit intent for the hot patch debug action, limited
 * to the package that WsgSecInfo reports.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.didi.drouter.annotation.Router
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor

@Router(scheme = "kfhxztravel", host = "king_flower", path = "/config_entrance")
class PageHotPatch : AbsRouterProcessor() {

    override fun startPage(context: Context, intent: Intent?, uri: Uri) {
        val hotPatchIntent = Intent("com.didi.sdk.onehotpatch.debug")
        hotPatchIntent.setPackage(WsgSecInfo.packageName())
        // Without a matching activity nothing starts and no error is raised, and super.startPage
        // is never called.
        if (hotPatchIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(hotPatchIntent)
        }
    }
}
