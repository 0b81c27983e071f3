/*
 * Recursive interceptor chain. Each proceed builds the next link with index + 1 and calls the
 * interceptor at the current index. The chain ends when the index passes the end of the list.
 */
package com.didi.drn.exception.interceptor

import com.didi.drn.util.Logger
import com.didi.drn.util.interceptor.Request
import com.didi.drn.util.interceptor.Response

class ExceptionInterceptorChainImpl(
    private val interceptors: List<ExceptionInterceptor>,
    private val index: Int,
    private val request: Request<ExceptionRequest>
) : ExceptionInterceptorChain {


    override fun request(): Request<ExceptionRequest> {
        return request
    }

    override fun proceed(request: Request<ExceptionRequest>): Response<Boolean> {
        // Past the last interceptor the result is false. With four interceptors, the link at index
        // 4 returns Response(false).
        return if (index >= interceptors.size) {
            Response<Boolean>(false)
        } else {
            // The next link carries the request given to proceed, not the stored one, so an
            // interceptor can pass on a replaced request.
            val chain = ExceptionInterceptorChainImpl(interceptors, index + 1, request)
            val interceptor = interceptors[index]
            Logger.log("ExceptionInterceptorCha","Chain--- ${interceptor.javaClass.name} proceed start ...")
            val response = interceptor.intercept(chain)
            Logger.log("ExceptionInterceptorCha","Chain--- ${interceptor.javaClass.name} proceed end ,response is null ${response} ...")
            response
        }
    }
}
