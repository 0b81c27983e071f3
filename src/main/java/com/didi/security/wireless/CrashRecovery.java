/*
 * Wipes stored crash-related state and then marks the wipe as done in a static flag. The
 * constructor opens the "wsg_crash_recovery" preferences. clearCrashData removes "wsg_conf" from
 * the "wsgsdk" preferences, deletes the cached Apollo downgrade file, and drops the crash counter.
 */
package com.didi.security.wireless;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

public class CrashRecovery {

    /**
     * Static, so it is shared by all instances: once any instance finishes clearCrashData, later
     * calls on every instance return at once.
     */
    public static volatile boolean crashRecovered = false;

    public final Context context;

    public SharedPreferences recoveryPrefs = null;

    public CrashRecovery(Context context) {
        this.context = context;
        recoveryPrefs = SystemUtils.getSharedPreferences(context, "wsg_crash_recovery", Context.MODE_PRIVATE);
    }

    public final void clearCrashData() {
        if (crashRecovered) {
            return;
        }

        SharedPreferences wsgPrefs = SystemUtils.getSharedPreferences(context, "wsgsdk", Context.MODE_PRIVATE);
        if (wsgPrefs != null) {
            SharedPreferences.Editor editor = wsgPrefs.edit().remove("wsg_conf");
            SystemUtils.commitSharedPreferencesEditor(editor);
        }

        DowngradeApolloHelper.deleteDowngradeApolloConfig(context);

        if (recoveryPrefs != null) {
            SharedPreferences.Editor editor = recoveryPrefs.edit()
                    .remove("wsg_crash_times");
            SystemUtils.commitSharedPreferencesEditor(editor);
        }

        // Set only after the removal steps have run; a null preferences object skips its step but
        // does not stop the flag being set.
        crashRecovered = true;
    }
}
