/*
 * Wraps the parent dependency so it also serves as this feature's dependency type.
 */
package com.lorretro.sfcar.business.inservice.carpoolcard

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCInCarpoolCardComponent(dep: QUDependency) : QUComponent(dep), KFSFCInCarpoolCardDependency
