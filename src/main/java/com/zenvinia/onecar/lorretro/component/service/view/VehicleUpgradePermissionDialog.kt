/*
 * Shows a popup asking the user to grant an authorization. dialogData.authPopup is a JSON string
 * parsed into AuthPopupInfo, which fills the title, content and left button. The right button
 * shows a countdown of forceDisplayTime seconds. When the countdown ends, or the right button is
 * tapped, onFinish runs the callback, submits the authorization with the dialog's type, logs the
 * agreement and dismisses. The left button cancels the timer and dismisses, and onDestroy cancels
 * the timer as well.
 */
package com.zenvinia.onecar.lorretro.component.service.view

import android.os.CountDownTimer
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.didi.sdk.view.SimplePopupBase
import com.zenvinia.onecar.R
import com.zenvinia.onecar.business.car.net.CarHttpParams
import com.zenvinia.onecar.lorretro.net.LorreTroBaseService
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.travel.psnger.model.response.SendOrderResult.AuthPopupInfo
import com.zenvinia.travel.psnger.model.response.SendOrderResult.InterceptData.InterceptDialogInfo

import org.json.JSONObject

class VehicleUpgradePermissionDialog(
    val dialogData: InterceptDialogInfo?, val onClickCallBack: (() -> Unit)? = null
) : SimplePopupBase() {

    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var rightBtn: Button? = null
    private var leftBtnLayout: LinearLayout? = null
    private var leftBtnTextView: TextView? = null
    private var leftBtnSubTextView: TextView? = null
    private var countDownTimer: CountDownTimer? = null

    override fun getLayout(): Int = R.layout.dialog_vehicle_upgrade_permission

    override fun initView() {
        leftBtnLayout = mRootView.findViewById(R.id.upgrade_dialog_btn_left)
        titleView = mRootView.findViewById(R.id.upgrade_dialog_title)
        contentView = mRootView.findViewById(R.id.upgrade_dialog_content)
        leftBtnTextView = mRootView.findViewById(R.id.upgrade_dialog_btn_left_txt)
        leftBtnSubTextView = mRootView.findViewById(R.id.upgrade_dialog_btn_left_sub_txt)
        rightBtn = mRootView.findViewById(R.id.upgrade_dialog_btn_right)
        // Any exception from parsing or display is swallowed. If it happens before the timer
        // exists, no countdown runs and the right button does nothing, since countDownTimer stays
        // null.
        try {
            showUpgradeDialog(
                GsonUtil.fromJson(
                    dialogData?.authPopup, AuthPopupInfo::class.java
                )
            )
        } catch (e: Exception) {
        }
        // Left declines and closes; right agrees at once, as the countdown's end would.
        leftBtnLayout?.setOnClickListener {
            countDownTimer?.cancel()
            dismiss()
        }
        // Calls onFinish directly, so agreeing takes effect at once. onFinish cancels the running
        // timer itself.
        rightBtn?.setOnClickListener { countDownTimer?.onFinish() }
    }

    private fun showUpgradeDialog(info: AuthPopupInfo?) {
        trackEvent("kf_msgmodel_auth_openplatform_popup_sw")

        titleView?.text = info?.title
        // Takes the topTitle of the first popWindows entry. getOrNull makes an empty or null list
        // give null.
        contentView.visibleOrGone(info?.popWindows?.getOrNull(0)?.topTitle)
        leftBtnTextView?.text = info?.leftBtn
        leftBtnSubTextView?.text = info?.leftBtnSubInfo
        // Counts in seconds. The default 6 becomes a 6000 ms timer with 1000 ms ticks.
        val totalTime = info?.forceDisplayTime ?: 6
        // The timer is created only once. A later call restarts the existing timer from its full
        // length.
        if (null == countDownTimer) {
            countDownTimer = object : CountDownTimer((totalTime * 1_000).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division: 5400 ms left gives 5. That number is formatted into the
                    // server's rightBtn pattern.
                    val sec = millisUntilFinished / 1_000
                    info?.rightBtn?.let { rightBtn?.text = String.format(it, sec) }
                }

                override fun onFinish() {
                    onClickCallBack?.invoke()
                    countDownTimer?.cancel()
                    val httpParam = CarHttpParams()
                    // The dialog's type goes into a JSON object, which is sent as a string under
                    // "fields".
                    val jsonObject = JSONObject().apply { put("type", dialogData?.type) }
                    httpParam.put("fields", jsonObject.toString())
                    trackEvent("kf_msgmodel_auth_openplatform_agree_ck")
                    context?.let { LorreTroBaseService.getInstance(it).submitAuth(httpParam, null) }
                    dismiss()
                }
            }
            countDownTimer?.start()
        } else {
            countDownTimer?.start()
        }
    }

    override fun onDestroy() {
        // Cancelled before super, so no tick or finish runs against a destroyed popup.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    private fun trackEvent(event: String) {
        // Every event carries the current global page and popup_type 3.
        val params = hashMapOf<String, Any?>().apply {
            put("page", LorreTroOmegaHelper.getGlobalPage())
            put("popup_type", MULTIPLE_CAR_CALL)
        }
        LorreTroOmegaHelper.trackEvent(event, params)
    }


    companion object {
        const val MULTIPLE_CAR_CALL = 3
    }
}
