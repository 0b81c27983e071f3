package com.zenvinia.onecar.lorretro.utils

import com.didichuxing.omega.sdk.Omega
import com.zenvinia.sdk.util.LogUtil

/**
 * Thin static wrapper over the Omega SDK: it sets and removes global key/value attributes and
 * sends events. Each write is logged before it reaches the SDK. The "page" key is shared by
 * putGlobalPage and getGlobalPage, and the CK/SW/close helpers are single-event-id shortcuts over
 * trackEvent.
 */
object OmegaUtils {

    // 获取global_page
    @JvmStatic
    fun getGlobalPage(): Any? = Omega.getGlobalAttr("page")

    /**
     * putGlobal ： 通过key/value方式设置全局参数.
     * @param key
     * @param value
     */
    @JvmStatic
    fun putGlobal(key: String, value: Any?) {
        // A null value is logged as " is null" but still passed to the SDK.
        LogUtil.d("putGlobal:" + key + ", value: " + (if (value != null) value.toString() else " is null"))
        Omega.putGlobalKV(key, value)
    }

    /**
     * putGlobalPage ： 记录全局page参数.
     * @param pageCode
     */
    @JvmStatic
    fun putGlobalPage(pageCode: Any?) {
        // Written under "page", the key getGlobalPage reads back.
        putGlobal("page", pageCode)
    }

    /**
     * putGlobalOrderId ： 记录全局orderId参数.
     * @param oid
     */
    @JvmStatic
    fun putGlobalOrderId(oid: String?) {
        putGlobal("order_id", oid)
    }

    /**
     * removeGlobalKey ： 移除全局参数.
     * @param key
     */
    @JvmStatic
    fun removeGlobalKey(key: String?) {
        LogUtil.d("removeGlobal:" + key)
        Omega.removeGlobalKV(key)
    }


    /**
     * trackEvent ： 点击埋点打点.
     * @param eventId
     * @param map
     */
    @JvmStatic
    @JvmOverloads
    fun trackEvent(eventId: String?, map: Map<String?, Any?>? = null) {
        LogUtil.d("trackEvent:" + eventId)
        Omega.trackEvent(eventId, map)
    }

    /**
     * trackEvent ： 埋点打点.
     * @param eventId
     * @param key
     * @param value
     */
    @JvmStatic
    fun trackEvent(eventId: String?, key: String, value: Any?) {
        // Wraps a single key/value pair in a new map so it reuses the map-based overload.
        val attr: MutableMap<String?, Any?> = HashMap()
        attr[key] = value
        trackEvent(eventId, attr)
    }

    /**
     * Fixed event ids for resource click, show and close.
     */
    @JvmStatic
    fun trackEventCK(attr: Map<String?, Any?>?) {
        trackEvent("kf_mkt_resource_ck", attr)
    }

    @JvmStatic
    fun trackEventSW(attr: Map<String?, Any?>?) {
        trackEvent("kf_mkt_resource_sw", attr)
    }

    fun trackEventClose(attr: Map<String?, Any?>?) {
        trackEvent("kf_mkt_resource_close", attr)
    }
}
