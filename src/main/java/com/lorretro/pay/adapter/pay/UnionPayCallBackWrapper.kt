package com.lorretro.pay.adapter.pay

import com.kf.universal.pay.sdk.method.unionpay.IUPPayCallBack
import com.lorretro.pay.adapter.KFPayResultCallback
import com.lorretro.pay.adapter.model.ADAPTER_PAY_RESULT_CANCELED
import com.lorretro.pay.adapter.model.ADAPTER_PAY_RESULT_FAIL
import com.lorretro.pay.adapter.model.ADAPTER_PAY_RESULT_SUCCESS
import com.lorretro.pay.adapter.model.ADAPTER_PAY_RESULT_UNKNOWN
import com.lorretro.pay.adapter.model.KFPayResultModel

/**
 * Turns UnionPay's pay_result ("success", "fail", "cancel") into the adapter's result codes; a
 * missing or other value is reported as unknown.
 */
class UnionPayCallBackWrapper(private val callback: KFPayResultCallback) : IUPPayCallBack {

    override fun onResult(result: String?) {
        val code = when (result?.lowercase()) {
            "success" -> ADAPTER_PAY_RESULT_SUCCESS
            "cancel" -> ADAPTER_PAY_RESULT_CANCELED
            "fail" -> ADAPTER_PAY_RESULT_FAIL
            else -> ADAPTER_PAY_RESULT_UNKNOWN
        }
        callback.onCallback(KFPayResultModel(code))
    }
}
