/*
 * Callback the card view reports clicks to; the presenter implements it and receives the
 * call-driver data.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.retain.view

import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

interface KFServiceNGRetainPassengerListener {

    /**
     * 点击挽留乘客按钮
     */
    fun onRetainPassengerClick(data: DTSDKOrderDetail.CallDriverData?)
}
