/*
 * Builds the waiting-for-pay card. bindData fills the title, subtitle and pay button, and may open
 * a tip bubble anchored to that button. Button taps go to the listener stored by setClickListener
 * and do nothing until one is set. The bubble comes from a lazily created WaitForPayTipsPopWindow.
 * The window it returns is kept so that dismissPopup or hidePopup can close it.
 */
package com.zenvinia.onecar.lorretro.component.waitforpay.impl

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.lorretro.component.waitforpay.IWaitForPayView
import com.zenvinia.onecar.lorretro.utils.setTextIfPresent
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo

class WaitForPayView(context: Context) : IWaitForPayView {
    @SuppressLint("InflateParams")
    private val rootView = LayoutInflater.from(context).inflate(R.layout.c_wait_for_pay, null)
    private var onClickListener: View.OnClickListener? = null
    /**
     * This is created only when the first tip has to be shown. The same instance then serves every
     * later bindData call.
     */
    private val mWaitForPayTips: WaitForPayTipsPopWindow by lazy {
        WaitForPayTipsPopWindow(context)
    }
    private var popupWindow: PopupWindow? = null

    init {
        rootView.findViewById<TextView>(R.id.wait_pay_btn)
            .setOnClickListener { onClickListener?.onClick(it) }
    }

    override fun dismissPopup() {
        popupWindow?.dismiss()
    }

    override fun showPickUpSpeed(pickUpSpeed: PredictManageInfo.PickUpSpeed?) {
    }

    override fun bindData(
        title: String?,
        subtitle: String?,
        btnText: String?,
        disableBtnPay: Boolean,
        tips: String?, oid: String
    ) {
        rootView.findViewById<TextView>(R.id.wait_pay_title).setTextOrDefault(title)
        rootView.findViewById<TextView>(R.id.wait_pay_subtitle).setTextOrDefault(subtitle)
        rootView.findViewById<TextView>(R.id.wait_pay_btn).setTextIfPresent(btnText)
        // Selected and enabled both take the inverse of disableBtnPay, so the two states always
        // change together.
        rootView.findViewById<TextView>(R.id.wait_pay_btn).isSelected = !disableBtnPay
        rootView.findViewById<TextView>(R.id.wait_pay_btn).isEnabled = !disableBtnPay
        // The tip needs non-blank text, a usable button and an order id not yet recorded. The id
        // is recorded only when the bubble is tapped, so an untapped bubble can return on the next
        // bindData.
        if (!tips.isNullOrBlank() && !disableBtnPay && !CarPreferences.getInstance()
                .isPayTipsPopWindowOrder(oid)
        ) {
            LogUtil.logDebug("WaitForPayPop $tips, $disableBtnPay, $oid")
            // The work is queued on the UI thread to run after bindData returns. This gives the
            // card a chance to be laid out, so the anchor button has a real width for the
            // alignment.
            rootView.post {
                mWaitForPayTips.setTipsText(tips)
                mWaitForPayTips.setOnClickCallback {
                    CarPreferences.getInstance().setPayTipsPopWindowOrder(oid)
                    LogUtil.logDebug("WaitForPayPop onClose")
                }
                popupWindow = mWaitForPayTips.show(rootView.findViewById<TextView>(R.id.wait_pay_btn))
            }
        }
    }

    override fun hidePopup() {
        popupWindow?.dismiss()
    }

    override fun setClickListener(listener: View.OnClickListener) {
        onClickListener = listener
    }

    override fun getView(): View {
        return rootView
    }
}
