/*
 * Contract the driver info router uses to obtain the view.
 */
package com.lorretro.djcar.business.common.drivercard.driverinfo

import android.view.View
import com.didi.bird.base.QUInteractable

interface KFDJDriverInfoInteractable: QUInteractable {
    fun getDriverInfoView(): View?
}
