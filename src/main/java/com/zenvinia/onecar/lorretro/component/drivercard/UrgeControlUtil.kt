/*
 * Stores an urge status and an urge timestamp in OneCarPrefs under keys that end with the current
 * order id, so each order keeps its own values. The status constants describe a first click and a
 * second click, each with a fail or success outcome. Every getter and setter builds a fresh
 * OneCarPrefs from the given context. When an order has nothing stored, the getters fall back to
 * defaults.
 */
package com.zenvinia.onecar.lorretro.component.drivercard

import android.content.Context
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.utils.OneCarPrefs

object UrgeControlUtil {
    const val STATUS_FIRST_CLICK = 0
    const val KEY_URGE_STATUS = "key_urge_status"
    const val KEY_URGE_TIME = "key_urge_time"

    const val STATUS_FIRST_CLICK_FAIL = 1
    const val STATUS_FIRST_CLICK_SUCCESS = 2

    const val STATUS_SECOND_CLICK = 3
    const val STATUS_SECOND_CLICK_FAIL = 4
    const val STATUS_SECOND_CLICK_SUCCESS = 5

    // Keys are scoped to the current order id
    private val urgeStatusKey: String
        get() = KEY_URGE_STATUS + CarOrderHelper.getOrderId()

    private val urgeTimeKey: String
        get() = KEY_URGE_TIME + CarOrderHelper.getOrderId()

    /**
     * Returns STATUS_FIRST_CLICK when no status is stored for the current order.
     */
    fun getCurrentStatus(context: Context): Int {
        return OneCarPrefs(context).getInt(urgeStatusKey, STATUS_FIRST_CLICK)
    }

    /**
     * Returns 0 when no time is stored for the current order.
     */
    fun getTime(context: Context): Long {
        return OneCarPrefs(context).getLong(urgeTimeKey, 0L)
    }

    fun removeCurrentStatus(context: Context) {
        OneCarPrefs(context).remove(urgeStatusKey)
    }

    fun removeTime(context: Context) {
        OneCarPrefs(context).remove(urgeTimeKey)
    }

    fun setCurrentStatus(context: Context, status: Int) {
        OneCarPrefs(context).putInt(urgeStatusKey, status)
    }

    fun setTime(context: Context, timestamp: Long) {
        OneCarPrefs(context).putLong(urgeTimeKey, timestamp)
    }
}
