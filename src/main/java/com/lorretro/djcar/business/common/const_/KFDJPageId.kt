/*
 * Numbers the business pages from None at 0 up to CancelService at 8. toInitPageId reverses this
 * mapping, so a new entry without a branch there comes back as None.
 */
package com.lorretro.djcar.business.common.const_

/**
 * 业务页面
 */
enum class KFDJPageId(val value: Int) {
    None(0),
    Home(1),

    /**
     * 费用预估
     */
    Estimate(2),

    /**
     * 等待响应
     */
    WaitRsp(3),

    /**
     * 行程邀请
     */
    Invite(4),

    /**
     * 行程中【已上车】
     */
    InService(5),

    /**
     *  未支付订单
     */
    NotPayService(6),

    /**
     * 订单完成
     */
    EndService(7),

    /**
     * 订单取消
     */
    CancelService(8),
}
