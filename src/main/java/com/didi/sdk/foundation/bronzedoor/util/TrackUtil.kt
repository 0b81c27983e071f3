/*
 * Builds parameter maps for component loads, configured events and requests, then hands them to
 * BDTracker, which drops them if no delegate is set. Component loads and requests are also logged
 * and go out under fixed event names, with error cases reported a second time under a separate
 * error event. trackEvent instead takes the event name and base parameters from a JSON config
 * supplied by the caller.
 */
package com.didi.sdk.foundation.bronzedoor.util

import android.text.TextUtils
import com.didi.sdk.foundation.bronzedoor.log.BDLogger
import com.didi.sdk.foundation.bronzedoor.model.property.ComponentProperty
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage
import com.didi.sdk.foundation.bronzedoor.track.BDTracker
import com.didi.sdk.foundation.bronzedoor.track.model.BDEvent
import com.didi.sdk.foundation.bronzedoor.track.model.ComponentStatus
import com.google.gson.Gson
import com.google.gson.JsonParser

object TrackUtil{

    /**
     * Either status may be null; its status and description keys are then left out of both the log
     * line and the report.
     */
    fun trackComponentLoad(apiTplStatus: Int?, defTplStatus: Int?, bgPage: IBDPage, componentProperty: ComponentProperty) {
        val params = mutableMapOf(
            "page_name" to bgPage.getBDPageName(),
            "component_id" to componentProperty.id,
            "component_name" to componentProperty.name,
            "component_errno" to componentProperty.errno,
            "api_tpl_name" to (componentProperty.templateProperty?.name?:""),
            "def_tpl_name" to (componentProperty.defaultTemplate?:"")
        )
        var logMsg = ""
        if(apiTplStatus != null){
            logMsg += " Api模版加载结果：${apiTplStatus}-${ComponentStatus.convertDesc(apiTplStatus)}"
            params["api_tpl_load_status_an"] = apiTplStatus
            params["api_tpl_load_status_desc_an"] = ComponentStatus.convertDesc(apiTplStatus)
        }
        if(defTplStatus != null){
            logMsg += " 本地默认模版加载结果：${defTplStatus}-${ComponentStatus.convertDesc(defTplStatus)}"
            params["def_tpl_load_status_an"] = defTplStatus
            params["def_tpl_load_status_desc_an"] = ComponentStatus.convertDesc(defTplStatus)
        }
        BDLogger.i("component track:$logMsg 详细：$params")
        BDTracker.trackEvent("kf_tech_bronzedoor_component_load_bt", params)
        // Only an API-side failure (status 1) is reported a second time as a load error; other
        // failure codes go to the general load event only.
        if(apiTplStatus==ComponentStatus.COMPONENT_API_ERROR){
            BDTracker.trackEvent("kf_bronzedoor_component_load_error_bt", params)
        }
    }

    /**
     * Reads the event config stored under [eventType] / [eventDataKey] and reports it under its own name.
     */
    fun trackEvent(
        omegaParam: Map<String, Any?>?,
        eventType: String,
        eventDataKey: String,
        extraParams: Map<String, Any?>?
    ) {
        // Any missing level (null map, no entry for eventType, no object under eventDataKey,
        // unparsable JSON, or an empty name) ends the call without reporting.
        if(omegaParam==null)
            return
        val obj = omegaParam[eventType]?: return
        val jsonObject = kotlin.runCatching {
            // The entry may be a JSON string or a structured value; non-strings are serialized
            // with Gson first so both shapes parse alike, e.g. {"click":{"btn":{"name":"x"}}} with
            // keys click and btn yields {"name":"x"}.
            val objStr = if(obj is String) obj
                        else Gson().toJson(obj)
            JsonParser().parse(objStr)
                .asJsonObject.getAsJsonObject(eventDataKey)
        }.getOrNull() ?: return
        val trackEvent = kotlin.runCatching {
            Gson().fromJson<BDEvent>(jsonObject, BDEvent::class.java)
        }.getOrNull()
            ?.takeIf { !TextUtils.isEmpty(it.name) } ?: return
        // extraParams overwrite config keys of the same name, and trace_id is written last, so it
        // replaces any earlier value even when traceId is null.
        val params = trackEvent.params ?: mutableMapOf<String, Any?>()
        if(!extraParams.isNullOrEmpty())
            params.putAll(extraParams)
        params["trace_id"] = trackEvent.traceId
        // The takeIf above has already rejected a null or empty name.
        BDTracker.trackEvent(trackEvent.name!!, params)
    }

    fun trackRequest(pageName: String, type: Int, result: Int, timeMs: Long, componentNames: Array<String>? = null, errorNo: Int? = null, errorMessage: String? = null) {
        val params: MutableMap<String, Any?> = mutableMapOf(
            "page_name" to pageName,
            "type" to type,
            "result" to result,
            "time_ms" to timeMs
        )
        if(componentNames != null)
            // Names are joined with commas, e.g. ["a","b"] gives "a,b"; reduce throws on an empty
            // array.
            params.put("component_name", componentNames.reduce { acc, s -> "$acc,$s" })
        if(errorNo != null)
            params["error_no"] = errorNo
        if(errorMessage != null)
            params["errorMessage"] = errorMessage

        BDLogger.i("request track: $params")
        BDTracker.trackEvent("kf_tech_bronzedoor_request_bt", params)
        // A null errorNo counts as -1, so only a positive error number sends the extra error
        // event; zero and negatives do not.
        if(errorNo?:-1>0)
            BDTracker.trackEvent("kf_bronzedoor_request_error_bt", params)
    }

    @Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    @MustBeDocumented
    annotation class RequestType {
        companion object{
            const val LAYOUT = 1
            const val DATA = 2
        }
    }

    @Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    @MustBeDocumented
    annotation class Result {
        companion object{
            const val SUCCESS = 0
            const val BIZ_ERROR = 1
            const val NET_ERROR = 2
        }
    }

}
