/*
 * Stores a validity period and a first-show timestamp in CarPreferences, and adds the two to give
 * the expiry time of the customer-service dialog.
 */
package com.zenvinia.onecar.lorretro.component.homecard

import android.content.Context

import com.zenvinia.onecar.business.car.store.CarPreferences

object ModifyPhoneNumControlUtil {

    /**
     * 客服弹框设置有效期
     * @param context 上下文
     * @param hours 有效时长（小时），以毫秒保存
     */
    fun setValidTime(context: Context, hours: Int) {
        // The period is kept in milliseconds, so 2 hours becomes 2*60*60*1000 = 7,200,000.
        CarPreferences.getInstance()
            .setLongValue(
                "key_valid_time",
                hours * 60 * 60 * 1000L
            )
    }

    /**
     * 第一次弹客服弹框推送 记录showtime
     */
    fun recordShowTime(context: Context) {
        CarPreferences.getInstance()
            .setLongValue(
                "key_show_time",
                System.currentTimeMillis()
            )
    }

    /**
     * 获取客服弹框有效截止时间（展示时间 + 有效期）
     * @param context
     */
    fun getExpireTime(context: Context): Long {
        val showTime = CarPreferences.getInstance()
            .getLongValue(
                "key_show_time", 0L
            )
        val validTime = CarPreferences.getInstance().getLongValue(
            "key_valid_time", 0L
        )
        // A value never stored reads as 0L, so with nothing recorded the result is 0, and with
        // only a show time the expiry equals that show time.
        return showTime + validTime
    }
}
