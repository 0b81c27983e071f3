/*
 * Renders the wait-for-pay card and drives its tip bubble. bindData fills the title, subtitle and
 * button, enables the button only when not disabled, and shows the bubble under the button unless
 * this order's tips are marked closed. Button taps go to the listener given to setClickListener,
 * and dismiss closes the last bubble shown.
 */
package com.zenvinia.onecar.lorretro.component.waitforpay

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.lorretro.utils.bindText
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

class WaitForPayView(context: Context) : IView {

    @SuppressLint("InflateParams")
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.c_wait_for_pay, null)

    private var popupWindow: PopupWindow? = null
    private val waitForPayTips by lazy {
        WaitForPayTipsPopWindow(context)
    }

    private var clickListener: View.OnClickListener? = null
    /**
     * Forwards through the field, so a listener set after construction still receives taps; with
     * none set, taps do nothing.
     */
    init {
        rootView.findViewById<TextView>(R.id.wait_pay_btn)
            .setOnClickListener {
                clickListener?.onClick(it)
            }
    }

    override fun getView(): View {
        return rootView
    }

    fun bindData(title: String?, subtitle: String?, buttonText: String?, isDisabled: Boolean, payAheadText: String?, oid: String) {
        rootView.findViewById<TextView>(R.id.wait_pay_title).setTextOrDefault(title)
        rootView.findViewById<TextView>(R.id.wait_pay_subtitle).setTextOrDefault(subtitle)
        val btnTextView = rootView.findViewById<TextView>(R.id.wait_pay_btn)
        btnTextView.bindText(buttonText)
        btnTextView.isSelected = !isDisabled
        btnTextView.isEnabled = !isDisabled
        // Tips are shown once per order until the user closes them
        if (!payAheadText.isNullOrBlank() && !isDisabled) {
            if (!CarPreferences.getInstance().isWaitPayTipsClosed(oid)) {
                LogUtil.logDebug("WaitForPayPop $payAheadText, $isDisabled, $oid")
                // Posted to the root view's queue rather than run at once, so the popup is sized
                // and shown after the current binding pass.
                rootView.post {
                    waitForPayTips.showTips(payAheadText)
                    // Tapping the bubble records this order id as closed, so later bindData calls
                    // for the same order skip the tip.
                    waitForPayTips.setClickListener {
                        CarPreferences.getInstance().markWaitPayTipsClosed(oid)
                        LogUtil.logDebug("WaitForPayPop onClose")
                    }
                    popupWindow = waitForPayTips.show(btnTextView)
                }
            }
        }
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    fun setClickListener(listener: View.OnClickListener) {
        this.clickListener = listener
    }

}
