package com.didi.drn.exception.interceptor

import com.didi.drn.util.interceptor.Interceptor

/**
 * The chain that exception interceptors receive.
 */
interface ExceptionInterceptorChain : Interceptor.Chain<Boolean, ExceptionRequest>
