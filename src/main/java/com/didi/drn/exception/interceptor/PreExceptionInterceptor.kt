/*
 * Handles one case: the message says a bundle file could not be opened. The local "drn-base"
 * bundle is then deleted and fetched again through DRNBundleManager, and the result is only
 * logged. Every other request, and this one afterwards, is passed down the chain unchanged.
 */
package com.didi.drn.exception.interceptor

import com.didi.drn.util.Logger
import com.didi.drn.util.interceptor.Interceptor
import com.didi.drn.util.interceptor.Response
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.GetBundleStatus

/**
 * pre异常处理
 */
class PreExceptionInterceptor : ExceptionInterceptor {

    private val TAG = "PreExceptionInterceptor"

    override fun intercept(chain: Interceptor.Chain<Boolean, ExceptionRequest>): Response<Boolean> {
        val request = chain.request()
        val exception = request.args.exception
        // Only this substring of the message triggers the step. A null exception or null message
        // is treated as no match.
        if (exception?.message?.contains("JSBigFileString::fromPath - Could not open file") == true) {
            Logger.log(
                TAG,
                "Error Message: ${exception.message}"
            )
            // 本地的drn-base bundle 不存在，需要删除本地的bundle数据，然后重新获取base bundle
            DRNBundleManager.deleteBundle("drn-base")
            // The local "drn-base" data was deleted on the line above, so this fetch gets the base
            // bundle again. Success is checked by comparing codes with GetBundleStatus.Success,
            // and any other code is logged with its message.
            DRNBundleManager.getBaseBundle { result->
                if(result.code == GetBundleStatus.Success.code) {
                    Logger.log(
                        TAG,
                        "after calling reGetBaseBundle, getBaseBundle success"
                    )
                } else {
                    Logger.log(
                        TAG,
                        "after calling reGetBaseBundle, getBaseBundle failed, code: ${result.code}, message: ${result.message}"
                    )
                }
            }
        }
        // Calls the next interceptor right after starting the fetch, without checking its result.
        return chain.proceed(request)
    }
}
