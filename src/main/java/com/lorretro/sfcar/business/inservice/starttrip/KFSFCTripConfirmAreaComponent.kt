/*
 * Wraps the parent dependency so that it also serves as the trip confirm area's dependency.
 */
package com.lorretro.sfcar.business.inservice.starttrip

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCTripConfirmAreaComponent(dep: QUDependency) : QUComponent(dep),
    KFSFCTripConfirmAreaDependency
