package com.lorretro.sfcar.common.panel

import android.view.View
import android.view.ViewGroup

class PanelItemModel(var id: String, positionState: PanelItemPositionState = PanelItemPositionState.Card, view: View?) {
    // 位置状态：Card 卡片面板（可侧滑卡片） Communicate 上浮区域 SuspendLeft 左下角悬浮 SuspendRight 右下角悬浮 None 不显示
    var positionState : PanelItemPositionState = PanelItemPositionState.Card

    // 实际View
    var view: View? = null

    // 布局参数
    var layoutParams: ViewGroup.MarginLayoutParams? = null
    // 是否放到最上层
    var isBringToFront = false

    // 可见高度
    var visibleHeight = 0

    // 卡片阶段位置
    var position = 0

    // 上浮Communicate阶段位置 最大位置
    var communicateOverHeight = 0

    // 上浮Communicate阶段位置 展示位置
    var communicateShowHeight = 0

    // 上浮Communicate阶段高度是否进行缩放
    var isNeedCommunicateStretch = false

    // 上浮Communicate动画时间
    var communicateDuration:Long = 0

    /**
     * Property initializers run first, so this block overwrites their Card and null defaults with
     * the constructor arguments. Without it, every model would stay Card with no view.
     */
    init {
        this.positionState = positionState
        this.view = view
    }



}
