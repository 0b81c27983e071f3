/*
 * Component that carries the parent dependency and also serves as this unit's travel-info
 * dependency.
 */
package com.lorretro.sfcar.business.waitservice.waittravelinfo

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCWaitTravelInfoComponent(dep: QUDependency) :
    QUComponent(dep), KFSFCWaitTravelInfoDependency
