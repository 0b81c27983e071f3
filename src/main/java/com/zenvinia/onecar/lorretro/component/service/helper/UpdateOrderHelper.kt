/*
 * Fetches an order's detail by id through LorreTroRequest and runs a caller callback once a detail
 * request succeeds. Both updateOrder overloads pass a GetOrderDetailListener to the request. On
 * error, that listener sends a new request with a fresh listener whose count is one higher, so
 * each attempt is its own object carrying the callback, context and id. The second overload also
 * marks the new order active before the caller's callback runs.
 */
package com.zenvinia.onecar.lorretro.component.service.helper

import android.content.Context
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.travel.psnger.core.order.OrderDetailListenerImpl
import com.zenvinia.travel.psnger.model.response.CarOrder

object UpdateOrderHelper {

    @JvmStatic
    fun updateOrder(
        context: Context,
        oid: String?,
        updateFinishCallBack: () -> Unit
    ) {
        // A null or blank id returns without sending a request, and the callback is never invoked.
        if (oid.isNullOrBlank()) return
        LogUtil.logDebugRemote("handleChangeCar before updateOrder$oid")
        LorreTroRequest.getOrderDetail(
            context,
            oid,
            GetOrderDetailListener(updateFinishCallBack, context = context, oid = oid)
        )
    }

    @JvmStatic
    fun updateOrder(
        context: Context,
        newOid: String?,
        originalOid: String,
        updateFinishCallBack: () -> Unit
    ) {
        if (newOid.isNullOrBlank()) return
        LogUtil.logDebugRemote("handleChangeCar before updateOrder $newOid")
        LorreTroRequest.getOrderDetail(
            context, newOid,
            GetOrderDetailListener({
                // Runs inside the success callback, so the order is marked active only after its
                // detail has loaded, and before the caller is notified.
                CarOrderHelper.setOrderActiveState(newOid, true, "updateOrder")
                updateFinishCallBack.invoke()
            }, context = context, oid = newOid)
        )
    }

    // Re-requests the order detail on error or failure, up to 10 retries
    private class GetOrderDetailListener(
        val finishCallBack: () -> Unit,
        private val retryCount: Int = 0,
        val context: Context,
        val oid: String,
    ) : OrderDetailListenerImpl() {

        /** Errors and failures both land here and share the retry count. */
        override fun handleError(errNo: Int, errMsg: String?) {
            super.handleError(errNo, errMsg)
            // Counts 0 through 9 each trigger a retry, so a listener created with count 10 stops.
            // That allows at most 11 requests in all, and if every one fails, finishCallBack is
            // never invoked.
            if (retryCount < 10) {
                LorreTroRequest.getOrderDetail(
                    context,
                    oid,
                    GetOrderDetailListener(
                        finishCallBack,
                        retryCount + 1,
                        context,
                        oid
                    )
                )
            }
        }

        override fun onSuccess(carOrder: CarOrder) {
            // The base handling of the order runs first, so the caller's callback sees the order
            // after that handling is done.
            super.onSuccess(carOrder)
            LogUtil.logDebugRemote("handleChangeCar after updateOrder ${carOrder.oid}")
            finishCallBack.invoke()
        }
    }
}
