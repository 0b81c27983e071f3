/*
 * Component wrapping the parent dependency and exposing it as KFSFCMapResetDependency.
 */
package com.lorretro.sfcar.common.resetMap

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCMapResetComponent(dep: QUDependency)
    : QUComponent(dep), KFSFCMapResetDependency {

}
