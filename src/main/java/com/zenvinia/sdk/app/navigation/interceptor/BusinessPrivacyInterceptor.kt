/*
 * For kfhxztravel and OneReceiver links, interrupts a request whose destination is a fragment but
 * whose intent carries no URI. Non-fragment destinations, and fragment destinations that have a
 * URI, continue.
 */
package com.zenvinia.sdk.app.navigation.interceptor

import androidx.annotation.Keep
import com.didi.drouter.annotation.Service
import com.zenvinia.sdk.app.navigation.NavigationRequest
import com.zenvinia.sdk.app.navigation.destinationIsFragment

const val SCHEME_ONE_RECEIVER = "OneReceiver"

@Service(function = [INavigationInterceptor::class])
@InterceptorFilter(scheme = ["kfhxztravel", "OneReceiver"], host = ["*"])
@Keep
class BusinessPrivacyInterceptor : INavigationInterceptor {
    override fun handle(request: NavigationRequest) {
        if (!destinationIsFragment(request)) {
            request.interceptor?.onContinue()
            return
        }
        if (request.intent.data == null) {
            request.interceptor?.onInterrupt()
        } else {
            request.interceptor?.onContinue()
        }
    }
}
