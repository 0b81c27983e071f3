/*
 * View contract that turns optional confirm-button data from the order detail model into a view
 * for the caller, or null.
 */
package com.lorretro.sfcar.business.inservice.starttrip

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

// 确认开始行程按钮的显示，点击事件由 Listener 响应
interface KFSFCConfirmStartTripPresentable :
    QUPresentable<KFSFCConfirmStartTripPresentableListener> {

    fun getStartTripView(confirmButtonData: KFSFCOrderDetailModel.ConfirmReachArriveButtonData?): View?
}
