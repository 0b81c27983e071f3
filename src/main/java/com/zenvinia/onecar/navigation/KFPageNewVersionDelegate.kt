/*
 * Supplies DRN page URLs for ride-flow and main-menu links, reading them from Apollo experiments,
 * as the release_impl provider of IKFPageNewVersionDelegate. A null result keeps callers on the
 * native page. Main-menu URLs are returned only after DRN initialization, and only when the
 * configured URL names both a drnBundle and a drnPage.
 */
package com.zenvinia.onecar.navigation

import android.net.Uri

import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.sdk.app.navigation.IKFPageNewVersionDelegate
import com.zenvinia.sdk.drn.KfDrnFragmentHelper
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.libdynamic.KfDynamicRenderHelper

@ServiceProvider(
    value = [IKFPageNewVersionDelegate::class],
    alias = "release_impl"
)
open class KFPageNewVersionDelegate : IKFPageNewVersionDelegate {
    /**
     * Paths other than the two handled here return an empty string rather than null.
     */
    override fun getMainFlowDrnBundleUrl(uri: Uri): String? {
        return when (uri.path) {
            "/tripPaymentCompleted" -> {
                // When the new end page is off, null keeps payment completion on the native page.
                if (!KFPageVersionManager.isEndPageNewVersion()) {
                    return null //走到na
                }
                //返回drn地址
                val rollbackDrnUrl =
                    "drn://router/page?drnBundle=drn-lorretro-main-menu&drnPage=pages-kcservice-payendservice-index&isNewBundleManager=1"
                val url = ApolloUtil.getApolloExperimentStringValue(
                    "kf_kc_pay_end_page_config",
                    "kfhxztravel://king_flower/tripPaymentCompleted",
                    ""
                )
                // A blank experiment value selects the built-in rollback DRN URL; any other value
                // is returned as is.
                val isActive = url.isNullOrBlank()
                if (isActive) {
                    rollbackDrnUrl
                } else {
                    url
                }
            }
            "/cancelService" -> {
                // isDegrade=true in the link forces the native cancel page. Otherwise the
                // experiment value is returned with no rollback URL applied.
                val isDegrade = uri.getBooleanQueryParameter("isDegrade", false)
                return if (isDegrade) {
                    return null  //走到na
                } else ApolloUtil.getApolloExperimentStringValue(
                    "kf_kc_cancel_page_config",
                    "kfhxztravel://king_flower/cancelService",
                    ""
                )
            }
            else -> ""
        }
    }

    /**
     * Returns null for a blank link, before DRN initialization, or when the configured URL cannot
     * be parsed or lacks drnPage or drnBundle.
     */
    override fun getMainMenuDrnBundleUrl(uri: Uri): String? {
        val base = uri.toString()

        if (base.isBlank()) {
            return null
        }

        if (!KfDynamicRenderHelper.getInitializeDrnTag()) {
            LogUtil.fi("KFPageNewVersionDelegate degrade RN未初始化")
            return null //RN未初始化完成
        }
        // The experiment is keyed by the link's base URL from KfDrnFragmentHelper.extractBaseUrl.
        val url = com.zenvinia.sdk.util.ApolloUtil.getApolloExperimentStringValue(
            "kf_main_menu_drn_page_config",
            KfDrnFragmentHelper.extractBaseUrl(base),
            ""
        )

        // A null experiment value makes url!! throw, and runCatching turns that into null, the
        // same result as a parse failure.
        val finalUri = runCatching { Uri.parse(url!!) }.getOrNull() ?: return null

        val drnPage = finalUri.getQueryParameter("drnPage")
        val drnBundle = finalUri.getQueryParameter("drnBundle")

        if (drnPage.isNullOrBlank() || drnBundle.isNullOrBlank()) return null

        return url
    }
}
