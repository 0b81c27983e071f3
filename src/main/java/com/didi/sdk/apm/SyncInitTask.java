package com.didi.sdk.apm;

import com.didi.sdk.apm.utils.RemoteConfiguration;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Reads a group of APM switches from the remote toggles into RemoteConfiguration: group 0 the
 * system-call wrappers' switches, group 1 the logcat filter's.
 */
class SyncInitTask implements Runnable {

    private static final String[][] GROUPS = {
            {"app_use_quicksilver", "app_apm_getdeviceid", "app_apm_getpackageinfo", "app_apm_showdialog",
                    "app_sp_commit2apply", "app_apm_getsystemservice", "app_apm_getactivenetworkinfo"},
            {"app_logcat_filter"}};

    private final int group;

    SyncInitTask(int group) {
        this.group = group;
    }

    @Override
    public void run() {
        if (group < 0 || group >= GROUPS.length) {
            return;
        }
        for (String name : GROUPS[group]) {
            try {
                IToggle toggle = Apollo.a(name);
                if (toggle != null) {
                    RemoteConfiguration.update(name, toggle.allow(), null);
                }
            } catch (Throwable ignored) {
                // a toggle that cannot be read keeps its default
            }
        }
    }
}
