/*
 * Collects OkHttp interceptors found through the SPI ServiceLoader and sorts them into app-level
 * lists, alongside a fixed set of SDK interceptors, all served through the LoaderInterceptor
 * getters. Everything is built once in init. The getters return the same mutable lists, so every
 * caller shares and can change them. The DNS interceptor stays null until setDnsInterceptor is
 * called.
 */
package com.didiglobal.carrot.interceptor

import com.didichuxing.foundation.spi.ServiceLoader
import com.didiglobal.carrot.util.Logger
import com.didiglobal.rabbit.bridge.LoaderInterceptor
import com.didiglobal.rabbit.bridge.NetInterceptor

import okhttp3.Interceptor

object LoaderInterceptorImpl : LoaderInterceptor {
    private val appInterceptorList = mutableListOf<Interceptor>()
    private val appNetInterceptorList = mutableListOf<Interceptor>()
    private val sdkInterceptorList = mutableListOf<Interceptor>()
    private val sdkNetInterceptorList = mutableListOf<Interceptor>()
    private var dnsInterceptor: Interceptor? = null
    
    init {
        var signInterceptor: Interceptor? = null
        try {
            // If loading throws, for example when the SPI dependency is absent, the Throwable is
            // only logged, and the app lists keep whatever was added before the failure.
            val localInterceptor = ServiceLoader.load(Interceptor::class.java)
            for (interceptor in localInterceptor) {
                if (interceptor != null) {
                    val name = interceptor::class.java.name
                    if (interceptor is NetInterceptor) {
                        Logger.i("LocalInterceptor", "net->$name")
                        appNetInterceptorList.add(interceptor)
                    } else if (interceptor.toString() == "SignInterceptorRabbit") {
                        signInterceptor = interceptor
                    } else {
                        Logger.i("LocalInterceptor", "normal->$name")
                        appInterceptorList.add(interceptor)
                    }
                }
            }
        } catch (throwable: Throwable) {
            Logger.i("LocalInterceptor", "请添加spi相关依赖，否则全局拦截器无法加载成功")
        }
        signInterceptor?.let {
            // 确保签名拦截器在最后一个
            appNetInterceptorList.add(it)
        }

        // Three SDK interceptors in fixed order; nothing here adds to sdkNetInterceptorList, so it
        // stays empty unless a caller changes the returned list.
        sdkInterceptorList.add(CarrotHttp2Https.MapInterceptor())
        sdkInterceptorList.add(CarrotHttps2Http.MapInterceptor())
        sdkInterceptorList.add(CarrotBodyCodeInterceptor())
    }
    
    /**
     * Returns the live backing list, not a copy.
     */
    override fun appInterceptors(): MutableList<Interceptor> {
        return appInterceptorList
    }

    override fun appNetInterceptors(): MutableList<Interceptor> {
        return appNetInterceptorList
    }

    override fun sdkDnsInterceptor(): Interceptor? {
        return dnsInterceptor
    }

    override fun sdkInterceptors(): MutableList<Interceptor> {
        return sdkInterceptorList
    }

    override fun sdkNetInterceptors(): MutableList<Interceptor> {
        return sdkNetInterceptorList
    }

    fun setDnsInterceptor(interceptor: Interceptor?) {
        dnsInterceptor = interceptor
    }
}
