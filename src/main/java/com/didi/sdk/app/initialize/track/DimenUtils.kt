package com.didi.sdk.app.initialize.track

import android.content.res.Resources
import com.didi.tools.performance.PerformanceSDK
import com.didichuxing.omega.sdk.Omega

/**
 * Stands in for the start-up tracking helpers: dp/sp to pixel conversion with a rounding offset
 * (callers pass 0.5f), track tags, one-off events, and (as an instance) the launch-upload callback
 * that hands InitTrack's business parameters to the performance SDK.
 */
class DimenUtils(private val kind: Int) : PerformanceSDK.OnUpload {

    override fun getBusinessParams(): MutableMap<String, Any> = InitTrack.businessParams

    companion object {
        private val density: Float get() = Resources.getSystem().displayMetrics.density
        private val scaledDensity: Float get() = Resources.getSystem().displayMetrics.scaledDensity

        @JvmStatic
        fun dpToPx(dp: Number, offset: Float): Float = dp.toFloat() * density + offset

        @JvmStatic
        fun dp2px(dp: Number, offset: Float): Float = dpToPx(dp, offset)

        @JvmStatic
        fun dp2pxf(dp: Number, offset: Float): Float = dpToPx(dp, offset)

        @JvmStatic
        fun dp(dp: Number, offset: Float): Float = dpToPx(dp, offset)

        @JvmStatic
        fun toPx(dp: Number, offset: Float): Float = dpToPx(dp, offset)

        @JvmStatic
        fun a(dp: Number, offset: Float): Float = dpToPx(dp, offset)

        /** sp to pixels. */
        @JvmStatic
        fun scaleToPixels(sp: Number, offset: Float): Float = sp.toFloat() * scaledDensity + offset

        /** "departure" followed by the suffix, built in the given builder. */
        @JvmStatic
        fun buildTrackTag(builder: StringBuilder, suffix: String): String =
            builder.append("departure").append(suffix).toString()

        @JvmStatic
        fun sendEvent(eventId: String) {
            Omega.trackEvent(eventId)
        }
    }
}
