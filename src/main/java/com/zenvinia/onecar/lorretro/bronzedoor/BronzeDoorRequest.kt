/*
 * Implements the SDK's IRequest by building a params map and sending it over one of two
 * transports, chosen on every call by KFApiRequestManager.newRequestStyle: the RPC repository or
 * the legacy LorreTroBaseService. cancel routes by the same flag, so a request tag reaches the
 * transport that issued it only while the flag keeps its value. RpcCallbackImpl and
 * ResponseListenerImpl adapt each transport's results back to RequestCallback. They hand over a
 * string payload on success and map other outcomes to onBizError or onHttpError.
 */
package com.zenvinia.onecar.lorretro.bronzedoor

import com.didi.sdk.app.NimbleApplication
import com.didi.sdk.foundation.bronzedoor.request.IRequest
import com.didichuxing.foundation.rpc.RpcService
import com.google.gson.JsonElement
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFPreSaleApiRepository
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import java.io.IOException

/**
 *    desc   : 铜门请求
 */
class BronzeDoorRequest : IRequest {

    override fun cancel(requestTag: Any?) {
        if (KFApiRequestManager.newRequestStyle) {
            KFApiRequestManager.cancelRequest(requestTag)
        } else {
            val service =
                LorreTroBaseService.getInstance(NimbleApplication.getAppContext()) as LorreTroBaseService
            service.cancelRequest(requestTag)
        }
    }

    override fun requestData(
        pageName: String,
        componentNames: Array<String>,
        bizParams: Map<String, Any?>?,
        callback: IRequest.RequestCallback
    ): Any? {
        val requestParams = HashMap<String, Any>()
        // component_name carries the array as JSON text, e.g. ["weather","map_banner"]. params is
        // added only when bizParams is non-null, and a non-null map is serialized even if it is
        // empty.
        requestParams["page_name"] = pageName
        // 这里把多个组件参数转换为json字符串
        requestParams["component_name"] = GsonUtil.toJson(componentNames)
        // 这里把业务方的参数转换为json字符串
        bizParams?.let { requestParams["params"] = GsonUtil.toJson(bizParams) }
        // The transport's return value is passed back to the SDK unchanged.
        return if (KFApiRequestManager.newRequestStyle) {
            // 使用Rpc接口
            KFPreSaleApiRepository.requestBronzeDoorData(
                requestParams,
                RpcCallbackImpl(callback)
            )
        } else {
            val service =
                LorreTroBaseService.getInstance(NimbleApplication.getAppContext()) as LorreTroBaseService
            service.requestBronzeDoorData(requestParams, ResponseListenerImpl(callback))
        }
    }

    /**
     * Like requestData but without component_name, and it goes to the layout endpoints.
     */
    override fun requestLayout(
        pageName: String,
        bizParams: Map<String, Any?>?,
        callback: IRequest.RequestCallback
    ): Any? {
        val requestParams = HashMap<String, Any>()
        requestParams["page_name"] = pageName
        // 这里把业务方的参数转换为json字符串
        bizParams?.let { requestParams["params"] = GsonUtil.toJson(bizParams) }
        return if (KFApiRequestManager.newRequestStyle) {
            // 使用Rpc接口
            KFPreSaleApiRepository.requestBronzeDoorLayout(
                requestParams,
                RpcCallbackImpl(callback)
            )
        } else {
            val service =
                LorreTroBaseService.getInstance(NimbleApplication.getAppContext()) as LorreTroBaseService
            service.requestBronzeDoorLayout(requestParams, ResponseListenerImpl(callback))
        }
    }

    class RpcCallbackImpl(val callback: IRequest.RequestCallback) : RpcService.Callback<String> {
        override fun onSuccess(message: String?) {
            val response = com.zenvinia.travel.psnger.utils.GsonUtil.objectFromJson(message, StringResponse::class.java)
            // Only errno 0 with non-null data counts as success.
            if (response?.errno == 0) {
                // data is cast to JsonElement and re-serialized, so onSuccess receives the JSON
                // text of the data field, e.g. {"a":1}.
                response.data?.let {
                    // 特殊处理， 因为data是个 json element 类型，这里转一次字符串
                    val stringData = (it as JsonElement).toString()
                    callback.onSuccess(stringData)
                    return
                }
            }
            // Reached for a nonzero errno or for null data. When response itself is null, the code
            // falls back to -800 and a null message.
            callback.onBizError(response?.errno ?: -800, response?.errmsg)
        }

        override fun onFailure(exception: IOException?) {
            // A null exception is replaced so that onHttpError always receives a Throwable.
            callback.onHttpError(exception ?: NullPointerException("null exception"))
        }
    }

    class ResponseListenerImpl(val callback: IRequest.RequestCallback) :
        ResponseListener<StringResponse>() {
        /**
         * Left empty; results reach the callback only through onError, onFail and onSuccess.
         */
        override fun onFinish(t: StringResponse) {

        }

        /**
         * Only errmsg is kept; errno is not passed on for this path.
         */
        override fun onError(data: StringResponse) {
            val errorMsg = data.errmsg
            callback.onHttpError(Exception(errorMsg))
        }

        override fun onFail(data: StringResponse) {
            val errorCode = data.errno
            val errorMsg = data.errmsg
            callback.onBizError(errorCode, errorMsg)
        }

        override fun onSuccess(data: StringResponse) {
            // data is turned into a string with toString, whatever its runtime type.
            val successData = data.data?.toString()
            // successData 为 null 时按业务错误回调
            if (successData == null) {
                callback.onBizError(data.errno, data.errmsg)
                return
            }
            callback.onSuccess(successData)
        }
    }
}
