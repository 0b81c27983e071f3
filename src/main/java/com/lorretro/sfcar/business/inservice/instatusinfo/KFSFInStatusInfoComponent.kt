/*
 * Supplies this unit's dependency by wrapping the parent dependency that the builder passes in.
 */
package com.lorretro.sfcar.business.inservice.instatusinfo

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFInStatusInfoComponent(dep: QUDependency) : QUComponent(dep), KFSFInStatusInfoDependency {
}
