/*
 * Wraps one value of any type as the read-only args of a data-class response.
 */
package com.didi.drn.util.interceptor

data class Response<T>(val args: T)
