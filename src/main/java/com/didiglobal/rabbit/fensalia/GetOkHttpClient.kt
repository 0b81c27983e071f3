/*
 * Converts a FensaLiaClient into an OkHttp client. toOKClient first rejects clients that set
 * fields it cannot map. It then turns the client's interceptors and network interceptors into
 * OkHttp instances through createOkInterceptors and adds them to the builder from
 * Rabbit.instance.originClientBuilder(). Only the builder fields that were set on the client are
 * copied, and the built client is passed through Rabbit.instance.parseClient. createOkInterceptors
 * skips entries whose OkHttp class is one of the loader's global interceptor classes or
 * EmptyOkInterceptor, and creates every other entry by reflection.
 */
package com.didiglobal.rabbit.fensalia

import com.didiglobal.rabbit.Rabbit
import com.didiglobal.rabbit.bridge.LoaderInterceptor
import com.didiglobal.rabbit.util.Logger

import fensalia.FensaLiaClient
import fensalia.rabbit.EmptyOkInterceptor

import java.util.concurrent.TimeUnit

import javax.net.ssl.X509TrustManager

import okhttp3.Interceptor

object GetOkHttpClient {
    /**
     * A FensaLiaClient that set any of these fields makes toOKClient throw instead of silently
     * dropping the setting.
     */
    private val unsupportedBuilderFields = mutableSetOf("cache", "authenticator",
            "proxyAuthenticator", "connectionSpecs")

    /**
     * Filled on the first createOkInterceptors call and kept after that; it holds classes, so
     * matching is by exact class, not by instance.
     */
    private var globalInterceptorClasses: List<Class<out Interceptor>>? = null

    private fun createOkInterceptors(list: List<fensalia.Interceptor>): ArrayList<Interceptor> {
        // Note:被动缓存里，全局拦截器只用考虑 LoaderInterceptor
        if (globalInterceptorClasses == null) {
            // The cast throws ClassCastException if the configured loaderInterceptor is not a
            // LoaderInterceptor.
            val loaderInterceptor = Rabbit.instance.config.loaderInterceptor as LoaderInterceptor
            val interceptors = arrayListOf<Interceptor>()
            interceptors.addAll(loaderInterceptor.appInterceptors())
            interceptors.addAll(loaderInterceptor.appNetInterceptors())
            globalInterceptorClasses = interceptors.map {
                it.javaClass
            }.toList()
        }
        val interceptors = arrayListOf<Interceptor>()
        for (d in list) {
            var rpcName = d.javaClass.name
            // For this one class, the interceptor's toString() is used in place of the class name
            // in the log line and the null error.
            if (rpcName == "com.didichuxing.foundation.net.rpc.http.OkHttpRpc\$OkHttpRpcInterceptor") {
                rpcName = d.toString()
            }
            // okInterceptor() yields an interceptor class; a null result aborts the whole
            // conversion with an exception.
            val i = d.okInterceptor() ?: throw Exception("okInterceptor null,name=$rpcName")
            // global
            val msg = if (globalInterceptorClasses!!.contains(i)) {
                "$rpcName okInterceptor: global"
                // empty
            } else if (i.name == EmptyOkInterceptor::class.java.name) {
                "$rpcName okInterceptor: empty"
            } else {
                // A new instance is made on each call, so two converted clients never share these
                // objects; the class needs an accessible no-argument constructor, or reflection
                // throws.
                interceptors.add(i.newInstance())
                "$rpcName okInterceptor: ${i.name}"
            }
            Logger.d("CacheOkHttpClient", msg)
        }
        return interceptors
    }

    fun FensaLiaClient.toOKClient(): okhttp3.OkHttpClient {
        val fields = this.builderFields
        // Checked before any conversion work, so one unsupported key, such as cache, fails the
        // call before any builder is created.
        for (entry in fields) {
            if (entry.key in unsupportedBuilderFields) {
                throw Exception("unsupportedFields,name=${entry.key}")
            }
        }
        val di = createOkInterceptors(this.interceptors())
        val dni = createOkInterceptors(this.networkInterceptors())
        // Starting from this builder means any setting absent from fields keeps the value the
        // origin builder already has.
        val builder = Rabbit.instance.originClientBuilder()
        // List order is kept, so the chain runs in the same order as on the FensaLiaClient.
        di.forEach {
            builder.addInterceptor(it)
        }
        dni.forEach {
            builder.addNetworkInterceptor(it)
        }
        // Keys in fields act as "was set" flags; for example, a connectTimeout of 15000 becomes a
        // 15000 ms OkHttp connect timeout.
        if (fields.containsKey("connectTimeout")) { builder.connectTimeout(this.connectTimeoutMillis().toLong(),
                TimeUnit.MILLISECONDS) }
        if (fields.containsKey("readTimeout")) { builder.readTimeout(this.readTimeoutMillis().toLong(), TimeUnit.MILLISECONDS) }
        if (fields.containsKey("writeTimeout")) { builder.writeTimeout(this.writeTimeoutMillis().toLong(), TimeUnit.MILLISECONDS) }
        if (fields.containsKey("pingInterval")) { builder.pingInterval(this.pingIntervalMillis().toLong(), TimeUnit.MILLISECONDS) }
        if (fields.containsKey("proxy")) { builder.proxy(this.proxy()) }
        if (fields.containsKey("proxySelector")) { builder.proxySelector(this.proxySelector()) }
        if (fields.containsKey("cookieJar")) { builder.cookieJar(this.cookieJar().toOkCookieJar()) }
        if (fields.containsKey("socketFactory")) { builder.socketFactory(this.socketFactory()) }
        // Both keys are needed; an sslSocketFactory without a trustManager entry is ignored. The
        // trust manager comes from the fields map and is cast to X509TrustManager.
        if (fields.containsKey("sslSocketFactory") && fields.containsKey("trustManager")) {
            val t = fields["trustManager"] as X509TrustManager
            builder.sslSocketFactory(this.sslSocketFactory(), t)
        }
        if (fields.containsKey("hostnameVerifier")) { builder.hostnameVerifier(this.hostnameVerifier()) }
        if (fields.containsKey("certificatePinner")) { builder.certificatePinner(
                this.certificatePinner().toOkCertificatePinner()
        ) }
        if (fields.containsKey("followSslRedirects")) { builder.followSslRedirects(this.followSslRedirects()) }
        if (fields.containsKey("followRedirects")) { builder.followRedirects(this.followRedirects()) }
        if (fields.containsKey("retryOnConnectionFailure")) {
            builder.retryOnConnectionFailure(this.retryOnConnectionFailure())
        }
        if (fields.containsKey("protocols")) {
            // Each protocol is mapped one by one, keeping the client's order of preference.
            val pl = this.protocols().map {
                it.toOkProtocol()
            }.toList()
            builder.protocols(pl)
        }
        val built = builder.build()
        // The result of parseClient is what callers receive, not necessarily the instance built
        // here.
        return Rabbit.instance.parseClient(built)
    }
}
