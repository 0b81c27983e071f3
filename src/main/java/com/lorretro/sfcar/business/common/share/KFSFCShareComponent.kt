/*
 * Wraps a base dependency in a component that also counts as a KFSFCShareDependency, and adds no
 * members.
 */
package com.lorretro.sfcar.business.common.share

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCShareComponent(dep: QUDependency) : QUComponent(dep), KFSFCShareDependency {
}
