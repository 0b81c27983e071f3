/*
 * Wraps OneNavigation and KFFrameNavigationUtil calls for the ride flow, logging each request. It
 * covers going back, entering the estimate page, switching order-flow pages and opening recovery
 * pages.
 */
package com.zenvinia.onecar.navigation

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationUtil
import com.zenvinia.sdk.util.LogUtil

/**
 * DC侧的导航封装
 */
object KFDCNavigationWrapper {
    @JvmStatic
    fun navigationWrapperGoBack(bundle: Bundle? = null) {
        LogUtil.fi("导航WrapperGoBack：bundle=$bundle")
        OneNavigation.popBackStack(bundle)
    }

    @JvmStatic
    fun navigationWrapperGoBackRoot(bundle: Bundle? = null) {
        LogUtil.fi("导航WrapperGoBackRoot：bundle=$bundle")
        OneNavigation.popBackStack(2, bundle)
    }

    @JvmStatic
    fun homeAddressReadyToEstimate(linkUrl: String) {
        // A blank link falls back to the confirm page scheme, which opens in add mode; the log
        // still records the caller's original link.
        val curScheme =
            linkUrl.ifBlank { "kfhxztravel://king_flower/confirm" }
        LogUtil.fi("导航WrapperToEstimate：url=$linkUrl")
        KFFrameNavigationUtil.gotoNativePage(curScheme, isAddMode = true)
    }

    @JvmStatic
    fun navigationWrapperForOrderFlow(
        targetUrl: String,
        bundle: Bundle?,
        originFragment: Fragment?
    ) {
        LogUtil.fi(
            "导航WrapperForOrderFlow：" +
                    "originFragment=$originFragment targetUrl=$targetUrl, bundle=$bundle"
        )
        // If an origin fragment is given but is no longer on top, the stack is popped back to it
        // first; a null origin skips popping. The target then opens with add mode off.
        if (originFragment != null && OneNavigation.getTopFragment() != originFragment) {
            //当前容器不是栈顶，出栈至原容器
            KFFrameNavigationUtil.popToPage(originFragment)
        }
        //直接打开新页面
        KFFrameNavigationUtil.gotoNativePage(targetUrl, isAddMode = false, bundle)
    }

    @JvmStatic
    fun navigationWrapperForRecovery(url: String, bundle: Bundle?) {
        LogUtil.fi("导航WrapperForRecovery：url=$url, bundle=$bundle")
        // Add mode comes from BUNDLE_KEY_TRASACTION_ADD and is true when that key or the whole
        // bundle is missing.
        KFFrameNavigationUtil.gotoNativePage(
            url,
            bundle?.getBoolean("BUNDLE_KEY_TRASACTION_ADD", true) ?: true,
            bundle
        )
    }
}
