/*
 * Acts as this unit's dependency by forwarding getPageId to the parent dependency, and returns
 * null when the parent is not a KFDJMoreOperationDependency.
 */
package com.lorretro.djcar.business.common.drivercard.moreoperation

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.common.const_.KFDJPageId

class KFDJMoreOperationComponent(dep: QUDependency): QUComponent(dep), KFDJMoreOperationDependency {
    override fun getPageId(): KFDJPageId? =
        (parentDep as? KFDJMoreOperationDependency)?.getPageId()
}
