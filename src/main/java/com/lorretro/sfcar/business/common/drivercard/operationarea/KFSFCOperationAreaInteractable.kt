package com.lorretro.sfcar.business.common.drivercard.operationarea

import android.view.View
import com.didi.bird.base.QUInteractable

/** Stands in for the missing interactable of the operation-area node. */
interface KFSFCOperationAreaInteractable : QUInteractable {
    /** The button row for the current order; null when there is no order detail. */
    fun getOperationAreaView(): View?
}
