/*
 * Routes settings, account and similar kfhxztravel links. handle first lets checkSpecialFunction
 * run action paths, such as password change, MFA or the city list, and these interrupt the chain.
 * Otherwise, unless the ignore_check_drn extra is true, it asks KfDrnFragmentHelperV2 for a DRN
 * bundle URL; when one exists, it rewrites the request to that URL and navigates again. Failing
 * that, getTargetFragment maps the path to a new native fragment, which is stored as
 * request.component for FinalInterceptor, and the chain continues. Misses are tracked as
 * tech_navigate_target_miss.
 */
package com.zenvinia.sdk.app.navigation.interceptor

import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.annotation.Keep
import androidx.fragment.app.Fragment

import com.didi.drouter.annotation.Service
import com.didi.one.login.CoreLoginFacade
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.passenger.sdk.R
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.navigation.NavigationRequest
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.app.navigation.util.SettingPageEventHelper
import com.zenvinia.sdk.citylist.CityListHelper
import com.zenvinia.sdk.drn.KfDrnFragmentHelperV2
import com.zenvinia.sdk.sidebar.history.HistoryRecordFragment
import com.zenvinia.sdk.sidebar.hummer.utils.LogicUtil
import com.zenvinia.sdk.sidebar.setup.AboutFragment
import com.zenvinia.sdk.sidebar.setup.AccountSecurityFragment
import com.zenvinia.sdk.sidebar.setup.FeedbackFragment
import com.zenvinia.sdk.sidebar.setup.NotificationSettingFragment
import com.zenvinia.sdk.sidebar.setup.setting.PermissionSettingFragment
import com.zenvinia.sdk.sidebar.setup.setting.SettingFragmentImpl
import com.zenvinia.sdk.util.KFOmegaHelper
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.webview.WebViewModel
import com.lorretro.libdynamic.drn.component.KfDrnFragment

/**
 * Each listed path is handled either as an action in checkSpecialFunction or as a page in
 * getTargetFragment.
 */
@InterceptorFilter(scheme = ["kfhxztravel"],
    host = ["king_flower", "router", "one", "king_flower"],
    path = ["/page/orderlist",
        "/setting",
        "/account_safety",
        "/page/changepwd",
        "/page/changephone",
        "/kfwallet",
        "/notification",
        "/page/usualaddress",
        "/page/permissionsetting",
        "/page/appversion",
        "/feedback",
        "/feedback_page",
        "/updateversion",
        "/page/multifactorverify",
        "/cityList",
        "/thirdPartyWeb"
    ])
@Keep
@Service(function = [(INavigationInterceptor::class)])
class KFFrameNavigationInterceptor : INavigationInterceptor {

    override fun handle(request: NavigationRequest) {
        // Despite the name, this is the whole data URI, and its path alone picks the destination.
        val scheme = request.intent.data
        LogUtil.fi("Frame导航拦截器 当前scheme为 $scheme")
        if (scheme == null) return
        val path = scheme.path
        if (checkSpecialFunction(scheme, path, request)) {
            LogUtil.fi("Frame导航拦截器 处理功能项 $scheme")
            request.interceptor?.onInterrupt()
            return
        }
        var fragment: Fragment? = null
        // A missing flag and missing extras both read as false here, so the DRN check runs by
        // default.
        if (request.intent.extras?.getBoolean("ignore_check_drn", false) == true) {
            LogUtil.fi("Frame导航拦截器 忽略校验RN")
            // Under the flag, /kfwallet opens the sign settings page and pops the back stack,
            // ending handle with neither onContinue nor onInterrupt.
            if (path == "/kfwallet") {
                SettingPageEventHelper.openSignSettingPage(context)
                OneNavigation.popBackStack()
                return
            }
            // isDegrade true lets getTargetFragment show the sidebar on the order list when a lone
            // DRN page is on the stack.
            fragment = getTargetFragment(path, true)
        } else {
            LogUtil.fi("Frame导航拦截器 开始校验RN页面")
            // A non-empty URL means a DRN page exists. This chain is interrupted, originalLink
            // keeps the old link for FinalInterceptor's BUNDLE_KEY_FRAGMENT_NAME, and the request
            // is navigated again with the DRN URL as its data.
            val url = KfDrnFragmentHelperV2.getMainMenuDrnBundleUrl(scheme.toString())
            if (url.isNotEmpty()) {
                LogUtil.fi("Frame导航拦截器 匹配RN页面 $url")
                request.interceptor?.onInterrupt()
                request.originalLink = scheme.toString()
                request.intent.data = Uri.parse(url)
                OneNavigation.navigate(request)
                return
            } else {
                LogUtil.fi("Frame导航拦截器 未匹配RN页面，开始查找NA页面")
                KFOmegaHelper.trackEvent(
                    "tech_navigate_target_miss",
                    mapOf("scheme" to scheme.toString(), "type" to "RN", "module" to "framework")
                )
                fragment = getTargetFragment(path, false)
            }
        }
        // request.component is replaced only on a hit. On a miss the chain still continues, and
        // FinalInterceptor sees whatever component the request already held.
        if (fragment != null) {
            LogUtil.fi("Frame导航拦截器 目标页面为 $fragment")
            request.component = fragment
        }
        if (fragment == null) {
            LogUtil.fi("Frame导航拦截器 未找到目标页 $scheme")
            KFOmegaHelper.trackEvent(
                "tech_navigate_target_miss",
                mapOf("scheme" to scheme.toString(), "type" to "NA", "module" to "framework")
            )
        }
        request.interceptor?.onContinue()
    }

    /**
     * Read once when the interceptor is created, from the business context current at that time;
     * the kfwallet and feedback actions use it.
     */
    val context: Context? = BusinessContextManager.getInstance()?.curBusinessContext?.context

    /**
     * Returns true for every action path, even when it only shows a login-expired toast or logs a
     * missing session_id, so handle interrupts the chain. Other paths return false and fall
     * through to the page lookup.
     */
    private fun checkSpecialFunction(uri: Uri, path: String?, request: NavigationRequest): Boolean {
        when (path) {
            "/page/changepwd" -> {
                if (CoreLoginFacade.isLoginNow()) {
                    CoreLoginFacade.passwordSetting(KotlinUtils.getApplicationContext(), null)
                    return true
                } else {
                    ConstantKit.showToast(ConstantKit.asString(R.string.kf_login_expired_toast))
                    return true
                }
            }
            "/page/changephone" -> {
                if (CoreLoginFacade.isLoginNow()) {
                    SettingPageEventHelper.changePhoneNum(uri)
                    return true
                } else {
                    ConstantKit.showToast(ConstantKit.asString(R.string.kf_login_expired_toast))
                    return true
                }
            }
            "/page/multifactorverify" -> {
                // A missing or empty session_id is only logged, and no verify page opens.
                val sessionId = uri.getQueryParameter("session_id")
                if (sessionId.isNullOrEmpty()) {
                    LogUtil.fi("verify_session_id为空")
                    return true
                }
                SettingPageEventHelper.openMfaVerifyPage(sessionId)
                return true
            }
            "/updateversion" -> {
                SettingPageEventHelper.checkUpdateApp()
                return true
            }
            "/feedback" -> {
                SettingPageEventHelper.requestFeedback(context)
                return true
            }
            "/page/usualaddress" -> {
                SettingPageEventHelper.openUsualAddressPage()
                return true
            }

            "/cityList" -> {
                CityListHelper.openCityListPage(request.intent.extras)
                return true
            }
            "/thirdPartyWeb" -> {
                openThirdPartyWeb(uri)
                return true
            }
            else -> {
                LogUtil.fi("Frame导航拦截器 非功能项不处理")
                return false
            }
        }
    }

    private fun openThirdPartyWeb(uri: Uri) {
        val url = uri.getQueryParameter("url")
        if (url.isNullOrEmpty() || !url.lowercase().startsWith("http")) {
            LogUtil.fi("Frame导航拦截器 thirdPartyWeb url 无效: $uri")
            return
        }
        LogicUtil.openWebPage(WebViewModel().apply {
            this.url = url
            isThirdPart = true
        })
    }

    /**
     * Builds a new fragment for page paths and returns null for the rest. isDegrade is true only
     * on the ignore_check_drn route.
     */
    private fun getTargetFragment(path: String?, isDegrade: Boolean): Fragment? {
        var fragment: Fragment? = null
        when (path) {
            "/page/orderlist" -> {
                fragment = HistoryRecordFragment()
                val navigation = BusinessContextManager.getInstance().curBusinessContext?.navigation
                val currentFragment = navigation?.currentFragment
                // Without a current fragment, the history page always shows the sidebar. With one,
                // it shows the sidebar only when isDegrade is true and the stack holds exactly one
                // page that is a KfDrnFragment. For example, a stack of [KfDrnFragment] with
                // isDegrade true sets showSidebar, and with isDegrade false sets no arguments.
                if (currentFragment != null) {
                    if (isDegrade) {
                        if (navigation?.pageStack?.size ?: 0 == 1 && navigation?.pageStack?.getOrNull(0) is KfDrnFragment) {
                            fragment.arguments = Bundle()
                            fragment.arguments?.putBoolean("showSidebar", true)
                        }
                    }
                } else {
                    fragment.arguments = Bundle()
                    fragment.arguments?.putBoolean("showSidebar", true)
                }
            }
            "/setting" -> {
                // The settings page is always given showSidebar true.
                fragment = SettingFragmentImpl()
                fragment.arguments = Bundle()
                fragment.arguments?.putBoolean("showSidebar", true)
            }
            "/page/appversion" -> {
                fragment = AboutFragment()
            }
            "/account_safety" -> {
                fragment = AccountSecurityFragment()
            }
            "/page/permissionsetting" -> {
                fragment = PermissionSettingFragment()
            }
            "/notification" -> {
                fragment = NotificationSettingFragment()
            }
            "/feedback_page" -> {
                fragment = FeedbackFragment()
            }
            "/kfwallet" -> {
                // Opens the sign settings page directly and leaves fragment null.
                SettingPageEventHelper.openSignSettingPage(context)
            }
        }
        return fragment
    }

}
