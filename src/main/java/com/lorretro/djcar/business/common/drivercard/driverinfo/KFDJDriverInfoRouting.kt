/*
 * Routing contract through which the driver card router fetches the driver info view.
 */
package com.lorretro.djcar.business.common.drivercard.driverinfo

import android.view.View
import com.didi.bird.base.QURouting

interface KFDJDriverInfoRouting : QURouting {
    fun getDriverInfoView(): View?
}
