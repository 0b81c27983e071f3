/*
 * Dependency type for the root node; it declares nothing beyond QUDependency.
 */
package com.lorretro.sfcar.business.root

import com.didi.bird.base.QUDependency

interface KFSFCRootDependency :
    QUDependency {
}
