package com.sdk.od.model

/**
 * Adding a value needs a matching branch in buildCheckAvailableDataModel, whose when lists every
 * constant.
 */
enum class ODCheckDataType {
    SwitchTab, //检查标签切换场景
    SelectPoi, //检查选点行为
    TransposePoi, //检查起终点互换时
}
