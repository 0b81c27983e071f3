package com.zenvinia.onecar.lorretro.component.drivercardv2.view

import com.zenvinia.onecar.base.compstate.ComponentState
import com.zenvinia.onecar.lorretro.component.drivercard.view.DriverBrandView
import com.zenvinia.onecar.lorretro.component.drivercardv2.OperationButtonProcessor
import com.zenvinia.travel.psnger.core.model.DTSDKDriverModel
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

/**
 * Stands in for the missing view states of the v2 driver card: what the presenters dispatch and
 * DriverCardInServiceView / DriverCardEndServiceView render.
 */
sealed class DriverCardV2State : ComponentState {

    /** Unread IM count as badge text; null hides the badge. */
    class UpdateUnreadMsgCount(val countStr: String?) : DriverCardV2State()

    class SetCarBrandInfo(
        val carBrandIcon: String?,
        val carBrandName: String?,
        val driverName: String?,
        val driverJumpUrl: String?
    ) : DriverCardV2State()

    class ShowDriverCardInfo(val status: Int, val carDriver: DTSDKDriverModel?) : DriverCardV2State()

    class ShowOperationBtn(
        val status: Int,
        val processor: OperationButtonProcessor?,
        val expandedButtons: List<DTSDKOrderDetail.DriverCardButton>?
    ) : DriverCardV2State()

    /** [onClick] is null once the driver is blocked: the button then does nothing. */
    class ShowBlockBtn(
        val hasBaned: Boolean,
        val buttonText: String?,
        private val callback: (() -> Unit)?
    ) : DriverCardV2State() {
        fun onClick() {
            callback?.invoke()
        }
    }

    class SetUrgeBtnStatus(
        val status: DriverBrandView.UrgeBtnStatus,
        val onUrgeDriver: ((Boolean, String?, String?, String?) -> Unit)? = null
    ) : DriverCardV2State()
}
