/*
 * Adapts a collision-marker click into an ordinary map marker click: the no-argument overload logs
 * a tracking event and hands the component's end marker to the wrapped listener, while the
 * coordinate overload does nothing.
 */
package com.didi.map.flow.scene.order.confirm.normal.component

import com.didi.common.map.Map
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.map.flow.scene.minibus.MinibusOmegaUtils

class EndMarkerClickListener(
    private val listener: Map.OnMarkerClickListener,
    private val component: MiniBusConfirmComponent
) :
    CollisionMarker.OnCollisionMarkerClickListener {
    override fun onMarkerClick(): Boolean {
        MinibusOmegaUtils.trackMinibusBubbleClickEvent(2)
        // The end marker is read from the component at click time, so the listener gets whichever
        // marker the component holds then.
        listener.onMarkerClick(component.endMarker)
        return false
    }

    override fun onMarkerClick(x: Float, y: Float): Boolean {
        return false
    }
}
