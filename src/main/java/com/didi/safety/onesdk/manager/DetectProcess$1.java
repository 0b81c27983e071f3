/*
 * Passes the result of the audio permission screen on to a PermissionCallback. When permission is
 * granted, it sets permissionGranted on the process, then reports status 1 and onSuccess. If no
 * session is registered or the manager is unavailable, it reports STATE_EXCEPTION instead. When
 * permission is refused, it reports status 2 and then CAMERA_UNAVAILABLE.
 */
package com.didi.safety.onesdk.manager;

import com.didi.safety.onesdk.OneSdkError;
import com.didichuxing.dfbasesdk.camera2.CameraPermissionCallback2;

class DetectProcess$1 implements CameraPermissionCallback2 {
    public final DetectProcess process;
    public final DetectProcess.PermissionCallback callback;

    public DetectProcess$1(DetectProcess process, final DetectProcess.PermissionCallback callback) {
        this.process = process;
        this.callback = callback;
    }

    @Override
    public void onPermissionChanged(boolean cameraStatus) {
        if (cameraStatus) {
            process.permissionGranted = true;
            if (DetectProcess.inst != null && OneSdkManager.isAvailable()) {
                callback.onStatus(1, null);
                callback.onSuccess();
            } else {
                callback.onError(OneSdkError.STATE_EXCEPTION);
            }
        } else {
            callback.onStatus(2, null);
            callback.onError(OneSdkError.CAMERA_UNAVAILABLE);
        }
    }

    @Override
    public void onMessage(String message) {
        // Text messages from the permission screen are passed through as status 3, together with
        // the message.
        callback.onStatus(3, message);
    }

    @Override
    public void onActivityRestore() {
        callback.onError(OneSdkError.ACTIVITY_DESTROY);
    }

}
