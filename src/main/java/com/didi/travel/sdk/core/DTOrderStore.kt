/*
 * Shares order data across the process through one ConcurrentHashMap. Order entries are keyed
 * "uniqueId_typeValue", and per-business unique ids are keyed by the ORDER_TYPE_UNIQUE_ID value
 * followed by the alias. Typed reads are unchecked casts.
 */
package com.didi.travel.sdk.core

import com.didi.travel.sdk.utils.DTLogHelper
import java.util.concurrent.ConcurrentHashMap

/**
 * description：订单数据共享
 */
object DTOrderStore {

    /**
     * ConcurrentHashMap rejects null keys and values, so every stored value is non-null.
     */
    private val dataStore = ConcurrentHashMap<String, Any>()

    fun putData(key: String, data: Any) {
        dataStore[key] = data
    }

    fun <T> getData(key: String): T? {
        // The cast is unchecked, so a wrong T fails where the caller uses the result, not here.
        return dataStore[key] as T?
    }

    fun <T> getData(key: String, defValue: T): T {
        // The default is used only when the key is absent.
        return (dataStore[key] ?: defValue) as T
    }

    fun remove(key: String): Any? {
        return dataStore.remove(key)
    }

    fun clear() {
        dataStore.clear()
    }

    /**
     * 存储订单信息数据
     */
    fun putOrderData(uniqueId: String, orderType: DTOrderType, data: Any) =
        putData(buildKey(uniqueId, orderType), data)

    fun <T> getOrderData(uniqueId: String, orderType: DTOrderType): T? = getData(buildKey(uniqueId, orderType))

    fun <T> getOrderDataWithDefault(uniqueId: String, orderType: DTOrderType, defValue: T): T =
        (getOrderData(uniqueId, orderType) ?: defValue)

    fun removeOrderData(uniqueId: String, orderType: DTOrderType) = remove(buildKey(uniqueId, orderType))

    fun containOrderData(uniqueId: String, orderType: DTOrderType) = contains(buildKey(uniqueId, orderType))

    fun contains(key: String) = dataStore.containsKey(key)

    fun clearOrderData(uniqueId: String) {
        dataStore.entries.forEach {
            // Only keys built for this id by buildKey are cleared. Removing while iterating does
            // not throw on a ConcurrentHashMap.
            if (DTOrderType.values().any { type -> it.key == buildKey(uniqueId, type) }) {
                dataStore.remove(it.key)
            }
        }
    }

    /**
     * For example, id "42" with ORDER_TYPE_STATUS gives "42_order_type_status".
     */
    private fun buildKey(uniqueId: String, orderType: DTOrderType) = "${uniqueId}_${orderType.value}"

    /**
     * 如果业务方需要上层多业务使用不同的业务id，解决id互相覆盖的问题
     */
    fun getUniqueId(bizAlias: String): String {
        DTLogHelper.logfi("getUniqueId bizAlias:$bizAlias")
        // With alias "KF_WYC", the key is "order_type_unique_idKF_WYC".
        return getData(DTOrderType.ORDER_TYPE_UNIQUE_ID.value + bizAlias, "")
    }

    fun putUniqueId(uniqueId: String?, bizAlias: String) {
        DTLogHelper.logfi("putUniqueId bizAlias:$bizAlias")
        // A null or empty id removes the entry, so a later getUniqueId returns the default.
        if (uniqueId.isNullOrEmpty()) {
            remove(DTOrderType.ORDER_TYPE_UNIQUE_ID.value + bizAlias)
        } else {
            putData(DTOrderType.ORDER_TYPE_UNIQUE_ID.value + bizAlias, uniqueId)
        }
    }

    /**
     * Uses no alias, so the key is just the ORDER_TYPE_UNIQUE_ID value.
     */
    fun getUniqueId(): String = getUniqueId("")

    fun putUniqueId(uniqueId: String?) = putUniqueId(uniqueId, "")

}
