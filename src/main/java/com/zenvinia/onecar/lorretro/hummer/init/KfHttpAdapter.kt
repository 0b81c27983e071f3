/*
 * Serves as Hummer's HTTP adapter by sending each script request through an RPC service built for
 * the given URL. The parameters come from BaseRequest.buildParams, and the call goes out as GET or
 * POST. The reply is read as a JSON envelope with errno, errmsg and data fields. Every result,
 * whether success, empty body, parse error or transport failure, becomes an HttpResponse that is
 * handed to the callback on the UI thread. The RpcServiceFactory is created lazily from the
 * adapter's context, so context must be assigned before the first request.
 */
package com.zenvinia.onecar.lorretro.hummer.init

import android.content.Context
import android.text.TextUtils
import com.didi.hummer.adapter.http.HttpCallback
import com.didi.hummer.adapter.http.HttpResponse
import com.didi.hummer.adapter.http.IHttpAdapter
import com.didi.hummer.core.util.HMGsonUtil
import com.didi.hummer.utils.UIThreadUtil
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.zenvinia.onecar.lorretro.net.IKFlowerSpecialService
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import com.zenvinia.travel.psnger.common.net.base.RPCServiceWrapper
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.Type

@Deprecated("")
class KfHttpAdapter : BaseRequest(), IHttpAdapter {

    /**
     * 初始化上下文参数
     */
    lateinit var context: Context

    /**
     * The factory is built on first access by KfHttpAdapterMFactory, which reads context at that
     * moment; an unset lateinit context fails here with UninitializedPropertyAccessException.
     */
    private val KfRpcServiceFactoryLazy: Lazy<RpcServiceFactory> = lazy(KfHttpAdapterMFactory(this))
    private val mFactory: RpcServiceFactory get() = KfRpcServiceFactoryLazy.value

    override fun <T : Any?> request(url: String?, method: String?, timeout: Int, headers: Map<String, Any>, params: Map<String, Any>?, callback: HttpCallback<T>?, type: Type?) {
        LogUtil.logDebug("HummerRequest $url")
        // A null or blank URL returns without sending anything and without calling the callback.
        url ?: return
        if(url.isNullOrBlank()) {
            return
        }

        // A new RPC service is built for each request, bound to this URL and wrapped with the
        // context.
        val rpcService = RPCServiceWrapper.wrap(context, mFactory.newRpcService(IKFlowerSpecialService::class.java, url))

        val rpcCallback = object : RpcService.Callback<String> {
            override fun onSuccess(p0: String?) = handleResponse(p0)

            override fun onFailure(exception: IOException?) {
                UIThreadUtil.runOnUiThread {
                    callback?.let {
                        val response = HttpResponse<T>()
                        // Error code -1 marks a transport failure; the message is the exception's
                        // toString(), which reads "null" when no exception is supplied.
                        response.error = HttpResponse.Error(-1, exception.toString())
                        it.onResult(response)
                    }
                }
            }

            // A null or blank body yields error -800. Otherwise the envelope is parsed and errno
            // and errmsg become status and message. The data field is converted with Gson when a
            // target type is given, and otherwise passed through as a raw string with an unchecked
            // cast to T.
            private fun handleResponse(data: String?) {
                if (data.isNullOrBlank()) {
                    UIThreadUtil.runOnUiThread {
                        callback?.let {
                            val response = HttpResponse<T>()
                            response.error = HttpResponse.Error(-800, "no data")
                            it.onResult(response)
                        }
                    }
                } else {
                    try {
                        val jsonObject = JSONObject(data)
                        // optInt yields 0 and optString yields an empty string when a field is
                        // missing, so a body of "{}" produces status 0 with empty data.
                        val errno = jsonObject.optInt("errno")
                        val errmsg = jsonObject.optString("errmsg")
                        val dataStr = jsonObject.optString("data")
                        UIThreadUtil.runOnUiThread {
                            callback?.let {
                                val response = HttpResponse<T>()
                                response.status = errno
                                response.message = errmsg
                                if(type != null)
                                    response.data = HMGsonUtil.fromJson(dataStr, type)
                                else
                                    response.data = dataStr as T
                                it.onResult(response)
                            }
                        }
                    } catch (e: Exception) {
                        UIThreadUtil.runOnUiThread {
                            callback?.let {
                                val response = HttpResponse<T>()
                                response.error = HttpResponse.Error(-900, e.toString())
                                it.onResult(response)
                            }
                        }
                    }
                }
            }
        }

        // The method must match "GET" or "POST" exactly, case included. Any other value sends no
        // request and leaves the callback uncalled.
        if(TextUtils.equals("GET", method)) {
            rpcService.requestCustomUrl4Get(buildParams(context, params), rpcCallback)
        } else if (TextUtils.equals("POST", method)) {
            rpcService.requestCustomUrl4Post(buildParams(context, params), rpcCallback)
        }
    }

    /**
     * Returns null for every header name.
     */
    override fun getCustomHeader(name: String?): String? {
        return null
    }

}
