/*
 * Forwards each info window click to the wrapped marker click listener with the same marker; when
 * the listener is null the click is dropped, and the location callback does nothing.
 */
package com.didi.map.flow.scene.waitRsp

import com.didi.common.map.Map
import com.didi.common.map.model.Marker

class MarkerInfoWindowClickListener(val listener: Map.OnMarkerClickListener?) :
    Map.OnInfoWindowClickListener {
    override fun onInfoWindowClick(marker: Marker?) {
        if (null != listener) {
            listener!!.onMarkerClick(marker)
        }
    }

    override fun onInfoWindowClickLocation(left: Int, top: Int, right: Int, bottom: Int) {}
}
