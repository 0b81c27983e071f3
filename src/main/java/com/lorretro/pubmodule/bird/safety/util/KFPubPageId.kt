package com.lorretro.pubmodule.bird.safety.util

/**
 * 一级页面定义
 */
enum class KFPubPageId(val value: Int) {
    None(0),
    Home(value = 1),        // 首页
    Estimate(value = 2),    // 估价页
    WaitRsp(value = 3),     // 等待接单
    Invite(value = 4),      // 邀请评分阶段
    InService(value = 5),   // 行中
    EndService(value = 6),  // 结单
    CancelService(value = 7) // 取消订单
}
