/*
 * Callback run when a permission request's result arrives, with no details.
 */
package com.zenvinia.sdk.thanos.inlineactivityresult;

public interface PermissionResultListener {
    void onPermissionResult();
}
