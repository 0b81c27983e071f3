/*
 * Lets the interactor ask its router for the operation-area child view to embed in the card.
 */
package com.lorretro.sfcar.business.cancel.drivercard

import android.view.View

import com.didi.bird.base.QURoutable

/**
 * 司机取消行程面板-司机信息卡片子模块可路由接口
 */
interface KFSFCCancelDriverCardsRoutable : QURoutable {
    fun getOperationAreaView(): View?
}
