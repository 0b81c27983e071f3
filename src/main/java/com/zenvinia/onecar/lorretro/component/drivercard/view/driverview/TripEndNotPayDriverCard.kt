/*
 * Shows the end-of-trip driver card for an unpaid trip, built on BaseDriverCard with the
 * c_driver_card_trip_end_not_pay layout. It fills the car brand icon and name and the panel
 * buttons, and gives message, call, share and unread-count updates no effect.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view.driverview

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.drivercard.panel.DriverCardPanelView
import com.zenvinia.onecar.lorretro.component.drivercard.panel.PanelButton
import com.zenvinia.sdk.app.BusinessContext

class TripEndNotPayDriverCard(context: Context) : BaseDriverCard(context) {
    override val layoutId: Int
        get() = R.layout.c_driver_card_trip_end_not_pay

    /**
     * After the base method, loads carBrandIcon with Glide and hides the brand name view when the
     * name is blank; either step is skipped if the layout lacks that view.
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

    override fun updateMessageBtnAndCallBtn(
        msgBtn: PanelButton,
        callBtn: PanelButton,
        shareBtn: PanelButton?
    ) {
    }

    override fun updateUnreadMsgCount(count: String?) {
    }

    /**
     * Hands the full button list and business context to the panel view each time it is called.
     */
    override fun updatePanelButtons(panelButtons: List<PanelButton>, bizCtx: BusinessContext) {
        root.findViewById<DriverCardPanelView>(R.id.panel_view)
            .setPanelData(panelButtons, bizCtx)
    }
}
