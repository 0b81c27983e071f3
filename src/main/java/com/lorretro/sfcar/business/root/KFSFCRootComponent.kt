/*
 * Wraps a QUDependency so that the root node gets a KFSFCRootDependency.
 */
package com.lorretro.sfcar.business.root

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCRootComponent(dep: QUDependency) :
    QUComponent(dep), KFSFCRootDependency {
}
