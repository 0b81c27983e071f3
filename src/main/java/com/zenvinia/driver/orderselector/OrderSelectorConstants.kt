package com.zenvinia.driver.orderselector

import com.zenvinia.rider.R

/**
 * Stands in for the missing com.zenvinia.driver.orderselector.OrderSelectorConstants:
 * the request enums and tag styles the driver order list uses.
 */
object OrderSelectorConstants {

    /** Suffix shown after the auto-refresh countdown seconds. */
    @JvmStatic
    fun defaultDescSuffix(): String = "s until refresh"

    /** Order list tab; value is the server's order_type. */
    enum class OrderTabType(val value: Int) {
        INSTANT(1),
        RESERVE(2)
    }

    /** Why the list is requested; value is the server's scene_type. */
    enum class RequestScene(val value: Int) {
        FIRST_IN(0),
        REFRESH_AUTO(1),
        REFRESH_MANUAL(2)
    }

    /** What the user did that led to the request. */
    enum class OperationType(val value: Int) {
        FIRST_IN(0),
        AUTO_REFRESH(1),
        SORT_TYPE_CHANGED(2)
    }

    /** Server errno values the list handles. */
    enum class ErrorCode(val value: Int) {
        SUCCESS(0)
    }

    /** Tag style of a reserve order; value is the server's tag style. */
    enum class ReserveOrderTagStyle(val value: Int, val textColorResId: Int, val bgResId: Int) {
        HAS_PAY(1, R.color.driver_reserve_tag_has_pay_text, R.drawable.driver_reserve_tag_has_pay_bg),
        UN_PAY(2, R.color.driver_reserve_tag_un_pay_text, R.drawable.driver_reserve_tag_un_pay_bg),
        CARPOOL_ACCEPTED(3, R.color.driver_reserve_tag_carpool_text, R.drawable.driver_reserve_tag_carpool_bg)
    }
}
