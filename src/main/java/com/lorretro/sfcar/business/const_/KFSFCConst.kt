/*
 * Defines a carpool type code and maps the integers 1 to 7 onto page ids.
 */
package com.lorretro.sfcar.business.const_

const val KF_SFC_CARPOOL_TYPE = 405

/**
 * Any other value, such as 0 or 8, yields None.
 */
fun Int.toInitPageId() : KFSFCPageId {
    return when (this) {
        1 -> KFSFCPageId.Home
        2 -> KFSFCPageId.Estimate
        3 -> KFSFCPageId.WaitRsp
        4 -> KFSFCPageId.Invite
        5 -> KFSFCPageId.InService
        6 -> KFSFCPageId.EndService
        7 -> KFSFCPageId.CancelService
        else -> KFSFCPageId.None
    }
}
