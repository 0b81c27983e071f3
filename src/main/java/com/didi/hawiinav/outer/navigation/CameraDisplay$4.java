/*
 * Delayed task that removes one marker from the map. CameraDisplay.removeCamera posts it 500 ms
 * after starting that marker's fade-out, so the marker disappears only once the animation ends.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.map.outer.model.Marker;

class CameraDisplay$4 implements Runnable {
   public final CameraDisplay cameraDisplay;
   public final Marker marker;

   public CameraDisplay$4(CameraDisplay cameraDisplay, Marker marker) {
      this.cameraDisplay = cameraDisplay;
      this.marker = marker;
   }

   @Override
   public final void run() {
      Marker marker = this.marker;
      if (marker != null) {
         marker.remove();
      }
   }
}
