/*
 * Runnable that removes the "wsg_crash_times" entry from the owning CrashRecovery's recoveryPrefs
 * and commits the edit through SystemUtils.
 */
package com.didi.security.wireless;

import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

class CrashRecovery$2 implements Runnable {
    public final CrashRecovery recovery;

    public CrashRecovery$2(CrashRecovery recovery) {
        this.recovery = recovery;
    }

    @Override
    public final void run() {
        // recoveryPrefs is read when run() executes, not when this object is built.
        SharedPreferences.Editor editor = this.recovery.recoveryPrefs.edit().remove("wsg_crash_times");
        SystemUtils.commitSharedPreferencesEditor(editor);
    }
}
