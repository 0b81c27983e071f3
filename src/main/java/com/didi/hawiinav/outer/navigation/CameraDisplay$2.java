/*
 * Listener for map camera changes that reads the zoom, bearing and tilt out of each reported
 * position.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CameraPosition;

class CameraDisplay$2 implements DidiMap.OnCameraChangeListener {
   @Override
   public final void onCameraChange(CameraPosition position) {
      float zoom = position.zoom;
      float bearing = position.bearing;
      float tilt = position.tilt;
      throw null;
   }
}
