/*
 * Compact driver-card variant. It shows call and message buttons plus an optional third button in
 * one row, puts the panel buttons behind a More popup and forwards urge-button calls to the
 * DriverBrandView. updatePanelButtons and updateMessageBtnAndCallBtn replace click listeners, so
 * each later call rebinds the buttons to the newest data. Once the third button's visibility is
 * decided, a posted pass splits the row width among the visible buttons.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view.driverview

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.drivercard.MultiRouteManager
import com.zenvinia.onecar.lorretro.component.drivercard.model.CarResourceModel
import com.zenvinia.onecar.lorretro.component.drivercard.panel.PanelButton
import com.zenvinia.onecar.lorretro.component.drivercard.view.DriverBrandView
import com.zenvinia.onecar.lorretro.component.drivercard.panel.OperationPopupDialog
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.component.drivercard.view.DriverCardButton
import com.zenvinia.onecar.lorretro.component.drivercard.view.VerticalScrollingResource
import com.zenvinia.sdk.app.BusinessContext
import java.util.ArrayList
import java.util.Objects

/**
 * driver info folded view
 */
class FoldedDriverCard(context: Context) : BaseDriverCard(context) {

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.c_driver_card_folded
    }

    /**
     * Calls super, which is empty in the base, and then the brand view. The brand view step is
     * skipped when the layout has no driver_brand_view.
     */
    override fun hindUrgeBtn() {
        super.hindUrgeBtn()
        root.findViewById<DriverBrandView>(R.id.driver_brand_view)?.run {
            hindUrgeBtn()
        }
    }

    override fun showCardResourceScrolling(info: ArrayList<CarResourceModel>) {
        root.findViewById<VerticalScrollingResource>(R.id.resource_card_view)?.apply {
            if (info.isNotEmpty()) {
                visibility = View.VISIBLE
                this.fillInfoAndStartAnimaPlay(info)
            }
        }
    }

    /**
     * The callback is passed unchanged to DriverBrandView, which owns the urge button in this
     * layout.
     */
    override fun showUrgeBtn(onUrgeDriver: (Boolean?, String?, String?, String?) -> Unit) {
        super.showUrgeBtn(onUrgeDriver)
        root.findViewById<DriverBrandView>(R.id.driver_brand_view)?.run {
            showUrgeBtn(onUrgeDriver)
        }
    }

    override fun stopCardResourceScrolling() {
        super.stopCardResourceScrolling()
        root.findViewById<VerticalScrollingResource>(R.id.resource_card_view)?.apply {
            stopAnima()
        }
    }

    override fun updatePanelButtons(
        panelButtons: List<PanelButton>,
        bizCtx: BusinessContext
    ) {
        Objects.toString(panelButtons)
        // Only the listener is set here. The closure captures panelButtons, so each tap builds a
        // new popup from the list of the latest call.
        root.findViewById<DriverCardButton>(R.id.btn_more)
            .setOnClickListener(
                View.OnClickListener {
                    // "More" lists every panel button in a popup.
                    val dialog = OperationPopupDialog()
                    dialog.setButtons(panelButtons)
                    bizCtx.navigation.showDialog(dialog)
                    // One tracking event is logged per tap, after the dialog is handed to
                    // navigation.
                    LorreTroOmegaHelper.trackOrderEvent("kf_moreop_ck")
                }
            )
    }

    override fun updateMessageBtnAndCallBtn(
        msgBtn: PanelButton,
        callBtn: PanelButton,
        thirdBtn: PanelButton?
    ) {
        // Call and message stay in the row regardless of their data; only their enabled state and
        // click action change. A null onClick makes a tap do nothing.
        val callDriverBtn = root.findViewById<DriverCardButton>(R.id.btn_call)
        val msgBtnUI = root.findViewById<DriverCardButton>(R.id.btn_message)
        callDriverBtn.isEnabled = callBtn.enable
        callDriverBtn.setOnClickListener(
            View.OnClickListener { callBtn.onClick?.invoke() }
        )
        msgBtnUI.isEnabled = msgBtn.enable
        msgBtnUI.setOnClickListener(
            View.OnClickListener { msgBtn.onClick?.invoke() }
        )
        val shareBtnUI = root.findViewById<DriverCardButton>(R.id.btn_share).apply {
            if (thirdBtn != null) {
                visibility = View.VISIBLE
                isEnabled = thirdBtn.enable
                setOnClickListener(
                    View.OnClickListener {
                        // The bubble is cleared before the action runs, so the hint disappears on
                        // the first tap.
                        setBubbleText(null)
                        thirdBtn.onClick?.invoke()
                    }
                )
                // Only a third button with binaryCode 10 gets its own label and bubble. Any other
                // code keeps the text from the layout.
                if (thirdBtn.binaryCode == 10) {
                    setBtnText(thirdBtn.buttonText)
                    // The bubble shows only while MultiRouteManager reports this key as not yet
                    // shown. Nothing in this method marks the key as shown.
                    if (!MultiRouteManager.isMultiRouteBubbleShowed("key_multi_route_bubble_shown_4_pickup")) {
                        setBubbleText(thirdBtn.bubbleText)
                    }
                }
            } else {
                visibility = View.GONE
            }
        }
        val container = root.findViewById<LinearLayout>(R.id.buttons_container)
        val containerView = root.findViewById<CardView>(R.id.card_container)
        // Posted so it runs after layout, when container.width is known; a width of 0 leaves the
        // sizes unchanged. For example, a width of 900 with the share button GONE gives each of
        // the two visible buttons 450, and integer division drops any remainder.
        container.post(
            Runnable {
                // The visible buttons share the row's width equally.
                val visible = listOf(callDriverBtn, msgBtnUI, shareBtnUI).filter { it.visibility == View.VISIBLE }
                if (visible.isNotEmpty() && container.width > 0) {
                    val width = container.width / visible.size
                    visible.forEach { btn -> btn.layoutParams = btn.layoutParams.apply { this.width = width } }
                }
            }
        )
    }

    override fun updateUnreadMsgCount(count: String?) {
        // count goes to the message button's red dot as given, including null.
        root.findViewById<DriverCardButton>(R.id.btn_message).apply {
            setRedDotText(count)
        }
    }

    /**
     * Same pattern as the urge show and hide methods: the empty super call, then the brand view if
     * it exists.
     */
    override fun updateUrgeBtn() {
        super.updateUrgeBtn()
        root.findViewById<DriverBrandView>(R.id.driver_brand_view)?.run {
            updateUrgeBtn()
        }
    }

}
