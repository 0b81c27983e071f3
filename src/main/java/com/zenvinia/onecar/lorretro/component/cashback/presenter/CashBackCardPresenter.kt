/*
 * Drives the cash-back card: it observes ActivityInfoViewModel's response data, pushes each field
 * of its cashBack section into an ICashBackView, and handles the card and button taps that the
 * view forwards. A remaining time above zero starts a CountDownTimer. When that timer finishes it
 * refetches with the current activityType, and the fresh data comes back through the same
 * observer. cashBackModel holds the last data shown, and the click handlers read it. onPreDestroy
 * stops the timer and removes the event subscription added in onInit.
 */
package com.zenvinia.onecar.lorretro.component.cashback.presenter

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.didi.onekeyshare.callback.ICallback
import com.didi.onekeyshare.entity.SharePlatform
import com.didi.sdk.util.TextUtil
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.lorretro.component.cashback.CashBackWebActivity
import com.zenvinia.onecar.lorretro.component.cashback.model.CashBackModel
import com.zenvinia.onecar.lorretro.component.cashback.view.ICashBackView
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.template.endservice.ActivityInfoViewModel
import com.zenvinia.onecar.lorretro.utils.LorreTroConstant
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.ShareUtils
import com.zenvinia.onecar.lorretro.utils.TimeConvertUtils
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import com.zenvinia.sdk.webview.WebViewModel
import java.io.Serializable

class CashBackCardPresenter(
    private val componentParams: ComponentParams
) : IPresenter<ICashBackView>(componentParams.activity), ICashBackView.CashBackViewListener {

    /**
     * Last cash-back data shown. It is set only at the end of a non-null update, so the click
     * handlers see null until the first update. After a null update hides the card, it still holds
     * the previous data.
     */
    var cashBackModel: CashBackModel? = null
    /**
     * At most one timer exists at a time: startCountDownTimer cancels this one before replacing
     * it, and onPreDestroy clears it.
     */
    var countDownTimer: CountDownTimer? = null
        private set
    private var activityInfoViewModel: ActivityInfoViewModel? = null
    /**
     * Page code passed to fetchActivityInfo when the countdown ends; it starts from the scene type
     * and is overwritten by eventListener.
     */
    private var activityType: String? = null
    /**
     * Kept in a field so that the same instance can be passed to unsubscribeEvent. Every publish
     * of the on-service event switches activityType to a fixed code for later refetches.
     */
    private val eventListener: BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> =
        BaseEventPublisher.OnEventListener { _, _ -> activityType = "5" }

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        activityType = LorreTroConstant.getPageCode(componentParams.sceneType)
        subscribeEvent("event_onservice_passenger_onservice", eventListener)

        // Taken from the fragment's ViewModelProviders scope, so it is the instance shared by
        // anything else using that fragment; the observer below follows the fragment's lifecycle.
        activityInfoViewModel =
            ViewModelProviders.of(componentParams.fragment).get(ActivityInfoViewModel::class.java)
        (activityInfoViewModel as ActivityInfoViewModel).responseData.observe(componentParams.fragment, Observer { data ->
            LogUtil.logDebug("ActivityInfo CashBackCardPresenter observe")
            // A response without a cashBack section hides the card but leaves cashBackModel and
            // any running timer untouched.
            if (data?.cashBack == null) {
                view.setVisible(false)
            } else {
                val cashBackData = data.cashBack
                    view.setBackgroundImage(cashBackData.bgUrl)
                    view.setBackgroundGif(cashBackData.bgGif)

                view.setIconUrl(cashBackData.iconUrl)
                // Zero or negative time hides the countdown text instead of starting a timer.
                if (cashBackData.remainingTime > 0) {
                    view.setCountDownVisible(true)
                    startCountDownTimer(cashBackData.remainingTime)
                } else {
                    view.setCountDownVisible(false)
                }

                view.setRemindTimeText(cashBackData.timeRemindText)
                view.setCashText(cashBackData.text)
                view.setTotalCashText(cashBackData.cashMaxText)
                // The button is greyed out when there is neither share data nor a jump url
                if (cashBackData.shareData == null && TextUtil.a(cashBackData.jumpUrl)) {
                    view.setButton(cashBackData.buttonText, true)
                } else {
                    view.setButton(cashBackData.buttonText, false)
                }
                view.setCashBackProgress(cashBackData.currentAmount, cashBackData.totalAmount)
                view.setVisible(true)

                // Exposure event fires on every non-null update, including those produced by the
                // refetch when the countdown finishes.
                LorreTroOmegaHelper.trackOrderEvent("kf_cashBack_progress_sw")
                cashBackModel =  cashBackData
            }
        })
    }

    /**
     * second is in seconds. For example, 90 gives a 90000 ms timer ticking every 100 ms, about 900
     * text updates.
     */
    private fun startCountDownTimer(second: Long) {
        // Cancelling first means data delivered again does not leave two timers writing to the
        // same text.
        countDownTimer?.cancel()

        countDownTimer = object : CountDownTimer(second * 1000, 100) {

            override fun onTick(millisUntilFinished: Long) {
                // The format has three two-digit fields and one one-digit field after the dot,
                // matching the 100 ms tick.
                val text = TimeConvertUtils.formatHmsHundredths(millisUntilFinished,
                    "%02d  : %02d  : %02d  . %01d")
                // The colon and dot patterns are paired with the two separator drawables in the
                // same order; the dot pattern is escaped.
                val time = HighlightUtil.buildImageTextSpans(context, text,
                    intArrayOf(R.drawable.kf_ic_downcount_split_colon,
                        R.drawable.kf_ic_downcount_split_dot),
                    arrayOf(":", "\\."))
                view.setCountDownText(time)
            }

            override fun onFinish() {
                countDownTimer?.cancel()
                // The new data reaches the observer in onInit, which can start a fresh timer if
                // remainingTime is still above zero.
                activityInfoViewModel?.fetchActivityInfo(activityType)

            }
        }
        countDownTimer?.start()
    }


    override fun onCardClick() {
        openJumpUrl()
        LorreTroOmegaHelper.trackOrderEvent("kf_cashBack_progress_ck")
    }

    private fun openJumpUrl() {
        // Nothing opens when TextUtil.a reports true for the jump url of the current
        // cashBackModel.
        if (TextUtil.a(cashBackModel?.jumpUrl)) {
            return
        }
        val webViewModel = WebViewModel()
        webViewModel.url = cashBackModel?.jumpUrl
        webViewModel.isPostBaseParams = true
        webViewModel.isSupportCache = false

        // The WebViewModel goes as a Serializable extra under web_view_model, started from the
        // presenter's context.
        val intent = Intent(context, CashBackWebActivity::class.java)
        intent.putExtra("web_view_model", webViewModel as Serializable)
        context.startActivity(intent)
    }

    /**
     * Button handler. It shares when shareData is present and otherwise opens the jump url, so one
     * button serves both actions.
     */
    override fun initScopes() {
        LorreTroOmegaHelper.trackOrderEvent("kf_cashBack_progress_bt_ck")
        if (cashBackModel?.shareData != null) {
            val shareInfo = cashBackModel?.shareData
            ShareUtils.shareWithCallback(context, shareInfo, object :
                ICallback.IPlatformShareCallback {
                override fun onComplete(sharePlatform: SharePlatform?) {
                    LogUtil.logDebugWithTag(TAG, "share onComplete")
                    // Only a completed share reports back through notifyPayedPage. cashBackModel
                    // is read at completion time, so newer data that arrived during the share is
                    // what gets sent.
                    if (!TextUtil.a(cashBackModel?.shareCallback)) {
                        LorreTroRequest.notifyPayedPage(context, cashBackModel?.shareCallback,
                            cashBackModel?.activityId)
                    }
                }

                override fun onCancel(sharePlatform: SharePlatform?) {
                    LogUtil.logDebugWithTag(TAG, "share onCancel")
                }

                override fun onError(sharePlatform: SharePlatform?) {
                    LogUtil.logDebugWithTag(TAG, "share onError")
                }
            })
        } else {
            if (!TextUtil.a(cashBackModel?.jumpUrl)) {
                openJumpUrl()
            }
        }

    }

    /**
     * Cancelling here stops onFinish from refetching after teardown. Unsubscribing must use the
     * same event name and listener instance as onInit.
     */
    override fun onPreDestroy() {
        super.onPreDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
        unsubscribeEvent("event_onservice_passenger_onservice", eventListener)
    }

    companion object {
        private const val TAG = "CashBackCardPresenter"
    }
}
