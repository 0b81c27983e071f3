/*
 * Decides whether to show the end-page promotion popup and records when it last appeared.
 * openDialog validates the response, then compares calendar days against the show time stored in
 * CarPreferences. If enough days have passed, it creates EndServiceLeadSwitchDialog and saves the
 * current time. Both skip paths report false through dismissCallback.
 */
package com.zenvinia.onecar.lorretro.template.endservice.model

import android.content.Context
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.lorretro.template.endservice.EndServiceLeadSwitchDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 结束页投放弹窗展示控制类
 */
object LeadSwitchDialogManager {
    /**
     * 打开投放开关的弹窗
     */
    @JvmStatic
    fun openDialog(
        responseMsg: LeadMsgSwitchResponse?,
        mContext: Context,
        dismissCallback: ((Boolean) -> Unit)? = null
    ) {
        val alertTime: Int = responseMsg?.dialogTimes ?: 0
        if (responseMsg == null ||
            responseMsg.endPopDialog?.title.isNullOrBlank() ||
            alertTime == 0
        ) {
            dismissCallback?.invoke(false)
            return
        }

        val lastOpenTime: Long = CarPreferences.getInstance().endAuthorizedDialogShowTime
        val currTime = System.currentTimeMillis()

        runCatching {
            // 距上次展示的天数不足 alertTime 时不展示
            val currDay =
                SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date(currTime)).toInt()
            val lastOpenDay =
                SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date(lastOpenTime)).toInt()
            // A stored time of 0 means the popup was never shown, so the gap applies only after a
            // first showing; with alertTime 3, last day 12 and current day 14 in the same month,
            // 14 − 12 = 2 < 3, so it stays hidden.
            if ((lastOpenTime != 0L) && (currDay - lastOpenDay < alertTime)) {
                dismissCallback?.invoke(false)
                return
            }
            // 打开弹窗后，将展示时间存本地
            EndServiceLeadSwitchDialog.create(mContext, responseMsg.endPopDialog, dismissCallback)
            // Saved only after create returns, so an exception from create leaves the previous
            // time in place.
            CarPreferences.getInstance().endAuthorizedDialogShowTime = currTime
        }
    }

}
