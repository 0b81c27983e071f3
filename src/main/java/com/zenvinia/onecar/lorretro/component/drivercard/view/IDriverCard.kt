/*
 * Contract between the driver-card presenter and its view. The presenter sets a CardStyle for the
 * trip phase and pushes buttons, car, trip, payment and brand data into the card. It can also show
 * loading, hide the card or reset it.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view

import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.drivercard.model.CarResourceModel
import com.zenvinia.onecar.lorretro.component.drivercard.panel.PanelButton
import com.zenvinia.sdk.app.BusinessContext
import com.zenvinia.travel.psnger.model.response.TripCloudModel
import com.kf.universal.pay.sdk.method.model.PayBillDetail
import java.util.ArrayList

/**
 * 司机信息卡片
 */
interface IDriverCard : IView {

    enum class CardStyle {
        /**
         * 等车中
         */
        WAIT_CAR,

        /**
         * 行程中
         */
        ON_SERVICE,

        /**
         * 已下车，待支付
         */
        TRIP_END_NOT_PAY,

        /**
         * 已支付
         */
        TRIP_END_PAY,

        /**
         * 行程已取消
         */
        TRIP_CANCELED,
    }

    /**
     * The right button may be null, giving only two buttons. The list overload takes any number of
     * buttons together with a BusinessContext.
     */
    fun setButtons(left: PanelButton, middle: PanelButton, right: PanelButton?)

    fun showCarInfo(carPlateNumber: String, carColor: String, carBackgroundType: Int)

    fun showTripInfo(info: TripCloudModel)

    fun showPayDetail(payDetail: PayBillDetail?)

    fun setTitle(title: String?)

    fun setButtons(allButtons: List<PanelButton>, context: BusinessContext)

    fun showCarResources(cars:ArrayList<CarResourceModel>)

    fun hideCard()

    fun setCardStyle(style: CardStyle)

    fun setLoading(loading: Boolean)

    fun setBrandInfo(carIcon: String, carBrandIcon: String, carBrandName: String)

    fun resetCard();

}
