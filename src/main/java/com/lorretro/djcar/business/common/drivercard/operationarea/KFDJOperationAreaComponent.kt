package com.lorretro.djcar.business.common.drivercard.operationarea

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.common.const_.KFDJPageId
import com.lorretro.djcar.business.common.drivercard.moreoperation.KFDJMoreOperationDependency

/**
 * Part of the operation-area stand-in: passes the parent's page id on to the more-operation child.
 */
class KFDJOperationAreaComponent(dep: QUDependency) : QUComponent(dep), KFDJOperationAreaDependency,
    KFDJMoreOperationDependency {
    override fun getPageId(): KFDJPageId? = (parentDep as? KFDJOperationAreaDependency)?.getPageId()
}
