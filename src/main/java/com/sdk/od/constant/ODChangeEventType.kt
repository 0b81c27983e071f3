package com.sdk.od.constant

/**
 * Unknown is the initial default before any bound change has happened.
 */
enum class ODChangeEventType {
    Unknown, //未知关联绑定关系（初始化默认）
    SwitchTab,//切换tab产品
    SelectPoi,//选择poi
    CustomChange,//定制化更新
    TransposePoi //起终点互换时
}
