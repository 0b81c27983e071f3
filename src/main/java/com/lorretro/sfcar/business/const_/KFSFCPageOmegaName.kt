package com.lorretro.sfcar.business.const_

/**
 * Gives each page stage a string value; Estimate maps to "bubble" and WaitRsp maps to "call".
 */
enum class KFSFCPageOmegaName(val value: String) {
    Home("home"),
    Estimate("bubble"),
    WaitRsp("call"),
    Invite("invite"),
    Pickup("pickup"),
    Trip("trip"),
    Arrived("arrived"),
    End("end"),
    EndPay("end_pay"),
    Cancel("cancel"),

}
