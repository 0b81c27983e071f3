/*
 * Fetches the cancel-prompt data for the current order in a coroutine and hands it to the caller's
 * callback, choosing between two request paths by a global flag.
 */
package com.zenvinia.onecar.lorretro.component.service.helper

import android.content.Context
import android.text.TextUtils
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.service.data.KFServiceInduceCancelModel
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFInServiceApiRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 运行状态Base Presenter
 */
class OnServicePresenterHelper {

    /**
     * 网络请求 - 运行单 引导取消弹窗
     * @see LorreTroBaseService
     */
    fun doInduceInfoRequest(
    context: Context?,
    mainScope: CoroutineScope?,
    callback: ((model: KFServiceInduceCancelModel?) -> Unit)
) {
    context ?: return
    val carOrderHelper = CarOrderHelper.getOrderId()
    // No request is made without a current order id, and a null scope also skips the request
    // silently.
    if (TextUtils.isEmpty(carOrderHelper)) return
    val param = HashMap<String, String>()
    param["oid"] = carOrderHelper
    mainScope?.launch {
        // Both paths yield a value handled by the same onSuccess and onFailure chain.
        val res = if (KFApiRequestManager.newRequestStyle) {
            KFInServiceApiRepository.getInduceInfo(param)
        } else {
            LorreTroBaseService.getInstance(context).getInduceInfo(param)
        }
        // The callback runs only when the response carries data, and failures are not passed to
        // it.
        res.onSuccess { response ->
            response?.data?.let { data ->
                callback.invoke(data)
            }
        }.onFailure { e ->
            e.toString()
        }
    }
}

}
