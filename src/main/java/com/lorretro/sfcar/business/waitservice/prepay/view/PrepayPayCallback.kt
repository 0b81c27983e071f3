/*
 * Passes on the pay SDK's result: success calls the dialog's paySuccessCallback, while failure or
 * cancel is only logged and the dialog is left as is.
 */
package com.lorretro.sfcar.business.waitservice.prepay.view

import com.kf.universal.open.callback.PayCallback
import com.lorretro.sfcar.common.util.KFSFCLogUtil

/**
 * 预付支付结果回调
 */
class PrepayPayCallback(
    private val dialog: KFSFCPrepayDialog,
) : PayCallback {

    override fun onSuccess() {
        dialog.paySuccessCallback.invoke()
    }

    override fun onFailure() {
        KFSFCLogUtil.d("预付失败/取消")
    }

}
