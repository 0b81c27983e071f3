/*
 * Wraps the parent dependency for the router, reading pageId from that parent on every access, or
 * giving null when the parent lacks this type.
 */
package com.lorretro.sfcar.business.common.drivercard.moreoperation

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

class KFSFCMoreOperationComponent(
    dep: QUDependency
) : QUComponent(dep), KFSFCMoreOperationDependency {

    override val pageId: KFSFCPageId?
        get() = (this@KFSFCMoreOperationComponent.parentDep as? KFSFCMoreOperationDependency)?.pageId
}
