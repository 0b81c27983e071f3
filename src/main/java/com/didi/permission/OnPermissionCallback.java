/*
 * Callback pair reporting whether a permission request was granted or denied.
 */
package com.didi.permission;

public interface OnPermissionCallback {

    void onGranted();

    void onDenied();

}
