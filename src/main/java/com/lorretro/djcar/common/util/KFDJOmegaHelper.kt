/*
 * Wraps Omega analytics: global key-value attributes, mainly "page", and event tracking. Every
 * tracking method ends in Omega.trackEvent. trackEventWithOrder adds the current order's id from
 * KFDJOrderHelper, and the key/value overload builds a one-entry map.
 */
package com.lorretro.djcar.common.util

import com.didichuxing.omega.sdk.Omega
import com.lorretro.djcar.business.common.util.KFDJOrderHelper

object KFDJOmegaHelper {

    @JvmStatic
    fun getGlobalPage(): Any? {
        return Omega.getGlobalAttr("page")
    }

    @JvmStatic
    fun putGlobal(key: String, value: Any?) {
        if (value != null) {
            value.toString()
        }
        // The value is forwarded unchanged, including null.
        Omega.putGlobalKV(key, value)
    }

    @JvmStatic
    fun putGlobalPage(pageCode: Any?) {
        putGlobal("page", pageCode)
    }

    @JvmStatic
    fun resetGlobalPage() {
        // Reset stores an empty string under "page" rather than removing the key.
        putGlobal("page", "")
    }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(
        eventId: String,
        map: Map<String, Any?>? = null
    ) {
        Omega.trackEvent(eventId, map)
    }

    fun trackEventWithOrder(
        eventId: String,
        originMap: Map<String, Any?>? = null
    ) {
        // A new map is built, so originMap is never changed. order_id is added after the copy, so
        // it replaces any order_id already in originMap. A null oid becomes "", and with no
        // current order no order_id key is added.
        val myMap: HashMap<String, Any?> = HashMap<String, Any?>().apply {
            if (originMap != null) {
                this.putAll(originMap)
            }
            val order = KFDJOrderHelper.getCurOrderInfo()
            if (order != null) {
                put("order_id", order.oid ?: "")
            }
        }
        trackEvent(eventId, myMap)
    }

    @JvmStatic
    fun trackEvent(
        eventId: String,
        key:String,
        value:Any?,
    ) {
        // For example, trackEvent("e", "k", 1) sends the map {k=1}.
        trackEvent(eventId, HashMap<String, Any?>().apply {
            put(key, value)
        })
    }

}
