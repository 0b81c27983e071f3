package com.lorretro.sfcar.business.invite.inviteconfirm

import com.didi.bird.base.QURoutable

/**
 * Declares nothing beyond QURoutable.
 */
interface KFSFCInviteConfirmRoutable : QURoutable {

}
