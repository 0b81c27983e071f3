package com.didi.drn.exception.interceptor

import com.didi.drn.util.interceptor.Interceptor

/**
 * An interceptor of reported exceptions; the Boolean response says whether one handled it.
 */
interface ExceptionInterceptor : Interceptor<Boolean, ExceptionRequest>
