/*
 * Leaves the animation's linear curve unchanged and calls the listener's onShowNext once, the
 * first time the scrolled distance passes diffDistance.
 */
package com.didi.sdk.keyreport.userexp.widget

import android.view.animation.LinearInterpolator

class BarrageInterpolator(
    var scrollDistance: Float,
    var diffDistance: Float,
    var barrageViewInterface: BarrageView.ShowBarrageViewListener
) : LinearInterpolator() {
    /**
     * Never reset, so each instance fires onShowNext at most once.
     */
    private var hasShownNext = false

    override fun getInterpolation(input: Float): Float {
        // Example: scrollDistance 400 and diffDistance 100 fire at the first input where 400 *
        // input truncates to 101 or more, about 0.2525.
        return if (!hasShownNext && (scrollDistance * input).toInt() > diffDistance.toInt()) {
            hasShownNext = true
            barrageViewInterface.onShowNext()
            super.getInterpolation(input)
        } else {
            super.getInterpolation(input)
        }
    }
}
