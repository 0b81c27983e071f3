/*
 * Maps a raw integer page id back to its KFPubPageId constant by comparing it with each value.
 */
package com.lorretro.pubmodule.bird.safety.util

/**
 * 初始化页面id
 */
fun toInitPageId(pageId: Int): KFPubPageId {
    // Any value outside 1 to 7, including 0 and negatives, falls through to None; for example, 9
    // gives None.
    when (pageId) {
        KFPubPageId.Home.value -> return KFPubPageId.Home
        KFPubPageId.Estimate.value -> return KFPubPageId.Estimate
        KFPubPageId.WaitRsp.value -> return KFPubPageId.WaitRsp
        KFPubPageId.Invite.value -> return KFPubPageId.Invite
        KFPubPageId.InService.value -> return KFPubPageId.InService
        KFPubPageId.EndService.value -> return KFPubPageId.EndService
        KFPubPageId.CancelService.value -> return KFPubPageId.CancelService
        else -> return KFPubPageId.None
    }
}
