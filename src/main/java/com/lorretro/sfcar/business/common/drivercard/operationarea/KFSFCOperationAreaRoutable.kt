package com.lorretro.sfcar.business.common.drivercard.operationarea

import com.didi.bird.base.QURoutable

/** Stands in for the missing routable of the operation-area node (implemented by its router). */
interface KFSFCOperationAreaRoutable : QURoutable {
    /** Hands the current order's IM info to the IM child once. */
    fun initImInfo()
}
