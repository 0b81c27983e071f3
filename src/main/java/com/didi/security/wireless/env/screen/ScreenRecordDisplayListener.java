package com.didi.security.wireless.env.screen;

import android.hardware.display.DisplayManager;

import com.didi.security.LogUtils;
import com.didi.security.utils.Utils;

/**
 * Hands display additions and removals to the monitor's pool, so the reflection work stays off the
 * callback thread.
 */
class ScreenRecordDisplayListener implements DisplayManager.DisplayListener {
    public final ScreenRecordMonitor monitor;
    public final DisplayManager displayManager;

    public ScreenRecordDisplayListener(ScreenRecordMonitor monitor, DisplayManager displayManager) {
        this.monitor = monitor;
        this.displayManager = displayManager;
    }

    @Override
    public final void onDisplayAdded(int n) {
        LogUtils.logInfo("onDisplayAdded: " + n);
        // The last argument is 0 for an added display and 1 for a removed one.
        Utils.safeSubmit(
                ScreenRecordMonitor.getInstance().executor,
                new DisplayEventTask(this, n, this.displayManager, 0));
    }

    @Override
    public final void onDisplayRemoved(int n) {
        LogUtils.logInfo("onDisplayRemoved: " + n);
        Utils.safeSubmit(
                ScreenRecordMonitor.getInstance().executor,
                new DisplayEventTask(this, n, this.displayManager, 1));
    }

    /**
     * Display changes are ignored; only additions and removals are reported.
     */
    @Override
    public final void onDisplayChanged(int n) {
    }
}
