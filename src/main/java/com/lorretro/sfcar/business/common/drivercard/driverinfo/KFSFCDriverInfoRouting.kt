package com.lorretro.sfcar.business.common.drivercard.driverinfo

import android.view.View
import com.didi.bird.base.QURouting

/**
 * Interface the parent driver-cards router uses to request the driver-info view.
 */
interface KFSFCDriverInfoRouting : QURouting {

    fun getDriverInfoView(): View?
}
