/*
 * Shared string constants for the origin/destination flow: entrance tag, extra-data key, default
 * location values, input hints and placeholder poi id.
 */
package com.sdk.od.constant

object ODConstant {
    //起终点sug入口
    const val NAV_SUG_ENTRANCE = "routeselection"

    const val EXTRA_DATA_MULTI_POI = "multi_poi"
    // 默认回填地址
    const val USER_LOCATION_POI_ID = "my_location"
    // 默认回填地址
    const val USER_LOCATION_CONTENT = "我的位置"
    // 起点提示词
    const val START_HINT = "请输入起点"
    // 终点提示词
    const val END_HINT = "请输入终点"

    const val FAKE_POI_ID = "rgeo_default"
}
