/*
 * Recovers a carpool order for the recovery framework. It shows a progress dialog, stores the
 * order id and requests the order's status; on success it opens the page whose scheme matches the
 * translated status, and otherwise it shows a toast. The loading flag blocks a second recovery
 * until one of the two callbacks calls dismissLoadingDialog. The dialog instance is kept across
 * calls and reused.
 */
package com.lorretro.sfcar.business.recovery

import androidx.fragment.app.FragmentActivity
import com.didi.payment.sign.utils.ConstantKit
import com.didi.sdk.view.dialog.ProgressDialogFragment
import com.didi.travel.sdk.DTOrderServiceManager
import com.didi.travel.sdk.core.DTOrderStore
import com.didi.travel.sdk.service.orderstatus.DTBaseOrderStatusService
import com.didi.travel.sdk.service.orderstatus.manager.sfc.DTSFCOrderStatusTranslator
import com.didi.travel.sdk.service.orderstatus.manager.sfc.model.DTSFCOrderStatus
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.zenvinia.onecar.lorretro.utils.asString
import com.zenvinia.onecar.lorretro.utils.showToast
import com.zenvinia.sdk.recover.common.IOrderRecoveryService
import com.zenvinia.sdk.recover.common.KFRecoveryExtData
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.travel.PageManager
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.getContext
import com.lorretro.sfcar.common.util.gotoNativePage

/**
 * Description: 订单恢复实现
 */
@ServiceProvider(alias = "kf_sfc", value = [IOrderRecoveryService::class])
class KFSFCOrderRecoveryImpl : IOrderRecoveryService {

    private val orderStatusServiceLazy =
        lazy { DTOrderServiceManager.getOrderStatusService("KF_SFC") }
    /**
     * True from the start of a recovery until a status response or error arrives; further
     * recoveryOrder calls are ignored meanwhile.
     */
    private var loading: Boolean = false
    private var loadingDialog: ProgressDialogFragment? = null
    private var loadingContent: String? = null

    private fun dismissLoadingDialog() {
        loading = false

        // Only a dialog still attached is dismissed. The state-loss variant does not throw when
        // the host has already saved its state.
        loadingDialog
            ?.takeIf { it.isAdded }
            ?.dismissAllowingStateLoss()
    }

    override fun recoveryOrder(oid: String, extData: KFRecoveryExtData?) {
        KFSFCLogUtil.i("recoveryOrder()")
        if (loading) {
            return
        }

        loadingContent = extData?.loadingContent

        loading = true
        if (loadingDialog == null) {
            // The message is set only when the dialog is first built, so a later call's
            // loadingContent does not change it.
            loadingDialog = ProgressDialogFragment().apply {
                // 使用应用级 Context，而非 Fragment 自身的 getContext()
                setMessage(loadingContent ?: com.lorretro.sfcar.common.util.getContext().getString(R.string.car_get_order_detail), false)
            }
        }

        // If the context is not a FragmentActivity the dialog is not shown, but the status request
        // still goes ahead.
        val activity = getContext() as? FragmentActivity
        val fragmentManager = activity?.supportFragmentManager

        loadingDialog?.takeUnless { it.isAdded }?.let {
            if (fragmentManager != null) {
                it.show(fragmentManager, "")
            }
        }

        DTOrderStore.putUniqueId(oid)

        val orderStatusService = orderStatusServiceLazy.value
        (orderStatusService as? DTBaseOrderStatusService)?.requestOrderStatusWithSuccess({
            // Runs first so the dialog closes and loading resets even if the response is not a
            // DTSFCOrderStatus, in which case nothing else happens.
            dismissLoadingDialog()
            KFSFCLogUtil.i("recover order status success")
            (it as? DTSFCOrderStatus)?.let { sfcOrderStatus ->
                val status = DTSFCOrderStatusTranslator.translateStatusByOrderStatus(sfcOrderStatus)
                val scheme = PageManager.getScheme(status)
                KFSFCLogUtil.d("recover status: $status, scheme: $scheme")
                if (ConstantKit.isNotNullOrEmpty(scheme)) {
                    // Without extData the page opens in add mode.
                    val addMode = extData?.isAddMode ?: true
                    gotoNativePage(scheme!!, null, addMode)
                } else {
                    showToast(
                        asString(R.string.kf_sfc_get_order_fail)
                    )
                }
            }
        }, { _, _ ->
            dismissLoadingDialog()
            KFSFCLogUtil.i("recover order status error")
            // A null or empty custom message falls back to the default failure text.
            val toastErrorMsg = extData?.toastErrorMsg.takeIf { !it.isNullOrEmpty() }
            showToast(
                toastErrorMsg ?: asString(R.string.kf_sfc_get_order_fail)
            )
        })
    }

}
