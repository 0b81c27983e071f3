/*
 * Turns the platform's display add and remove callbacks into tasks on the single-thread executor
 * of the ScreenRecordMonitor singleton, so the main-thread callback only logs and queues the work.
 * Each task looks up the display by id when it runs and passes it to
 * ScreenRecordMonitor.onDisplayEvent. It also passes the current time and whether the display was
 * added or removed; onDisplayEvent then builds the snapshot and reports it.
 */
package com.didi.security.wireless.env.screen;

import android.hardware.display.DisplayManager;

import com.didi.security.LogUtils;
import com.didi.security.utils.Utils;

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
        Utils.safeSubmit(
                ScreenRecordMonitor.getInstance().executor,
                newDisplayEventTask(n, true));
    }

    @Override
    public final void onDisplayRemoved(int n) {
        LogUtils.logInfo("onDisplayRemoved: " + n);
        Utils.safeSubmit(
                ScreenRecordMonitor.getInstance().executor,
                newDisplayEventTask(n, false));
    }

    /**
     * Reads the display on a pool thread and hands it to the monitor; a removed display reads as
     * null.
     */
    private Runnable newDisplayEventTask(final int displayId, final boolean added) {
        return new Runnable() {
            @Override
            public void run() {
                ScreenRecordMonitor.onDisplayEvent(monitor, displayId, displayManager.getDisplay(displayId),
                        System.currentTimeMillis(), added);
            }
        };
    }

    /**
     * Display changes are ignored; only additions and removals are reported.
     */
    @Override
    public final void onDisplayChanged(int n) {
    }
}
