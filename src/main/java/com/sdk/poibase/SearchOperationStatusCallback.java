package com.sdk.poibase;

import android.app.Activity;

/**
 * Told when the address page selects a position: the list position, the on-screen offset below
 * the page header, and the page itself.
 */
public interface SearchOperationStatusCallback {
    void onStatusChanged(int position, int offset, Activity activity);
}
