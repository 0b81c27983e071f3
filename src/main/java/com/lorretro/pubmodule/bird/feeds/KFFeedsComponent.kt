/*
 * Component that exposes the base dependency as the feeds dependency.
 */
package com.lorretro.pubmodule.bird.feeds

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFFeedsComponent(dep: QUDependency): QUComponent(dep), KFFeedsDependency {
}
