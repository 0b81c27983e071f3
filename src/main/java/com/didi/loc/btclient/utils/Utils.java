/*
 * Converts location records to and from string maps that share the same key names, and runs simple
 * environment checks. Each convert2Map writes exactly the keys that its matching convert2 method
 * reads, so a record survives a round trip through a map.
 */
package com.didi.loc.btclient.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bluetooth.protocol.gps.LocationInfo;
import com.didi.bluetooth.protocol.gps.LocationMMInfo;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

public class Utils {

    /**
     * Every key read here must be present and numeric; a missing or malformed value makes the
     * parse throw, and no default is used.
     */
    public static LocationInfo convert2LocationInfo(Map<String, String> map) {
        LocationInfo info = new LocationInfo();
        // Full location records are tagged with data type 2 and map-matched records with 3.
        info.setDataType((byte) 2);
        info.setLng(Float.valueOf(map.get("lng")));
        info.setLat(Float.valueOf(map.get("lat")));
        info.setAccuracy(Float.valueOf(map.get("accuracy")));
        info.setSource(Byte.valueOf(map.get("source")));
        info.setBearing(Float.valueOf(map.get("bearing")));
        info.setSpeed(Float.valueOf(map.get("speed")));
        info.setAltitude(Float.valueOf(map.get("altitude")));
        info.setLocationTime(Long.valueOf(map.get("timestamp_loc")));
        info.setMobileTime(Long.valueOf(map.get("timestamp_mobile")));
        return info;
    }

    /**
     * Reads only the four keys that convert2Map(LocationMMInfo) writes.
     */
    public static LocationMMInfo convert2LocationMMInfo(Map<String, String> map) {
        LocationMMInfo info = new LocationMMInfo();
        info.setDataType((byte) 3);
        info.setLocationTime(Long.valueOf(map.get("timestamp_loc")));
        info.setLinkId(Long.valueOf(map.get("linkId")));
        info.setProjLng(Integer.valueOf(map.get("projLng")));
        info.setProjLat(Integer.valueOf(map.get("projLat")));
        return info;
    }

    public static Map<String, String> convert2Map(LocationInfo info) {
        // A null record gives null rather than an empty map.
        if (info == null) return null;
        HashMap<String, String> map = new HashMap<>();
        map.put("lng", String.valueOf(info.getLng()));
        map.put("lat", String.valueOf(info.getLat()));
        map.put("accuracy", String.valueOf(info.getAccuracy()));
        map.put("source", String.valueOf(info.getSource()));
        map.put("bearing", String.valueOf(info.getBearing()));
        map.put("speed", String.valueOf(info.getSpeed()));
        map.put("altitude", String.valueOf(info.getAltitude()));
        map.put("timestamp_loc", String.valueOf(info.getLocationTime()));
        map.put("timestamp_mobile", String.valueOf(info.getMobileTime()));
        return map;
    }

    public static Map<String, String> convert2Map(LocationMMInfo info) {
        if (info == null) return null;
        HashMap<String, String> map = new HashMap<>();
        map.put("linkId", String.valueOf(info.getLinkId()));
        map.put("projLng", String.valueOf(info.getProjLng()));
        map.put("projLat", String.valueOf(info.getProjLat()));
        map.put("timestamp_loc", String.valueOf(info.getLocationTime()));
        return map;
    }

    /**
     * B客户端是否支持安卓版本
     *
     * @return true：支持， false：不支持
     */
    public static boolean osVersionAllow() {
        // Always true: no Android version is rejected.
        return true;
    }

    /**
     * 当前应用包名是否为支持的应用
     */
    public static boolean isAppSupport(Context context) {
        String packageName = WsgSecInfo.packageName(context);
        // Only an exact match of the package name counts as supported.
        return TextUtils.equals(packageName, "com.garvidor.didi.gsui");
    }

    /**
     * 设备是否支持低功耗蓝牙功能
     */
    public static boolean isDeviceSupport(Context context) {
        // Checks for the platform's Bluetooth Low Energy feature flag.
        return context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
    }

}
