/*
 * Single-method contract that hands an implementer a nullable payment bottom view through
 * doRequest.
 */
package com.zenvinia.onecar.lorretro.component.pay.presenter

import com.kf.universal.pay.onecar.view.onecar.UniversalPayOneCarBottomView

interface IUniversalPayCallback {

    /**
     * 设置UniversalPayOneCarBottomView
     * @param bottomView UniversalPayOneCarBottomView
     */
    fun doRequest(bottomView: UniversalPayOneCarBottomView?)
}
