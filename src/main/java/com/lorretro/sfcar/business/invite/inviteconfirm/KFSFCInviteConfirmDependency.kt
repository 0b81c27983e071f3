/*
 * Marker dependency type for invite-confirm. It adds no members beyond QUDependency.
 */
package com.lorretro.sfcar.business.invite.inviteconfirm

import com.didi.bird.base.QUDependency

interface KFSFCInviteConfirmDependency : QUDependency {
}
