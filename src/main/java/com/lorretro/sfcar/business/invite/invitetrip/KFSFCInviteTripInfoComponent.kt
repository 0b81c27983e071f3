/*
 * Adapts the incoming dependency to the card's dependency interface for the router.
 */
package com.lorretro.sfcar.business.invite.invitetrip

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCInviteTripInfoComponent(dep: QUDependency) :
    QUComponent(dep),
    KFSFCInviteTripInfoDependency {
}
