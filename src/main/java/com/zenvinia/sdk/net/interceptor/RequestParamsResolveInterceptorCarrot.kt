/*
 * Rewrites request parameters through RequestParamsController while it reports enabled. When it is
 * disabled, or when the URL cannot be parsed into a Uri, the request proceeds unchanged. Otherwise
 * the controller picks an option that matches the Uri, and that option builds the replacement
 * request.
 */
package com.zenvinia.sdk.net.interceptor

import android.net.Uri

import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.zenvinia.sdk.net.RequestParamsController

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 提供通用的处理网络请求参数的能力
 */
@ServiceProvider(value = [Interceptor::class], priority = 1000)
class RequestParamsResolveInterceptorCarrot : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // apollo 未开启时不修改参数
        if (!RequestParamsController.isEnabled()) {
            RequestParamsController.log("RequestParamsResolveInterceptorCarrot intercept cancel. (apollo disallow)")
            return chain.proceed(request)
        }

        // 解析 uri，失败则不处理
        val urlUri: Uri = try {
            Uri.parse(request.url.toString())
        } catch (e: Exception) {
            RequestParamsController.log("RequestParamsResolveInterceptorCarrot intercept cancel. (failed to parse uri)", e)
            return chain.proceed(request)
        }

        // This is logged only after both early exits are passed, so each logged request is one the
        // controller may change.
        RequestParamsController.log("RequestParamsResolveInterceptorCarrot intercept ${request.method} ${request.url}")

        // 匹配在本次请求中将要生效的 option
        val match = RequestParamsController.findRemoveParamOp(urlUri)
        // 相关参数的处理
        val newRequest = match?.applyToAdaptNewNet(request, urlUri) ?: request

        return chain.proceed(newRequest)
    }
}
