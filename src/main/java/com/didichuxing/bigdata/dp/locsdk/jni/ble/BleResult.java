/*
 * Carries one Bluetooth positioning result: timestamp, source, error code, position with altitude,
 * accuracy, speed, bearing, floor id and the beacons used. It prints as text with a readable label
 * for its error code.
 */
package com.didichuxing.bigdata.dp.locsdk.jni.ble;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class BleResult {

    /**
     * Codes that getBleErrorCodeMsg maps to labels: 0 is normal, 1 is missing beacons, 2 is a
     * missing fingerprint file.
     */
    public static final int BLE_ERROR_CODE_NORMAL = 0;
    public static final int BLE_ERROR_CODE_LACK_OF_BEACON = 1;
    public static final int BLE_ERROR_CODE_FP_FILE_MISSINGL = 2;

    public long timestampMs;
    public int bleSrc;
    public int bleErrorCode;
    public double lon;
    public double lat;
    public double alt;
    public double accuracy;
    public double speed;
    public double bearing;
    public String floorId;
    public ArrayList<BLEDataNavi> beacon_vec;

    /**
     * Keeps the caller's beacon list itself rather than a copy, so later changes to that list show
     * up here; a null list prints as null.
     */
    @Keep
    public BleResult(long timestampMs, int bleSrc, int bleErrorCode, double lon, double lat, double alt,
                     double accuracy, double speed, double bearing, String floorId,
                     ArrayList<BLEDataNavi> beacon_vec) {
        this.timestampMs = timestampMs;
        this.bleSrc = bleSrc;
        this.bleErrorCode = bleErrorCode;
        this.lon = lon;
        this.lat = lat;
        this.alt = alt;
        this.accuracy = accuracy;
        this.speed = speed;
        this.bearing = bearing;
        this.floorId = floorId;
        this.beacon_vec = beacon_vec;
    }

    /**
     * Returns a Chinese label for bleErrorCode; any value other than 0, 1 or 2 falls to the
     * unknown-error label.
     */
    private String getBleErrorCodeMsg() {
        String result;
        switch (bleErrorCode) {
            case BLE_ERROR_CODE_NORMAL:
                result = "正常";
                break;
            case BLE_ERROR_CODE_LACK_OF_BEACON:
                result = "缺少蓝牙信标";
                break;
            case BLE_ERROR_CODE_FP_FILE_MISSINGL:
                result = "缺少蓝牙指纹文件";
                break;
            default:
                result = "未知错误";
                break;
        }
        return result;
    }

    @Override
    public String toString() {
        // Puts the error label in parentheses after the raw code, and prints beacon_vec through
        // each BLEDataNavi's own toString.
        return "BleResult{" +
                "timestampMs=" + timestampMs +
                ", bleSrc=" + bleSrc +
                ", bleErrorCode=" + bleErrorCode +
                ", (" + getBleErrorCodeMsg() + ")" +
                ", lon=" + lon +
                ", lat=" + lat +
                ", alt=" + alt +
                ", accuracy=" + accuracy +
                ", speed=" + speed +
                ", bearing=" + bearing +
                ", floorId='" + floorId + '\'' +
                ", beacon_vec=" + beacon_vec +
                '}';
    }
}
