/*
 * Turns walking-route results into scene callbacks for EndTripVoyComponent. Once the component has
 * left (entered is false), any result only removes the walk line. Otherwise a failure code is
 * forwarded unchanged, and a success is reduced to whole minutes and a non-negative distance.
 */
package com.didi.map.flow.scene.endtrip.component

import com.didi.common.navigation.data.NaviRoute
import com.didi.sdk.walknavigationline.WalkNavigationLineCallback

class EndTripVoyWalkCallback(endTripVoyComponent: EndTripVoyComponent) :
    WalkNavigationLineCallback {
    private val mTripVoyComponent: EndTripVoyComponent = endTripVoyComponent

    override fun onFail(error: Int) {
        mTripVoyComponent.apply {
            if (!entered) {
                walkManager?.removeWalkNavigationLine()
            } else {
                voyParams?.voyEndTripCallback?.onWalkFailure(error)
            }
        }
    }

    override fun onSuccess(naviRoute: NaviRoute, distance: Int, etaS: Int) {
        mTripVoyComponent.apply {
            if (!entered) {
                walkManager?.removeWalkNavigationLine()
            } else {
                var rawTime: Int = etaS

                // A negative ETA is clamped to 0, which the minute step below then raises to 1.
                if (rawTime <= 0) {
                    rawTime = 0
                }

                var rawDistance: Int = distance

                if (rawDistance <= 0) {
                    rawDistance = 0
                }

                // Integer division rounds down and the minimum is 1. For example, etaS = 150 gives
                // 2, while 59, 0 or a negative value gives 1.
                var minuteTime: Int = rawTime / 60

                if (minuteTime < 1) {
                    minuteTime = 1
                }

                voyParams?.voyEndTripCallback?.onWalkLineChanged(minuteTime, rawDistance)
            }
        }
    }
}
