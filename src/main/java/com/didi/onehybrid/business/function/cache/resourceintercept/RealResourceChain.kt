/*
 * Runs a list of interceptors as a chain of responsibility. Each chain object holds a position,
 * and proceed hands the interceptor at that position a new chain one step further on. An
 * interceptor either returns a resource itself or calls proceed on that chain to defer to the next
 * one. The time of each step is tracked per URL and logged.
 */
package com.didi.onehybrid.business.function.cache.resourceintercept

import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.business.function.cache.resource.ICacheRequest
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource
import com.didi.onehybrid.util.HybridOmg
import com.didi.onehybrid.util.log.FusionLog

class RealResourceChain(
  private val interceptors: List<WebResourceInterceptor>,
  private val index: Int,
  private val request: ICacheRequest
) :
  WebResourceInterceptor.Chain {

  override fun request(): ICacheRequest {
    return request
  }

  override fun proceed(request: ICacheRequest): ICacheWebResource? {
    // Past the last interceptor the chain ends with null; for example, with two interceptors, the
    // chain at index 2 returns null, which callers treat as not intercepted.
    if (index >= interceptors.size) {
      return null
    }
    val time = System.currentTimeMillis()
    val next = RealResourceChain(interceptors, index + 1, request)
    val interceptor = interceptors[index]
    FusionLog.log("RealResourceChain", "Chain--- ${interceptor::class.java.name} proceed start ...")

    // The time measured around this call also includes every later interceptor that this one
    // proceeds into.
    val response = interceptor.intercept(next)

    // A failure in time tracking is swallowed so that it cannot replace the response.
    try {
      val url = request.url?.toString()
      val end = System.currentTimeMillis()
      url?.let { HybridOmg.trackChainInterceptTime(it, interceptor::class.java.name, end - time) }
    } catch (t: Throwable) {
      // tracking failures are ignored
    }

    FusionLog.log(
        "RealResourceChain",
        "Chain--- ${interceptor::class.java.name} proceed end ,response is null ${response == null} ..."
    )
    return response
  }
}
