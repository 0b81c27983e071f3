package com.zenvinia.onecar.lorretro.component.service

import com.didi.sdk.util.UiThreadHandler

object DimensionDoorData {
    private var terminus: String? = null


    fun getTerminus(): String? {
        return terminus
    }


    fun setTerminus(terminus: String?) {
        this.terminus = terminus
    }


    fun clearTerminus() {
        this.terminus = null
    }

    /**
     * Posts a clear to the UI thread that runs 20000 ms (20 s) later.
     */
    fun delayClearTerminus() {
        UiThreadHandler.postDelayed({
            terminus = null
        }, 20000)
    }
}
