/*
 * Pairs each device-info key with the Android permission it relies on: the device id with
 * READ_PHONE_STATE and the location with ACCESS_FINE_LOCATION. Both values are fixed per constant.
 */
package com.valrelin.gather.enums;

public enum GatherSDKPermissionEnum {

    //设备id
    DEVICE_ID("deviceId", "android.permission.READ_PHONE_STATE"),
    //经纬度
    LOCATION("location", "android.permission.ACCESS_FINE_LOCATION");

    private final String deviceInfoKey;
    private final String permission;

    GatherSDKPermissionEnum(String deviceInfoKey, String permission) {
        this.deviceInfoKey = deviceInfoKey;
        this.permission = permission;
    }

    public final String getDeviceInfoKey() {
        return deviceInfoKey;
    }

    public final String getPermission() {
        return permission;
    }
}
