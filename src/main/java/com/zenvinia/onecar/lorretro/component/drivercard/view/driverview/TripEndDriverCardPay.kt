/*
 * Shows the end-of-trip driver card for a trip with a bill, built on BaseDriverCard with the
 * c_driver_card_trip_end_pay layout. Each override that has a base version calls it first, then
 * fills this layout's own views: car brand icon and name, the bill amount and deduction lines or a
 * load-failure message, and the panel buttons. showBlockBtn sets up a block button. Views are
 * looked up in root on every call, except blockBtn, which is found once.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view.driverview

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.drivercard.panel.DriverCardPanelView
import com.zenvinia.onecar.lorretro.component.drivercard.panel.PanelButton
import com.zenvinia.onecar.lorretro.utils.getAsDrawable
import com.zenvinia.onecar.lorretro.utils.notNullOrBlankToVisible
import com.zenvinia.sdk.app.BusinessContext
import com.kf.universal.pay.sdk.method.model.PayBillDetail

class TripEndDriverCardPay(context: Context) : BaseDriverCard(context) {
    /**
     * Found once when the card is built; JvmField exposes it to Java callers as a plain field
     * rather than a getter.
     */
    @JvmField
    val blockBtn: TextView = root.findViewById(R.id.driver_card_block_btn)

    override val layoutId: Int
        get() = R.layout.c_driver_card_trip_end_pay

    /**
     * After the base method runs, the brand icon is loaded with Glide and a blank brand name hides
     * its view; each step is skipped if the layout has no such view.
     */
    override fun setCarBrandInfo(carIcon: String, carBrandIcon: String, carBrandName: String) {
        super.setCarBrandInfo(carIcon, carBrandIcon, carBrandName)
        val iv = root.findViewById<ImageView>(R.id.iv_car_brand_icon)
        iv?.let {
            Glide.with(iv.context)
                .load(carBrandIcon)
                .into(iv)
        }
        val tv = root.findViewById<TextView>(R.id.tv_car_brand_name)
        tv?.let {
            if (carBrandName.isBlank()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = carBrandName
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showBill(detail: PayBillDetail?) {
        super.showBill(detail)
        // When payStatus is 5, only the offline text is set and the method returns, so the amount
        // and deduction views and the load-failure view are left as they were.
        if (detail?.payStatus == 5) {
            root.findViewById<TextView>(R.id.universal_pay_bill_off_line)
                .notNullOrBlankToVisible(detail?.orderPaidText)
            return
        }

        // Hides a failure message left by an earlier showBillFail before the bill fields are
        // filled.
        root.findViewById<TextView>(R.id.universal_pay_bill_load_fail).visibility = View.GONE
        root.findViewById<TextView>(R.id.universal_pay_bill_desc_left)
            .notNullOrBlankToVisible(detail?.totalFeeDescLeft)
        root.findViewById<TextView>(R.id.universal_pay_bill_desc_fee)
            .notNullOrBlankToVisible(detail?.totalFee)
        root.findViewById<TextView>(R.id.universal_pay_bill_desc_right)
            .notNullOrBlankToVisible(detail?.totalFeeDescRight)
        // Null parts become empty strings, so left "Saved ", total "3.00" and a null right part
        // give "Saved 3.00"; unlike the fields above, this view's visibility is not changed here.
        root.findViewById<TextView>(R.id.universal_pay_bill_desc_deduction).text =
            (detail?.deductionTotalLeft ?: "") + "" + (detail?.deductionTotal ?: "") + "" + (detail?.deductionTotalRight ?: "")
    }

    override fun showBillFail() {
        super.showBillFail()
        root.findViewById<TextView>(R.id.universal_pay_bill_load_fail).notNullOrBlankToVisible(context.getText(R.string.bill_load_fail))
    }

    /**
     * The background follows hasBaned, and each call replaces the click listener; with a null
     * callBack a click does nothing.
     */
    override fun showBlockBtn(hasBaned: Boolean, buttonText: String, callBack: (() -> Unit)?) {
        val btn = blockBtn
        btn.visibility = View.VISIBLE
        btn.background = if (hasBaned) {
            R.drawable.bg_btn_blocked.getAsDrawable()
        } else {
            R.drawable.bg_btn_not_block.getAsDrawable()
        }
        btn.text = buttonText
        btn.setOnClickListener { callBack?.invoke() }
    }

    /**
     * Left empty, so message, call and share button updates have no effect on this card, and
     * neither do unread-count updates below.
     */
    override fun updateMessageBtnAndCallBtn(msgBtn: PanelButton, callBtn: PanelButton, shareBtn: PanelButton?) {
    }

    override fun updateUnreadMsgCount(count: String?) {
    }

    /**
     * Passes the whole button list and business context to the layout's panel view on every call.
     */
    override fun updatePanelButtons(panelButtons: List<PanelButton>, bizCtx: BusinessContext) {
        root.findViewById<DriverCardPanelView>(R.id.panel_view).setPanelData(panelButtons, bizCtx)
    }
}
