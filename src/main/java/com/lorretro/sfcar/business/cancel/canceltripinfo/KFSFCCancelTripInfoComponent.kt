/*
 * Wraps a generic dependency so the router receives the cancel-trip-info dependency type.
 */
package com.lorretro.sfcar.business.cancel.canceltripinfo

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCCancelTripInfoComponent(dep: QUDependency) :
    QUComponent(dep), KFSFCCancelTripInfoDependency
