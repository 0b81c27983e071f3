package com.lorretro.sfcar.business.common.drivercard.driverinfo

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.sfcar.business.common.drivercard.driverinfo.view.KFSFCDriverInfoViewData

/**
 * Presenter contract for driver info: given view data, return a view bound to that data, or null.
 */
interface KFSFCDriverInfoPresentable : QUPresentable<KFSFCDriverInfoPresentableListener> {

    fun getDriverInfoView(viewData: KFSFCDriverInfoViewData?): View?
}
