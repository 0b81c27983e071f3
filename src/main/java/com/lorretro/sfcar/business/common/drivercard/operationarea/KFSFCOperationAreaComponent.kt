package com.lorretro.sfcar.business.common.drivercard.operationarea

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

/** Stands in for the missing component of the operation-area node: forwards the parent's page id. */
class KFSFCOperationAreaComponent(dep: QUDependency) : QUComponent(dep), KFSFCOperationAreaDependency {
    override fun getPageId(): KFSFCPageId? = (parentDep as? KFSFCOperationAreaDependency)?.getPageId()
}
