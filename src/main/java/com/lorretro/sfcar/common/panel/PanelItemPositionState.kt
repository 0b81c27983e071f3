package com.lorretro.sfcar.common.panel

/**
 * 位置状态：Card 卡片面板（可侧滑卡片） Communicate 上浮区域 SuspendLeft 左下角悬浮 SuspendRight 右下角悬浮 None 不显示
 * Dialog 对话框
 */
public enum class PanelItemPositionState {
    /**
     * When no state is passed, PanelItemModel falls back to Card.
     */
    None,
    SuspendLeft,
    SuspendRight,
    Communicate,
    Card,
    SecondFloor,
    // 悬浮在司乘地图上方 又不能移动视野
    SuspendBottom,
    // 弹窗状态
    Dialog,
    // 悬浮浮窗
    SuspendFloatOverlay
}
