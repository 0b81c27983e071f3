/*
 * A no-argument action that reports an ad close. It sends the close tracking URLs and a close
 * event, both using the log data of the first resource in the audited response.
 */
package com.didichuxing.commercial.adset

import com.didichuxing.publicservice.kingflower.response.LorreTroResponse
import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceTrack

class SplashCloseAction(
    private val splashResource: Pair<*, *>,
) : () -> Unit {
    override fun invoke() {
        // second must be a LorreTroResponse or null, or the cast throws. An empty resource list
        // yields null for both calls.
        val closeTracks =
            (splashResource.second as LorreTroResponse?)?.resources?.getOrNull(0)?.close_tracks
        ResourceTrack.trackURL(closeTracks)
        TrackEventHelper.trackEventClose(
            (splashResource.second as LorreTroResponse?)?.resources?.getOrNull(0)?.log_data
        )
    }

}
