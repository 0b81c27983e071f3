package com.zenvinia.onecar.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.didi.drouter.annotation.Router
import com.didi.one.login.CoreLoginFacade
import com.zenvinia.onecar.data.home.FormStore
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor

const val SCHEME_SENDORDER = "/sendorder"

@Router(scheme = "kfhxztravel", host = "king_flower", path = SCHEME_SENDORDER)
@Keep
class SenderOrderProcessor: AbsRouterProcessor() {
    override fun startPage(context: Context, intent: Intent?, uri: Uri) {
        // When the user is not logged in the link is dropped after logging and nothing else runs.
        if (!CoreLoginFacade.isLoginNow()) {
            LogUtil.logDebugRemote("SenderOrderNavigationInterceptor sendOrder 未登陆")
            return
        }
        LogUtil.logDebugRemote("SenderOrderNavigationInterceptor  handlerSendOrder")
        // Waypoints are cleared before the new start and end addresses are looked up.
        FormStore.getInstance().clearWayPoint()
        PushSendOrderHandler.instance.handlerSendOrder(uri)
    }
}
