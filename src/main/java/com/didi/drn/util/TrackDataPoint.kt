/*
 * Builds analytics parameter maps for engine, page and error events and sends each one, with an
 * event id, through the single replaceable function trackOmegaFn. buildTrackParams seeds a map
 * with a fixed drn_version entry and adds each shared field only when its argument is non-null.
 * trackDrnEngine, trackEngineInfo, trackErrorInfo and trackPageInfo then add their own keys to
 * that map. trackNaError builds its own map instead. The default sender forwards to
 * Omega.trackEvent only while DebugPanelManager.isNeedReportTrack() is true. resolveDrnFrom stands
 * apart: it derives a source label from a URL's query parameters.
 */
package com.didi.drn.util

import com.didi.drn.debugpanel.floatwindow.DebugPanelManager
import com.didi.drn.trace.reporter.DRNTraceSnapshot
import com.didichuxing.omega.sdk.Omega
import org.json.JSONObject

object TrackDataPoint {

    @Volatile
    internal var trackOmegaFn: (String, Map<String, Any>) -> Unit = { eventId, params ->
        // drn if decide need track event  直接在该处totalJudge,如果不需要进行track操作则直接返回
        if (DebugPanelManager.isNeedReportTrack()) {
            Omega.trackEvent(eventId, params)
        }
    }

    fun buildTrackParams(
        drnType: String? = null,
        drnEvent: String? = null,
        drnBundleName: String? = null,
        drnPageName: String? = null,
        drnIsLocal: Int? = null,
        drnBundleVersion: String? = null,
        drnBuildVersion: Long? = null,
        drnDuration: Long? = null
    ): HashMap<String, Any> {
        // Only drn_version is always present. A null argument leaves its key out instead of
        // storing null, which the non-null Any value type would not allow.
        val params = hashMapOf<String, Any>(
            "drn_version" to "0.7702.2803.1-nocronet"
        )
        drnType?.let { params["drn_type"] = it }
        drnEvent?.let { params["drn_event"] = it }
        drnBundleName?.let { params["drn_bundle_name"] = it }
        drnPageName?.let { params["drn_page_name"] = it }
        drnIsLocal?.let { params["drn_is_local"] = it }
        drnBundleVersion?.let { params["drn_bundle_version"] = it }
        drnBuildVersion?.let { params["drn_build_version"] = it }
        drnDuration?.let { params["drn_duration"] = it }
        return params
    }

    /**
     * 从 URL 中解析 drnFrom 或 drnNavName 参数
     */
    fun resolveDrnFrom(url: String): String {
        // priority 1: explicit drnFrom param
        // 优先级1：显式传入的 drnFrom 参数
        val drnFrom = Utils.getQueryParamFromUrl(url, "drnFrom")
        // An empty drnFrom falls through to the drnNavName lookup, so it is treated as if the
        // parameter were not given.
        if (drnFrom.isNotEmpty()) return drnFrom

        // priority 2: derive from drnNavName (take the first segment after splitting)
        // 优先级2：从 drnNavName 解析，取分割后的第一段
        val navNameRaw = Utils.getQueryParamFromUrl(url, "drnNavName")
        if (navNameRaw.isEmpty()) return ""

        // If decoding or splitting throws, the exception is logged and an empty string is
        // returned, so callers never see the exception.
        return try {
            val drnNavName = urlDecode(navNameRaw)
            val tmpArr = urlSplit(drnNavName)
            tmpArr.first.ifEmpty { "" }
        } catch (e: Exception) {
            Logger.e("TrackDataPoint", "resolveDrnFrom error: ${e.message}")
            ""
        }
    }

    /**
     * 引擎事件打点
     * 事件名：tech_drn_engine
     */
    fun trackDrnEngine(drnEvent: String = "",
                       drnResult: Boolean? = null,
                       drnErrorMsg: String? = null,
                       drnDuration: Long? = null,
                       drnBundleName: String? = null,
                       drnBundleVersion: String? = null,
                       drnPageName: String? = null,
                       drnBuildVersion: Long? = null){
        // drnIsLocal and drnType are never passed here, so engine events carry no drn_is_local or
        // drn_type key. drnEvent defaults to "" and is non-null, so drn_event is always written,
        // even when empty.
        val params = buildTrackParams(
            drnEvent = drnEvent,
            drnBundleName = drnBundleName,
            drnPageName = drnPageName,
            drnBundleVersion = drnBundleVersion,
            drnBuildVersion = drnBuildVersion,
            drnDuration = drnDuration
        ).apply {
            // A Boolean result becomes the string success or fail. A null result leaves drn_result
            // out entirely.
            if (drnResult != null) put("drn_result", if (drnResult) "success" else "fail")
            if (drnErrorMsg != null) put("drn_error_msg", drnErrorMsg)
        }
        trackOmegaFn("tech_drn_engine", params)
    }

    fun trackEngineInfo(drnEvent: String = "",
                        drnResult: Boolean? = null,
                        drnDuration: Long = -1,
                        drnBundleName: String = "",
                        drnFrom: String? = null,
                        drnBundleVersion: String = "",
                        drnBuildVersion: Long = -1,
                        drnPageName: String = "",
                        drnIsLocal: Int = -1,
                        drnBundleType: Int = 1,
                        drnSubpackageName: String = "",
                        drnBundleDeps: JSONObject?
    ){
        // Most parameters here are non-null with defaults, so omitted values are still sent. For
        // example, calling without drnDuration writes drn_duration = -1 and drn_bundle_name = "".
        val params = buildTrackParams(
            drnType = "engine",
            drnEvent = drnEvent,
            drnBundleName = drnBundleName,
            drnPageName = drnPageName,
            drnIsLocal = drnIsLocal,
            drnBundleVersion = drnBundleVersion,
            drnBuildVersion = drnBuildVersion,
            drnDuration = drnDuration
        ).apply {
            if (!drnFrom.isNullOrEmpty()) put("drn_from", drnFrom)
            // Unlike trackDrnEngine, a null drnResult is reported as fail rather than omitted.
            put("drn_result", if (drnResult == true) "success" else "fail")
            put("drn_bundle_type", drnBundleType)
            put("drn_subpackage_name", drnSubpackageName)
            // Dependencies are sent as a JSON string, and a null object becomes "", so the key is
            // always present.
            put("drn_bundle_deps", drnBundleDeps?.toString() ?: "")
        }
        trackOmegaFn("tech_drn_performance", params)
    }

    /**
     * 统一错误类事件的打点方法
     */
    @JvmOverloads
    fun trackErrorInfo(
        drnBundleName: String = "",
        drnBundleVersion: String = "",
        drnBuildVersion: Long = -1,
        drnPageName: String = "",
        drnFePageName: String,
        drnIsLocal: Int = -1,
        drnErrorTitle: String? = "",
        drnErrorMsg: String? = "",
        drnErrorType: String = "",
        drnErrorLevel: String = "",
        drnErrorExtra: String? = "",
        drnTraceSnapshot: DRNTraceSnapshot? = null
    ){
        // drn_type, drn_event and drn_duration are never set for error events. The other shared
        // fields follow their non-null defaults, such as -1 and "".
        val params = buildTrackParams(
            drnType = null,
            drnEvent = null,
            drnBundleName = drnBundleName,
            drnPageName = drnPageName,
            drnIsLocal = drnIsLocal,
            drnBundleVersion = drnBundleVersion,
            drnBuildVersion = drnBuildVersion,
            drnDuration = null
        ).apply {
            put("drn_fe_page_name", drnFePageName)
            // Nullable error strings are turned into "", so each of these keys is present on every
            // error event.
            put("drn_error_title", drnErrorTitle ?: "")
            put("drn_error_msg", drnErrorMsg ?: "")
            put("drn_error_type", drnErrorType)
            put("drn_error_level", drnErrorLevel)
            put("drn_error_extra", drnErrorExtra ?: "")
            // drn_trace_id and drn_trace_events are added only together, and only when a snapshot
            // is passed.
            if (drnTraceSnapshot != null) {
                put("drn_trace_id", drnTraceSnapshot.traceId)
                put("drn_trace_events", drnTraceSnapshot.eventsJson)
            }
        }
        trackOmegaFn("tech_drn_error", params)
    }

    /**
     * 原生层错误打点
     * 事件名：tech_drn_na_error
     */
    @JvmOverloads
    fun trackNaError(
        errorMsg: String,
        errorTitle: String,
        errorType: String,
        extra: JSONObject,
        drnTraceId: String? = null
    ) {
        // This map skips buildTrackParams, so native errors carry no drn_version. Its keys also
        // lack the drn_ prefix used by trackErrorInfo.
        val params = hashMapOf<String, Any>(
            "error_msg" to errorMsg,
            "error_title" to errorTitle,
            "error_type" to errorType,
            "extra" to extra.toString()
        )
        if (!drnTraceId.isNullOrEmpty()) {
            params["drn_trace_id"] = drnTraceId
        }

        trackOmegaFn("tech_drn_na_error", params)

    }

    /**
     * 页面维度事件打点
     * 事件名：tech_drn_performance(page)
     */
    fun trackPageInfo(
        drnEvent: String,
        drnDuration: Long? = null,
        drnBundleName: String,
        drnFrom: String? = null,
        drnBundleVersion: String? = null,
        drnBuildVersion: Long? = null,
        drnResult: String? = null,
        drnPageName: String,
        drnIsLocal: Int? = null,
        drnFcpDetail: JSONObject? = null,
        drnExtra: String? = null,
    ) {

        // trackPageInfo shares the event id tech_drn_performance with trackEngineInfo. The
        // drn_type value, page here and engine there, tells the two apart.
        val params = buildTrackParams(
            drnType = "page",
            drnEvent = drnEvent,
            drnBundleName = drnBundleName,
            drnPageName = drnPageName,
            drnIsLocal = drnIsLocal,
            drnBundleVersion = drnBundleVersion,
            drnBuildVersion = drnBuildVersion,
            drnDuration = drnDuration
        ).apply {
            if (!drnFrom.isNullOrEmpty()) put("drn_from", drnFrom)
            // drnResult is sent exactly as the caller gives it, with no mapping to success or fail
            // as the Boolean variants do.
            if (drnResult != null) put("drn_result", drnResult)
            if (drnFcpDetail != null) put("drn_fcp_detail", drnFcpDetail.toString())
            if (drnExtra != null) put("drn_extra", drnExtra)
        }
        trackOmegaFn("tech_drn_performance", params)
    }
}
