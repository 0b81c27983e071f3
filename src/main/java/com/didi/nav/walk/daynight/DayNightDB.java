/*
 * Persists a single DayInfo as one comma-separated string under the preference key "twilightTime".
 * save overwrites any earlier entry. getInfo parses it back only when the stored day string equals
 * the requested one, so only one day is ever held.
 */
package com.didi.nav.walk.daynight;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.hawaii.basic.HWSharedPreference;
import com.didi.map.outer.model.LatLng;
import com.didi.sdk.apm.SystemUtils;

public class DayNightDB {
    public static DayInfo getInfo(String curDay) {
        if (TextUtils.isEmpty(curDay)) {
            return null;
        }

        SharedPreferences sharedPreferences = HWSharedPreference.getSharePreference();

        if (sharedPreferences == null) {
            return null;
        }

        // Stored layout is day,sunRise,sunSet,cityName and, when a location was saved, ",lat,lng".
        String time = sharedPreferences.getString("twilightTime", null);

        if (time == null) {
            return null;
        }

        String[] splitElements = time.split(",");
        String day = splitElements[0];

        if (day == null) {
            return null;
        }

        if (!day.equals(curDay)) {
            // 保存的不是当天的数据
            return null;
        }

        try {
            // Index 3 holds the city name and is skipped; the returned cityName is always "". A
            // record saved without a location has only four parts, so reading index 4 throws and
            // the catch returns null.
            double sunRise = Double.valueOf(splitElements[1]);
            double sunSet = Double.valueOf(splitElements[2]);
            double latitude = Double.valueOf(splitElements[4]);
            double longitude = Double.valueOf(splitElements[5]);

            LatLng latLng = new LatLng(latitude, longitude);
            DayInfo info = new DayInfo();
            info.day = day;
            info.sunRise = sunRise;
            info.sunSet = sunSet;
            info.cityName = "";
            info.location = latLng;
            return info;
        } catch (Exception e) {
            return null;
        }

    }

    public static boolean save(DayInfo info) {
        if (info == null) {
            return false;
        }

        SharedPreferences sharedPreferences = HWSharedPreference.getSharePreference();

        if (sharedPreferences == null) {
            return false;
        }

        StringBuilder builder = new StringBuilder();
        // For example, sunRise 6.5, sunSet 18.25, cityName "" and location (39.9, 116.4) are
        // stored as "<day>,6.5,18.25,,39.9,116.4".
        builder.append(info.day);
        builder.append(",");
        builder.append(info.sunRise);
        builder.append(",");
        builder.append(info.sunSet);
        builder.append(",");
        builder.append(info.cityName);
        LatLng pos = info.location;

        // Without a location only four fields are written, and getInfo later returns null for that
        // record.
        if (pos != null) {
            builder.append(",");
            builder.append(pos.latitude);
            builder.append(",");
            builder.append(pos.longitude);
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("twilightTime", builder.toString());
        // The method returns true once the write is handed to the helper; the commit result is not
        // checked.
        SystemUtils.commitSharedPreferencesEditor(editor);

        return true;
    }
}
