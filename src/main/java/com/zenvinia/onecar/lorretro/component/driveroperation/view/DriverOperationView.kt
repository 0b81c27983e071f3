package com.zenvinia.onecar.lorretro.component.driveroperation.view

import android.content.Context
import android.view.View
import com.zenvinia.onecar.lorretro.component.drivercardv2.OperationButtonProcessor
import com.zenvinia.onecar.lorretro.component.drivercardv2.view.DriverCardOperationButtonContainer
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

/**
 * Stands in for the missing driver-operation row: the driver card's operation-button container
 * on its own (call, message, share, ... as the order's buttons say).
 */
class DriverOperationView(context: Context) : IDriverOperationView {

    private val container = DriverCardOperationButtonContainer(context)

    override fun getView(): View = container

    override fun setOperationButtonProcessor(processor: OperationButtonProcessor?) {
        container.mButtonProcessor = processor
    }

    override fun updateOperationButton(status: Int, buttons: List<DTSDKOrderDetail.DriverCardButton>?) {
        container.updateOperationButton(status, buttons)
    }

    override fun updateUnreadMsgCount(countStr: String?) {
        container.updateUnreadMsgCount(countStr)
    }
}
