/*
 * Restores an order's page when the recovery framework asks. It records the order id, shows a
 * progress dialog and requests the order's current status. It translates that status to a flow
 * status and maps it to a page scheme. It then opens the page, or shows a toast when no scheme or
 * an error comes back. Both callbacks close the dialog before doing anything else.
 */
package com.lorretro.djcar.common.router.recovery

import androidx.fragment.app.FragmentActivity
import com.didi.travel.sdk.DTOrderServiceManager
import com.didi.travel.sdk.common.DTFlowStatus
import com.didi.travel.sdk.service.orderstatus.DTBaseOrderStatusService
import com.didi.travel.sdk.service.orderstatus.IOrderStatusService
import com.didi.travel.sdk.service.orderstatus.manager.wyc.DTOrderStatusTranslator
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.recover.common.IOrderRecoveryService
import com.zenvinia.sdk.recover.common.KFRecoveryExtData
import com.lorretro.djcar.R
import com.lorretro.djcar.common.travel.KFDJPageManager
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import com.lorretro.djcar.common.util.KFDJLogUtil
import com.lorretro.djcar.common.util.gotoNativePage
import com.lorretro.djcar.common.util.getContext
import com.lorretro.pubmodule.utils.KFPubProgressDialog
import android.text.TextUtils

@ServiceProvider(value = [IOrderRecoveryService::class], alias = "kf_djc")
class KFDJOrderRecoveryImpl : IOrderRecoveryService {

    /**
     * Looked up on first use and then kept for the life of this instance; the lookup may return
     * null.
     */
    private val orderStatusService: Lazy<IOrderStatusService?> = lazy {
        DTOrderServiceManager.getOrderStatusService(
            "KF_WYC"
        )
    }

    override fun recoveryOrder(oid: String, extData: KFRecoveryExtData?) {
        KFDJLogUtil.i("recoveryOrder()")
        // The id is stored before the status request is started.
        KFDJOrderService.saveCurOrderId(oid)

        KFPubProgressDialog.showDialog(getContext() as? FragmentActivity, null, false)

        // The cast gives null when the service is missing or of another type, and then no request
        // is made.
        val baseOrderStatusService = orderStatusService.value as? DTBaseOrderStatusService
        baseOrderStatusService?.requestOrderStatusWithSuccess({ orderStatus ->
            KFDJLogUtil.i("recover order status success")
            KFPubProgressDialog.dismissProgressDialogFragmentSafely()

            val status: DTFlowStatus =
                DTOrderStatusTranslator.translateStatusByOrderStatus(orderStatus)
            val scheme = KFDJPageManager.getScheme(status)

            KFDJLogUtil.i("recover status: $status, scheme: $scheme")

            // The literal text "null" counts as no scheme, and the user sees the generic failure
            // message.
            if (scheme.isNullOrEmpty() || scheme == "null") {
                ConstantKit.showToast(ConstantKit.asString(R.string.kf_dj_get_order_fail))
                return@requestOrderStatusWithSuccess
            }
            // Falls back to add mode when no extra data is supplied.
            val addMode = extData?.isAddMode ?: true
            gotoNativePage(scheme, isAddMode = addMode)

        }, { code, errMsg ->
            KFDJLogUtil.i("recover order status error")
            KFPubProgressDialog.dismissProgressDialogFragmentSafely()
            // A null or empty error message is replaced by the generic failure string.
            if (TextUtils.isEmpty(errMsg)) {
                ConstantKit.showToast(ConstantKit.asString(R.string.kf_dj_get_order_fail))
            } else {
                ConstantKit.showToast(errMsg)
            }
        })
    }
}
