/*
 * Starts a UnionPay payment by opening UnionPayTransparentActivity with the prepay id as the
 * orderInfo extra; the result arrives through a callback registered on that activity, not from
 * this method.
 */
package com.lorretro.pay.adapter.pay

import android.content.Context
import android.content.Intent

import com.kf.universal.pay.sdk.method.unionpay.UnionPayTransparentActivity
import com.lorretro.pay.adapter.KFPayResultCallback
import com.lorretro.pay.adapter.model.ADAPTER_PAY_RESULT_FAIL
import com.lorretro.pay.adapter.model.KFPayExtraModel
import com.lorretro.pay.adapter.model.KFPayResultModel

class UnionPayChannelImpl(private val context: Context) : IKFPayChannel<String> {

    override fun checkAndGetData(model: KFPayExtraModel): String? {
        // Only a null prepayId makes the adapter stop here; an empty string still passes.
        return model.unionPayParams?.prepayId
    }

    override fun <T> payWithThirdSdk(param: T, callback: KFPayResultCallback) {
        if (param !is String) {
            callback.onCallback(KFPayResultModel(ADAPTER_PAY_RESULT_FAIL, "泛型转换失败"))
            return
        }
        // The callback is registered before the activity starts, so it is in place before any
        // result can be reported.
        UnionPayTransparentActivity.setPayCallback(UnionPayCallBackWrapper(callback))
        // 通过透明中转页面唤起银联支付
        val intent = Intent(context, UnionPayTransparentActivity::class.java)
        intent.putExtra("orderInfo", param)
        context.startActivity(intent)
    }
}
