/*
 * Wraps a dependency as a component that also serves as this card's dependency.
 */
package com.lorretro.sfcar.business.endservice.endstatusinfo

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCEndStatusInfoComponent(dep: QUDependency) : QUComponent(dep),
    KFSFCEndStatusInfoDependency {
}
