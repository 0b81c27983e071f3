/*
 * Handles a routed link to the in-service order detail page. It reads order_id from the URI and
 * ignores it when it is missing, empty or the text "null". When the id differs from the order
 * CarOrderHelper currently holds, it turns off the shared auto-recovery flag, pops the current
 * navigation back stack and asks RecoveryDetail to restore the detail page for the linked order.
 */
package com.zenvinia.onecar.lorretro.component.service.order

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.didi.drouter.annotation.Router
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.recovery.RecoveryDetail
import com.zenvinia.onecar.business.car.recovery.RecoveryOptions
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor

/**
 * 打车详情路由跳转
 */
@Keep
@Router(host = "king_flower", path = SCHEME_ORDER_DETAIL_PAGE, scheme = "kfhxztravel")
class InServiceOrderRecoveryProcessor : AbsRouterProcessor() {

    /**
     * Process-wide flag. startPage sets it to false before recovering a linked order, and nothing
     * in this class sets it back to true.
     */
    companion object {
        var isAllowOrderAutoRecovery = true

    }

    override fun startPage(context: Context, intent: Intent?, uri: Uri) {
        LogUtil.logDebugRemote("InServiceOrderRecoveryProcessor，push点击，handle")
        val orderId = uri.getQueryParameter("order_id")
        if (orderId == null || orderId.isEmpty() || orderId == "null") {
            LogUtil.logErrorRemote("InServiceOrderRecoveryProcessor，push点击，参数异常，不做处理")
        } else {
            // If the link points at the order already current, nothing happens and the shown page
            // stays as it is.
            if (CarOrderHelper.getOrderId() != orderId) {
                isAllowOrderAutoRecovery = false
                val businessContext = BusinessContextManager.getInstance().curBusinessContext
                businessContext?.navigation?.popBackStack(2) // 回退页面栈
                val options = RecoveryOptions(true)
                RecoveryDetail().recoveryOrderDetail(businessContext, orderId, options)
            }
        }
    }
}
