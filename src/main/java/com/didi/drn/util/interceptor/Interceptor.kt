package com.didi.drn.util.interceptor

import com.didi.drn.exception.interceptor.ExceptionInterceptorChainImpl

interface Interceptor<T,V> {

    fun intercept(chain:ExceptionInterceptorChainImpl<T,V>):Response<T,V>

    /**
     * Declares no members; intercept takes ExceptionInterceptorChainImpl instead.
     */
    interface Chain<T,V>{

    }

}
