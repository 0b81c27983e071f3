/*
 * Wraps the given dependency so it can serve as the map-reset dependency.
 */
package com.lorretro.djcar.business.common.reset

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFDJMapResetComponent(dep: QUDependency) : QUComponent(dep), KFDJMapResetDependency {

}
