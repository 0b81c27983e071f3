package com.didi.nav.walk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.walk.setting.data.WalkNavSettingData;

/** Walk navigation preferences: the settings (voice, vibration, guide line), the map view mode, the last position. */
public final class WalkPref {
    private static final String NAME = "walk_nav_pref";
    private static final String KEY_VOICE = "voice_broadcast_on";
    private static final String KEY_VIBRATE = "vibrate_on";
    private static final String KEY_GUIDELINE = "show_guideline";
    private static final String KEY_VIEW_MODEL = "view_model";
    private static final String KEY_LAST_LAT = "last_lat";
    private static final String KEY_LAST_LNG = "last_lng";
    private static volatile WalkPref instance;

    private WalkPref() {
    }

    public static WalkPref getInstance() {
        if (instance == null) {
            synchronized (WalkPref.class) {
                if (instance == null) instance = new WalkPref();
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        Context c = HWContextProvider.getContext();
        return c == null ? null : c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The saved settings; voice and vibration on and the guide line shown by default. */
    public WalkNavSettingData getWalkNavSettingData() {
        WalkNavSettingData data = new WalkNavSettingData();
        SharedPreferences p = prefs();
        data.setVoiceBroadcastOn(p == null || p.getBoolean(KEY_VOICE, true));
        data.setVibrateOn(p == null || p.getBoolean(KEY_VIBRATE, true));
        data.setShowGuideline(p == null || p.getBoolean(KEY_GUIDELINE, true));
        return data;
    }

    public void saveWalkNavSettingData(WalkNavSettingData data) {
        SharedPreferences p = prefs();
        if (p == null || data == null) return;
        p.edit().putBoolean(KEY_VOICE, data.isVoiceBroadcastOn()).putBoolean(KEY_VIBRATE, data.isVibrateOn())
                .putBoolean(KEY_GUIDELINE, data.isShowGuideline()).apply();
    }

    public int getWalkNavViewModel() {
        SharedPreferences p = prefs();
        return p == null ? 0 : p.getInt(KEY_VIEW_MODEL, 0);
    }

    public void setWalkNavViewModel(int model) {
        SharedPreferences p = prefs();
        if (p != null) p.edit().putInt(KEY_VIEW_MODEL, model).apply();
    }

    /** The last saved position, or null. */
    public LatLng getLastLatLng() {
        SharedPreferences p = prefs();
        if (p == null || !p.contains(KEY_LAST_LAT)) return null;
        return new LatLng(Double.longBitsToDouble(p.getLong(KEY_LAST_LAT, 0)), Double.longBitsToDouble(p.getLong(KEY_LAST_LNG, 0)));
    }

    public void saveLastLatLng(LatLng latLng) {
        SharedPreferences p = prefs();
        if (p == null || latLng == null) return;
        p.edit().putLong(KEY_LAST_LAT, Double.doubleToLongBits(latLng.latitude))
                .putLong(KEY_LAST_LNG, Double.doubleToLongBits(latLng.longitude)).apply();
    }
}
