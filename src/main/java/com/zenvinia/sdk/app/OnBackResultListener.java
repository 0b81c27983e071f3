package com.zenvinia.sdk.app;

import android.os.Bundle;

/**
 * Stands in for the missing navigation callback com.zenvinia.sdk.app.OnBackResultListener:
 * told when a page pops back to the home page, with the result data the page left (may be null).
 */
public interface OnBackResultListener {
    default void onPopBackToHome(Bundle data) {
    }
}
