package com.lorretro.djcar.business.common.drivercard.operationarea

import android.view.View
import com.didi.bird.base.QURouting

/** Stands in for the missing routing of the driver card's operation-area node. */
interface KFDJOperationAreaRouting : QURouting {
    /** The area's own view, or null when it has none; callers handle null. */
    fun getOperationAreaView(): View?
}
