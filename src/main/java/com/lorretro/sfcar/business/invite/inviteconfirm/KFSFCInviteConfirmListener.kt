/*
 * Upward callback that the builder hands to the interactor, as a nullable cast of the parent's
 * listener.
 */
package com.lorretro.sfcar.business.invite.inviteconfirm

import com.didi.bird.base.QUListener

interface KFSFCInviteConfirmListener: QUListener {

    /**
     * 刷新订单行前信息
     */
    fun refreshOrderStatus()
}
