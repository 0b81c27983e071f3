/*
 * Shows one driver card layout whose views change as DriverCardV2State objects arrive through
 * render. Each state subtype updates only its own views and leaves the rest as an earlier render
 * set them, so what is on screen depends on the order of states. Two operation-button containers
 * get identical processor and button data. SetCarBrandInfo then picks which container is visible:
 * brand data shows mPanelView, and no brand data shows mPanelViewPrepay and hides the block
 * button. It also shows or hides the icon, brand name and driver name rows and wires the
 * driver-info tap.
 */
package com.zenvinia.onecar.lorretro.component.drivercardv2.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.drivercard.view.CarCodeView
import com.zenvinia.onecar.lorretro.component.drivercardv2.presenter.DriverCardV2Intent
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.getAsDrawable

class DriverCardEndServiceView(context: Context) :
    StateView<DriverCardV2Intent, DriverCardV2State>() {

    val context: Context = context
    /**
     * Inflated with a null parent, so the layout_* attributes on the XML root are not applied
     * until the caller attaches the returned view to a parent.
     */
    val mRootView: View =
        LayoutInflater.from(context).inflate(R.layout.driver_card_trip_not_pay, null)
    private val mBlockBtn: TextView = mRootView.findViewById(R.id.driver_card_block_btn)
    private val mPanelView =
        mRootView.findViewById<DriverCardOperationButtonContainer>(R.id.panel_view)
    private val mPanelViewPrepay =
        mRootView.findViewById<DriverCardOperationButtonContainer>(R.id.panel_view_prepay)
    private val mCarBrandIcon = mRootView.findViewById<ImageView>(R.id.iv_car_brand_icon)
    private val mRightIcon = mRootView.findViewById<ImageView>(R.id.right_icon)
    private val mCarBrandName = mRootView.findViewById<TextView>(R.id.tv_car_brand_name)
    private val mDriverName = mRootView.findViewById<TextView>(R.id.tv_driver_name)
    private val mCarCodeView = mRootView.findViewById<CarCodeView>(R.id.tv_car_code)
    private val mDriverInfo = mRootView.findViewById<ConstraintLayout>(R.id.driver_info)
    private val mCarDesc = mRootView.findViewById<TextView>(R.id.tv_car_desc)

    override fun getView(): View {
        return mRootView
    }

    override fun render(state: DriverCardV2State?) {
        // A null state changes nothing on screen.
        state ?: return
        when {
            // Both containers are updated, so whichever one SetCarBrandInfo leaves visible already
            // shows the current buttons without another render.
            state is DriverCardV2State.ShowOperationBtn -> {
                mPanelView.mButtonProcessor = state.processor
                mPanelViewPrepay.mButtonProcessor = state.processor
                mPanelViewPrepay.updateOperationButton(state.status, state.expandedButtons)
                mPanelView.updateOperationButton(state.status, state.expandedButtons)
            }
            state is DriverCardV2State.ShowBlockBtn -> {
                // This makes the button visible. A later SetCarBrandInfo with neither icon nor
                // name hides it, and the next ShowBlockBtn shows it again.
                mBlockBtn.visibility = View.VISIBLE
                // hasBaned true selects the blocked background, and false selects the not-blocked
                // one.
                mBlockBtn.background =
                    if (state.hasBaned) R.drawable.bg_btn_blocked.getAsDrawable() else R.drawable.bg_btn_not_block.getAsDrawable()
                mBlockBtn.text = state.buttonText
                // Each render replaces the listener, so a click runs the onClick of the most
                // recent ShowBlockBtn state.
                mBlockBtn.setOnClickListener { state.onClick() }
            }
            state is DriverCardV2State.ShowDriverCardInfo -> {
                mCarDesc.text = CarOrderHelper.getDriverType()
                val carDriver = state.carDriver
                // With no carDriver, setCode receives an empty code and energy type 0.
                val carCode = carDriver?.card ?: ""
                val energyType = carDriver?.energyType ?: 0
                mCarCodeView.setCode(carCode, energyType)
            }
            state is DriverCardV2State.SetCarBrandInfo -> {
                val carBrandIcon = state.carBrandIcon
                val carBrandName = state.carBrandName
                val driverName = state.driverName
                val driverJumpUrl = state.driverJumpUrl
                // Either value being non-blank is enough. For example, icon null and name "X"
                // shows mPanelView. Icon "" and name "  " counts as no brand data, so the prepay
                // container is shown instead.
                if (!carBrandIcon.isNullOrBlank() || !carBrandName.isNullOrBlank()) {
                    mPanelView.visibility = View.VISIBLE
                    mPanelViewPrepay.visibility = View.GONE
                } else {
                    mPanelView.visibility = View.GONE
                    mPanelViewPrepay.visibility = View.VISIBLE
                    mBlockBtn.visibility = View.GONE
                }
                mCarBrandIcon?.run {
                    // Only a non-null blank string hides the icon. A null icon goes to the else
                    // branch, so the view is shown and loadImage receives null.
                    if (carBrandIcon?.isBlank() == true) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        ConstantKit.loadImage(context, carBrandIcon, this)
                    }
                }
                mCarBrandName?.run {
                    // Same rule as the icon: a null name shows the view and sets its text to null,
                    // and only a blank string hides it.
                    if (carBrandName?.isBlank() == true) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        text = carBrandName
                    }
                }
                mDriverName?.run {
                    // Same rule again: only a non-null blank driver name hides the view.
                    if (driverName?.isBlank() == true) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        text = driverName
                    }
                }
                // Any non-null URL counts here, even an empty one. In that case each render logs
                // the tracking event, shows the arrow and makes the whole driver-info row open the
                // URL.
                if (driverJumpUrl != null) {
                    LorreTroOmegaHelper.trackEvent("kf_dri_card_infoicon_sw")
                    mRightIcon.visibility = View.VISIBLE
                    mDriverInfo?.setOnClickListener { ConstantKit.openUrl(context, driverJumpUrl) }
                } else {
                    mRightIcon.visibility = View.GONE
                    // Clearing the listener stops a URL from an earlier state being opened after a
                    // later state arrives without one.
                    mDriverInfo.setOnClickListener(null)
                }
            }
        }
    }
}
