/*
 * Inflates a wait-for-pay layout and exposes it through IWaitForPayView. bindData fills the title,
 * subtitle and pay button and may show a tips popup anchored on that button, while showPickUpSpeed
 * drives the embedded AccelerateProgressView. A click on the button goes to whichever listener
 * setClickListener last stored. Once the popup's close callback runs for an order, its id is
 * recorded in CarPreferences and bindData no longer shows the popup for that order.
 */
package com.zenvinia.onecar.lorretro.component.waitforpay.impl

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.lorretro.component.waitforpay.IWaitForPayView
import com.zenvinia.onecar.lorretro.utils.setTextIfPresent
import com.zenvinia.onecar.lorretro.utils.setTextOrDefault
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo

class BookWaitingForPayView(context: Context) : IWaitForPayView {

    @SuppressLint("InflateParams")
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.c_book_waiting_for_pay, null)

    /**
     * Created lazily, so the tips window exists only after a tip is first shown.
     */
    private val mWaitForPayTips by lazy { WaitForPayTipsPopWindow(context) }

    /**
     * The window returned by the most recent show; dismissPopup and hidePopup both close it.
     */
    private var popupWindow: PopupWindow? = null

    private var clickListener: View.OnClickListener? = null

    private val rocketLayout = rootView.findViewById<LinearLayout>(R.id.layout_rocket)

    private val tvTitle = rootView.findViewById<TextView>(R.id.tv_title)

    private val rocketProgress = rootView.findViewById<AccelerateProgressView>(R.id.rocket)

    init {
        // The listener is read when the click happens, so setClickListener may be called after
        // construction.
        rootView.findViewById<TextView>(R.id.wait_pay_btn).setOnClickListener {
            clickListener?.onClick(it)
        }
    }

    override fun showPickUpSpeed(pickUpSpeed: PredictManageInfo.PickUpSpeed?) {
        val stages = pickUpSpeed?.stage
        // Hides the rocket section for missing data or fewer than two stages, the same lists
        // setLevels would ignore.
        if (null == pickUpSpeed || null == stages || stages.size < 2) {
            rocketLayout.visibility = View.GONE
            return
        } else {
            rocketLayout.visibility = View.VISIBLE
        }
        tvTitle.text = pickUpSpeed.title
        rocketProgress.setLevels(stages.map { stage -> AccelerateProgressView.Level(stage) })
        // setIndex drops an out-of-range or backward index, leaving the bar where it was.
        rocketProgress.setIndex(pickUpSpeed.stageIndex)
    }

    override fun dismissPopup() {
        popupWindow?.dismiss()
    }

    override fun bindData(
        title: String?,
        subTitle: String?,
        btnText: String?,
        btnDisable: Boolean,
        tipsText: String?,
        oid: String
    ) {
        rootView.findViewById<TextView>(R.id.wait_pay_title).setTextOrDefault(title)
        rootView.findViewById<TextView>(R.id.wait_pay_subtitle).setTextOrDefault(subTitle)
        rootView.findViewById<TextView>(R.id.wait_pay_btn).setTextIfPresent(btnText)
        rootView.findViewById<TextView>(R.id.wait_pay_btn).isEnabled = !btnDisable
        // A tip is shown only when there is text and the button is enabled.
        if (!tipsText.isNullOrBlank() && !btnDisable) {
            // 已关闭过的订单不再弹出
            if (CarPreferences.getInstance().isPayTipsPopWindowOrder(oid)) {
                return
            }
            LogUtil.logDebug("WaitForPayPop $tipsText, $btnDisable, $oid")
            // Showing is deferred to the view's message queue, giving the anchor button a chance
            // to be attached and laid out first.
            rootView.post {
                mWaitForPayTips.setTipsText(tipsText)
                // Records the order id on close, so the check above skips this order next time.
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
        this.clickListener = listener
    }

    override fun getView(): View = rootView
}
