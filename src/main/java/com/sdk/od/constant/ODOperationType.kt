package com.sdk.od.constant

/** How a trip point was chosen; poiType is the code sent to the service (4 means placeholder data). */
enum class ODOperationType(val poiType: Int) {
    UserLocation(1), // 用户定位
    RecSug(2), // 推荐或搜索选中
    Other(3), // 其他
}
