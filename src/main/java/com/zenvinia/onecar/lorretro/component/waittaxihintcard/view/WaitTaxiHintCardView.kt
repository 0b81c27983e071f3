/*
 * Inflates the hint card, which shows a title, a countdown "not call" button and a "call" button
 * filled from taxi info. updateData hides the card when the countdown is not positive or the title
 * is empty. Otherwise it shows the card, logs the show event once per view instance, restarts the
 * countdown and fills the texts, falling back to string resources. A tap on either button, or the
 * end of the countdown, hides the card, notifies the listener with type 1 or 2 and logs a click
 * event. Fields are initialised in declaration order, so the layout is inflated before the init
 * block attaches click handlers.
 */
package com.zenvinia.onecar.lorretro.component.waittaxihintcard.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.didi.sdk.util.Utils
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.widgets.CountDownTextView
import com.zenvinia.onecar.utils.OmegaUtils
import com.zenvinia.travel.psnger.model.response.wait.KFWaitTaxiInfo
import com.kf.universal.pay.onecar.util.setTextOrDefault

class WaitTaxiHintCardView(val context: Context): IWaitTaxiHintCardView {

    private var listener: IWaitTaxiHintCardView.IWaitTaxiHintCardListener? = null

    /**
     * Set after the first visible updateData and never reset, so the show event is sent at most
     * once per view.
     */
    private var hasReportedShow = false

    override fun bindListener(listener: IWaitTaxiHintCardView.IWaitTaxiHintCardListener) {
        this.listener = listener
    }

    override fun updateData(taxiInfo: KFWaitTaxiInfo) {
        // E.g. a countdownTime of 0 or a null title hides the card without touching any of the
        // texts.
        if (taxiInfo.countdownTime <= 0 || taxiInfo.title.isNullOrEmpty()) {
            leftBtn.release()
            rootView.visibility = View.GONE
            return
        }
        rootView.visibility = View.VISIBLE
        if (!hasReportedShow) {
            OmegaUtils.trackEvent("kf_call_tips_banner_sw")
            hasReportedShow = true
        }
        val title = taxiInfo.title
        titleText.setTextOrDefault(title, ConstantKit.getString(R.string.kf_wait_taxi_hint_card_title))
        // An empty, missing or literal "null" left button text falls back to the format resource,
        // and the result is used as the countdown's text format.
        val btnText = if (taxiInfo.leftButton.isNullOrEmpty() || taxiInfo.leftButton.equals("null")) {
            ConstantKit.getString(R.string.kf_wait_taxi_hint_card_not_call_btn_format)
        } else {
            taxiInfo.leftButton ?: ""
        }
        // Each update restarts the countdown from the new countdownTime, releasing the old one
        // first.
        leftBtn.release()
        // When the countdown ends, the card submits as type 1, the same as tapping this button.
        leftBtn.bindData(CountDownTextView.CountDownTextModel(
            countDown = taxiInfo.countdownTime.toLong(),
            countDownTextFormat = btnText,
            normalTextColor = R.color.color_8600E5,
            countDownTextColor = R.color.color_8600E5,
            // Shown as a clock with colons.
            countdownFormat = CountDownTextView.CountDownFormatEnum.HMS,
            countDownFinishCallback = {
                onBtnClick(1)
            }
        ))
        leftBtn.startCountDown()
        val text = taxiInfo.rightButton
        rightBtn.setTextOrDefault(text, ConstantKit.getString(R.string.kf_wait_taxi_hint_card_call_btn))
    }

    override fun getView(): View {
        return  rootView
    }

    override fun release() {
        leftBtn.release()
    }

    /**
     * Inflated without a parent, so the root's layout parameters from XML are not applied here.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.kf_layout_wait_taxi_hint_card, null)
    private val titleText: TextView = rootView.findViewById(R.id.taxi_hint_card_title_tv)
    private val leftBtn: CountDownTextView = rootView.findViewById(R.id.taxi_hint_card_not_call_btn)
    private val rightBtn: TextView = rootView.findViewById(R.id.taxi_hint_card_call_btn)

    init {
        leftBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // On both buttons, a tap that comes too soon after the previous one is dropped.
                if (Utils.isFastDoubleClick()) return
                onBtnClick(1)
            }
        })
        rightBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (Utils.isFastDoubleClick()) return
                onBtnClick(2)
            }
        })
    }

    /**
     * Shared by both buttons and by the end of the countdown. The card is hidden before the
     * listener is notified, and it stays hidden until a later updateData shows it again.
     */
    private fun onBtnClick(submitType: Int) {
        leftBtn.release()
        rootView.visibility = View.GONE
        listener?.onTaxiHintCardClick(submitType)
        // The click event carries the submit type as an Int, unlike the request, which sends it as
        // a string.
        OmegaUtils.trackEvent("kf_call_tips_banner_ck", mapOf("submit_type" to submitType))
    }

}
