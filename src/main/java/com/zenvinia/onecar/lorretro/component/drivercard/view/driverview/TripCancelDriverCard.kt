/*
 * Driver-card variant for cancelled trips. Besides the base brand handling, it loads the brand
 * icon with Glide, shows or hides the brand name and shows a block button. It keeps a normal and a
 * prepay panel view, fills both with the same buttons and lets setCarBrandInfo pick which one is
 * visible.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view.driverview

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes

import com.bumptech.glide.Glide
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.drivercard.panel.DriverCardPanelView
import com.zenvinia.onecar.lorretro.component.drivercard.panel.PanelButton
import com.zenvinia.onecar.lorretro.utils.getAsDrawable
import com.zenvinia.sdk.app.BusinessContext

class TripCancelDriverCard(context: Context) : BaseDriverCard(context) {

    /**
     * Looked up in a field initializer. This forces the layout to inflate when the card is
     * constructed rather than on the first getView.
     */
    val blockBtn: TextView = root.findViewById(R.id.driver_card_block_btn)

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.c_driver_card_trip_cancel
    }

    override fun setCarBrandInfo(carIcon: String, carBrandIcon: String, carBrandName: String) {
        super.setCarBrandInfo(carIcon, carBrandIcon, carBrandName)
        root.findViewById<ImageView>(R.id.iv_car_brand_icon)?.run {
            Glide.with(context).load(carBrandIcon).into(this)
        }
        root.findViewById<TextView>(R.id.tv_car_brand_name)?.run {
            // A blank name hides the label instead of showing empty text.
            if (carBrandName.isBlank()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = carBrandName
            }
        }
        // The prepay panel replaces the normal one only when both the icon and the name are blank.
        // For example, icon "" with name "X" keeps the normal panel, because one non-blank value
        // is enough.
        if (carBrandIcon.isBlank() && carBrandName.isBlank()) {
            root.findViewById<DriverCardPanelView>(R.id.panel_view_normal).run {
                visibility = View.GONE
            }
            root.findViewById<DriverCardPanelView>(R.id.panel_view_prepay).run {
                visibility = View.VISIBLE
            }
        } else {
            root.findViewById<DriverCardPanelView>(R.id.panel_view_normal).run {
                visibility = View.VISIBLE
            }
            root.findViewById<DriverCardPanelView>(R.id.panel_view_prepay).run {
                visibility = View.GONE
            }
        }
    }

    override fun showBlockBtn(hasBaned: Boolean, buttonText: String, callBack: (() -> Unit)?) {
        blockBtn.run{
            // The button becomes visible on every call, whether or not hasBaned is set; only the
            // background differs between the two cases.
            visibility = View.VISIBLE
            // falls back to the "not blocked" background when not banned or the blocked one is missing
            val blockedDrawable: Drawable? = R.drawable.bg_btn_blocked.getAsDrawable().takeIf { hasBaned }
            background = blockedDrawable ?: R.drawable.bg_btn_not_block.getAsDrawable()
            text = buttonText
            // Each call replaces the listener. A null callBack leaves a listener that does
            // nothing.
            setOnClickListener { callBack?.invoke() }
        }
    }

    override fun updatePanelButtons(
        panelButtons: List<PanelButton>,
        bizCtx: BusinessContext
    ) {
        // Both panels receive the same data, so the visibility switch in setCarBrandInfo never
        // needs a refill.
        root.findViewById<DriverCardPanelView>(R.id.panel_view_normal)
            .setPanelData(panelButtons, bizCtx)
        root.findViewById<DriverCardPanelView>(R.id.panel_view_prepay)
            .setPanelData(panelButtons, bizCtx)
    }

    /**
     * Message, call and share updates have no effect on this card.
     */
    override fun updateMessageBtnAndCallBtn(
        msgBtn: PanelButton,
        callBtn: PanelButton,
        shareBtn: PanelButton?
    ) {}

    override fun updateUnreadMsgCount(count: String?) {
        //do nothing
    }
}
