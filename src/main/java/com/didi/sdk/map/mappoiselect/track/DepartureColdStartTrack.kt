/*
 * Gathers values from one cold start into a single analytics event and sends it with
 * Omega.trackEvent. Callers feed the values through the set methods, each of which stores only
 * while its field still reads null, so the first value wins. report() then packs the timing and
 * boot values into a JSON string kept in option_time, and sends it together with the page, auth
 * and POI fields as one event. A shared tracker is held in the companion's INSTANCE, and
 * HAS_REPORT is raised after sending. setRequestEndTime must run before setPinBeginMoveTime, or
 * the pin time is dropped.
 */
package com.didi.sdk.map.mappoiselect.track

import com.didichuxing.omega.sdk.Omega
import com.didichuxing.security.safecollector.WsgSecInfo
import com.didiglobal.teemo.Type
import com.sdk.poibase.L
import org.json.JSONException
import org.json.JSONObject

class DepartureColdStartTrack {

    /**
     * Each set method below writes its field only while the field reads null, so the first value
     * passed in is kept and later calls are ignored.
     */
    var page_id: String? by NotNullOnce<String?>()
    var loc_auth: Int? by NotNullOnce<Int?>()
    var request_source_type: String? by NotNullOnce<String?>()
    var fill_result: Int? by NotNullOnce<Int?>()
    var biz_auth: Int? by NotNullOnce<Int?>()
    var start_poiid: String? by NotNullOnce<String?>()
    var start_poi_search_id: String? by NotNullOnce<String?>()
    var start_display_name: String? by NotNullOnce<String?>()
    var back_loc_state: Int? by NotNullOnce<Int?>()
    var loc_type: Int? by NotNullOnce<Int?>()
    /**
     * os_version, net_state and brand are read from WsgSecInfo when the instance is built. They
     * reflect device state at construction, not at report time.
     */
    var os_version: String? = WsgSecInfo.osVersion()
    /**
     * No set method writes option_time. report() fills it, and report() checks whether it is still
     * null to decide whether to run.
     */
    var option_time: String? by NotNullOnce<String?>()
    /**
     * launch_state starts at 1, and nothing in this class changes it.
     */
    var launch_state: Int = 1
    var login_state: Int? by NotNullOnce<Int?>()
    var net_state: String? = WsgSecInfo.networkType()
    var brand: String? = WsgSecInfo.brand()
    var launch_cold_time: Long? by NotNullOnce<Long?>()
    var scene_enter_time: Long? by NotNullOnce<Long?>()
    var loc_start_time: Long? by NotNullOnce<Long?>()
    var loc_system_time: Long? by NotNullOnce<Long?>()
    var loc_end_time: Long? by NotNullOnce<Long?>()
    var request_start_time: Long? by NotNullOnce<Long?>()
    var request_end_time: Long? by NotNullOnce<Long?>()
    var pin_begin_move_time: Long? by NotNullOnce<Long?>()
    var startfill_time: Long? by NotNullOnce<Long?>()
    var net_speed_state: Type? by NotNullOnce<Type?>()
    var dispatch_address_time: Long? by NotNullOnce<Long?>()
    var boot_req_time: Long? by NotNullOnce<Long?>()
    var boot_rsp_time: Long? by NotNullOnce<Long?>()
    var boot_result_status: Int? by NotNullOnce<Int?>()
    var boot_result_used: Int? by NotNullOnce<Int?>()
    var boot_apollo_used: Boolean? by NotNullOnce<Boolean?>()
    var boot_net_reason: Int? by NotNullOnce<Int?>()

    fun setPageId(pageId: String) {
        if (page_id == null) {
            page_id = pageId
        }
    }

    fun setLocAuth(locAuth: Int) {
        if (loc_auth == null) {
            loc_auth = locAuth
        }
    }

    fun setRequestSourceType(requestSourceType: String) {
        if (request_source_type == null) {
            request_source_type = requestSourceType
        }
    }

    fun setFillResult(fillResult: Int) {
        if (fill_result == null) {
            fill_result = fillResult
        }
    }

    fun setBizAuth(bizAuth: Int) {
        if (biz_auth == null) {
            biz_auth = bizAuth
        }
    }

    fun setStartPoiId(startPoiid: String) {
        if (start_poiid == null) {
            start_poiid = startPoiid
        }
    }

    fun setStartPoiSearchId(startPoiSearchId: String) {
        if (start_poi_search_id == null) {
            start_poi_search_id = startPoiSearchId
        }
    }

    fun setStartDisplayName(startDisplayName: String) {
        if (start_display_name == null) {
            start_display_name = startDisplayName
        }
    }

    fun setBackLocState(backLocState: Int) {
        if (back_loc_state == null) {
            back_loc_state = backLocState
        }
    }

    fun setLocType(locType: Int) {
        if (loc_type == null) {
            loc_type = locType
        }
    }

    fun setLoginState(loginState: Int) {
        if (login_state == null) {
            login_state = loginState
        }
    }

    fun setLaunchColdTime(launchColdTime: Long) {
        if (launch_cold_time == null) {
            launch_cold_time = launchColdTime
        }
    }

    fun setSceneEnterTime(sceneEnterTime: Long) {
        if (scene_enter_time == null) {
            scene_enter_time = sceneEnterTime
        }
    }

    fun setLocStartTime(locStartTime: Long) {
        if (loc_start_time == null) {
            loc_start_time = locStartTime
        }
    }

    fun setLocSystemTime(locSystemTime: Long) {
        if (loc_system_time == null) {
            loc_system_time = locSystemTime
        }
    }

    fun setLocEndTime(locEndTime: Long) {
        if (loc_end_time == null) {
            loc_end_time = locEndTime
        }
    }

    fun setRequestStartTime(requestStartTime: Long) {
        if (request_start_time == null) {
            request_start_time = requestStartTime
        }
    }

    fun setRequestEndTime(requestEndTime: Long) {
        if (request_end_time == null) {
            request_end_time = requestEndTime
        }
    }

    /**
     * The pin time is kept only once request_end_time exists. For example,
     * setPinBeginMoveTime(500) with no request end yet is dropped; after setRequestEndTime(400), a
     * call with 600 stores 600.
     */
    fun setPinBeginMoveTime(pinBeginMoveTime: Long) {
        if (pin_begin_move_time == null) {
            if (request_end_time != null) {
                pin_begin_move_time = pinBeginMoveTime
            }
        }
    }

    fun setStartFillTime(startFillTime: Long) {
        if (startfill_time == null) {
            startfill_time = startFillTime
        }
    }

    fun setNetSpeedState(state: Type) {
        if (net_speed_state == null) {
            net_speed_state = state
        }
    }

    fun setDispatchAddressTime(dispatchTime: Long) {
        if (dispatch_address_time == null) {
            dispatch_address_time = dispatchTime
        }
    }

    fun setBootReqTime(bootReqTime: Long) {
        if (boot_req_time == null) {
            boot_req_time = bootReqTime
        }
    }

    fun setBootRspTime(bootRspTime: Long) {
        if (boot_rsp_time == null) {
            boot_rsp_time = bootRspTime
        }
    }

    fun setBootResultStatus(bootResultStatus: Int) {
        if (boot_result_status == null) {
            boot_result_status = bootResultStatus
        }
    }

    fun setBootResultUsed(bootResultUsed: Int) {
        if (boot_result_used == null) {
            boot_result_used = bootResultUsed
        }
    }

    fun setBootApolloUsed(bootApolloUsed: Boolean) {
        if (boot_apollo_used == null) {
            boot_apollo_used = bootApolloUsed
        }
    }

    fun setBootNetReason(bootNetReason: Int) {
        if (boot_net_reason == null) {
            boot_net_reason = bootNetReason
        }
    }

    // Sends the event once; option_time carries the serialized timing payload.
    fun report() {
        // The event goes out only while option_time is null. Both branches below assign it, which
        // blocks later calls from building and sending again.
        if (option_time == null) {
            try {
                // With Android's org.json, putting a null value removes the key instead of writing
                // JSON null. Any timing or boot field never set is therefore absent from the
                // payload.
                val jsonObject = JSONObject().apply {
                    put("launch_state", launch_state)
                    put("login_state", login_state)
                    put("net_state", net_state)
                    put("brand", brand)
                    put("launch_cold_time", launch_cold_time)
                    put("scene_enter_time", scene_enter_time)
                    // The dispatch time is sent under a key that differs from the field's name, so
                    // search for poi_callback_time when matching event data to this field.
                    put("poi_callback_time", dispatch_address_time)
                    put("loc_start_time", loc_start_time)
                    put("loc_system_time", loc_system_time)
                    put("loc_end_time", loc_end_time)
                    put("request_start_time", request_start_time)
                    put("request_end_time", request_end_time)
                    put("pin_begin_move_time", pin_begin_move_time)
                    put("startfill_time", startfill_time)
                    put("boot_apollo_used", boot_apollo_used)
                    put("boot_net_reason", boot_net_reason)
                    put("versioncode", 1)
                    // The enum constant's name is sent when a network speed was recorded;
                    // otherwise the literal UNKNOWN is sent, so this key is always present.
                    if (net_speed_state != null) {
                        put("net_speed_state", net_speed_state?.name)
                    } else {
                        put("net_speed_state", "UNKNOWN")
                    }
                    put("boot_req_time", boot_req_time)
                    put("boot_rsp_time", boot_rsp_time)
                    put("boot_result_status", boot_result_status)
                    put("boot_result_used", boot_result_used)
                }
                // Storing the JSON text is both the payload for the event and the marker that
                // report() has already run.
                option_time = jsonObject.toString()
            } catch (e: JSONException) {
                // If building the JSON throws, option_time becomes an empty string. The event is
                // still sent, and because option_time is no longer null, report() will not retry.
                option_time = ""
                L.e(e)
            }
            // These values go out as separate event parameters, next to the JSON string in
            // option_time. Unlike JSON, the map keeps null values.
            val map = HashMap<String, Any?>()
            map["page_id"] = page_id
            map["loc_auth"] = loc_auth
            map["request_source_type"] = request_source_type
            map["fill_result"] = fill_result
            map["biz_auth"] = biz_auth
            map["start_poiid"] = start_poiid
            map["start_poi_search_id"] = start_poi_search_id
            map["start_display_name"] = start_display_name
            map["back_loc_state"] = back_loc_state
            map["loc_type"] = loc_type
            map["os_version"] = os_version
            map["option_time"] = option_time
            // The event is sent on the same thread that calls report().
            Omega.trackEvent("map_mp_pt_home_startfill_sw", map)
            // The flag is raised only after trackEvent returns. A JSON failure still reaches this
            // point, so it is set then too.
            HAS_REPORT = true
        }
    }

    companion object {
        /**
         * A mutable shared tracker. Assigning a new instance starts with option_time null, so that
         * instance's report() can send again.
         */
        var INSTANCE: DepartureColdStartTrack = DepartureColdStartTrack()

        @Volatile
        var HAS_REPORT: Boolean = false
    }
}
