/*
 * Handles React Native navigation requests: push to a native page or a transparent web page, pop
 * the back stack or close the prepay page, and open the system permission settings. Every entry
 * point resolves its promise with null before doing any work, so the caller never learns whether
 * navigation happened. The context is captured once at construction and is used only when it is
 * present and, for web and settings, a FragmentActivity.
 */
package com.zenvinia.sdk.drn.turbo.module.lorretro

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboRouterSpec
import com.didi.sdk.util.UiThreadHandler
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationUtil
import com.zenvinia.sdk.drn.KfDrnFragmentHelper
import com.zenvinia.sdk.drn.util.getBooleanOrNull
import com.zenvinia.sdk.drn.util.getMapOrNull
import com.zenvinia.sdk.util.KFIntentUtils
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.webview.KFWebViewUtils
import com.lorretro.pay.adapter.KFPayApiAdapter
import org.simple.eventbus.EventBus

class KFTurboRouterModule(reactContext: ReactApplicationContext?) : NativeTurboRouterSpec(reactContext) {

    init {
        LogUtil.d("KFTurboRouterModule init")
    }

    private val mainContext: Context? = BusinessContextManager.getInstance().curBusinessContext?.context

    /**
     * Builds a map with result_code and message. A null promise only logs.
     */
    private fun resolveCallback(promise: Promise?, resultCode: Int, message: String?) {
        LogUtil.fi("KFTurboPayModule resolveCallback:$resultCode, $message")
        if (promise != null) {
            val promiseResult: WritableMap = Arguments.createMap()
            promiseResult.putInt("result_code", resultCode)
            promiseResult.putString("message", message)
            promise.resolve(promiseResult)
        }
    }

    override fun push(readableMap: ReadableMap, promise: Promise?) {
        LogUtil.fi("KFTurboRouterModule push() $readableMap")
        promise?.resolve(null)
        // A missing context or empty url ends push without navigating.
        val context = mainContext ?: return
        val url = readableMap.getString("url") ?: return
        if (TextUtils.isEmpty(url)) {
            return
        }
        val params = readableMap.getMapOrNull("params")
        // The transparent web page opens only when params.isTransparentWeb is true and the context
        // is a FragmentActivity, and it is posted to the UI thread. Otherwise the url goes to
        // native page navigation.
        if (params?.getBooleanOrNull("isTransparentWeb") == true && context is FragmentActivity) {
            UiThreadHandler.post {
                KFWebViewUtils.openTransparentWeb(mainContext as FragmentActivity, url)
            }
        } else {
            KFFrameNavigationUtil.gotoNativePage(url)
        }
    }

    override fun pop(readableMap: ReadableMap, promise: Promise?) {
        LogUtil.fi("KFTurboRouterModule pop() $readableMap")
        promise?.resolve(null)
        // 支持自定义pop参数，prePayForActivity为1时关闭预付页
        val customParams = runCatching { readableMap.getMap("params")  }.getOrNull()
        if (customParams != null) {
            // A missing prePayForActivity counts as 0. A value of 1 closes the prepay page and
            // returns before popBackStack and the sidebar check.
            val needClosePrePay = runCatching {
                customParams.getInt("prePayForActivity")
            }.getOrDefault(0)
            if (needClosePrePay == 1) {
                KFPayApiAdapter.closePrepayActivity()
                return
            }
        }

        // 默认走backstack返回逻辑
        val navigation = BusinessContextManager.getInstance().curBusinessContext?.navigation
        navigation?.popBackStack()

        // 按页面名判断是否需要打开侧边栏
        if (customParams != null) {
            // The sidebar check runs after popBackStack, so needOpenSidebar sees the navigation
            // state after the pop.
            val curPageName = runCatching { customParams.getString("curPageName") }.getOrNull()
            if (KfDrnFragmentHelper.needOpenSidebar(curPageName, navigation)) {
                EventBus.getDefault().post("", "showSidebar")
            }
        }
    }

    override fun openSystemSettingPage(promise: Promise?) {
        LogUtil.d("KFTurboRouterModule openSystemSettingPage()")
        promise?.resolve(null)
        val context = mainContext
        // Settings open only when the captured context is a FragmentActivity. Otherwise the call
        // does nothing beyond the already resolved promise.
        if (context is FragmentActivity) {
            KFIntentUtils.toPermissionSetting(context)
        }
    }
}
