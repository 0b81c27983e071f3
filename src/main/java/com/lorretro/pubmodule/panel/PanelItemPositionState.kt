package com.lorretro.pubmodule.panel

/**
 * Declaration order fixes the ordinals, so reordering changes any ordinal-based comparison.
 */
enum class PanelItemPositionState {
    None, // 无位置，仅用于filter
    SuspendLeft, // 左侧悬浮窗
    SuspendRight, // 右侧悬浮窗
    Communicate, // 沟通卡片 (新散客呼叫卡)
    Card, // 全车级宣导卡
    SecondFloor, // 全车级宣导卡(占了全车位置的)
    SuspendBottom, // 底部单独悬浮窗
    Dialog, //对话框（一次性）
    Feeds, //信息流
}
