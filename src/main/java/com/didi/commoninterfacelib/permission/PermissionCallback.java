package com.didi.commoninterfacelib.permission;

/** Answer of a runtime permission request: whether all were granted, and the denied ones. */
public interface PermissionCallback {
    void isAllGranted(boolean allGranted, String[] deniedPermissions);
}
