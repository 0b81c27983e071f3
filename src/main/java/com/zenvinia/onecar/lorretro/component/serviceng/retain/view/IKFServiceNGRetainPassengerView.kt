/*
 * Contract through which the presenter pushes call-driver data into the card and the component
 * attaches its click listener.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.retain.view

import com.zenvinia.onecar.base.IView
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

interface IKFServiceNGRetainPassengerView : IView {
    fun setCardData(data:DTSDKOrderDetail.CallDriverData?)
    fun setCallbackListener(listener: KFServiceNGRetainPassengerListener?)
}
