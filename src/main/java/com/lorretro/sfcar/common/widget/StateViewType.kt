/*
 * Lists the states a state view can be switched between.
 */
package com.lorretro.sfcar.common.widget

enum class StateViewType {

    //页面正在加载中
    StateViewLoading,

    //隐藏页面
    StateViewHide,

    //无数据，需要显示失败信息提示
    StateViewFailRetry,

    //无数据，需要显示页面为空数据提示信息
    StateViewEmptyData
}
