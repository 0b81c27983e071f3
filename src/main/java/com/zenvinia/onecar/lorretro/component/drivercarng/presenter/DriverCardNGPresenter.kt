/*
 * Shows the current order's driver on the card and runs its urge-driver button. On init, driver
 * data is bound once. Afterwards, each emission of the parent's order status flow rebinds the data
 * and decides whether the button is shown. The urge state and the last click time are stored
 * through UrgeControlUtil, which lets the wait between clicks be resumed when showUrgeButton runs
 * again. onPreDestroy cancels the pending runnable.
 */
package com.zenvinia.onecar.lorretro.component.drivercarng.presenter

import android.app.Activity
import android.os.Bundle

import com.didi.sdk.util.ToastHelper
import com.didi.sdk.util.UiThreadHandler
import com.didi.sdk.util.VibrateHelper
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.drivercard.IMManager
import com.zenvinia.onecar.lorretro.component.drivercard.UrgeControlUtil
import com.zenvinia.onecar.lorretro.component.drivercarng.view.IDriverCardNGView
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider
import com.zenvinia.sdk.analytics.KFOnePerformanceAnalytics
import com.zenvinia.sdk.analytics.bean.KFAnalyticsConfig

import kotlinx.coroutines.launch

class DriverCardNGPresenter(private val componentParams: ComponentParams, private val parent: PresenterGroup<*>?) :
    IPresenter<IDriverCardNGView>(componentParams.activity) {

    private var imManager: IMManager? = null

    // Runs once the click interval has passed and moves the urge state on to 3
    private val secondRunnable = Runnable {
        // A state already past 3 is left unchanged, and the button is refreshed only when the
        // state is set.
        if (UrgeControlUtil.getCurrentStatus(context) <= 3) {
            UrgeControlUtil.setCurrentStatus(context, 3)
            view.updateUrgeBtn()
        }
    }

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        val order = CarOrderHelper.getCurrentOrder()
        // With no order there is no IM manager yet. It is created on an urge click once an order exists.
        imManager = order?.let { IMManager(context, currentFragment, it, componentParams.sceneType) }
        bindDriverData()

        val groupPresenter = parent as? DataFlowProvider
        // If the parent is not a DataFlowProvider, nothing is collected and the coroutine ends at
        // once.
        uiScope.launch {
            groupPresenter?.orderStatusFlow?.collect {
                bindDriverData()
                checkUrgeButton()
            }
        }
    }

    private fun checkUrgeButton() {
        // A missing sub status counts as 0. For example, 4002 with urgeDriverInfo present shows
        // the button, while 4003 hides it and cancels any pending runnable.
        val subStatus = CarOrderHelper.getCurrentOrder()?.orderState?.subStatus ?: 0
        if (subStatus < 4003 &&
            CarOrderHelper.getCurrentOrder()?.urgeDriverInfo != null) {
            showUrgeButton()
        } else {
            UiThreadHandler.removeCallbacks(secondRunnable)
            view.hindUrgeBtn()
        }
    }

    fun bindDriverData() {
        // With no order or no driver, the view is left untouched.
        val driverInfo = CarOrderHelper.getCurrentOrder()?.carDriver ?: return
        // The second argument is 1 only when this sub status is 4006, otherwise 0.
        val arriveStandBy = CarOrderHelper.getCurrentOrder()?.orderStatus?.subStatus() == 4006
        view.setDriverData(driverInfo, if (arriveStandBy) 1 else 0)
        KFOnePerformanceAnalytics.timeEnd("kf_trip_start", KFAnalyticsConfig())
    }

    fun showUrgeButton() {
        // The callback runs on each button action with its enabled flag, the two toast texts and
        // an optional IM message.
        view.showUrgeBtn { enabled, toast, failToast, imMsg ->
            val supportIm = CarOrderHelper.getCurrentOrder()?.urgeDriverInfo?.supportIm ?: 0
            // A message is sent over IM only when the button is enabled, the message is non-blank
            // and supportIm is 1; otherwise the device vibrates and the toast is shown as info.
            if (enabled && !imMsg.isNullOrBlank() && supportIm == 1) {
                // The manager is reused, or built now and cached. With no order it stays null, so
                // nothing is sent and no toast appears.
                val manager = imManager ?: CarOrderHelper.getCurrentOrder()?.let {
                    IMManager(context, currentFragment, it, componentParams.sceneType)
                }
                imManager = manager
                manager?.sendMsg(imMsg) { success ->
                    if (success) {
                        (context as? Activity)?.let {
                            VibrateHelper.vibrate(it, 100)
                        }
                        ToastHelper.showShortCompleted(context, toast)
                    } else {
                        ToastHelper.showShortInfo(context, failToast)
                    }
                }
            } else {
                (context as? Activity)?.let {
                    VibrateHelper.vibrate(it, 100)
                }
                ToastHelper.showShortInfo(context, toast)
            }
            // This runs after either branch, so a click in state 0 or 1 always restarts the wait.
            when (UrgeControlUtil.getCurrentStatus(context)) {
                0, 1 -> {
                    UiThreadHandler.removeCallbacks(secondRunnable)
                    UrgeControlUtil.setTime(context, System.currentTimeMillis())
                    val clickInterval = CarOrderHelper.getCurrentOrder()?.urgeDriverInfo?.clickInterval ?: 0
                    // clickInterval is in seconds, so 30 becomes 30000 ms; 0 posts the runnable
                    // with no delay.
                    UiThreadHandler.postDelayed(secondRunnable, clickInterval * 1000L)
                }
                else -> {}
            }
        }

        val clickInterval = CarOrderHelper.getCurrentOrder()?.urgeDriverInfo?.clickInterval ?: 0
        // This computes the wait still left since the stored click. For example, an interval of 30
        // with the last click 10 s ago gives 30000 + lastTime - now = 20000 ms. With no stored
        // time or a zero interval, nothing is scheduled.
        val intervalMs = if (clickInterval != 0) {
            val lastTime = UrgeControlUtil.getTime(context)
            if (0L != lastTime) clickInterval * 1000L + lastTime - System.currentTimeMillis() else 0L
        } else 0L
        when {
            intervalMs > 0 -> {
                UiThreadHandler.removeCallbacks(secondRunnable)
                UiThreadHandler.postDelayed(secondRunnable, intervalMs)
            }
            // When the wait has already passed, the state moves on at once.
            intervalMs < 0 -> UiThreadHandler.post(secondRunnable)
            else -> {}
        }
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        // This stops the runnable from reaching the view after the presenter is torn down.
        UiThreadHandler.removeCallbacks(secondRunnable)
    }
}
