package com.garvidor.didi.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

/**
 * Stands in for the missing device-uuid keeper: on init it reads this install's uuid from
 * preferences, or makes a random one and stores it.
 */
public final class UuidManager {
    private static final UuidManager INSTANCE = new UuidManager();
    private static final String PREFS = "uuid_manager";
    private static final String KEY = "uuid";
    private volatile String uuid;

    private UuidManager() {
    }

    public static UuidManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (uuid != null || context == null) {
            return;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = sp.getString(KEY, null);
        if (stored == null || stored.isEmpty()) {
            stored = UUID.randomUUID().toString();
            sp.edit().putString(KEY, stored).apply();
        }
        uuid = stored;
    }

    public String getUuid() {
        return uuid;
    }
}
