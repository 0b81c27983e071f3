/*
 * Declares what the driver-cards router exposes: nullable driver-info, operation-area and
 * start-trip views, plus panel item data through KFPanelItemDataDelegate.
 */
package com.lorretro.sfcar.business.common.drivercard.drivercards

import android.view.View
import com.didi.bird.base.QURoutable
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCDriverCardsRoutable : QURoutable, KFPanelItemDataDelegate {

    fun getDriverInfoView(): View?

    fun getOperationAreaView(): View?

    fun getStartTripView(buttonData: KFSFCOrderDetailModel.ConfirmReachArriveButtonData?): View?
}
