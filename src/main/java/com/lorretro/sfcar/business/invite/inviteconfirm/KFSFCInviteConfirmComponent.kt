/*
 * Wraps the incoming dependency in a QUComponent that also satisfies this feature's dependency
 * type.
 */
package com.lorretro.sfcar.business.invite.inviteconfirm

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCInviteConfirmComponent(dep: QUDependency) :
    QUComponent(dep), KFSFCInviteConfirmDependency {

}
