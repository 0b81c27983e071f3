/*
 * Pairs each page stage with a short string name, for example Estimate with "bubble" and WaitRsp
 * with "call". The stages here differ from those in KFDJPageId.
 */
package com.lorretro.djcar.business.common.const_

enum class KFDJPageOmegaName(val value: String) {

    /**
     * 首页
     */
    Home("home"),

    /**
     * 预估价面板与呼叫中状态
     */
    Estimate("bubble"),
    WaitRsp("call"),

    /**
     * 司机接驾途中
     */
    Pickup("pickup"),

    /**
     * 行程中
     */
    Trip("trip"),

    /**
     * 已到达
     */
    Arrived("arrived"),

    /**
     * 行程完成
     */
    End("end"),
    EndPay("end_pay"),
    Cancel("cancel"),
    Paid("paid"),
}
