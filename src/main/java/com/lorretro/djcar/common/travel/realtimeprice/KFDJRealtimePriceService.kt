/*
 * Fetches the realtime price of an order for the travel SDK's realtime-price service, under the
 * alias "KF_WYC_PRICE". getOnServiceRealtimePrice fills in the order id from KFDJOrderService when
 * the caller leaves it out. It then asks KFDJOrderApiRepository for the price in a coroutine on
 * the main dispatcher and routes the result to the success or error callback.
 * requestRealtimePriceOnce hands a fixed tag to the base class's requestRealtimePrice.
 */
package com.lorretro.djcar.common.travel.realtimeprice

import com.didi.travel.sdk.service.orderstatus.IOrderStatusService
import com.didi.travel.sdk.service.orderstatus.imodel.IRealtimePrice
import com.didi.travel.sdk.service.realtimeprice.DTBaseRealtimePriceService
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.lorretro.djcar.common.net.repository.KFDJOrderApiRepository
import com.lorretro.djcar.common.travel.orderstatus.KFDJOrderService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@ServiceProvider(alias = "KF_WYC_PRICE", value = [IOrderStatusService::class])
class KFDJRealtimePriceService : DTBaseRealtimePriceService() {

    /**
     * Returns the same string as the alias in the annotation.
     */
    override fun getAlias(): String {
        return "KF_WYC_PRICE"
    }

    override fun getOnServiceRealtimePrice(
        inputParams: Map<String, Any>,
        success: (IRealtimePrice) -> Unit,
        error: ((Int, String) -> Unit)?
    ) {
        // Only a missing or null "oid" is filled in. The map is written in place, so the caller's
        // own map gains the key.
        if (inputParams["oid"] == null) {
            (inputParams as MutableMap<String, Any?>)["oid"] = KFDJOrderService.curOrderId()
        }
        // The coroutine runs on Dispatchers.Main, so the callbacks fire on the main thread once
        // the request returns.
        GlobalScope.launch(Dispatchers.Main){
            val result = KFDJOrderApiRepository.getRealtimePrice(inputParams as HashMap<String, Any?>)
            result.onSuccess {
                val response = it
                // An available response with data goes to success. An available response without
                // data reports its own code and message. A null or unavailable response reports
                // its code, or -1 if there is none. When error is null, all these cases pass
                // silently.
                if (response != null && response.isAvailable) {
                    val data = response.data
                    if (data != null) {
                        success.invoke(data)
                    }else{
                        error?.invoke(response.errNo, response.errMsg ?: "")
                    }
                }else{
                    error?.invoke(response?.errNo?:-1, response?.errMsg ?: "")
                }
            }
            result.onFailure {
                // A failed request always reports -1 with a fixed message, whatever the exception
                // was.
                error?.invoke(-1, "接口请求失败")
            }
        }

    }

    fun requestRealtimePriceOnce(
        success: ((IRealtimePrice) -> Unit)? = null,
        error: ((Int, String?) -> Unit)? = null
    ) {
        requestRealtimePrice("requestOnce", success, error)
    }
}
