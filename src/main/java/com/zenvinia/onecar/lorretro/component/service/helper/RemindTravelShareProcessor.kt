/*
 * Handles the scheme link opened when a trip-share reminder push is clicked. It passes the link's
 * order_id and the current business context to RaiseTravelShareHelper.handleOrderPush. A missing
 * uri, a blank order id or a missing business context only logs a remote error.
 */
package com.zenvinia.onecar.lorretro.component.service.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.didi.drouter.annotation.Router
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.scheme.AbsSchemeProcessor

@Router(scheme = "kfhxztravel", host = "king_flower", path = "/inservice/remind_travel_share")
class RemindTravelShareProcessor : AbsSchemeProcessor() {
    override fun handleScheme(context: Context, intent: Intent?, uri: Uri?) {
        val orderId = uri?.getQueryParameter("order_id")
        val businessContext: BusinessContext? = BusinessContextManager.getInstance().getBusinessContext()

        if (!orderId.isNullOrBlank() && businessContext != null) {
            RaiseTravelShareHelper.handleOrderPush(businessContext, orderId)
            return
        }
        LogUtil.logErrorRemote("RemindTravelShareProcessor，push点击，参数异常，不做处理")
    }
}
