/*
 * Decides whether certain DRN pages should open from the sidebar, and tries to launch a DRN
 * fragment for a native scheme. Launch failures are reported to an IDrnCheckResultListener with a
 * degrade code. The sidebar decision reads a process-wide flag kept in this object, so
 * setSidebarItemClickOrInSidebarScene must run before needOpenSidebar for that call to see the new
 * value. preCheckToLoadDrnFragment gets its bundle URL from
 * KfDrnFragmentHelperV2.getMainMenuDrnBundleUrl and hands the built fragment to the current
 * business context's navigation.
 */
package com.zenvinia.sdk.drn

import android.content.Intent
import android.net.Uri

import com.didi.sdk.tools.utils.TextUtil
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.INavigation
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.libdynamic.KFDynamicRenderServiceType
import com.lorretro.libdynamic.KfDynamicRenderHelper
import com.lorretro.libdynamic.drn.model.DynamicDrnConfig

import kotlin.jvm.JvmStatic

object KfDrnFragmentHelper {

    /**
     * Sent to onFailResult only from the render callback's onError, after the fragment was created
     * and started.
     */
    const val DEGRADE_FOR_FAIL = 1

    /**
     * Sent when launch cannot begin: no URL, missing query parameters, no context, or no fragment
     * created.
     */
    const val DEGRADE_FOR_NORMAL = 0

    const val MODULE_NAME_SETTING_PAGE = "pages-mainmenu-setting-index"

    const val MODULE_NAME_PAY_SETTING_PAGE = "paySetting"

    const val MODULE_NAME_ORDER_LIST = "sidebar/pages/order"

    const val MODULE_NAME_HISTORY_TRAVEL_PAGE = "pages-mainmenu-travel-index"

    const val MODULE_NAME_PAY_PAY_FINISHED = "pages-kcservice-payendservice-index"

    @JvmStatic
    fun isHistoryTravelPage(drnUrl: String?, moduleName: String?): Boolean {
        // The travel-history module matches by name alone. The order-list module matches only when
        // the URL's drnBundle query is "drn-lorretro-order-list", e.g.
        // "...?drnBundle=drn-lorretro-order-list". A blank URL never matches that second branch.
        return TextUtil.equals(MODULE_NAME_HISTORY_TRAVEL_PAGE, moduleName) ||
                (!drnUrl.isNullOrBlank() && TextUtil.equals(MODULE_NAME_ORDER_LIST, moduleName)
                        && TextUtil.equals("drn-lorretro-order-list", Uri.parse(drnUrl).getQueryParameter("drnBundle")))
    }

    /**
     * Lives on the singleton object, so it keeps its last value across calls until the setter
     * changes it.
     */
    private var sidebarScene: Boolean = false

    @JvmStatic
    fun isSidebarItemClickOrInSidebarScene(): Boolean {
        LogUtil.fi("DrnFragmentHelper getSidebarScene $sidebarScene")
        return sidebarScene
    }

    /**
     * 如果当前是历史行程页面、设置页面、设置页面，且其不存在在内嵌 drn 的侧边栏打开
     */
    @JvmStatic
    fun needOpenSidebar(preBundleName: String?, naviContainer: INavigation?, isHistoryTravelPage: Boolean = false): Boolean {
        LogUtil.fi("DrnFragmentHelper needOpenSidebar() $preBundleName，$isHistoryTravelPage")
        // The settings page ignores the page stack and follows the flag alone.
        if (preBundleName == MODULE_NAME_SETTING_PAGE) {
            //如果是设置页面，且由侧边栏的点击事件触发，则返回true
            return isSidebarItemClickOrInSidebarScene()
        }
        //如果是历史行程页面以及管理支付页面，不是通过DRN侧边栏进入，则直接侧边栏打开
        if (isHistoryTravelPage || preBundleName == MODULE_NAME_HISTORY_TRAVEL_PAGE || preBundleName == MODULE_NAME_PAY_SETTING_PAGE) {
            val topPageName = OneNavigation.getTopFragment()
            // Any top fragment reported by OneNavigation blocks opening, even if the flag is set.
            if (topPageName != null) return false
            val isFromSidebarClick = isSidebarItemClickOrInSidebarScene()
            var openSidebar = isFromSidebarClick
            // All entries except the last are scanned, and any settings or order-list tag among
            // them turns opening off. For example, with the flag true and a stack of [orderlist
            // page, current page], the result is false. A null container leaves the flag's value
            // unchanged.
            naviContainer?.pageStack?.dropLast(1)?.forEach {
                LogUtil.d("DrnFragmentHelper pageStack = ${it.tag}")
                if (it.tag?.startsWith("kfhxztravel://king_flower/setting") == true) {
                    openSidebar = false
                } else if (it.tag?.startsWith("kfhxztravel://router/page/orderlist") == true) {
                    openSidebar = false
                }
            }
            return openSidebar
        }
        return false
    }

    @JvmStatic
    fun preCheckToLoadDrnFragment(nativeScheme: String, callback: IDrnCheckResultListener) {
        val nativeRouteUrl: String = KfDrnFragmentHelperV2.getMainMenuDrnBundleUrl(nativeScheme)
        // An empty URL means no DRN mapping exists for this scheme.
        if (nativeRouteUrl.isEmpty()) {
            callback.onFailResult(KfDrnFragmentHelper.DEGRADE_FOR_NORMAL)
            return
        }
        val nativeRouteUri: Uri = Uri.parse(nativeRouteUrl)
        val drnPageName = nativeRouteUri.getQueryParameter("drnPage")
        val drnBundleName = nativeRouteUri.getQueryParameter("drnBundle")
        // Both drnPage and drnBundle query parameters are needed to build the config.
        if (drnPageName.isNullOrBlank() || drnBundleName.isNullOrBlank()) {
            callback.onFailResult(KfDrnFragmentHelper.DEGRADE_FOR_NORMAL)
            return
        }
        val businessContext =
            BusinessContextManager.getInstance().curBusinessContext
        if (businessContext?.context == null) {
            callback.onFailResult(KfDrnFragmentHelper.DEGRADE_FOR_NORMAL)
            return
        }
        val drnBackListenerImp = DrnBackListenerImp()
        // 15000 ms only for debuggable builds whose URL contains "http", otherwise 5000 ms.
        val timeout =
            if (ConstantKit.isDebuggable() && nativeRouteUrl.contains("http")) 15 * 1000L else 5 * 1000L
        val dynamicDrnConfig = DynamicDrnConfig(
            nativeRouteUrl, drnBundleName, drnPageName, null, timeout, null,
            object : KfDynamicRenderHelper.DrnRenderCallBack {
                // onSuccess does not call the listener, so the listener only ever hears about
                // failures.
                override fun onError(code: String?, msg: String?) {
                    LogUtil.d("DrnFragmentHelper loadDrnFragmentForRemote fail")
                    callback.onFailResult(KfDrnFragmentHelper.DEGRADE_FOR_FAIL)
                }

                override fun onSuccess() {
                    LogUtil.d("DrnFragmentHelper loadDrnFragmentForRemote success")
                }
            }, drnBackListenerImp, drnBackListenerImp, drnBackListenerImp
        )
        val kFDynamicBaseFragment = KfDynamicRenderHelper.createKfDynamicFragment(
            businessContext.context, KFDynamicRenderServiceType.DRN, dynamicDrnConfig
        )
        if (kFDynamicBaseFragment != null) {
            // The intent targets the fragment's own class and carries the original scheme.
            val realIntent = Intent(businessContext.context, kFDynamicBaseFragment.javaClass)
            realIntent.putExtra("BUNDLE_KEY_FRAGMENT_NAME", nativeScheme)
            businessContext.navigation.startPage(realIntent, kFDynamicBaseFragment, null)
        } else {
            callback.onFailResult(KfDrnFragmentHelper.DEGRADE_FOR_NORMAL)
        }
    }

    /**
     * 将字符串中?之前的部分提取出来
     */
    fun extractBaseUrl(url: String): String? {
        val pattern = Regex("^(\\w+://[^?]+)")
        return pattern.find(url)?.value
    }

    @JvmStatic
    fun setSidebarItemClickOrInSidebarScene(sidebarScene: Boolean) {
        // Qualified with the object name because the parameter has the same name as the field.
        KfDrnFragmentHelper.sidebarScene = sidebarScene
        LogUtil.fi("DrnFragmentHelper setSidebarScene $sidebarScene")
    }


}
