/*
 * Extension helpers that classify a NavigationRequest's destination as an Activity or a Fragment,
 * and that mark a Bundle so a navigation can be cancelled if the page that launched it is gone;
 * shared host and path constants follow. Both classifiers check an explicit component first but
 * ignore one that points at SchemeDispatcherActivity. Otherwise they fall back to intent
 * resolution and to router metadata looked up by the data URI's key. The Bundle helper writes the
 * keys that NavigationNew.interceptNavigation later reads from the intent extras.
 */
package com.zenvinia.sdk.app.navigation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.didi.drouter.store.RouterMeta
import com.didi.drouter.store.RouterStore
import com.didi.drouter.utils.TextUtils
import com.didi.sdk.app.scheme.SchemeDispatcherActivity
import com.zenvinia.sdk.app.navigation.interceptor.INavigationInterceptor
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.util.Preference

@SuppressLint("RestrictedApi")
fun INavigationInterceptor.destinationIsActivity(request: NavigationRequest): Boolean {
    with(request.intent) {
        // An explicit component is judged by its class alone; Class.forName throws
        // ClassNotFoundException for a name that cannot be loaded. A component class that is not
        // an Activity ends in false without consulting the router.
        if (component != null && component?.className != SchemeDispatcherActivity::class.java.name) {
            val clazz = Class.forName(component!!.className)
            if (Activity::class.java.isAssignableFrom(clazz)) {
                return true
            }
        } else {
            if (data == null) {
                // data 为空时，按 Intent 查找可处理的 Activity
                val list =
                    Preference.applicationContext.packageManager.queryIntentActivities(
                        request.intent,
                        PackageManager.MATCH_DEFAULT_ONLY
                    )
                // Only the first resolved entry is checked. If it resolves to the scheme
                // dispatcher, the router table decides instead.
                if (list.isNotEmpty() && list[0].activityInfo.name != SchemeDispatcherActivity::class.java.name) {
                    return true
                }
            }
            // One router entry of ACTIVITY type for the URI key is enough; the non-local return
            // exits the whole function at the first such entry.
            RouterStore.getRouterMetas(TextUtils.getUriKey(data)).forEach { meta ->
                if (meta.routerType == RouterMeta.ACTIVITY) {
                    return true
                }
            }
        }
    }
    return false
}

@SuppressLint("RestrictedApi")
fun INavigationInterceptor.destinationIsFragment(request: NavigationRequest): Boolean {
    with(request.intent) {
        if (component != null && component?.className != SchemeDispatcherActivity::class.java.name) {
            val clazz = Class.forName(component!!.className)
            if (Fragment::class.java.isAssignableFrom(clazz)) {
                return true
            }
        } else if (data != null) {
            RouterStore.getRouterMetas(TextUtils.getUriKey(data)).forEach { meta ->
                if (meta.routerType == RouterMeta.FRAGMENT) {
                    return true
                }
            }
        }
    }
    return false
}

fun Bundle?.openSwitchForCancelNavigationWhenPrevFragmentDestroy() {
    //如果没有传递bundle不执行该流程
    if (this == null) {
        return
    }
    //1.记录原来启动该fragment的fragment
    val topFragment = NavigationFactory.navigation?.topFragment
    topFragment?.apply {
        LogUtil.d("openSwitchForCancelNavigationWhenPrevFragmentDestroy topFragment=$topFragment")
        val fragmentName = NavigationFactory.navigation?.getFragmentName(topFragment)
        // An empty name and the literal text "null" are both rejected; in either case the bundle
        // is left untouched and the switch stays off.
        if (fragmentName?.isNotEmpty() == true && fragmentName != "null") {
            // NavigationNew.interceptNavigation reads both keys back from the intent and compares
            // this name with the top page's tag when the transaction is about to commit.
            putString(
                "BUNDLE_KEY_PREV_FRAGMENT_NAME", NavigationFactory.navigation?.getFragmentName(
                    topFragment
                )
            )
            //2.打开开关
            putBoolean("BUNDLE_KEY_CANCEL_NAVIGATION_WHEN_PREV_FRAGMENT_DESTROY", true)
        }
    }
}

const val HOST_WEB = "web"
const val HOST_WEB_GEN2 = "webGen2"

const val PATH_ENTRANCE = "entrance"
