/*
 * Forwards bronzedoor tracker events to KFOmegaHelper, passing the name and params unchanged.
 */
package com.zenvinia.onecar.lorretro.bronzedoor

import com.didi.sdk.foundation.bronzedoor.track.BDTracker
import com.zenvinia.sdk.util.KFOmegaHelper

/**
 * 青铜门神埋点回调
 */
class BronzeTrack : BDTracker.TrackerDelegate {
    override fun trackEvent(name: String, params: Map<String, Any?>?) {
        KFOmegaHelper.trackEvent(name, params)
    }
}
