/*
 * Camera-marker display contract: add, remove, clear and show or hide camera descriptors, switch
 * their day or night look, and resolve collisions with externally registered markers.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.map.outer.model.Marker;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;

import java.util.List;

interface ICameraDisplay {
    void addExternalCollideMarker(Marker marker);

    void addCamera(List<NavigationCameraDescriptor> cameraDescriptors);

    void toggleCameraDayNight(boolean isDay);

    void removeExternalCollideMarker(Marker marker);

    void setVisibleCamera(boolean visible);

    void clearCamera();

    void removeCamera(NavigationCameraDescriptor desc);

    void handleCollide();

    void onDestroy();
}
