package com.lorretro.pubmodule.widgets

/**
 * StateViewEmptyData has no branch in setStateType, so it leaves the view unchanged.
 */
enum class StateViewType {
    /// 正在加载
    StateViewLoading,
    /// 隐藏
    StateViewHide,
    /// 显示重试按钮
    StateViewFailRetry,
    /// 数据为空
    StateViewEmptyData
}
