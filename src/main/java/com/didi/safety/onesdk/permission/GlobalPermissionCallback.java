package com.didi.safety.onesdk.permission;

/** Told whether the user granted the camera permission the global face capture asked for. */
public interface GlobalPermissionCallback {
    void onPermissionChanged(boolean granted);
}
