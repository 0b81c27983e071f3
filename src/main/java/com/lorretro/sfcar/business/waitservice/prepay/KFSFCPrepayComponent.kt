/*
 * Wraps a base dependency as a prepay dependency and adds no members.
 */
package com.lorretro.sfcar.business.waitservice.prepay

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCPrepayComponent(
    dep: QUDependency,
) : QUComponent(dep), KFSFCPrepayDependency {
}
