package com.lorretro.sfcar.business.common.drivercard.operationarea

import com.didi.bird.base.QUPresentableListener

/** Stands in for the missing presentable listener of the operation-area node. */
interface KFSFCOperationAreaPresentableListener : QUPresentableListener
