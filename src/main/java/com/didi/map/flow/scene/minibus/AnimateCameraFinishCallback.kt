/*
 * Clears the component's isDoBestViewing flag once a camera animation finishes, 290 ms later
 * through the map view's animation timing when a view exists.
 */
package com.didi.map.flow.scene.minibus

import androidx.core.view.ViewCompat
import com.didi.common.map.Map

class AnimateCameraFinishCallback(private val component: IntelliBusPsgConfirmComponent) :
    Map.CancelableCallback {
    override fun onFinish() {
        if (component.mapView != null) {
            ViewCompat.postOnAnimationDelayed(
                component.mapView!!,
                Runnable { component.isDoBestViewing = false },
                290L
            )
        } else {
            // With no map view to post to, the flag clears at once.
            component.isDoBestViewing = false
        }
    }

    override fun onCancel() {

    }

}
