/*
 * Wraps the parent dependency so that it satisfies this unit's dependency type, as the router's
 * constructor requires.
 */
package com.lorretro.sfcar.business.estimate.selecttime

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCSelectTimeComponent(dep: QUDependency) :
    QUComponent(dep), KFSFCSelectTimeDependency {
}
