/*
 * Wraps OneNavigation for opening and popping pages by scheme. Opening builds an Intent whose
 * extras copy the caller's Bundle, plus an optional add-mode flag, and whose data is the parsed
 * scheme, then passes it to OneNavigation.navigate; web links take the same path. Popping searches
 * the fragments OneNavigation reports by their fragment-name and oid arguments. It pops back to
 * the match by the name NavigationFactory.navigation gives that fragment, or pops a single page
 * when nothing matches.
 */
package com.zenvinia.sdk.app.navigation.util

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenvinia.sdk.app.navigation.NavigationFactory
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.util.KFOmegaHelper
import com.zenvinia.sdk.util.LogUtil

object KFFrameNavigationUtil {

    const val IGNORE_CHECK_DRN = "ignore_check_drn"

    /**
     * 通过scheme跳转native页面，scheme解析失败时记录日志并埋点
     */
    @JvmStatic
    fun gotoNativePage(scheme: String, isAddMode: Boolean = true, bundle: Bundle? = null) {
        // A new Bundle receives the caller's mappings, so the add-mode flag is never written into
        // the caller's own Bundle.
        val fragmentBundle = Bundle()
        if (bundle != null) {
            fragmentBundle.putAll(bundle)
        }
        if (!isAddMode) {
            fragmentBundle.putBoolean("BUNDLE_KEY_TRASACTION_ADD", false)
        }
        val intent = Intent().apply {
            putExtras(fragmentBundle)
        }

        // If parsing throws, the failure is logged and tracked, and the Intent still goes to
        // navigate with its extras but no data.
        runCatching {
            intent.data = Uri.parse(scheme)
        }.getOrElse {
            LogUtil.fe("导航scheme转换失败 $scheme")
            KFOmegaHelper.trackEvent("tech_navigate_target_miss", mapOf("scheme" to scheme, "type" to "UriParse"))
        }

        OneNavigation.navigate(intent)
    }

    /**
     * 跳转网页。The link goes through the same navigation as a native scheme, where the web
     * navigation interceptor takes http(s) links.
     */
    @JvmStatic
    fun openWebPage(url: String, isAddMode: Boolean = true, bundle: Bundle? = null) {
        gotoNativePage(url, isAddMode, bundle)
    }

    /**
     * 返回到栈内与originUrl（及oid）匹配的页面，未找到时返回上一页。
     */
    @JvmStatic
    fun popToPage(originUrl: String? = null, oid: String? = null, isTopPop: Boolean = false, bundle: Bundle? = null) {
        LogUtil.d("KFFrameNavigationUtil popToPage：originUrl=$originUrl oid=$oid isTopPop=$isTopPop")
        val allFragments = OneNavigation.getAllFragment()
        // With no target name or no fragments to search, this falls back to popping a single page.
        if (originUrl.isNullOrEmpty() || allFragments.isNullOrEmpty()) {
            LogUtil.fe("KFFrameNavigationUtil popToPage: originalUri is null or allFragments is null, originalUri: $originUrl allFragments: $allFragments")
            OneNavigation.popBackStack(bundle)
            return
        }
        /**
         * 首页特殊处理
         */
        if (originUrl == "kfhxztravel://king_flower/home") {
            LogUtil.d("KFFrameNavigationUtil popToPage: 返回到首页")
            OneNavigation.popBackRoot(bundle)
            return
        }

        // An oid that is null, empty or the literal text "null" turns off oid matching.
        val isMatchOid = oid.isNullOrEmpty().not() && oid != "null"

        var targetFragment: Fragment? = null
        // The first match in the order getAllFragment returns is taken.
        for (fragment in allFragments) {
            val fragmentName = fragment.arguments?.getString("BUNDLE_KEY_FRAGMENT_NAME")
            val fragmentOid = fragment.arguments?.getString("oid")

            // Example: originUrl "x" with oid "7" matches only a fragment named "x" whose oid
            // argument is "7"; with a null oid, any fragment named "x" matches whatever its oid.
            val isMatch = originUrl == fragmentName && ((isMatchOid && oid == fragmentOid) || !isMatchOid)
            if (isMatch) {
                LogUtil.fi("KFFrameNavigationUtil popToPage: 找到匹配的页面: $fragment")
                targetFragment = fragment
                break
            }
        }
        if (targetFragment == null) {
            LogUtil.fe("KFFrameNavigationUtil popToPage: 未找到匹配的页面")
            // targetFragment 作为兜底策略，未找到时直接返回到前一个页面
            OneNavigation.popBackStack(bundle)
        } else {
            val fragmentName = NavigationFactory.navigation?.getFragmentName(targetFragment)
            // isTopPop changes the flag passed with the name from 0 to 1.
            OneNavigation.popBackStack(fragmentName, if (isTopPop) 1 else 0, bundle)
        }
    }

    @JvmStatic
    fun popToPage(originFragment: Fragment? = null, isTopPop: Boolean = false, bundle: Bundle? = null) {
        // This overload pops to a given fragment instance, which must still be among the fragments
        // OneNavigation reports; otherwise only one page is popped.
        val originalUri = originFragment?.arguments?.getString("BUNDLE_KEY_FRAGMENT_NAME")
        val allFragments = OneNavigation.getAllFragment()
        if (originalUri.isNullOrEmpty() || allFragments.isNullOrEmpty() || allFragments.contains(originFragment).not()) {
            LogUtil.fe("KFFrameNavigationUtil popToPage: originalUri is null or allFragments is null, originalUri: $originalUri allFragments: $allFragments originFragment: $originFragment")
            OneNavigation.popBackStack(bundle)
        } else {
            val fragmentName = NavigationFactory.navigation?.getFragmentName(originFragment)
            OneNavigation.popBackStack(fragmentName, if (isTopPop) 1 else 0, bundle)
        }


    }

}
