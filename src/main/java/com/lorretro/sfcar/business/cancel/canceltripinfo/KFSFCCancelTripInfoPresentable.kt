/*
 * Presenter contract that exposes the card's view; any data passed is applied to the view before
 * it is returned.
 */
package com.lorretro.sfcar.business.cancel.canceltripinfo

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.cancel.canceltripinfo.view.KFSFCCancelTripInfoViewData

interface KFSFCCancelTripInfoPresentable: QUPresentable<KFSFCCancelTripInfoPresentableListener>{
    fun getCancelTripInfoView(data: KFSFCCancelTripInfoViewData? = null) : View?
}
