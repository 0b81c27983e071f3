package com.lorretro.sfcar.business.common.drivercard.operationarea

import android.view.View
import com.didi.bird.base.QURouting

interface KFSFCOperationAreaRouting: QURouting {
    /**
     * Callers must handle a null view.
     */
    fun getOperationAreaView(): View?
}
