/*
 * Routing contract for getting the start-trip button view, built from confirm-button data that may
 * be null.
 */
package com.lorretro.sfcar.business.inservice.starttrip

import android.view.View
import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

interface KFSFCTripConfirmAreaRouting : QURouting {

    /**
     * 获取开始行程按钮View
     */
    fun getStartTripView(confirmButton: KFSFCOrderDetailModel.ConfirmReachArriveButtonData?): View?
}
