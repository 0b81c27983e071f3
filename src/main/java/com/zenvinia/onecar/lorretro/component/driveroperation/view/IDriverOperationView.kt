package com.zenvinia.onecar.lorretro.component.driveroperation.view

import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.lorretro.component.drivercardv2.OperationButtonProcessor
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

/**
 * Stands in for the missing view contract of the driver-operation row: the trip's operation
 * buttons and the IM unread badge.
 */
interface IDriverOperationView : IView {
    fun setOperationButtonProcessor(processor: OperationButtonProcessor?)

    fun updateOperationButton(status: Int, buttons: List<DTSDKOrderDetail.DriverCardButton>?)

    fun updateUnreadMsgCount(countStr: String?)
}
