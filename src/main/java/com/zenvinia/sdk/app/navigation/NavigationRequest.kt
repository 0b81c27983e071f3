/*
 * Mutable carrier for one navigation: the intent plus an optional original link, failure reason,
 * router interceptor, resolved fragment, animation and callbacks, and a target type that stays
 * UnKnown until the request is classified.
 */
package com.zenvinia.sdk.app.navigation

import android.content.Intent
import androidx.fragment.app.Fragment
import com.didi.drouter.router.IRouterInterceptor
import com.didi.drouter.router.RouterCallback
import com.zenvinia.sdk.app.INavigation

class NavigationRequest(
    var intent: Intent,
) {

    var originalLink: String? = null

    var failedDetailReason: String? = null

    var interceptor: IRouterInterceptor.IInterceptor? = null

    var component: Fragment? = null

    var animation = INavigation.TransactionAnimation.DEFAULT

    var navigateListener: OneNavigation.INavigateListener? = null

    var activityCallback: RouterCallback.ActivityCallback? = null

    var targetType: TargetType = TargetType.UnKnown

}
