package com.didi.mait.sdk.installer;

/**
 * Declares no methods in the shown code.
 */
public interface ModuleInstallCallback {
}
