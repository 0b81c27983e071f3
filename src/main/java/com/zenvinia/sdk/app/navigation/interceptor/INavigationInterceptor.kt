/*
 * One navigation-chain step, which reports its outcome through onContinue or onInterrupt on
 * request.interceptor.
 */
package com.zenvinia.sdk.app.navigation.interceptor

import com.zenvinia.sdk.app.navigation.NavigationRequest

interface INavigationInterceptor {
    fun handle(request: NavigationRequest)
}
