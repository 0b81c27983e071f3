/*
 * Opens the settings page only for a logged-in user and sends anyone else to login.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.didi.drouter.annotation.Router
import com.didi.one.login.CoreLoginFacade
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor

@Router(scheme = "kfhxztravel", host = "king_flower", path = "/setting")
class PageSetting : AbsRouterProcessor() {

    override fun startPage(context: Context, intent: Intent?, uri: Uri) {
        logger.info("PageSetting startPage $intent, $uri")
        // When logged out, login starts and the method returns, so the settings page does not open
        // afterwards.
        if (!CoreLoginFacade.isLoginNow()) {
            CoreLoginFacade.startLogin(context)
            return
        }
        super.startPage(context, intent, uri)
    }
}
