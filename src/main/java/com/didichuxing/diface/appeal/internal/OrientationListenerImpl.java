/*
 * Turns the device rotation reports from OrientationEventListener into the rotation to apply to
 * the current camera's image. The latest result is cached for getOrientation.
 */
package com.didichuxing.diface.appeal.internal;

import android.content.Context;
import android.hardware.Camera;
import android.view.OrientationEventListener;

import androidx.annotation.NonNull;

import com.didichuxing.dfbasesdk.camera.DiFaceCameraManager;
import com.didichuxing.dfbasesdk.utils.LogUtils;

class OrientationListenerImpl extends OrientationEventListener {

    private final DiFaceCameraManager cameraManager;

    private int orientation;

    OrientationListenerImpl(Context context, @NonNull DiFaceCameraManager cameraManager) {
        super(context);
        this.cameraManager = cameraManager;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraManager.getCameraId(), info);
            // Rounds to the nearest multiple of 90, for example 100 gives 145/90*90 = 90 and 350
            // gives 360. This assigns the parameter, not the field.
            orientation = (orientation + 45) / 90 * 90;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // A front camera mirrors, so the device angle is subtracted: sensor 270 with
                // device 90 gives (270-90+360)%360 = 180. A back camera with sensor 90 adds
                // instead: (90+90)%360 = 180.
                this.orientation = (info.orientation - orientation + 360) % 360;
            } else {
                this.orientation = (info.orientation + orientation) % 360;
            }
        } catch (Exception e) {
            // On any failure the previously cached value is kept, which is 0 before the first
            // success.
            LogUtils.logException(e);
        }
    }

    final int getOrientation() {
        return this.orientation;
    }
}
