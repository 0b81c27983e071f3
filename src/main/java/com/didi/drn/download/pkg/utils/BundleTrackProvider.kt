/*
 * Builds the tracking objects for bundle reporting: an EngineItem filled with a bundle's name,
 * version, success flag, the fixed string "end" and the download cost, and a PTracker whose
 * TrackConfig holds fixed strings plus the given track name.
 */
package com.didi.drn.download.pkg.utils

import com.didi.crossplatform.track.PTracker
import com.didi.crossplatform.track.model.EngineItem
import com.didi.crossplatform.track.model.TrackConfig

object BundleTrackProvider {
    fun createEngineItem(bundleName: String, bundleVersion: String, isSuccess: Boolean, downloadCost: Long): EngineItem {
        return EngineItem().apply {
            a = bundleName
            b = bundleVersion
            c = isSuccess
            d = "end"
            e = downloadCost
        }
    }

    fun createTracker(trackName: String): PTracker {
        return PTracker(TrackConfig().apply {
            c = "DRN-day-day-up"
            d = "DRN"
            e = ""
            a = "RN"
            b = ""
            h = "undefined"
            f = trackName
            g = "undefined"
        })
    }
}
