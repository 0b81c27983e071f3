package com.lorretro.sfcar.business.const_

/**
 * Numbers the page ids 0 to 7, with None as 0.
 */
enum class KFSFCPageId(val value: Int) {
    None(0),
    Home(1),
    Estimate(2),
    WaitRsp(3),
    Invite(4),
    InService(5),
    EndService(6),
    CancelService(7)
}
