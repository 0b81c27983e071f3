/*
 * Interactor contract through which callers get the start-trip view for optional confirm-button
 * data from the order detail.
 */
package com.lorretro.sfcar.business.inservice.starttrip

import android.view.View
import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

interface KFSFCTripConfirmAreaInteractable : QUInteractable {

    fun getStartTripView(confirmButtonData: KFSFCOrderDetailModel.ConfirmReachArriveButtonData?): View?
}
