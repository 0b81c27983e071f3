/*
 * Shows the in-service driver card: car code, brand image, driver tag row, car description and a
 * single operation-button container. render handles one DriverCardV2State subtype per call and
 * updates only the views that state owns. ShowDriverCardInfo fills the car and driver fields, and
 * status 1 also switches the code and brand views to trip sizing. Urge-button and unread-count
 * states are passed straight to the brand view and the operation container.
 */
package com.zenvinia.onecar.lorretro.component.drivercardv2.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.drivercard.view.CarCodeView
import com.zenvinia.onecar.lorretro.component.drivercard.view.DriverBrandView
import com.zenvinia.onecar.lorretro.component.drivercardv2.presenter.DriverCardV2Intent
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.dp2px

class DriverCardInServiceView(mContext: Context) :
    StateView<DriverCardV2Intent, DriverCardV2State>() {

    val mContext: Context = mContext
    val mRootView: View =
        LayoutInflater.from(mContext).inflate(R.layout.c_driver_card_v2, null)
    private val mCarCode = mRootView.findViewById<CarCodeView>(R.id.car_code_view)
    private val mBrandView = mRootView.findViewById<DriverBrandView>(R.id.driver_brand_view)
    private val mTagView = mRootView.findViewById<DriverTagView>(R.id.driver_tag_view)
    private val mCarDesc = mRootView.findViewById<TextView>(R.id.tv_car_desc)
    private val mOperationContainer =
        mRootView.findViewById<DriverCardOperationButtonContainer>(R.id.driver_operation_container)

    override fun getView(): View {
        return mRootView
    }

    override fun render(state: DriverCardV2State?) {
        state ?: return
        when {
            state is DriverCardV2State.ShowDriverCardInfo -> {
                val carDriver = state.carDriver
                // With no carDriver, the code falls back to an empty string and the energy type to
                // 0.
                val carCode = carDriver?.card ?: ""
                val energyType = carDriver?.energyType ?: 0
                mCarCode.setCode(carCode, energyType)
                mCarDesc.text = CarOrderHelper.getDriverType()
                // Only the car image comes from carDriver; the other two arguments are always
                // empty strings.
                mBrandView.setCarInfo(carDriver?.driverCarImage ?: "", "", "")
                // Nullable driver fields are passed as they are, so null values reach bindData
                // unchanged.
                mTagView.bindData(
                    carDriver?.carBrandIcon,
                    carDriver?.name,
                    carDriver?.driverTag,
                    carDriver?.driverJumpUrl
                )
                // Nothing undoes the trip sizing, so a later render with another status keeps the
                // 16 dp code size, the trip brand size and the 11 dp margin.
                if (state.status == 1) { // 如果是行程中
                    mCarCode.setCarCodeSizeDp(16f)
                    mBrandView.setCarSizeForTrip()
                    ConstantKit.setMargin(mBrandView, 0, 11.dp2px(), 0, 0)
                }
            }
            state is DriverCardV2State.ShowOperationBtn -> {
                mOperationContainer.mButtonProcessor = state.processor
                mOperationContainer.updateOperationButton(state.status, state.expandedButtons)
            }
            state is DriverCardV2State.SetUrgeBtnStatus -> {
                // SHOW hands the state's callback to the brand view, while HIDE and UPDATE pass
                // nothing.
                when (state.status) {
                    DriverBrandView.UrgeBtnStatus.SHOW -> mBrandView.showUrgeBtn(state.onUrgeDriver)
                    DriverBrandView.UrgeBtnStatus.HIDE -> mBrandView.hindUrgeBtn()
                    DriverBrandView.UrgeBtnStatus.UPDATE -> mBrandView.updateUrgeBtn()
                }
            }
            state is DriverCardV2State.UpdateUnreadMsgCount -> {
                // The count string is forwarded unchanged, so any formatting of the count happens
                // before this state is built.
                mOperationContainer.updateUnreadMsgCount(state.countStr)
            }
        }
    }
}
