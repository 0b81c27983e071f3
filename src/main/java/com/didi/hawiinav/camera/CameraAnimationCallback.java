/*
 * Callback told when a camera descriptor animation finishes, either as an arrival or as a
 * cancellation.
 */
package com.didi.hawiinav.camera;

import com.didi.navi.core.auto.MapAutoCameraDescriptor;

public interface CameraAnimationCallback {
    void onCameraArrived(MapAutoCameraDescriptor mapAutoCameraDescriptor);

    void onCameraCancelled(MapAutoCameraDescriptor mapAutoCameraDescriptor);
}
