/*
 * Component for map reset that passes the dependency to QUComponent.
 */
package com.lorretro.pubmodule.bird.resetMap

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFPubMapResetComponent(dep: QUDependency) : QUComponent(dep),
    KFPubMapResetDependency
