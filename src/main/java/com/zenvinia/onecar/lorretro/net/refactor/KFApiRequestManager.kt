/*
 * Creates RPC service proxies from one shared factory and offers coroutine helpers that build the
 * base request parameters on the IO dispatcher and wrap a request's string result in a Result. The
 * convert helpers turn that string into a Gson-built type or fill a BaseObject in place, passing
 * an earlier failure through unchanged. The handler and callback factories send a response to a
 * ResponseListener: a missing response goes to onError, or to onFail in the Gson callback, a
 * nonzero errno goes to onFail, anything else goes to onSuccess, and onFinish is called last in
 * every case.
 */
package com.zenvinia.onecar.lorretro.net.refactor

import android.content.Context
import com.didichuxing.foundation.rpc.RpcClient
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.zenvinia.onecar.lorretro.net.LorreTroHost
import com.zenvinia.onecar.lorretro.net.refactor.interfaces.IKFCommonRpcService
import com.zenvinia.onecar.lorretro.net.refactor.interfaces.IKFEndServiceRpcService
import com.zenvinia.onecar.lorretro.net.refactor.interfaces.IKFGuardRpcService
import com.zenvinia.onecar.lorretro.net.refactor.interfaces.IKFInServiceRpcService
import com.zenvinia.onecar.lorretro.net.refactor.interfaces.IKFMapRpcService
import com.zenvinia.onecar.lorretro.net.refactor.interfaces.IKFPreSaleRpcService
import com.zenvinia.onecar.lorretro.net.refactor.interfaces.IKFResRpcService
import com.zenvinia.onecar.lorretro.net.refactor.interfaces.IKFWaitRspRpcService
import com.zenvinia.onecar.utils.ApolloUtil
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.didi.sdk.util.UiThreadHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import kotlin.reflect.KClass
import kotlin.jvm.javaObjectType

object KFApiRequestManager {

    // 新的请求风格
    val newRequestStyle = ApolloUtil.isToggleOn("kf_dache_api_request_refactor")
    /**
     * The one factory behind every service proxy here, and the source of the "http" client that
     * cancelRequest uses.
     */
    private val requestFactoryWrapper = KFRequestFactoryWrapper()

    // API Service
    val preSaleApi by lazy {
        // Built once on first access and reused after that, so the host read at that moment stays
        // fixed for the object's lifetime.
        requestFactoryWrapper.factory.newRpcService(
            IKFPreSaleRpcService::class.java,
            LorreTroHost.getApiHost()
        )
    }
    val waitRspApi by lazy {
        requestFactoryWrapper.factory.newRpcService(
            IKFWaitRspRpcService::class.java,
            LorreTroHost.getApiHost()
        )
    }
    val inServiceApi by lazy {
        requestFactoryWrapper.factory.newRpcService(
            IKFInServiceRpcService::class.java,
            LorreTroHost.getApiHost()
        )
    }
    val endServiceApi by lazy {
        requestFactoryWrapper.factory.newRpcService(
            IKFEndServiceRpcService::class.java,
            LorreTroHost.getApiHost()
        )
    }
    /**
     * The four proxies above share the API host; this one and the next two each use their own
     * host.
     */
    val resNewApi by lazy {
        requestFactoryWrapper.factory.newRpcService(
            IKFResRpcService::class.java,
            LorreTroHost.getResHost()
        )
    }
    val commonApi by lazy {
        requestFactoryWrapper.factory.newRpcService(
            IKFCommonRpcService::class.java,
            LorreTroHost.getCommonHost()
        )
    }
    val guardApi by lazy {
        requestFactoryWrapper.factory.newRpcService(
            IKFGuardRpcService::class.java,
            LorreTroHost.getSecGuardHost()
        )
    }
    // Its paths carry their own host; the "kf.mapapi.host" setting (read on each use) goes before them.
    val mapApi: IKFMapRpcService
        get() = requestFactoryWrapper.factory.newRpcService(
            IKFMapRpcService::class.java,
            System.getProperty("kf.mapapi.host", "https://")
        )

    /**
     * Unlike the lazy properties, each call builds a new proxy and nothing is cached.
     */
    fun <T : RpcService> newRpcService(kClass: Class<T>, url: String): T {
        return requestFactoryWrapper.factory.newRpcService(kClass, url)
    }

    fun cancelRequest(requestTag: Any?) {
        if (requestTag != null) {
            // Cancels through the client registered under "http"; if none is registered, the safe
            // call makes this do nothing.
            requestFactoryWrapper.factory.getRpcClient<RpcClient<*, *>>("http")?.cancel(requestTag)
        }
    }

    suspend fun createBaseParams(
        context: Context,
        block: (HashMap<String, Any?>) -> Unit,
    ) = withContext(Dispatchers.IO) {
        // The block runs on the IO dispatcher and gets a freshly built parameter map; the
        // function's value is the block's Unit.
        block.invoke(BaseRequest.createBaseParams(context))
    }

    suspend fun doRequest(
        context: Context,
        block: (HashMap<String, Any?>) -> String?,
    ): Result<String?> = withContext(Dispatchers.IO) {
        // Built outside runCatching, so an exception while building the parameters propagates and
        // only the block's exceptions become a failed Result.
        val params = BaseRequest.createBaseParams(context)
        runCatching {
            block.invoke(params)
        }
    }

    suspend fun <T : Any> doRequestForGson(
        kClass: KClass<T>,
        block: (HashMap<String, Any?>) -> String?,
    ): Result<T> = withContext(Dispatchers.IO) {
        // Uses the overload that takes no Context, unlike doRequest.
        val params = BaseRequest.createBaseParams()
        val res = runCatching {
            block.invoke(params)
        }
        res.convert(kClass)
    }

    /**
     * 将请求结果解析为指定类型
     */
    fun <T : Any> Result<String?>.convert(kClass: KClass<T>): Result<T> {
        if (isFailure) {
            // Rebuilds the failure with the same exception, because a Result<String?> can't be
            // returned as a Result<T>.
            return Result.failure(exceptionOrNull()!!)
        }
        // Gives Gson a boxed class for primitive types, so Int::class becomes java.lang.Integer.
        val javaClass = kClass.javaObjectType
        return runCatching {
            // A null from the parser becomes a failure carrying a NullPointerException, so a
            // success always holds a value.
            GsonUtil.fromJson(getOrThrow(), javaClass) ?: throw NullPointerException()
        }
    }

    fun <T : BaseObject> Result<String?>.convertForBaseObject(baseObject: T): Result<T> {
        if (isFailure) {
            return Result.failure(exceptionOrNull()!!)
        }
        return runCatching {
            // parse fills the caller's object in place and that same object is returned; an
            // exception from parse becomes a failure.
            baseObject.parse(getOrThrow())
            baseObject
        }
    }

    /**
     * 处理通用响应结果
     */
    fun <T> handleResponse(kClass: Class<T>, value: T?, listener: ResponseListener<T>) {
        when {
            value == null -> {
                // Needs a no-arg constructor; an exception here is not caught and reaches the
                // caller.
                val baseResponse = kClass.newInstance()
                if (baseResponse is BaseResponse<*>) {
                    baseResponse.errno = -800
                }
                listener.onError(baseResponse)
                listener.onFinish(baseResponse)
            }
            // Checks errno only for BaseResponse and BaseObject; a value of any other type falls
            // through to success. For example, errno 5 goes to onFail and errno 0 goes to
            // onSuccess.
            if (value is BaseResponse<*>) value.errno != 0 else value is BaseObject && value.errno != 0 -> {
                listener.onFail(value)
                listener.onFinish(value)
            }
            else -> {
                listener.onSuccess(value)
                listener.onFinish(value)
            }
        }
    }

    fun <T : Any> getGsonRpcCallback(listener: ResponseListener<T>, kClass: Class<T>): RpcService.Callback<T> =
        object : RpcService.Callback<T> {
            override fun onSuccess(value: T?) {
                // 空响应时以新建的空对象回调失败
                val response = value ?: runCatching { kClass.newInstance() }.getOrNull()
                val isSuccess = when (value) {
                    null -> false
                    is BaseResponse<*> -> value.errno == 0
                    else -> value !is BaseObject || value.errno == 0
                }
                if (isSuccess) {
                    listener.onSuccess(response as T)
                    listener.onFinish(response)
                } else {
                    listener.onFail(response as T)
                    listener.onFinish(response)
                }
            }

            override fun onFailure(exception: IOException) {
                // Each listener call gets its own new instance; if construction or onError throws,
                // runCatching hides it and the remaining calls are skipped.
                runCatching {
                    listener.onError(kClass.newInstance())
                    listener.onFinish(kClass.newInstance())
                }
            }
        }

    /**
     * 获取RPCCallback对象
     */
    fun <T : BaseObject> getRpcCallback(listener: ResponseListener<T>?, baseObject: T): RpcService.Callback<String> =
        object : RpcService.Callback<String> {

            override fun onSuccess(response: String?) {
                // Parsing happens even when there is no listener, so the caller's object is filled
                // either way.
                baseObject.parse(response)
                listener?.let {
                    // The listener runs later on the UI thread and reads the same object that was
                    // parsed on the callback thread.
                    UiThreadHandler.post {
                        // Only an errno of 0 counts as success.
                        if (baseObject.errno == 0) it.onSuccess(baseObject) else it.onFail(baseObject)
                        it.onFinish(baseObject)
                    }
                }
            }

            override fun onFailure(exception: IOException) {
                listener?.let {
                    // The error code and the throwable are set before posting, so the listener
                    // already sees them; with no listener the object is left unchanged.
                    baseObject.setErrorCode(-800)
                    baseObject.setThrowable(exception)
                    UiThreadHandler.post {
                        it.onError(baseObject)
                        it.onFinish(baseObject)
                    }
                }
            }
        }

}
