/*
 * Forwards taps on the end collision marker to a supplied marker click listener, passing the
 * component's endMarker, after recording a tracking event with code 2.
 */
package com.didi.map.flow.scene.minibus

import com.didi.common.map.Map
import com.didi.common.map.model.collision.CollisionMarker

class EndMarkerCollisionClickListener(
    private val component: IntelliBusPsgConfirmComponent,
    private val listener: Map.OnMarkerClickListener
) : CollisionMarker.OnCollisionMarkerClickListener {
    /**
     * The coordinate-based overload ignores the tap and returns false.
     */
    override fun onMarkerClick(x: Float, y: Float): Boolean = false

    override fun onMarkerClick(): Boolean {
        MinibusOmegaUtils.trackMinibusBubbleClickEvent(2)
        listener.onMarkerClick(component.endMarker)
        return false
    }

}
