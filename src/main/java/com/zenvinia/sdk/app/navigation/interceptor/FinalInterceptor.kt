/*
 * Finishes a navigation request by opening its target. A Fragment target receives the intent
 * extras and URI query parameters as arguments and is started through
 * NavigationFactory.navigation. Any other target is launched as an activity through DRouter, with
 * the activity class taken from route metadata for the URI. Both launch paths end with onContinue
 * on request.interceptor, and an unknown target type ends with onInterrupt.
 */
package com.zenvinia.sdk.app.navigation.interceptor

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock

import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import androidx.fragment.app.Fragment

import com.didi.drouter.api.DRouter
import com.didi.drouter.store.RouterMeta
import com.didi.drouter.store.RouterStore
import com.didi.drouter.utils.TextUtils
import com.didichuxing.security.safecollector.WsgSecInfo
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.navigation.NavigationFactory
import com.zenvinia.sdk.app.navigation.NavigationRequest
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.app.navigation.TargetType

/**
 * Has no InterceptorFilter or Service annotation, unlike the other interceptors here.
 */
@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
class FinalInterceptor : INavigationInterceptor {

    private val TAG = "OneNavigation FinalInterceptor"

    /**
     * Interrupts the chain and returns true only when the extra bundle_key_just_for_instance is
     * exactly "true". A missing extra gives false, so handle goes on to start the page.
     */
    private fun handleInstance(request: NavigationRequest): Boolean {
        if ("true" == request.intent.getStringExtra("bundle_key_just_for_instance")) {
            request.interceptor?.onInterrupt()
            return true
        }
        return false
    }

    /**
     * Explicit extras win over query parameters with the same name: extras {id=1} with ?id=2&t=3
     * give {id=1, t=3}.
     */
    private fun handleParams(fragment: Fragment, uri: Uri, request: NavigationRequest) {
        val mergeBundle = request.intent.extras ?: Bundle()
        for (key in uri.queryParameterNames) {
            if (!mergeBundle.containsKey(key)) {
                mergeBundle.putString(key, uri.getQueryParameter(key))
            }
        }
        // Changes the bundle only when the key is missing, and then stores true.
        mergeBundle.putBoolean(
            "BUNDLE_KEY_MAP_NEED",
            mergeBundle.getBoolean("BUNDLE_KEY_MAP_NEED", true)
        )
        // Falls back to request.originalLink, which KFFrameNavigationInterceptor sets to the link
        // it replaced with a DRN URL.
        if (!mergeBundle.containsKey("BUNDLE_KEY_FRAGMENT_NAME")) {
            mergeBundle.putString("BUNDLE_KEY_FRAGMENT_NAME", request.originalLink)
        }
        // Intent.getExtras returns a copy, so the merged bundle must be written back for startPage
        // to receive the added keys.
        request.intent.replaceExtras(mergeBundle)

        val arguments = fragment.arguments ?: Bundle()
        // Added onto any existing arguments, so merged keys overwrite arguments of the same name.
        arguments.putAll(mergeBundle)
        fragment.arguments = arguments
    }

    @SuppressLint("RestrictedApi")
    override fun handle(request: NavigationRequest) {
        val intent = request.intent
        val uri = intent.data ?: return
        if (request.targetType == TargetType.UnKnown) {
            val failedReason = TAG + " target page type is unknown"
            OneNavigation.log.info(failedReason)
            request.failedDetailReason = failedReason
            request.interceptor?.onInterrupt()
            return
        }
        if(request.targetType == TargetType.Fragment) {
            // Relies on request.component, such as the fragment KFFrameNavigationInterceptor
            // stores. Without one, the request ends with no callback.
            val fragment = request.component ?: return
            if (handleInstance(request)) {
                return
            }
            handleParams(fragment, uri, request)
            NavigationFactory.navigation?.startPage(intent, request.component!!, request.animation)
            // The elapsed time is meaningful only if navigateStartStamp was also taken from
            // SystemClock.elapsedRealtime.
            OneNavigation.log.info(
                String.format(
                    "new stack %s navigate spent time %s",
                    intent.dataString ?: intent.component?.className ?: "",
                    SystemClock.elapsedRealtime() - OneNavigation.navigateStartStamp
                )
            )
            request.interceptor?.onContinue()
        }else{
            val routerUri = intent.data
            if (routerUri == null) {
                DRouter.build(null as String?)
                    .putExtras(intent.extras ?: Bundle())
                    .putExtra("DRouter_start_activity_via_intent", intent)
                    .apply {
                        if (request.activityCallback != null) {
                            start(BusinessContextManager.getInstance().curBusinessContext?.context, request.activityCallback)
                        } else {
                            start()
                        }
                    }
            } else {
                // Only entries with routerType 1 count. The first one's activity class becomes the
                // explicit component, with the package from WsgSecInfo or the fixed fallback.
                val clazz = ArrayList<RouterMeta>()
                RouterStore.getRouterMetas(TextUtils.getUriKey(routerUri)).forEach {
                    if (it.routerType == 1) {
                        clazz.add(it)
                    }
                }
                if (clazz.isNotEmpty()) {
                    request.intent.setClassName(WsgSecInfo.packageName() ?: "com.garvidor.didi.psnger", clazz[0].activityClassName)
                }
                val extras = request.intent.extras ?: Bundle()
                TextUtils.appendExtra(extras, TextUtils.getQuery(routerUri))

                // Passes the prepared intent to DRouter under DRouter_start_activity_via_intent,
                // with the URI query already appended to its extras.
                DRouter.build(null as String?)
                    .putExtras(extras)
                    .putExtra("DRouter_start_activity_via_intent", intent)
                    .putExtra("NAVIGATE_FROM_ONE_NAVIGATION", true)
                    .apply {
                        // With an activity callback, the start gets that callback together with
                        // the current business context's context, which may be null.
                        if (request.activityCallback != null) {
                            start(BusinessContextManager.getInstance().curBusinessContext?.context, request.activityCallback)
                        } else {
                            start()
                        }
                    }
            }
            request.interceptor?.onContinue()
        }
    }
}
