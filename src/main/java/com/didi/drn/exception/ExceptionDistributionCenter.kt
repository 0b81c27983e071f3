/*
 * Shared entry point that runs an ExceptionRequest through a single ordered list of interceptors.
 * The list lives in this object for the whole process and grows with each call to
 * addExceptionInterceptors.
 */
package com.didi.drn.exception

import com.didi.drn.exception.interceptor.DevSupportExceptionInterceptor
import com.didi.drn.exception.interceptor.ErrorViewExceptionInterceptor
import com.didi.drn.exception.interceptor.ExceptionInterceptor
import com.didi.drn.exception.interceptor.ExceptionInterceptorChainImpl
import com.didi.drn.exception.interceptor.ExceptionRequest
import com.didi.drn.exception.interceptor.PreExceptionInterceptor
import com.didi.drn.exception.interceptor.TraceExceptionInterceptor
import com.didi.drn.util.interceptor.Request

object ExceptionDistributionCenter {


    private val interceptors = arrayListOf<ExceptionInterceptor>()

    fun addExceptionInterceptors(strategy: ExceptionInterceptor) {
        interceptors.add(strategy)
    }

    /**
     * On the first call with an empty list, the four default interceptors are registered in order:
     * trace, error view, pre, then dev support. Any interceptor added before that first call keeps
     * the list from being empty, so the defaults are then never added.
     */
    fun handleException(e: ExceptionRequest) {
        if (interceptors.isEmpty()) {
            // 添加异常跟踪
            addExceptionInterceptors(TraceExceptionInterceptor())
            // 添加展位图
            addExceptionInterceptors(ErrorViewExceptionInterceptor())
            // 添加pre异常
            addExceptionInterceptors(PreExceptionInterceptor())
            addExceptionInterceptors(DevSupportExceptionInterceptor())
        }
        // The request is wrapped once, and the chain starts at index 0, so each interceptor runs
        // in the order it was added.
        val reqeust = Request(e)
        ExceptionInterceptorChainImpl(interceptors, 0, reqeust).proceed(reqeust)
    }

}
