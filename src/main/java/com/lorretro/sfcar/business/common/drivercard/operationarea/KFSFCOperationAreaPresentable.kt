package com.lorretro.sfcar.business.common.drivercard.operationarea

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.common.drivercard.operationarea.view.KFSFCOperationAreaViewData

/** Stands in for the missing presentable of the operation-area node. */
interface KFSFCOperationAreaPresentable : QUPresentable<KFSFCOperationAreaPresentableListener> {
    /** Binds viewData (when not null) and returns the button row. */
    fun getOperationAreaView(viewData: KFSFCOperationAreaViewData?): View
}
