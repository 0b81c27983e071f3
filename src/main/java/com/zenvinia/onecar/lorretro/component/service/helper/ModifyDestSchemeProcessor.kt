/*
 * Handles the scheme link opened when a destination-change push is clicked. It reads the dialog
 * JSON and the order id from the link's query and passes them, with the current business context,
 * to ModifyDestNotificationHelper.handleOuterMsgClick. If any of the three is missing or blank, it
 * only logs a remote error.
 */
package com.zenvinia.onecar.lorretro.component.service.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.didi.drouter.annotation.Router
import com.didi.sdk.apm.SystemUtils
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.scheme.AbsSchemeProcessor

@Router(scheme = "kfhxztravel", host = "king_flower", path = "/inservice/update_dest")
class ModifyDestSchemeProcessor : AbsSchemeProcessor() {
    override fun handleScheme(context: Context, intent: Intent?, uri: Uri?) {
        val json = uri?.getQueryParameter("dialog")
        val orderId = uri?.getQueryParameter("order_id")
        SystemUtils.log(4, "ModifyDestNotification", "push点击消息：json:$json --- orderId:$orderId", null)
        val businessContext: BusinessContext? = BusinessContextManager.getInstance().getBusinessContext()

        // All three values are required. A null uri yields null for both query parameters, so the
        // click falls through to the error log.
        if (!json.isNullOrBlank() && !orderId.isNullOrBlank() && businessContext != null) {
            ModifyDestNotificationHelper.handleOuterMsgClick(businessContext, orderId, json)
            return
        }
        LogUtil.logErrorRemote("ModifyDestSchemeProcessor，push点击，参数异常，不做处理")
    }
}
