package com.didi.travel.sdk.service.ordermatch

/**
 * 订单匹配场景
 */
enum class MatchScene(val value: Int){

    // 服务初始化的第一次询问
    MatchScene_FIRST(0),

    // 开始轮询
    MatchScene_POLLING(1),

    // 轮询中的请求
    MatchScene_NORMAL(2),

    // 强制调度
    MatchScene_FORCE_DISPATCH(3)
}
