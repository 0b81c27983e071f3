/*
 * Decides whether to show IMChatTopNotificationView and builds it on demand. The view appears only
 * when app notifications are off and the bar was last closed on an earlier local calendar day.
 */
package com.didi.beatles.im.manager

import android.content.Context
import android.view.View

import com.didi.beatles.im.access.notify.NotificationUtils
import com.didi.beatles.im.pref.IMPreference
import com.didi.beatles.im.views.topview.IMChatTopNotificationView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic

object IMChatTopNotificationManager {
    @JvmStatic
    fun getIMChatTopNotificationView(context: Context): View? {
        // Returns null rather than a hidden view, so callers must handle the bar being absent.
        return if (isShowTopNotificationView(context)) IMChatTopNotificationView(context) else null
    }


    @JvmStatic
    fun isShowTopNotificationView(context: Context): Boolean {
        // 1.检查推送权限
        if (NotificationUtils.isAppNotificationEnabled(context)) {
            // With notifications enabled the bar is never shown, whatever the stored close time.
            return false
        }

        // 2.检查提示弹框是否处于关闭状态
        val preference: IMPreference = IMPreference.getInstance(context)
        val topNotificationBarCloseTime: Long = preference.imTopNotificationBarCloseTime
        val currentTimeMillis = System.currentTimeMillis()
        try {
            val format = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val currentDay = format.format(Date(currentTimeMillis)).toInt()
            val closeDay = format.format(Date(topNotificationBarCloseTime)).toInt()
            // Both times become yyyyMMdd integers, so a close earlier today gives 0 and hides the
            // bar, while any earlier day gives a positive difference.
            if (currentDay - closeDay >= 1) {
                return true
            }
        } catch (e: Exception) {

        }
        return false
    }
}
