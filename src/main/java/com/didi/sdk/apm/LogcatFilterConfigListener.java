package com.didi.sdk.apm;

import com.didi.sdk.apm.utils.RemoteConfiguration;

/** Reloads the logcat filter when the remote configuration changes. */
class LogcatFilterConfigListener implements RemoteConfiguration.OnConfigurationChangedListener {

    private final LogcatFilterUpdater updater;

    LogcatFilterConfigListener(LogcatFilterUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onConfigurationChanged() {
        updater.run();
    }
}
