/*
 * Component that wraps a QUDependency and implements the module's dependency interface.
 */
package com.lorretro.sfcar.business.home.fromtoposition

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

internal class KFSFCHomePositionComponent(dep: QUDependency) : QUComponent(dep), KFSFCHomePositionDependency
