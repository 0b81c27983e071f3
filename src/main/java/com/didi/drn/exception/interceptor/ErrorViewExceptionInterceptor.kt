/*
 * Decides whether an exception should replace the page with an error view, and who shows it. It
 * builds a failed DRNLoadResult from the exception and hands it, with a business-provided or
 * default ErrorViewDelegate, to either the engine delegate or the container. It always passes the
 * request on afterwards.
 */
package com.didi.drn.exception.interceptor

import com.didi.drn.business.delegate.DRNLoadResult
import com.didi.drn.exception.errorview.ErrorViewDelegateImpl
import com.didi.drn.exception.type.ExceptionFrom
import com.didi.drn.util.Logger
import com.didi.drn.util.interceptor.Interceptor
import com.didi.drn.util.interceptor.Response

class ErrorViewExceptionInterceptor : ExceptionInterceptor {
    override fun intercept(chain: Interceptor.Chain<Boolean, ExceptionRequest>): Response<Boolean> {
        val request = chain.request()
        // 严重错误白屏
        if ((request.args.extra?.optBoolean("isFatal") == true) || request.args.exception.from == ExceptionFrom.ENGINE) {
            Logger.log("ErrorViewExceptionInter", "Fatal Error show ErrorView")
            // RN异常白屏
            val url = request.args.container?.acquirePageInfo()?.optString("url") ?: ""
            // 获取某些业务自定义的白屏
            val errorViewDelegate =
                request.args.container?.getDRNDelegate()?.provideCustomErrorView()
                    ?: ErrorViewDelegateImpl()
            val exception = request.args.exception
            if (exception != null) {
                // The error code is the enum name, for example "ENGINE" or "RN".
                val drnLoadResult =
                    DRNLoadResult().setSuccess(false)
                        .setErrorCode(exception.from.name)
                        .setErrorMsg(request.args.exception.message).setUrl(url)

                // ENGINE errors go to the host delegate and are skipped without a log when the
                // request has no engine. All other sources go to the container, if there is one.
                when (exception.from) {
                    ExceptionFrom.ENGINE -> {
                        // 引擎错误白屏
                        request.args.engine?.let {
                            Logger.log("ErrorViewExceptionInter", "exception is ENGINE DRNException")
                            it.handleHostException(drnLoadResult, errorViewDelegate)
                        }
                    }

                    else -> {
                        Logger.log("ErrorViewExceptionInter", "exception is Other DRNException")
                        request.args.container?.handleException(
                            drnLoadResult, errorViewDelegate
                        )
                    }
                }

            } else {
                Logger.log("ErrorViewExceptionInter", "exception is not DRNException")
            }

        } else {
            Logger.log("ErrorViewExceptionInter", "Soft Error not show ErrorView")
        }
        // Proceeds whether or not a view was shown, so the interceptors after this one still see
        // every exception.
        return chain.proceed(request)
    }
}
