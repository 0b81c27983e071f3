package com.lorretro.sfcar.business.invite.invitetrip

import com.didi.bird.base.QUDependency

/**
 * Interactor层依赖项
 */
interface KFSFCInviteTripInfoDependency : QUDependency {

}
