/*
 * Decides, on behalf of the IM SPI, whether a notification prompt view should be created,
 * returning it or null. For chat, it shows the banner when notifications are off and the banner
 * was never closed or was closed on a different local yyyyMMdd day. For push, it requires the
 * current order to be in state 4 with substate below 4006 and a positive imTimes config.
 * Notifications must also be off, and the prompt must never have been shown, or have last been
 * shown at least imTimes days earlier by yyyyMMdd number.
 */
package com.zenvinia.onecar.im

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.didi.beatles.im.access.IMNotificationRemindInterface
import com.didi.beatles.im.access.notify.NotificationUtils
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.travel.psnger.store.CarConfigStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@ServiceProvider(value = [IMNotificationRemindInterface::class])
class ImRemindOpenNotificationManager : IMNotificationRemindInterface {

    companion object {
        const val IM_CHAT_NOTIFY_GUIDE_CLOSE_TIME = "im_chat_notify_guide_close_time"
        const val IM_PUSH_NOTIFY_GUIDE_SHOW_TIME = "im_push_notify_guide_show_time"
    }

    override fun getRemindOpenNotifyViewForChat(context: Context): View? {
        if (NotificationUtils.isNotificationEnabled(context)) {
            return null
        } else {
            val closeTimeStamp = CarPreferences.getInstance().getLongValue(IM_CHAT_NOTIFY_GUIDE_CLOSE_TIME, 0)
            // Closing at 23:00 hides the banner only until the date string changes at midnight.
            if (closeTimeStamp <= 0 || !TextUtils.equals(
                    SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date(System.currentTimeMillis())),
                    SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date(closeTimeStamp))
                )
            ) {
                return ImChatNotificationGuideView(context)
            } else {
                return null
            }
        }
    }

    override fun getRemindOpenNotifyViewForPush(context: Context): View? {
        val order = CarOrderHelper.getCurrentOrder()
        var orderState = 0
        var orderSubState = 0
        if (order != null) {
            val sdkOrderStatus = order.orderState
            // The SDK order state is preferred, falling back to the order's own fields. With no
            // order both stay 0, so the method returns null.
            orderState = sdkOrderStatus?.status ?: order.status
            orderSubState = sdkOrderStatus?.subStatus ?: order.substatus
        }
        if (orderState == 4 && orderSubState < 4006) {
            // A missing response or missing imTimes counts as 0, which turns the push prompt off.
            val cfg = CarConfigStore.getInstance().leadMsgSwitchResponse?.imTimes ?: 0
            if (cfg > 0) {
                if (NotificationUtils.isNotificationEnabled(context)) {
                    return null
                } else {
                    val showTimeStamp = CarPreferences.getInstance().getLongValue(IM_PUSH_NOTIFY_GUIDE_SHOW_TIME, 0)
                    // A never-shown prompt appears regardless of imTimes.
                    if (showTimeStamp <= 0) {
                        return ImPushNotificationGuideView(context)
                    } else {
                        try {
                            val curTimeStr = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date(System.currentTimeMillis()))
                            val curTime = curTimeStr.toInt()
                            val showTimeStr = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date(showTimeStamp))
                            val showTime = showTimeStr.toInt()
                            // Both dates are compared as yyyyMMdd integers. Within one month, a
                            // show on day 10 and a current day of 13 differ by 3, which meets an
                            // imTimes of 3.
                            if (curTime - showTime >= cfg) {
                                return ImPushNotificationGuideView(context)
                            }
                        } catch (ignore: Throwable) {
                            // An unparsable date keeps the guide hidden
                        }
                        return null
                    }
                }
            } else {
                return null
            }
        } else {
            return null
        }
    }
}
