package com.didi.beatles.im.pref;

import android.content.Context;
import android.content.SharedPreferences;

/** The IM library's own preferences file. */
public final class IMPreference {

    private static final String NAME = "im_preference";
    private static final String KEY_TOP_NOTIFICATION_BAR_CLOSE_TIME = "im_top_notification_bar_close_time";

    private static volatile IMPreference instance;

    private final SharedPreferences preferences;

    private IMPreference(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        preferences = app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static IMPreference getInstance(Context context) {
        if (instance == null) {
            synchronized (IMPreference.class) {
                if (instance == null) {
                    instance = new IMPreference(context);
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /** When the user last closed the "turn on notifications" bar, in ms; 0 when never. */
    public long getImTopNotificationBarCloseTime() {
        return preferences.getLong(KEY_TOP_NOTIFICATION_BAR_CLOSE_TIME, 0L);
    }

    public void setImTopNotificationBarCloseTime(long timeMillis) {
        preferences.edit().putLong(KEY_TOP_NOTIFICATION_BAR_CLOSE_TIME, timeMillis).apply();
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void saveStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
