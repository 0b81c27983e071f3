/*
 * Sends a matching deep link to SignUtil.open with the caller's context when the router invokes
 * openPage.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.didi.drouter.annotation.Router
import com.didi.one.login.LoginFacade
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor
import com.zenvinia.sdk.sidebar.util.SignUtil

@Router(scheme = "kfhxztravel", host = "king_flower", path = "/kfwallet")
class PageSign : AbsRouterProcessor() {

    override fun openPage(context: Context, intent: Intent?, uri: Uri?) {
        // Logged-out users get no page and no feedback; the intent and uri are ignored either way.
        if (!LoginFacade.isLoggedIn()) return
        SignUtil.open(context)
    }
}
