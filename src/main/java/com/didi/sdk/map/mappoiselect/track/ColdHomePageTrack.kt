/*
 * Collects timing and state measurements for the cold-start home-page map and sends them as one
 * analytics event. Callers fill the fields through setters. Most setters keep only the first value
 * written, while login state and the map load start and end times are overwritten on every call.
 * report() packs the timings into a JSON string held in option_time and sends it, with page,
 * location-permission and OS fields, through Omega.trackEvent. The companion object holds a shared
 * INSTANCE and a HAS_REPORT flag that report() sets.
 */
package com.didi.sdk.map.mappoiselect.track

import com.didichuxing.omega.sdk.Omega
import com.didichuxing.security.safecollector.WsgSecInfo
import com.didiglobal.teemo.Type
import com.sdk.poibase.PoiBaseLog
import org.json.JSONObject

class ColdHomePageTrack {
    var page_id: String? = null
    var loc_auth: Int? = null
    var os_version: String? = WsgSecInfo.osVersion()
    var option_time: String? = null
    // 0：热启动；1：冷启动
    var launch_state: Int = 1
    var login_state: Int = 0
    var brand: String? = WsgSecInfo.brand()
    // 冷启动：应用启动信息返回耗时
    var launch_cold_time: Long? = null
    // 页面跳转到场景
    var scene_enter_time: Long? = null
    // 地图第一次回调间隔时间
    var map_load_first_time: Long? = null
    // 地图加载开始时间
    var map_load_start_time: Long? = null
    // 地图加载完成间隔
    var map_load_end_time: Long? = null
    // 网络耗时状态
    var net_speed_state: Type? = null
    // 地图组件创建时间
    var map_create_time: Long? = null
    // 地图稳定时间
    var map_stable_time: Long? = null
    /**
     * Each entry is appended by setOption and holds the request source type plus a millisecond
     * timestamp, in call order.
     */
    var optionList = arrayListOf<JSONObject>()
    /**
     * Starts at START_INFO_NONE; the three companion constants 0, 1 and 2 are the stage values it
     * can take.
     */
    var startInfoStage = START_INFO_NONE
    var mapLoadListener: IMapReportListener? = null
    // 从地图创建到整个场景加载结束时间
    var user_off_time: Long? = null

    companion object {
        const val START_INFO_NONE = 0
        const val START_INFO_BEGIN = 1
        const val START_INFO_FINISHED = 2
        /**
         * Declared as var, so assigning a new ColdHomePageTrack gives empty write-once fields and
         * a null option_time, letting a fresh report go out.
         */
        var INSTANCE = ColdHomePageTrack()
        var HAS_REPORT: Boolean = false
    }

    fun report() {
        // option_time doubles as the sent marker: once filled below, later calls do nothing, so
        // each instance reports at most once.
        if (option_time == null) {
            val obj = JSONObject().apply {
                put("launch_state", launch_state)
                put("login_state", login_state)
                // Network type is read when reporting, not when the object is created.
                put("net_state", WsgSecInfo.networkType())
                // Falls back to a fresh WsgSecInfo.brand() lookup when the stored brand is null or
                // blank.
                put("brand", if (brand.isNullOrBlank()) WsgSecInfo.brand() else brand)
                // With org.json, put with a null value leaves the key out, so timings that were
                // never set are missing from the payload rather than null.
                put("launch_cold_time", launch_cold_time)
                put("scene_enter_time", scene_enter_time)
                put("map_create_time", map_create_time)
                put("map_load_first_time", map_load_first_time)
                put("map_load_start_time", map_load_start_time)
                put("map_load_end_time", map_load_end_time)
                put("map_stable_time", map_stable_time)
                put("pin_move_list", optionList)
                put("user_off_time", user_off_time)
                // The enum constant's name is sent; "UNKNOWN" stands in when no speed state was
                // recorded.
                if (net_speed_state != null) {
                    put("net_speed_state", net_speed_state!!.name)
                } else {
                    put("net_speed_state", "UNKNOWN")
                }
            }
            // The whole timing object is sent as one string under option_time, not as separate
            // event fields.
            option_time = obj.toString()
            val map = hashMapOf<String, Any?>(
                "page_id" to page_id,
                "loc_auth" to loc_auth,
                "os_version" to os_version,
                "option_time" to option_time
            )
            PoiBaseLog.i(
                "ColdHomePageTrack",
                "ColdHomePageTrack report: $map"
            )
            Omega.trackEvent("map_mp_fe_homepage_ditu_sw", map)
            HAS_REPORT = true
        }
    }

    fun isMapLoadFinish(): Boolean {
        // A null end time means not finished, so setMapLoadEndTime(null) clears this state.
        return map_load_end_time != null
    }

    fun isMapStable(): Boolean {
        return map_stable_time != null
    }

    @JvmName("setUserOffTime")
    fun setUserOffTime(userOffTime: Long) {
        // Write-once: after setUserOffTime(500) then setUserOffTime(800), 500 is kept. The setters
        // below that check for null follow the same rule.
        if (this.user_off_time == null) {
            this.user_off_time = userOffTime
        }
    }

    @JvmName("setMapStableTime")
    fun setMapStableTime(mapStableTime: Long) {
        if (this.map_stable_time == null) {
            this.map_stable_time = mapStableTime
        }
    }

    @JvmName("setMapCreateTime")
    fun setMapCreateTime(mapCreateTime: Long) {
        if (this.map_create_time == null) {
            this.map_create_time = mapCreateTime
        }
    }

    @JvmName("setLaunchColdTime")
    fun setLaunchColdTime(launchColdTime: Long) {
        if (this.launch_cold_time == null) {
            this.launch_cold_time = launchColdTime
        }
    }

    @JvmName("setLoginState")
    fun setLoginState(loginState: Int) {
        this.login_state = loginState
    }

    @JvmName("setOption")
    fun setOption(pinMoveType: String?) {
        if (optionList == null) {
            optionList = arrayListOf()
        }
        // A null type is ignored and adds no entry.
        if (pinMoveType != null) {
            optionList.add(JSONObject().apply { 
                put("request_source_type", pinMoveType)
                put("time", System.currentTimeMillis())
            })
        }
    }

    @JvmName("setLocAuth")
    fun setLocAuth(locAuth: Int) {
        if (this.loc_auth == null) {
            this.loc_auth = locAuth
        }
    }

    @JvmName("setNetSpeedState")
    fun setNetSpeedState(state: Type) {
        if (net_speed_state == null) {
            net_speed_state = state
        }
    }

    @JvmName("setSceneEnterTime")
    fun setSceneEnterTime(sceneEnterTime: Long) {
        if (this.scene_enter_time == null) {
            this.scene_enter_time = sceneEnterTime
        }
    }

    @JvmName("setMapLoadFirstTime")
    fun setMapLoadFirstTime(mapLoadFirstTime: Long) {
        if (this.map_load_first_time == null) {
            this.map_load_first_time = mapLoadFirstTime
        }
    }

    @JvmName("setPageId")
    fun setPageId(pageId: String) {
        if (this.page_id == null) {
            this.page_id = pageId
        }
    }

    @JvmName("setMapLoadStartTime")
    fun setMapLoadStartTime(mapLoadStartTime: Long) {
        // Unlike most setters, this overwrites, so the latest load start wins.
        this.map_load_start_time = mapLoadStartTime
    }

    @JvmName("setMapLoadEndTime")
    fun setMapLoadEndTime(mapLoadEndTime: Long?) {
        // Also overwrites, and accepts null to reset isMapLoadFinish() to false.
        this.map_load_end_time = mapLoadEndTime
    }
}
