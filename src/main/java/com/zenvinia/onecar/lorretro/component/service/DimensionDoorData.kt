/*
 * Keeps one pending destination string shared by all callers, along with a counter that lets a
 * delayed clear skip any value set after that clear was scheduled.
 */
package com.zenvinia.onecar.lorretro.component.service

import com.didi.sdk.util.UiThreadHandler

object DimensionDoorData {
    private var terminus: String? = null
    private var terminusVersion = 0


    fun getTerminus(): String? {
        return terminus
    }


    fun setTerminus(terminus: String?) {
        this.terminus = terminus
        terminusVersion++
    }


    fun clearTerminus() {
        this.terminus = null
    }

    fun delayClearTerminus() {
        val version = terminusVersion
        UiThreadHandler.postDelayed({
            // A later setTerminus bumps the counter, so this stale timer leaves the newer value
            // alone.
            if (version == terminusVersion) {
                terminus = null
            }
        }, 20000)
    }
}
