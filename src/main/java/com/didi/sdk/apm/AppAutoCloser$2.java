/*
 * Runs on the background handler when the app goes to background. It reads close_delay (in
 * seconds) and close_type from the app_apm_config toggle's experiment. If the delay is positive,
 * it reschedules the owner's close. For example, close_delay 30 posts the owner after 30000 ms.
 */
package com.didi.sdk.apm;

import com.didi.sdk.apm.utils.RemoteConfiguration;
import com.didichuxing.apollo.sdk.Apollo;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

class AppAutoCloser$2 implements Runnable {
    public final AppAutoCloser owner;

    public AppAutoCloser$2(AppAutoCloser appAutoCloser) {
        this.owner = appAutoCloser;
    }

    @Override
    public final void run() {
        // The default of -1 means that if the toggle is missing or reading it throws, the check
        // below returns without scheduling.
        Object closeDelayValue = -1;
        // reading the field runs RemoteConfiguration's static setup
        ArrayList<RemoteConfiguration.OnConfigurationChangedListener> listeners = RemoteConfiguration.listeners;
        try {
            closeDelayValue = Apollo.getToggle("app_apm_config").getExperiment().getParam("close_delay", closeDelayValue);
        } catch (Exception ignored) {
        }
        int closeDelay = (Integer) closeDelayValue;
        if (closeDelay <= 0) {
            return;
        }

        Object closeTypeValue = 0;
        try {
            closeTypeValue = Apollo.getToggle("app_apm_config").getExperiment().getParam("close_type", closeTypeValue);
        } catch (Exception ignored) {
        }
        // close_type defaults to 0, the kill-only path in AppAutoCloser.run.
        owner.closeType = (Integer) closeTypeValue;

        long millis = TimeUnit.SECONDS.toMillis(closeDelay);
        synchronized (owner) {
            // Removing first keeps at most one pending close. Each background transition restarts
            // the countdown instead of adding another.
            owner.handler.removeCallbacks(owner);
            owner.handler.postDelayed(owner, millis);
        }
    }
}
