/*
 * Turns Hummer tracker callbacks into analytics events. Each override first returns early when a
 * required argument is null. It then copies the fields of the info object into a map and sends it
 * under a fixed event name through KotlinKit.asTrackEvent. The list and BundleInfo overloads pass
 * their data on to the single-item paths, so they produce the same events. trackEvent is the
 * exception: it forwards straight to LorreTroOmegaHelper.
 */
package com.zenvinia.onecar.lorretro.hummer.init

import com.didi.hummer.adapter.tracker.BundleInfo
import com.didi.hummer.adapter.tracker.PerfCustomInfo
import com.didi.hummer.adapter.tracker.PerfInfo
import com.didi.hummer.adapter.tracker.SDKCustomInfo
import com.didi.hummer.adapter.tracker.SDKInfo
import com.didi.hummer.adapter.tracker.impl.EmptyTrackerAdapter
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.KotlinKit

/**
 * Hummer跟踪回调，完成对性能日志回传等操作
 */
@Deprecated("目前弃用，在使用 com.didi.hummer.trace.DefaultTrackerAdapter")
class KfTrackerAdapter : EmptyTrackerAdapter() {
    override fun trackPerfInfo(pageUrl: String?, perfInfo: PerfInfo?) {
        // Both the URL and the info are needed. A null in either drops the event, and the URL
        // itself is never sent.
        if (pageUrl == null || perfInfo == null) return

        // Field names are renamed on the way, for example ctxInitTimeCost goes out as
        // container_init_time_cost.
        KotlinKit.asTrackEvent(
            "tech_kf_hummer_perf",
            mapOf(
                "container_init_time_cost" to perfInfo.ctxInitTimeCost,
                "js_bundle_size" to perfInfo.jsBundleSize,
                "js_eval_time_cost" to perfInfo.jsEvalTimeCost,
                "js_fetch_time_cost" to perfInfo.jsFetchTimeCost,
                "page_render_time_cost" to perfInfo.pageRenderTimeCost
            )
        )
    }

    /**
     * Both trackPerfCustomInfo overloads go through this method, so one custom metric always
     * produces one tech_kf_hummer_perfect_index event.
     */
    private fun reportPerfCustomInfo(perfCustomInfo: PerfCustomInfo) {
        KotlinKit.asTrackEvent(
            "tech_kf_hummer_perfect_index",
            mapOf(
                "category" to perfCustomInfo.category,
                "name" to perfCustomInfo.name,
                "unit" to perfCustomInfo.unit,
                "value" to perfCustomInfo.value
            )
        )
    }

    override fun trackPerfCustomInfo(pageUrl: String?, perfCustomInfo: PerfCustomInfo?) {
        if (pageUrl == null || perfCustomInfo == null) return

        reportPerfCustomInfo(perfCustomInfo)
    }

    override fun trackPerfCustomInfo(
        pageUrl: String?,
        perfCustomInfoList: MutableList<PerfCustomInfo>?
    ) {
        // A null URL drops the whole list. A null or empty list sends nothing, and a list of three
        // items sends three separate events.
        if (pageUrl == null) return
        perfCustomInfoList?.forEach { reportPerfCustomInfo(it) }
    }

    override fun trackSDKInfo(sdkInfo: SDKInfo?) {
        sdkInfo ?: return

        KotlinKit.asTrackEvent(
            "tech_kf_hummer_sdk_info",
            mapOf(
                "engine" to sdkInfo.jsEngine,
                "success" to if (sdkInfo.isSdkInitSuccess) 1 else 0,
                "time_cost" to sdkInfo.sdkInitTimeCost
            )
        )
    }

    override fun trackSDKCustomInfo(sdkCustomInfo: SDKCustomInfo?) {
        sdkCustomInfo ?: return

        KotlinKit.asTrackEvent(
            "tech_kf_hummer_sdk_custom",
            mapOf(
                "category" to sdkCustomInfo.category,
                "name" to sdkCustomInfo.name,
                "success" to sdkCustomInfo.success,
                "duration" to sdkCustomInfo.duration,
                "error_msg" to sdkCustomInfo.errorMsg
            )
        )
    }


    override fun storeBundleInfo(pageUrl: String?, moduleName: String?, moduleVersion: String?) {
        // Only pageUrl is required here. A null moduleName or moduleVersion is not dropped: the
        // string template turns it into the text "null".
        pageUrl ?: return

        KotlinKit.asTrackEvent(
            "tech_kf_hummer_bundle_info",
            mapOf(
                "hm_page_url" to pageUrl,
                "module_name" to "$moduleName",
                "module_version" to "$moduleVersion"
            )
        )
    }

    override fun storeBundleInfo(bundleInfo: BundleInfo?) {
        bundleInfo ?: return

        // If bundleInfo.url is null, the overload above returns and no event is sent, even when a
        // module name is present.
        storeBundleInfo(bundleInfo.url, bundleInfo.moduleName, bundleInfo.moduleVersion)
    }

    override fun trackException(pageUrl: String?, exception: Exception?) {
        // A null exception is still reported: toString on a null reference gives the text "null".
        pageUrl ?: return

        KotlinKit.asTrackEvent(
            "tech_kf_hummer_exception", mapOf(
                "hm_page_url" to pageUrl,
                "exception" to exception.toString()
            )
        )
    }

    override fun trackEvent(eventName: String, params: MutableMap<String, Any>?) {
        // Unlike the other overrides, there is no null check here, and a null params map is passed
        // on unchanged.
        LorreTroOmegaHelper.trackEvent(eventName, params)
    }
}
