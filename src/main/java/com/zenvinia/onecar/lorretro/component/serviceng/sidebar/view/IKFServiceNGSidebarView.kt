/*
 * Contract between the sidebar presenter and its view: the presenter pushes button cards and panel
 * states in, and the view reports taps out through a ServiceNGSidebarListener.
 */
package com.zenvinia.onecar.lorretro.component.serviceng.sidebar.view

import com.didi.android.kfpanel.IKFPanel
import com.zenvinia.onecar.base.IView
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail

interface IKFServiceNGSidebarView: IView {

    fun isRouteBubbleShow(position: Int): Boolean

    /**
     * 设置按钮卡片数据
     */
    fun setCardData(mapButtonItems: List<DTSDKOrderDetail.KFMapButtonItemModel>?)

    /**
     * 状态响应
     */
    fun sidebarKFPanelListener(state: IKFPanel.State)

    fun remove()

    /**
     * Passing null detaches the listener, so taps are no longer forwarded.
     */
    fun setCallbackListener(listener: ServiceNGSidebarListener?)
}
