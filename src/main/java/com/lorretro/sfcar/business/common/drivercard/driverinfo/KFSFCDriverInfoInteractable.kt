package com.lorretro.sfcar.business.common.drivercard.driverinfo

import android.view.View
import com.didi.bird.base.QUInteractable

/**
 * Interface through which the driver-info router asks its interactor for the view.
 */
interface KFSFCDriverInfoInteractable : QUInteractable {

    fun getDriverInfoView(): View?
}
