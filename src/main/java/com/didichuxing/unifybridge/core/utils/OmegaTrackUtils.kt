package com.didichuxing.unifybridge.core.utils

import java.util.concurrent.ConcurrentHashMap

/**
 * Open call timings by trace id, until JS reads them (trackEventInfo).
 */
object OmegaTrackUtils {
    private val tracks = ConcurrentHashMap<String, OmegaTrack>()

    fun addTrack(traceId: String?, track: OmegaTrack) {
        if (traceId != null) tracks[traceId] = track
    }

    fun getTrack(traceId: String?): OmegaTrack? = traceId?.let { tracks[it] }
}
