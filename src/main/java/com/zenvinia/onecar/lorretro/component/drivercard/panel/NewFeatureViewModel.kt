/*
 * Reads and sets one persisted shown flag, id 2 in CarPreferences. The driver card panel checks
 * this flag before showing its new-feature tip.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.panel

import com.zenvinia.onecar.business.car.store.CarPreferences

/**
 * 新功能model
 */
object NewFeatureViewModel {

    @JvmStatic
    fun isNewFeatureShown(): Boolean {
        return CarPreferences.getInstance().isDialogShown(2)
    }

    @JvmStatic
    fun markNewFeatureShown() {
        CarPreferences.getInstance().setDialogShown(2)
    }
}
