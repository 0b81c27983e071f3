package com.didi.drn.util.interceptor

/**
 * One link of a chain of responsibility: T is the response value, V the request value.
 */
interface Interceptor<T,V> {

    fun intercept(chain: Chain<T, V>): Response<T>

    /**
     * The position in the chain handed to an interceptor: the current request, and proceed to
     * pass a request on to the next interceptor.
     */
    interface Chain<T,V>{
        fun request(): Request<V>

        fun proceed(request: Request<V>): Response<T>
    }

}
