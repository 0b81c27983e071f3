/*
 * Expanded driver-card variant. It inflates the expanded layout, drives its vertical scrolling
 * resource strip and hands the full list of panel buttons to a DriverCardPanelView. Message, call
 * and unread-count updates have no effect in this variant.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view.driverview

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.drivercard.model.CarResourceModel
import com.zenvinia.onecar.lorretro.component.drivercard.panel.DriverCardPanelView
import com.zenvinia.onecar.lorretro.component.drivercard.panel.PanelButton
import com.zenvinia.onecar.lorretro.component.drivercard.view.VerticalScrollingResource
import com.zenvinia.sdk.app.BusinessContext
import java.util.ArrayList

/**
 * expanded driver card
 */
class ExpandedDriverCard(context: Context) : BaseDriverCard(context) {

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.c_driver_card_expanded
    }

    /**
     * An empty list starts no animation and leaves the strip's visibility as the layout set it. A
     * non-empty list makes the strip visible and starts playback.
     */
    override fun showCardResourceScrolling(info: ArrayList<CarResourceModel>) {
        root.findViewById<VerticalScrollingResource>(R.id.resource_card_view)?.apply {
            if (info.isNotEmpty()) {
                visibility = View.VISIBLE
                this.fillInfoAndStartAnimaPlay(info)
            }
        }
    }

    override fun stopCardResourceScrolling() {
        super.stopCardResourceScrolling()
        // Only stops the animation; the strip keeps its current visibility.
        root.findViewById<VerticalScrollingResource>(R.id.resource_card_view)?.apply {
            stopAnima()
        }
    }

    override fun updatePanelButtons(
        panelButtons: List<PanelButton>,
        bizCtx: BusinessContext
    ) {
        // This is a non-null call, so panel_view must exist in the expanded layout; a missing view
        // would throw here.
        root.findViewById<DriverCardPanelView>(R.id.panel_view)
            .setPanelData(panelButtons, bizCtx)
    }

    override fun updateMessageBtnAndCallBtn(
        msgBtn: PanelButton,
        callBtn: PanelButton,
        shareBtn: PanelButton?
    ) {

    }

    override fun updateUnreadMsgCount(count: String?) {

    }



}
