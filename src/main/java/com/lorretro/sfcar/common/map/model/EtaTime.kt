/*
 * Travel estimate as days, hours and minutes; checkValid needs at least one part above zero.
 */
package com.lorretro.sfcar.common.map.model

import androidx.annotation.Keep

@Keep
data class EtaTime(val day: Int, val hour: Int, val minute: Int) {
    /**
     * 返回预估时间是否有效
     */
    fun checkValid(): Boolean {
        return minute > 0 || day > 0 || hour > 0
    }
}
