/*
 * Answers DRN router calls from JS by driving native navigation. redirectTo and navigateTo both go
 * through gotoPage, which either opens a transparent web page on the UI thread or calls
 * KFFrameNavigationUtil.gotoNativePage with a push flag. pop either closes the prepay activity or
 * pops the current business context's navigation stack, and may then post a showSidebar event.
 * popToPage and the two page queries work on OneNavigation's fragment stack, and replies go back
 * through the Promise as makeRespMap results, with code 0 on success.
 */
package com.zenvinia.sdk.drn.commonrouter

import androidx.fragment.app.FragmentActivity
import com.didi.sdk.util.UiThreadHandler
import com.draberio.common.router.core.DRNRouterDelegate
import com.draberio.common.router.model.DRNPageInfo
import com.draberio.common.router.model.DRNPopInfo
import com.draberio.common.router.model.DRNPopToPageInfo
import com.draberio.common.router.model.DRNRouterRequest
import com.facebook.react.bridge.Promise
import com.zenvinia.sdk.app.BusinessContextManager
import com.zenvinia.sdk.app.navigation.OneNavigation
import com.zenvinia.sdk.app.navigation.util.KFFrameNavigationUtil
import com.zenvinia.sdk.webview.KFWebViewUtils
import com.zenvinia.sdk.drn.KfDrnFragmentHelper
import com.zenvinia.sdk.drn.util.getStringOrNull
import com.zenvinia.sdk.drn.util.toBundle
import com.zenvinia.sdk.drn.util.toReadableMap
import com.zenvinia.sdk.drn.util.makeRespMap
import com.zenvinia.sdk.util.LogUtil
import com.lorretro.libdynamic.drn.component.KfDrnFragment
import com.lorretro.pay.adapter.KFPayApiAdapter
import org.simple.eventbus.EventBus

class KFDRNCommonRouterDelegate : DRNRouterDelegate {

    override fun redirectTo(request: DRNRouterRequest, promise: Promise?) {
        LogUtil.fi("KFDRNCommonRouterDelegate redirectTo start: $request")
        // Passes isPush = false; navigateTo differs only by passing true.
        gotoPage(request, promise, false)
    }

    override fun navigateTo(request: DRNRouterRequest, promise: Promise?) {
        LogUtil.fi("KFDRNCommonRouterDelegate navigateTo start: $request")
        gotoPage(request, promise, true)
    }

    override fun pop(dRNPopInfo: DRNPopInfo, promise: Promise?) {
        LogUtil.fi("KFDRNCommonRouterDelegate pop start: $dRNPopInfo")

        val bundle = dRNPopInfo.data?.toBundle()
        // A missing key reads as 0 and a null bundle gives null, so only an explicit 1 takes the
        // prepay branch. The bundle holds JS numbers as doubles.
        val prePayForActivity = runCatching { bundle?.getDouble("prePayForActivity")?.toInt() }.getOrDefault(0)
        if (prePayForActivity == 1) {
            KFPayApiAdapter.closePrepayActivity()
            return
        }
        // With no current business context nothing is popped, but the promise below still resolves
        // with code 0.
        val businessContext = BusinessContextManager.getInstance().curBusinessContext
        val iNavigation = businessContext?.navigation
        iNavigation?.popBackStack(bundle)

        if (bundle != null) {
            // A failing read gives a null pageName; needOpenSidebar then decides for this page and
            // navigation whether the sidebar is shown again.
            val pageName: String? = runCatching { bundle.getString("curPageName") }.getOrNull()
            if (KfDrnFragmentHelper.needOpenSidebar(pageName, iNavigation)) {
                // Posts an empty payload under the tag showSidebar for EventBus subscribers of
                // that tag.
                EventBus.getDefault().post("", "showSidebar")
            }
        }
        promise?.resolve(makeRespMap(0, ""))
    }

    override fun popToPage(dRNPopToPageInfo: DRNPopToPageInfo): Boolean {
        LogUtil.fi("KFDRNCommonRouterDelegate popToPage start: $dRNPopToPageInfo")

        val extData = dRNPopToPageInfo.data
        // Without data, the top page is popped through OneNavigation and the call still reports
        // true.
        if (extData == null) {
            LogUtil.fe("KFDRNCommonRouterDelegate popToPage: data is null")
            OneNavigation.popBackStack()
            return true
        }
        // originUri picks the target, and the nested data map becomes the bundle passed on and
        // also supplies oid, which may be null.
        val originUri = extData.getString("originUri")
        val pageInfoMap = extData.getMap("data")
        val bizData = pageInfoMap.toBundle()
        val oid = pageInfoMap.getStringOrNull("oid")
        KFFrameNavigationUtil.popToPage(originUri, oid, dRNPopToPageInfo.isTopPop, bizData)

        return true
    }

    override fun getTopDRNPageInfo(): DRNPageInfo? {
        LogUtil.fi("KFDRNCommonRouterDelegate getTopDRNPageInfo start")

        // Only a KfDrnFragment on top gives page info; any other top fragment, or none at all,
        // gives null.
        OneNavigation.getTopFragment()?.let {
            if (it is KfDrnFragment) {
                return DRNPageInfo(it).apply {
                    bundleName = it.drnBundleName
                    moduleName = it.drnModuleName
                    naRouterTag = it.arguments?.getString("naRouterTag")
                    // data holds the fragment's whole argument Bundle converted to a ReadableMap.
                    data = it.getArguments()?.toReadableMap()
                }
            }
        }
        return null
    }

    override fun getCurrentPages(bundleName: String?): List<DRNPageInfo> {
        LogUtil.fi("KFDRNCommonRouterDelegate getCurrentPages start: bundleName=$bundleName")
        val result = mutableListOf<DRNPageInfo>()
        // A null fragment list gives an empty result.
        val fragments = OneNavigation.getAllFragment() ?: return result
        // Reversed, so the list comes out in the opposite order to getAllFragment: [A, B, C]
        // becomes [C, B, A]. bundleName is only logged and filters nothing.
        fragments.reversed().forEach {
            if (it is KfDrnFragment) {
                val drnPage = DRNPageInfo(it).apply {
                    this.bundleName = it.drnBundleName
                    this.moduleName = it.drnModuleName
                    this.naRouterTag = it.arguments?.getString("naRouterTag")
                    data = it.getArguments()?.toReadableMap()
                }
                result.add(drnPage)
            } else {
                // Each non-DRN fragment also gets an entry, backed by EmptyDRNContainer, with
                // naRouterTag read from its BUNDLE_KEY_FRAGMENT_NAME argument. The list therefore
                // has one entry per fragment.
                result.add(DRNPageInfo(EmptyDRNContainer()).apply {
                    this.naRouterTag = it.arguments?.getString("BUNDLE_KEY_FRAGMENT_NAME")
                })
            }
        }
        return result
    }


    companion object {
        /**
         * An empty originalUri resolves with code 1 and no navigation. Otherwise the flattened
         * request bundle decides the route: isTransparentWeb true opens the URI as a transparent
         * web page, and anything else goes to native navigation.
         */
        private fun gotoPage(request: DRNRouterRequest, promise: Promise?, isPush: Boolean) {
            val originUri = request.originalUri
            if (originUri.isNotEmpty()) {
                val bundle = request.toBundle()
                if (bundle.getBoolean("isTransparentWeb", false)) {
                    // This is null when there is no business context or its context is not a
                    // FragmentActivity; it is passed on as it is.
                    val fragmentActivity = BusinessContextManager.getInstance()
                        .curBusinessContext
                        ?.context as? FragmentActivity
                    // Posted to the UI thread, so the promise below resolves without waiting for
                    // the page to open.
                    UiThreadHandler.post(
                        Runnable { KFWebViewUtils.openTransparentWeb(fragmentActivity, originUri) }
                    )
                } else {
                    KFFrameNavigationUtil.gotoNativePage(originUri, isPush, bundle)
                }
                promise?.resolve(makeRespMap(0, ""))
            } else {
                promise?.resolve(makeRespMap(1, "originalUri is null"))
            }
        }
    }
}
