/*
 * Shows a driver-change card and, if the first model carries a countdown, refreshes the template
 * once that countdown runs out. onLoad renders only the first list item, and it cancels any
 * earlier timer before starting a new one; onDestroy also cancels the timer.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.template.onservice

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import com.didi.sdk.foundation.bronzedoor.template.AbsTemplate
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.bronzedoor.model.KFChangeDriverEmotionModel
import com.zenvinia.onecar.lorretro.widgets.KFChangeDriverEmotionView
import com.zenvinia.onecar.utils.LogUtil

class KFChangeDriverEmotionTemplate : AbsTemplate<Any>() {
    var driverEmotionView: KFChangeDriverEmotionView? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Built once at construction, so each refresh sends the order id read when the template was
     * created, not when the timer fires.
     */
    private val reqBizParams = linkedMapOf<String, Any>(
        "order_id" to CarOrderHelper.getOrderId()
    )

    override fun onCreateView(context: Context): View {
        LogUtil.logDebugRemote("BDTemplate onCreate KFChangeDriverEmotionTemplate")
        driverEmotionView = KFChangeDriverEmotionView(context)
        return driverEmotionView!!
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
    }

    override fun onLoad(dataList: Any?) {
        // A payload that is not a List throws ClassCastException here. The element type is not
        // checked until the items are read.
        onLoad(dataList as List<KFChangeDriverEmotionModel>?)
    }

    fun onLoad(dataList: List<KFChangeDriverEmotionModel>?) {
        driverEmotionView?.renderView(dataList?.getOrNull(0))
        val countDown = dataList?.getOrNull(0)?.countdown?.toLong()
        countDown?.let {
            countDownTimer?.cancel()
            // The countdown is in seconds: a countdown of 5 gives a 5000 ms timer and a refresh
            // after about 5 s. Ticks do nothing. A missing countdown leaves any running timer in
            // place.
            countDownTimer = object : CountDownTimer(it * 1000, 1000) {
                override fun onFinish() {
                    refresh(reqBizParams)
                }

                override fun onTick(millisUntilFinished: Long) {
                }

            }
            countDownTimer?.start()
        }
    }
}
