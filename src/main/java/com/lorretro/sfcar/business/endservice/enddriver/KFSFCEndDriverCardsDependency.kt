/*
 * Dependency contract that joins the base dependency with what the operation-area child module
 * needs.
 */
package com.lorretro.sfcar.business.endservice.enddriver

import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.common.drivercard.operationarea.KFSFCOperationAreaDependency

interface KFSFCEndDriverCardsDependency :
    QUDependency,
    KFSFCOperationAreaDependency
