/*
 * Wraps OmegaUtils global values and event tracking, and writes a debug log line before each call.
 */
package com.lorretro.sfcar.common.util

import com.zenvinia.onecar.utils.OmegaUtils
import com.lorretro.sfcar.common.travel.orderstatus.KFSFCOrderService

object KFSFCOmegaHelper {
    @JvmStatic
    fun putGlobal(key: String, value: String?) {
        KFSFCLogUtil.d("putGlobal:" + key + ", value: " + (value?.toString() ?: " is null"))
        OmegaUtils.putGlobalValue(key, value)
    }

    @JvmStatic
    fun putGlobalPage(pageCode: String?) {
        putGlobal("page", pageCode)
    }

    @JvmStatic
    fun resetGlobalPage() {
        // Clears the page by storing an empty string, not null.
        putGlobal("page", "")
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(eventId: String, map: Map<String, Any?>? = null) {
        KFSFCLogUtil.d("trackEvent:" + eventId)
        OmegaUtils.trackEvent(eventId, map)
    }

    fun trackEventWithOrder(eventId: String, originMap: Map<String, Any?>? = null) {
        // Copying leaves the caller's map untouched. With no current order, nothing is added. A
        // missing oid becomes "" and a missing combo type becomes 0.
        val map = originMap?.let {
            HashMap(it)
        } ?: HashMap()
        KFSFCOrderService.currentPsgDetailModel()?.data?.run {
            map["order_id"] = oid ?: ""
            map["order_type"] = orderInfo?.comboType ?: 0
        }
        trackEvent(eventId, map)
    }

    @JvmStatic
    fun trackEvent(eventId: String, key: String, value: Any?) {
        // Example: ("evt", "k", 1) tracks evt with the map {k=1}.
        val map = hashMapOf<String, Any?>()
        map[key] = value
        trackEvent(eventId, map)
    }
}
