/*
 * Converts an integer page id to its KFDJPageId by matching each entry's value. For example, 5
 * gives InService.
 */
package com.lorretro.djcar.business.common.const_

import com.lorretro.djcar.business.common.const_.KFDJPageId.*

/**
 * 将int形式的页面id转化为KFDJPageId，未知值返回None
 */
fun Int.toInitPageId(): KFDJPageId {
    // Zero and any value outside 1 to 8 fall to else and give None, so None needs no branch of its
    // own.
    return when(this) {
        Home.value -> Home
        Estimate.value -> Estimate
        WaitRsp.value -> WaitRsp
        Invite.value -> Invite
        InService.value -> InService
        NotPayService.value -> NotPayService
        EndService.value -> EndService
        CancelService.value -> CancelService
        else -> None
    }
}
