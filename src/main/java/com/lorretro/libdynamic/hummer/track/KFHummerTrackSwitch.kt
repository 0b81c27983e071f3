/*
 * Reads the Apollo toggle once, on first use, and returns that cached answer afterwards.
 */
package com.lorretro.libdynamic.hummer.track

import com.didichuxing.apollo.sdk.Apollo

object KFHummerTrackSwitch {

    private val trackEventToggle by lazy {
        Apollo.getToggle("Performance_statistics_rate", true).allow()
    }

    fun enableTrackEvent(): Boolean = trackEventToggle
}
