package com.didi.drn.util.interceptor

/**
 * The value passed down an interceptor chain.
 */
data class Request<T>(val args: T)
