package com.lorretro.sfcar.business.cancel.drivercard

import android.view.View

import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.cancel.drivercard.view.KFSFCCancelDriverCardsViewData

/**
 * 司机取消行程面板-司机信息卡片子模块可展示接口，定义展示信息，可供interactor通过接口操作view
 */
interface KFSFCCancelDriverCardsPresentable : QUPresentable<KFSFCCancelDriverCardsPresentableListener> {
    /**
     * 获取司机取消行程面板-司机信息卡片视图
     * @param data 数据
     * @param childView 额外内容区，这里是操作区卡片
     */
    fun getCancelDriverCardsView(data: KFSFCCancelDriverCardsViewData? = null, childView: View? = null): View?
}
