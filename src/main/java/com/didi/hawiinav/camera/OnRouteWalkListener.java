/*
 * Reports each marker step. On cancellation, RouteCameraController passes -1 as endIndex.
 */
package com.didi.hawiinav.camera;

import com.didi.map.outer.model.LatLng;

public interface OnRouteWalkListener {

    void onCameraUpdate(int startIndex, int endIndex, LatLng center, boolean canceled);
}
