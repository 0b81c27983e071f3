/*
 * Sends an accelerate request for the current order and reports the outcome through a callback.
 * The request parameters come from the selected accel data and the order id. The call runs in a
 * coroutine on the caller's scope, using either the repository or the legacy service depending on
 * a flag. An errno of 1049 starts a payment step instead of reaching the callback. A flag shared
 * by every instance drops new calls while one is still running.
 */
package com.zenvinia.onecar.lorretro.component.waitrspcard.presenter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.pay.UniversalPayHelper
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFWaitRspApiRepository
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.travel.psnger.model.response.wait.KFWaitAccelData
import com.zenvinia.travel.psnger.model.response.wait.KFWaitAccelModel
import com.zenvinia.travel.psnger.model.response.wait.KFWaitAccelResponse
import com.kf.universal.open.callback.PayCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 等应答卡片的帮助类
 */
class WaitRspCardPresenterHelper {

    companion object {

        /**
         * Lives in the companion object, so all instances share it. It is set false when a request
         * starts and reset on each result branch of the coroutine.
         */
        private var isAccelRequestEnabled = true
    }

    /**
     * 处理加速的Request请求
     */
    fun doAccelRequest(accelData: KFWaitAccelData?, context: Context?,
                       scope: CoroutineScope,
                       callback: ((response: KFWaitAccelResponse) -> Unit)) {
        // A missing context or a request that is still running makes the call return silently, and
        // the callback never fires.
        if (!isAccelRequestEnabled || context == null) {
            return
        }
        // Cleared before launching, so a second tap during the request is rejected at the check
        // above.
        isAccelRequestEnabled = false
        val paramsMap = HashMap<String, String>()
        val jsonStr: String = KFWaitAccelData.getMultiSelectedJsonStr(accelData)

        paramsMap["advance_append_car_type"] = "1"
        // The advance_cp_info key is sent only when the selected item has that value; otherwise it
        // is left out.
        accelData?.accelSelectedCp?.advanceCpInfo?.let {
            paramsMap["advance_cp_info"] = it
        }
        paramsMap["oid"] = CarOrderHelper.getOrderId()
        paramsMap["multi_require_product"] = jsonStr
        scope.launch {
            // Both branches give a result that is handled with onSuccess and onFailure.
            val result = if (KFApiRequestManager.newRequestStyle) {
                KFWaitRspApiRepository.accelUpdateSelectedPrice(paramsMap)
            } else {
                LorreTroBaseService.getInstance(context)
                    .accelUpdateSelectedPrice(paramsMap)
            }
            result.onSuccess { response ->
                if (response == null) {
                    isAccelRequestEnabled = true
                    return@launch
                }
                // errno 1049: 需要补缴
                if (response.errno == 1049) {
                    // The flag is reset just below, right after the payment screen starts, not
                    // when payment ends.
                    prepayFare(response.data, context, callback)
                } else {
                    callback.invoke(response)
                }
                isAccelRequestEnabled = true
            }.onFailure {
                // A failure reaches the callback as errno -1 with a fixed message, and the
                // exception is not passed on.
                val errorResponse = KFWaitAccelResponse().apply {
                    errno = -1
                    errmsg = "网速有点慢，请再试试"
                }
                callback.invoke(errorResponse)
                isAccelRequestEnabled = true
            }
        }
    }

    /**
     * 需要补缴费用
     */
    private fun prepayFare(data: KFWaitAccelModel?, context: Context, callback: ((response: KFWaitAccelResponse) -> Unit)) {
        var activity: Activity? = null
        if (context is Activity) {
            activity = context
        }

        // The payment screen needs an Activity, so any other context ends here with no toast and
        // no callback.
        if (activity == null) {
            return
        }

        if (TextUtils.isEmpty(data?.outTradeId)) {
            ToastHelper.showShortInfo(context, "追加失败，请重试")
        } else {
            UniversalPayHelper.startPay(activity, data?.outTradeId, object : PayCallback {
                // Cancel only logs, so the caller gets no callback.
                override fun onCancel() {
                    LogUtil.logDebugRemote("doAccelRequest prepay cancel")
                }

                override fun onSuccess() {
                    // After payment succeeds, the callback gets a new response that carries only
                    // errno 0.
                    val errorResponse = KFWaitAccelResponse().apply {
                        errno = 0
                    }
                    callback.invoke(errorResponse)
                }
            })
        }
    }
}
