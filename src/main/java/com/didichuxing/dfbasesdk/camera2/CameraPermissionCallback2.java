package com.didichuxing.dfbasesdk.camera2;

/**
 * Result of a camera (or audio) permission request started by the SDK's permission screen.
 */
public interface CameraPermissionCallback2 {

    /** granted tells whether the permission is held after the request. */
    void onPermissionChanged(boolean granted);

    /** A message from the permission screen, e.g. why the request could not be made. */
    void onMessage(String message);

    /** The permission screen was recreated by the system and restored its state. */
    void onActivityRestore();
}
