/*
 * Decides whether a native page should be replaced by a dynamically rendered DRN page, and opens
 * it if so. checkDrnPage looks up a DRN scheme for the native scheme in an Apollo experiment,
 * reads the page name and bundle URLs from its query, and starts a fragment built from the remote
 * bundle. If that render fails, the same page is retried from a packaged asset, but only for pages
 * that have a local file. Failures reach the listener with 0 on the remote path and 1 on the local
 * path; success is only logged.
 */
package com.zenvinia.sdk.drn

import android.content.Intent
import android.net.Uri
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.util.ApolloUtil
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.libdynamic.KFDynamicRenderServiceType
import com.lorretro.libdynamic.KfDynamicRenderHelper
import com.lorretro.libdynamic.drn.model.DynamicDrnConfig

object DrnCheckUtil {

    fun checkDrnPage(nativeScheme: String, callback: IDrnCheckResultListener) {
        // Returns 0 before any lookup when the dynamic render SDK has not been initialized.
        if (!KfDynamicRenderHelper.getInitializeDrnTag()) {
            callback.onFailResult(0)
            return
        }
        // The empty default means a native scheme with no mapping in the experiment stays native.
        val drnScheme = ApolloUtil.getApolloExperimentStringValue("kf_main_menu_drn_page_config", nativeScheme, "")
        if (drnScheme.isNullOrBlank()) {
            callback.onFailResult(0)
            return
        }
        // For example, a scheme ending in ?drnPage=p&drnURLs=u yields page p and URLs u. Both must
        // be non-blank or 0 is reported.
        val drnUri = Uri.parse(drnScheme)
        val drnPage = drnUri.getQueryParameter("drnPage")
        val urls = drnUri.getQueryParameter("drnURLs")
        if (!drnPage.isNullOrBlank() && !urls.isNullOrBlank()) {
            loadDrnFragmentForRemote(drnPage, urls, callback)
        } else {
            callback.onFailResult(0)
        }
    }

    private fun loadDrnFragmentForRemote(drnModuleName: String, urls: String, callback: IDrnCheckResultListener) {
        // The module name fills both name slots of the config. onSuccess only logs, so the
        // listener hears nothing when the page renders.
        var config = DynamicDrnConfig(urls, drnModuleName, drnModuleName, null, null, null,
            object : KfDynamicRenderHelper.DrnRenderCallBack {
                override fun onError(errorCode: String?, errorMsg: String?) {
                    LogUtil.log("DrnCheckUtil loadDrnFragmentForRemote fail")
                    // remote bundle failed, retry with the bundled asset
                    reloadForLocalBundle(drnModuleName, callback)
                }

                override fun onSuccess() {
                    LogUtil.log("DrnCheckUtil loadDrnFragmentForRemote success")
                }

            }, DrnBackListenerImp(), DrnBackListenerImp())
        // The fragment starts through the current business context's navigation. A null fragment
        // reports 0 without trying the local asset.
        var bizContext = BusinessContextManager.getInstance().getCurrentBusinessContext()
        var drnFragment = KfDynamicRenderHelper.createKfDynamicFragment(bizContext.context, KFDynamicRenderServiceType.DRN, config)
        if (drnFragment != null) {
            val intent = Intent(bizContext.context, drnFragment.javaClass)
            bizContext.navigation.startPage(intent, drnFragment, null)
        } else {
            callback.onFailResult(0)
        }
    }

    private fun reloadForLocalBundle(moduleName: String, callback: IDrnCheckResultListener) {
        var localBundleUrl = getLocalBundleUrl(moduleName)
        if (localBundleUrl.isNullOrBlank()) {
            callback.onFailResult(1)
            return
        }
        var config = DynamicDrnConfig(localBundleUrl, moduleName, moduleName, null, null, null,
            object : KfDynamicRenderHelper.DrnRenderCallBack {
                override fun onError(errorCode: String?, errorMsg: String?) {
                    LogUtil.log("DrnCheckUtil reloadForLocalBundle fail")
                    callback.onFailResult(1)
                }

                override fun onSuccess() {
                    LogUtil.log("DrnCheckUtil reloadForLocalBundle success")
                }

            }, DrnBackListenerImp(), DrnBackListenerImp())
        var bizContext = BusinessContextManager.getInstance().getCurrentBusinessContext()
        var drnFragment = KfDynamicRenderHelper.createKfDynamicFragment(bizContext.context, KFDynamicRenderServiceType.DRN, config)
        if (drnFragment != null) {
            val intent = Intent(bizContext.context, drnFragment.javaClass)
            // Unlike the remote path, this start passes false for the transaction-add extra.
            intent.putExtra("BUNDLE_KEY_TRASACTION_ADD", false)
            bizContext.navigation.startPage(intent, drnFragment, null)
        } else {
            callback.onFailResult(1)
        }
    }

    private fun getLocalBundleUrl(pageName: String): String? {
        return if (pageName == "drn-kf-pages-mainmenu-setting-index" || pageName == "drn-kf-pages-mainmenu-setting-about-index") {
            "assets://drn/$pageName.js"
        } else null
    }
}
