/*
 * Collects timestamps for a route-selection flow into JSON records and sends them as one Omega
 * event. Timing calls write into currentRecord, which is created on first use. A record is moved
 * to pendingRecords once it is complete or once a request status other than success arrives.
 * report() sends every pending record, then clears the list and currentRecord. INSTANCE is one
 * shared tracker, so all callers write into the same current record.
 */
package com.didi.map.flow.track

import android.util.Log
import com.didi.sdk.apm.SystemUtils
import com.didichuxing.omega.sdk.Omega
import com.didichuxing.security.safecollector.WsgSecInfo
import com.sdk.poibase.PoiBaseLog
import org.json.JSONException
import org.json.JSONObject

class RouteSelectTrack {
    companion object {
        private const val KEY_ROUTE_REQ_START_TIME = "route_req_start_time"
        private const val KEY_ROUTE_REQ_END_TIME = "route_req_end_time"
        private const val KEY_CARD_SHOW_TIME = "card_show_time"
        private const val KEY_ROUTE_SHOW_TIME = "route_show_time"
        private const val KEY_CLICK_PREFER_TIME = "click_prefer_time"
        private const val KEY_CHANGE_POINT_TIME = "change_point_time"
        private const val KEY_ROUTE_REQ_STATUS = "route_req_status"

        const val RESULT_STATUS_FAILURE = 0
        const val RESULT_STATUS_HAS_ROUTE = 1
        const val RESULT_STATUS_NO_ROUTE = 2

        /**
         * A mutable var, so callers can replace the shared tracker, which drops any unreported
         * records.
         */
        var INSTANCE: RouteSelectTrack = RouteSelectTrack()
    }

    private val pendingRecords = ArrayList<JSONObject>()
    /**
     * Starts as an empty record; report(), a flush, and the click/change-point setters set it to
     * null, and recordTimestamp creates the next one.
     */
    private var currentRecord: JSONObject? = JSONObject()

    @Throws(JSONException::class)
    fun seRouteReqStatus(state: Int) {
        currentRecord?.apply {
            put(KEY_ROUTE_REQ_STATUS, state)
            if (state != RESULT_STATUS_HAS_ROUTE) {
                pendingRecords.add(this)
            } else {
                flushCompleteRecord()
            }
        }
    }

    fun report() {
        val omegaMap = HashMap<String, Any>()
        omegaMap["os_version"] = WsgSecInfo.osVersion()
        // ArrayList.toString joins each JSONObject's own JSON text, giving one string such as
        // "[{...}, {...}]".
        omegaMap["option_time"] = pendingRecords.toString()
        PoiBaseLog.i("map_mp_fe_bubblepage_route_sw", "map_mp_fe_bubblepage_route_sw report: $omegaMap")
        Omega.trackEvent("map_mp_fe_bubblepage_route_sw", omegaMap)
        pendingRecords.clear()
        currentRecord = null
    }

    fun setRouteReqStartTime() {
        recordTimestamp(KEY_ROUTE_REQ_START_TIME)
    }

    fun setRouteReqEndTime() {
        recordTimestamp(KEY_ROUTE_REQ_END_TIME)
    }

    fun setCardShowTime() {
        recordTimestamp(KEY_CARD_SHOW_TIME)
        flushCompleteRecord()
    }

    fun setRouteShowTime() {
        recordTimestamp(KEY_ROUTE_SHOW_TIME)
        flushCompleteRecord()
    }

    fun setClickPreferTime() {
        // Drops the unfinished record without queuing it, so a preference click always starts a
        // fresh record.
        currentRecord = null
        recordTimestamp(KEY_CLICK_PREFER_TIME)
    }

    fun setChangePointTime() {
        currentRecord = null
        recordTimestamp(KEY_CHANGE_POINT_TIME)
    }

    /**
     * Keeps only the first timestamp per key in a record, so repeated calls within one record are
     * ignored.
     */
    private fun recordTimestamp(key: String) {
        if (currentRecord == null) currentRecord = JSONObject()
        currentRecord?.run {
            if (!has(key)) {
                put(key, System.currentTimeMillis())
                SystemUtils.log(Log.INFO, "sjl", "RouteSelectTrack,$key = ${System.currentTimeMillis()}", null)
            }
        }
    }

    // Moves the current record to the pending list once it has all required fields
    private fun flushCompleteRecord() {
        currentRecord?.apply {
            if (has(KEY_ROUTE_SHOW_TIME) && has(KEY_CARD_SHOW_TIME) && has(KEY_ROUTE_REQ_STATUS)) {
                // Checks by identity because a failed or no-route status may already have queued
                // this same object.
                if (pendingRecords.none { it === this }) pendingRecords.add(this)
                currentRecord = null
            }
        }
    }
}
