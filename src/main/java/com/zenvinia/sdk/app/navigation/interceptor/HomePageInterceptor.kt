/*
 * Handles the home entrance link by calling OneNavigation.popBackStack(5) and starting the
 * go_back_home_page route through DRouter. It then interrupts the chain so no later interceptor
 * opens a page. A request without intent data is interrupted without doing either.
 */
package com.zenvinia.sdk.app.navigation.interceptor

import androidx.annotation.Keep

import com.didi.drouter.annotation.Service
import com.didi.drouter.api.DRouter
import com.zenvinia.sdk.app.navigation.NavigationRequest
import com.zenvinia.sdk.app.navigation.OneNavigation

@InterceptorFilter(host = ["home"], path = ["/entrance"], scheme = ["kfhxztravel"])
@Keep
@Service(function = [(INavigationInterceptor::class)])
class HomePageInterceptor : INavigationInterceptor {

    override fun handle(request: NavigationRequest) {
        if (request.intent.data == null) {
            request.interceptor?.onInterrupt()
            return
        }
        OneNavigation.popBackStack(5)
        DRouter.build("go_back_home_page").start()
        request.interceptor?.onInterrupt()
    }
}
