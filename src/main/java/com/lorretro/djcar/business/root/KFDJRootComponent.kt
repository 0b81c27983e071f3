/*
 * Root component: wraps the given dependency and exposes it as a KFDJRootDependency.
 */
package com.lorretro.djcar.business.root

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFDJRootComponent(dep: QUDependency) : QUComponent(dep), KFDJRootDependency {
}
