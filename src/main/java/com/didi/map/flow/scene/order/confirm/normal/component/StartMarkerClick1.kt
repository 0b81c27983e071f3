/*
 * Turns a collision marker click into a tracking event with value 1 and passes the component's
 * start marker to the wrapped map click listener. It returns false.
 */
package com.didi.map.flow.scene.order.confirm.normal.component

import com.didi.common.map.Map
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.map.flow.scene.minibus.MinibusOmegaUtils

class StartMarkerClick1(private val listener: Map.OnMarkerClickListener, private val component: MiniBusConfirmComponent) : CollisionMarker.OnCollisionMarkerClickListener {
    override fun onMarkerClick(): Boolean {
        MinibusOmegaUtils.trackMinibusBubbleClickEvent(1)
        listener.onMarkerClick(component.startMarker)
        return false
    }

    /**
     * Clicks that carry coordinates are neither tracked nor forwarded.
     */
    override fun onMarkerClick(v: Float, v1: Float): Boolean {
        return false
    }
}
