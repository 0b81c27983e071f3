/*
 * Callback that receives the outcome of one permission request.
 */
package com.didichuxing.publicservice.webview;

public interface PermissionResultListener {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
