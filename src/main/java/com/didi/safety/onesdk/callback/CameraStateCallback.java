package com.didi.safety.onesdk.callback;

import java.util.Map;

/** Reports what the camera went through (open, focus, torch, errors) for tracking. */
public interface CameraStateCallback {
    void trackCameraOpenStatus(String interval, String status);

    void trackCameraAutoFocusStatus(String interval, String status);

    void trackCameraTorchStatus(String interval, String status);

    void trackCameraRecordingStatus(String interval, String status);

    void trackCameraImageStatus(String interval, String status);

    void trackCameraErrorStatus(String interval, String errorFlag, String errs);

    void trackCamera2WbStatus(String status, String wbFlag);

    void trackCameraWBSupportState(String state, String wbFlag);

    void trackVerifyCameraCrash(Map<String, Object> tracker);
}
