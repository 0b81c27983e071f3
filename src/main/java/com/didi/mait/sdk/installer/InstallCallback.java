/*
 * Reports an install's outcome through two argument-free calls, one per outcome.
 */
package com.didi.mait.sdk.installer;

public interface InstallCallback {
    void onInstallSuccess();

    void onInstallFailure();
}
