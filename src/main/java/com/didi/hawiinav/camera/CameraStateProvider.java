/*
 * Source of camera descriptors that CameraAnimator polls on each pass for readiness and new
 * targets.
 */
package com.didi.hawiinav.camera;

import com.didi.navi.core.auto.MapAutoCameraDescriptor;

public interface CameraStateProvider {
    MapAutoCameraDescriptor getTargetCamera();

    boolean isReady();

    boolean hasNewTarget();

    MapAutoCameraDescriptor getNextCamera();
}
