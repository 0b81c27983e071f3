/*
 * Classifies a navigation request as a fragment or activity target and records the result in
 * targetType. A request that already has a component continues as a fragment. Implicit requests,
 * meaning those with no component or aimed at SchemeDispatcherActivity, are resolved from their
 * data URI: DRouter metadata is tried first, with fragments built asynchronously and finished in
 * handleRouterResult, and PackageManager is tried next through legalActivity. Explicit requests
 * load the named class by reflection; a fragment is instantiated with the intent extras as its
 * arguments. Rejections log a message, set failedDetailReason and call onInterrupt.
 */
package com.zenvinia.sdk.app.navigation.interceptor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle

import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import androidx.fragment.app.Fragment

import com.didi.drouter.api.DRouter
import com.didi.drouter.router.Result
import com.didi.drouter.store.RouterMeta
import com.didi.drouter.store.RouterStore
import com.didi.drouter.utils.TextUtils
import com.didi.sdk.app.scheme.SchemeDispatcherActivity
import com.zenvinia.sdk.app.navigation.NavigationRequest
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.app.navigation.TargetType
import com.zenvinia.sdk.util.KotlinUtils

@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
class RouterInterceptor : INavigationInterceptor {

    /**
     * Returns true only if PackageManager resolves at least one default-category activity for the
     * intent and the first match is not SchemeDispatcherActivity.
     */
    private fun legalActivity(request: NavigationRequest): Boolean {
        val packageInfoList: List<ResolveInfo> = KotlinUtils.getApplicationContext().packageManager
            .queryIntentActivities(request.intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (packageInfoList.isEmpty()) {
            val message =
                "OneNavigation RouterInterceptor, implicit jump by intent-filter, " +
                        "target Activity not found by PackageManager, intent is " + "${request.intent}"
            OneNavigation.log.info(message)
            // This branch leaves failedDetailReason unset; handle writes its own reason after a
            // false result.
            return false
        }
        if (packageInfoList.first().activityInfo.name == SchemeDispatcherActivity::class.java.name) {
            val message = "OneNavigation RouterInterceptor, implicit jump by intent-filter, target Activity " +
                    "can't be SchemeDispatcherActivity"
            OneNavigation.log.info(message)
            request.failedDetailReason = message
            return false
        }
        return true

    }

    @SuppressLint("RestrictedApi")
    override fun handle(request: NavigationRequest) {
        // A component already set on the request is taken as a fragment target without inspecting
        // the intent.
        if (request.component != null) {
            request.targetType = TargetType.Fragment
            request.interceptor?.onContinue()
            return
        }
        val intent = request.intent
        val componentName = intent.component
        var data: Uri?
        data = intent.data
        // An explicit intent to SchemeDispatcherActivity is resolved by its data, the same way as
        // an intent with no component.
        if (componentName == null || componentName.className == SchemeDispatcherActivity::class.java.name) {
            if (data == null) {
                // Without a data URI there is no target to resolve, so the chain is interrupted.
                val message = "OneNavigation RouterInterceptor, implicit jump by data, " +
                        "data is null, intent is ${request.intent}"
                OneNavigation.log.info(message)
                request.failedDetailReason = message
                request.interceptor?.onInterrupt()
                return
            }
            // -1 means no usable DRouter meta. The first fragment or activity meta wins and other
            // router types are skipped, so metas [handler, activity, fragment] give ACTIVITY.
            var result: Int = -1;
            for (meta in RouterStore.getRouterMetas(TextUtils.getUriKey(data!!))) {
                if (meta.routerType == RouterMeta.FRAGMENT) {
                    result = RouterMeta.FRAGMENT
                    break
                } else if (meta.routerType == RouterMeta.ACTIVITY) {
                    result = RouterMeta.ACTIVITY
                    break
                }
            }
            if (result == RouterMeta.FRAGMENT) {
                // DRouter builds the fragment with copies of the intent extras plus a new-instance
                // flag. The chain resumes inside the callback, so handle returns here without
                // calling the interceptor.
                DRouter.build(data.toString())
                    .putExtras(intent.extras ?: Bundle())
                    .putExtra("DRouter_start_fragment_new_instance", true)
                    .start(KotlinUtils.getApplicationContext()) {
                        handleRouterResult(data, request, it)
                    }
                return
            } else if (result == RouterMeta.ACTIVITY) {
                request.targetType = TargetType.Activity
                request.interceptor?.onContinue()
                return
            }

            // Used when DRouter has no page for the URI: the intent is checked against the
            // installed activities.
            if (legalActivity(request)) {
                request.targetType = TargetType.Activity
                request.interceptor?.onContinue()
                return
            }
            val message = "OneNavigation RouterInterceptor, implicit jump by data, " +
                    "target page is neither Activity nor Fragment, data is $data"
            OneNavigation.log.info(message)
            request.failedDetailReason = message
            request.interceptor?.onInterrupt()
            return
        } else {
            val clazz = Class.forName(componentName!!.className)
            if (Fragment::class.java.isAssignableFrom(clazz)) {

                OneNavigation.log.info(TAG + ", explicit jump, componentName: %s, it's type is Fragment", componentName)
                // newInstance needs an accessible no-argument constructor on the fragment class.
                val obj = clazz.newInstance()
                val fragment = obj as Fragment
                request.component = fragment
                val extras:Bundle = intent.extras ?: Bundle()

                // Intent extras are merged into any existing arguments, and matching keys take the
                // extras' values.
                request.component?.let {
                    if (it.arguments != null){
                        it.arguments!!.putAll(extras)
                    }else{
                        it.arguments = extras
                    }
                }

                request.targetType = TargetType.Fragment
            } else if (Activity::class.java.isAssignableFrom(clazz)) {
                request.targetType = TargetType.Activity
                OneNavigation.log.info(TAG + ", explicit jump, componentName: %s, it's type is Activity", componentName)
            } else {
                val message =
                    String.format(TAG + ", explicit jump, componentName: %s, it's type is Unknown", componentName)
                OneNavigation.log.info(message)
                request.failedDetailReason = message
                request.interceptor?.onInterrupt()
                return
            }
            request.interceptor?.onContinue()
        }
    }

    companion object {
        /**
         * Runs as the DRouter start callback. A null fragment means the route produced no page, so
         * the request is interrupted with the URI in the reason.
         */
        private fun handleRouterResult(data: Uri?, request: NavigationRequest, result: Result) {
            val fragment: Fragment? = result.fragment
            if (fragment == null) {
                val message = String.format(
                    "OneNavigation RouterInterceptor implicit jump by data, " +
                            "target fragment page din’t found with Uri= %s by RouterInterceptor",
                    data.toString()
                )
                OneNavigation.log.info(message)
                request.failedDetailReason = message
                request.interceptor?.onInterrupt()
                return
            }
            // The fragment built by DRouter becomes the request's component for later
            // interceptors.
            request.component = fragment
            request.targetType = TargetType.Fragment
            request.interceptor?.onContinue()
        }
    }
}
