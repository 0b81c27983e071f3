/*
 * Bridges navigation calls from the React Native side into native navigation. pop works on the
 * back stack of the current business context and can post a sidebar event. push sends a URL down
 * one of three paths: the frame navigation util when the drouter switch is on, otherwise a web
 * page helper for http URLs, otherwise a DRouter request. Every method resolves its promise with
 * null on every path, including early returns, so callers learn only that the call finished.
 */
package com.zenvinia.sdk.drn.turbo.module

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboRouterSpec
import com.didi.drouter.router.Request
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationUtil
import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationWrapper
import com.zenvinia.sdk.sidebar.hummer.utils.LogicUtil
import com.zenvinia.sdk.util.KFIntentUtils
import com.zenvinia.sdk.util.LogUtil
import org.simple.eventbus.EventBus

class KFTurboRouterModule(
    context: ReactApplicationContext
) : NativeTurboRouterSpec(context) {
    init {
        LogUtil.e(3, "KFTurboRouterModule init")
    }

    /**
     * Acts only when the current activity is a FragmentActivity. For any other activity, or none,
     * nothing happens, but the promise still resolves.
     */
    override fun openSystemSettingPage(promise: Promise) {
        LogUtil.e(3, "KFTurboRouterModule openSystemSettingPage()")
        val activity = currentActivity
        if (activity is FragmentActivity) {
            KFIntentUtils.a(activity)
        }
        promise.resolve(null)
    }

    override fun pop(routerParams: ReadableMap, promise: Promise) {
        LogUtil.d("KFTurboRouterModule pop() $routerParams")
        // With no current business context, or one without navigation, this step does nothing and
        // the method goes on to the sidebar check.
        BusinessContextManager.getInstance().curBusinessContext?.navigation?.popBackStack()
        // The sidebar event fires only for params.isFromMainMenu equal to 1. For example,
        // {params:{isFromMainMenu:1}} posts an empty payload tagged "showSidebar", while a missing
        // key or the value 0 posts nothing. hasKey is checked first so getInt is read only when
        // the key exists.
        if (routerParams.getMap("params")?.hasKey("isFromMainMenu") == true &&
            routerParams.getMap("params")?.getInt("isFromMainMenu") == 1) {
            EventBus.getDefault().post("", "showSidebar")
        }
        promise.resolve(null)
    }

    override fun push(routerParams: ReadableMap, promise: Promise) {
        LogUtil.d("KFTurboRouterModule push() $routerParams")
        // A missing, null or empty url, or the lack of a current context, resolves early without
        // navigating.
        val url = routerParams.getString("url") ?: return promise.resolve(null)
        if (TextUtils.isEmpty(url)) return promise.resolve(null)
        val context = BusinessContextManager.getInstance().curBusinessContext?.context ?: return promise.resolve(null)

        val enable = KFFrameNavigationWrapper.drouterEnabled
        LogUtil.d("导航Wrapper" + "ForTurbo：" + enable + ", url=" +url)

        // While the switch is on, every URL goes to openWebPage, whether or not it is http, and
        // the context above goes unused.
        if (enable) {
            KFFrameNavigationUtil.openWebPage(url)
            promise.resolve(null)
            return
        }
        // The prefix test also matches https URLs.
        if (url.startsWith("http")) {
            LogicUtil.openWebPage(url, false, true)
        } else {
            Request.build(url).start(context, null)
        }
        promise.resolve(null)
    }

}
