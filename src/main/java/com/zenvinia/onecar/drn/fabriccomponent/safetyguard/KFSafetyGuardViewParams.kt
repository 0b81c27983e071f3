/*
 * Holds the safety guard params parsed from JSON by Gson. Most getters read the order_info map
 * nested in base_order_info. Gson parses untyped JSON numbers as Double, so each numeric getter
 * casts to Double and converts to Int. A missing or non-numeric value gives null, or 430 for the
 * business and product ids. genShareOrderInfo collects these order values into a ShareOrderInfo.
 */
package com.zenvinia.onecar.drn.fabriccomponent.safetyguard

import com.google.gson.annotations.SerializedName
import com.zenvinia.onecar.lorretro.component.drivercard.model.ShareOrderInfo

data class KFSafetyGuardViewParams(
    @SerializedName("guard_style") val guardStyle: Int = -1,
    @SerializedName("icon_url") val iconUrl: String? = null,
    @SerializedName("order_id") val orderId: String? = null,
    @SerializedName("base_order_info") val basicOrderInfo: Map<*, *>? = null,
    @SerializedName("DSG_order_status") val DSGOrderStatus: Int = -1
) {

    /** The DSG order status, null while it is missing (-1). */
    val dsgOrderStatus: Int?
        get() = DSGOrderStatus.takeIf { it != -1 }

    fun geBid(): Int {
        // The id is 430 when business_id is absent or not a number; a value of 7.0 gives 7.
        return getOrderInfo()?.get("business_id")?.let { (it as? Double)?.toInt() ?: 430 } ?: 430
    }

    fun genShareOrderInfo(): ShareOrderInfo {
        return ShareOrderInfo(
            orderId,
            getOrderStatus(),
            getOrderSubstatus(),
            getProductId(),
            getRequireLevel(),
            getOrderType(),
            getProductCategory()
        )
    }

    fun getCityId(): Int? {
        // The city id is null when from_area is missing.
        return getOrderInfo()?.get("from_area")?.let { (it as? Double)?.toInt() }
    }

    fun getOrderInfo(): Map<*, *>? {
        // This is null when base_order_info or its order_info entry is missing, or when order_info
        // is not an object; every order getter then falls back.
        return basicOrderInfo?.get("order_info")?.let { it as? Map<*, *> }
    }

    fun getOrderStatus(): Int? {
        return getOrderInfo()?.get("status")?.let { (it as? Double)?.toInt() }
    }

    fun getOrderSubstatus(): Int? {
        return getOrderInfo()?.get("sub_status")?.let { (it as? Double)?.toInt() }
    }

    fun getOrderType(): Int? {
        return getOrderInfo()?.get("order_type")?.let { (it as? Double)?.toInt() }
    }

    fun getProductCategory(): Int? {
        return getOrderInfo()?.get("product_category")?.let { (it as? Double)?.toInt() }
    }

    fun getProductId(): Int {
        return getOrderInfo()?.get("product_id")?.let { (it as? Double)?.toInt() ?: 430 } ?: 430
    }

    fun getRequireLevel(): String? {
        // A numeric level is stringified from its Double, so 600 becomes "600.0".
        return getOrderInfo()?.get("require_level")?.toString()
    }

    fun isHHSaas(): Boolean {
        // This is true only when is_hh_sass parses to 1; a missing key or any other value gives
        // false.
        return getOrderInfo()?.get("is_hh_sass")?.let { (it as? Double)?.toInt() == 1 } ?: false
    }

    // Maps the guard style to the shield style passed to SafetyGuardView
    fun transShieldStyle(): Int {
        // 102 and 103 both map to 1, and an absent guard_style (-1) maps to 0, unlike the
        // manager's default of 3 when no params exist.
        return when (guardStyle) {
            100 -> 3
            101 -> 2
            102, 103 -> 1
            else -> 0
        }
    }
}
