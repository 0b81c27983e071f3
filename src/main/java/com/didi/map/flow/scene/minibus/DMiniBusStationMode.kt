package com.didi.map.flow.scene.minibus

import androidx.annotation.IntDef

object DMiniBusStationMode {

    const val MINIBUS_STATION_MODE_UNKNOWN = 0

    /**
     * Minibus station mode: dynamic station (reasonable AI stop near noncohesive areas)
     */
    const val MINIBUS_STATION_MODE_DYNAMIC = 1

    /**
     * Minibus station mode: fixed station (recommended stop by system)
     */
    const val MINIBUS_STATION_MODE_FIXED = 2


    /**
     * Limits annotated Ints to these three constants. SOURCE retention means only lint checks it,
     * nothing at runtime.
     */
    @IntDef(
        MINIBUS_STATION_MODE_UNKNOWN,
        MINIBUS_STATION_MODE_DYNAMIC,
        MINIBUS_STATION_MODE_FIXED
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class StationMode
}
