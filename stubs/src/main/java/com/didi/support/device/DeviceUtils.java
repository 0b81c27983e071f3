package com.didi.support.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stand-in for the device-identity helper of the maker's support library (not in this tree): a
 * per-install UUID kept in the app's preferences, and the platform's ANDROID_ID as device id.
 */
public final class DeviceUtils {
    private static final String PREFS = "support_device";
    private static final String KEY_UUID = "uuid";
    private static volatile Context appContext;
    private static volatile String uuid;

    private DeviceUtils() {
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** This install's id: made once, then read back from the preferences ("" before init). */
    public static String getUuid() {
        if (uuid != null) {
            return uuid;
        }
        Context c = appContext;
        if (c == null) {
            return "";
        }
        synchronized (DeviceUtils.class) {
            if (uuid == null) {
                SharedPreferences sp = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String saved = sp.getString(KEY_UUID, null);
                if (TextUtils.isEmpty(saved)) {
                    saved = UUID.randomUUID().toString();
                    sp.edit().putString(KEY_UUID, saved).apply();
                }
                uuid = saved;
            }
        }
        return uuid;
    }

    /** The platform's ANDROID_ID, or this install's UUID where there is none. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        Context c = appContext;
        String id = c == null ? null : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? getUuid() : id;
    }
}
