/*
 * Declares what a message-driver card view must accept besides IView: driver and address details,
 * a title string, and operation buttons paired with the processor that receives their clicks.
 */
package com.zenvinia.onecar.lorretro.component.messageDriver.view

import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.drivercardv2.OperationButtonProcessor
import com.zenvinia.onecar.lorretro.component.messageDriver.model.DriverAddressModel
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

interface IMessageDriverView : IView {

    fun updateDriverAddressInfo(driverInfo: DriverAddressModel)

    fun updateMessageTitle(messageTitle: String)

    fun updateOperationButtons(
        buttons: List<DTSDKOrderDetail.DriverCardButton>,
        processor: OperationButtonProcessor
    )
}
