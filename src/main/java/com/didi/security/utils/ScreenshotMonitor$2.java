/*
 * Receives the platform's screen capture notice through onScreenCaptured, its only method.
 */
package com.didi.security.utils;

import android.app.Activity;

// Anonymous ScreenCaptureCallback implementation
class ScreenshotMonitor$2 implements Activity.ScreenCaptureCallback {
    public final void onScreenCaptured() {
        throw null;
    }
}
