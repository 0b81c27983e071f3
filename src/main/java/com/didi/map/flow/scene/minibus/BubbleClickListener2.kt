/*
 * Forwards a click on a collision bubble to a map marker click listener as if the component's
 * start marker had been clicked, after logging a tracking event.
 */
package com.didi.map.flow.scene.minibus

import com.didi.common.map.Map
import com.didi.common.map.model.collision.CollisionMarker

/**
 * 气泡点击监听
 */
class BubbleClickListener2(private val component: IntelliBusPsgConfirmComponent,
                           private val listener: Map.OnMarkerClickListener) : CollisionMarker.OnCollisionMarkerClickListener {

  override fun onMarkerClick(): Boolean {
    MinibusOmegaUtils.trackMinibusBubbleClickEvent(1)
    val startMarker = component.startMarker
    listener.onMarkerClick(startMarker)
    return false
  }

  /**
   * Clicks given by screen coordinates are not handled here.
   */
  override fun onMarkerClick(x: Float, y: Float): Boolean {
    return false
  }
}
