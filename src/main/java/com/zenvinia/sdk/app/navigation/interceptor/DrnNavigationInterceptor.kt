/*
 * Turns drn links into a DRN fragment, and does the same for http links in debuggable builds. That
 * fragment becomes the request's component. handle picks the path by scheme and lets every other
 * scheme continue untouched. handleDrnScheme checks the drnPage and drnBundle query parameters,
 * loads the fragment, rewrites the intent extras and then calls clearMapElementsIfNeeded. That
 * call clears the ride map only under split-window support with the main-flow flag set.
 */
package com.zenvinia.sdk.app.navigation.interceptor

import android.net.Uri
import android.os.Bundle
import androidx.annotation.Keep
import com.didi.drouter.annotation.Service
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.navigation.NavigationRequest
import com.zenvinia.sdk.drn.KfDrnFragmentHelperV2
import com.zenvinia.sdk.split.WindowSplitManager
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.libdynamic.drn.component.KfDrnFragment

/**
 * DRN 路由拦截器
 * 支持 drn 和 http scheme
 * 1. drn scheme: drn://drnPage=xxx&drnBundle=xxx
 * 2. http scheme: 仅在 debug 包中按 DRN 处理
 */
@Keep
@Service(function = [INavigationInterceptor::class])
@InterceptorFilter(scheme = ["drn", "http"], priority = 99)
class DrnNavigationInterceptor : INavigationInterceptor {

    companion object {
        private const val TAG = "DrnNavigationInterceptor"
        /**
         * Read back from the intent extras as a Boolean. Only an explicit true, together with
         * split-window support, clears the map.
         */
        const val BUNDLE_KEY_FROM_DC_MAIN_FLOW = "BUNDLE_KEY_FROM_DC_MAIN_FLOW"
        /**
         * Stores the full drn URI in the rewritten extras.
         */
        private const val BUNDLE_KEY_LINK = "BUNDLE_KEY_LINK"
    }

    /**
     * 根据参数和窗口状态，按需清除地图元素
     * @param fragment 目标Fragment实例
     * @param isFromDcMainFlow 是否来自打车主流程
     */
    private fun clearMapElementsIfNeeded(
        fragment: Any?,
        isFromDcMainFlow: Boolean?
    ) {
        // 只处理KfDrnFragment类型的组件，其他类型直接跳过
        if (fragment !is KfDrnFragment) {
            return
        }

        // The clearing applies only when the window can be split. Otherwise the map is left as it
        // is.
        if (!WindowSplitManager.isSplitSupported) {
            return
        }

        // Both null and false skip the clearing.
        if (isFromDcMainFlow != true) {
            return
        }
        // Any exception while clearing is logged and swallowed, so navigation still goes on to
        // onContinue.
        try {
            val businessContext = BusinessContextManager.getInstance().curBusinessContext
            val presenter = businessContext?.mapFlowView?.presenter
            if (presenter == null) {
                LogUtil.fi("DrnNavigationInterceptor: 打车DRN页面清除地图元素跳过，presenter为空")
                return
            }
            presenter.clear()
            LogUtil.fi("DrnNavigationInterceptor: 打车DRN页面清除地图元素成功")
        } catch (e: Exception) {
            LogUtil.fi("DrnNavigationInterceptor: 打车DRN页面清除地图元素失败: ${e.message}")
        }
    }

    override fun handle(request: NavigationRequest) {
        val drnUri = request.intent.data
        LogUtil.fi("DrnNavigationInterceptor: 当前scheme为 $drnUri")
        // With no URI there is nothing to route, so the request stops here rather than reaching
        // other handlers.
        if (drnUri == null) {
            request.interceptor?.onInterrupt()
            LogUtil.fe("DrnNavigationInterceptor: drnUri为空")
            return
        }
        val scheme = drnUri.scheme

        if (scheme == "drn") {
            handleDrnScheme(drnUri, request, false)
            return
        }
        
        // debug 包中 http scheme 也按 DRN 处理
        if (scheme == "http" && ConstantKit.isDebuggable()) {
            handleDrnScheme(drnUri, request, true)
            return
        }

        request.interceptor?.onContinue()
    }

    /**
     * isLocalScheme is true only for the debug http path. It decides whether missing parameters
     * hand the request on or end it.
     */
    private fun handleDrnScheme(drnUri: Uri, request: NavigationRequest, isLocalScheme: Boolean) {
        // 参数非空判断
        val drnPage = drnUri.getQueryParameter("drnPage")
        val drnBundle = drnUri.getQueryParameter("drnBundle")
        if (drnPage.isNullOrEmpty() || drnBundle.isNullOrEmpty()) {
            LogUtil.fe(
                "DrnNavigationInterceptor: 当前scheme moduleName or bundleName为空" +
                        " scheme: $drnUri"
            )
            // 如果是本地 scheme，允许继续（让其他处理器处理）
            // 如果是 drn scheme，中断
            if (isLocalScheme) {
                request.interceptor?.onContinue()
            } else {
                request.interceptor?.onInterrupt()
            }
            return
        }

        // 使用 loadDrnFragmentForRemote 加载 fragment
        val drnFragment = KfDrnFragmentHelperV2.loadDrnFragmentForRemote(
            drnPage,
            drnBundle,
            drnUri.toString(),
            request.originalLink,
            request.intent.extras
        )

        // The loader gets the original extras. The tag and link are added only after a fragment
        // was actually created.
        if (drnFragment != null) {
            // 设置 bundle extras
            val bundle = request.intent.extras ?: Bundle()
            // 设置 naRouterTag
            val naRouterTag = "${drnBundle}_${drnPage}_${System.currentTimeMillis()}"
            bundle.putString("naRouterTag", naRouterTag)
            bundle.putString(BUNDLE_KEY_LINK, drnUri.toString())
            // 移除 bundle 中的非基本类型的值
            KotlinUtils.removeNonPrimitiveTypes(bundle)
            // Intent.getExtras returns a copy, so the edited bundle must be written back with
            // replaceExtras for the changes to reach the intent.
            request.intent.replaceExtras(bundle)
        }

        if (drnFragment == null) {
            LogUtil.fe("DrnNavigationInterceptor: loadDrnFragmentForRemote failed: 当前scheme: $drnUri")
            request.interceptor?.onInterrupt()
            return
        }

        // 设置 Fragment 组件
        request.component = drnFragment

        // 按需清除地图元素
        clearMapElementsIfNeeded(
            drnFragment,
            request.intent.extras?.getBoolean(BUNDLE_KEY_FROM_DC_MAIN_FLOW, false)
        )

        // The request continues only once a fragment is set as its component.
        request.interceptor?.onContinue()
    }

}
