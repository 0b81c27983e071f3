package com.sdk.poibase;

/**
 * Carries no details, so the receiver must read the current state itself.
 */
public interface SearchOperationStatusCallback {
    void onStatusChanged();
}
