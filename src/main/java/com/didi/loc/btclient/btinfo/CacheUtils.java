/*
 * Keeps a Bluetooth recorder's details and a separate "driver has a recorder" flag in one
 * SharedPreferences file. saveRecorderInfo writes the recorder fields together with a save
 * timestamp, getRecorderInfo reads them back, and clearCache removes them. The device number is
 * scrambled with encrypt before it is stored and restored with decrypt when it is read, so those
 * two methods must stay exact inverses. The flag is stored as 1 or 0 by saveRecorderExtraInfo,
 * read by haveRecorder and removed only by clearExtraInfo; clearCache leaves it in place.
 */
package com.didi.loc.btclient.btinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;

import java.util.Random;

/**
 * B端蓝牙记录仪信息缓存类
 *
 */
public class CacheUtils {
    /**
     * BT客户端SharedPreferences
     */
    private static final String BLE_CLIENT_SHARE_PREFERENCES = "bt_client_pref";
    /**
     * 记录仪设备号
     */
    private final static String RECODER_SN = "recoder_sn";
    /**
     * 记录仪软件版本号
     */
    private final static String RECODER_APP_VERSION = "recoder_app_version";
    /**
     * 记录仪签名
     */
    private final static String RECODER_SIGN = "recoder_sign";
    /**
     * 记录仪状态
     */
    private final static String RECODER_STATUS = "recoder_status";
    /**
     * 司机id
     */
    private final static String RECODER_UID = "recoder_uid";
    /**
     * 车牌号
     */
    private final static String RECODER_PLATNUM = "recoder_platnum";
    /**
     * 记录仪信息缓存时间
     */
    private final static String CACHE_TIME = "cache_time";
    /**
     * 司机是否有记录仪
     */
    private static final String RECORDER_HAVE_RECORDER = "recorder_have_recorder";

    /**
     * 缓存记录仪信息
     *
     * @param remoteBLEInfo 为null时不缓存
     */
    public static void saveRecorderInfo(Context context, RecoderInfoResponse.RemoteBLEInfo remoteBLEInfo) {
        // A null argument writes nothing, so earlier cached values stay as they are.
        if (remoteBLEInfo != null) {
            SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(context, BLE_CLIENT_SHARE_PREFERENCES, 0);
            // Only the device number is scrambled; the other fields are stored as given. deviceId
            // must not be null, because encrypt calls length() on it.
            String decodeId = encrypt(remoteBLEInfo.deviceId, context);
            // Every field is written in one editor with one apply(), so readers see the whole
            // record change at once, stamped with the current time in milliseconds.
            sharedPreferences.edit()
                    .putString(RECODER_SN, decodeId)
                    .putString(RECODER_SIGN, remoteBLEInfo.sign)
                    .putString(RECODER_APP_VERSION, remoteBLEInfo.version)
                    .putInt(RECODER_STATUS, remoteBLEInfo.status)
                    .putString(RECODER_UID, remoteBLEInfo.driverId)
                    .putString(RECODER_PLATNUM, remoteBLEInfo.driverPlatNum)
                    .putLong(CACHE_TIME, System.currentTimeMillis())
                    .apply();
        }
    }

    /**
     * 获取缓存的记录仪信息，设备号为空时返回空对象
     */
    public static RecoderInfoResponse.RemoteBLEInfo getRecorderInfo(Context context) {
        RecoderInfoResponse.RemoteBLEInfo remoteBLEInfo = new RecoderInfoResponse.RemoteBLEInfo();
        SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(context, BLE_CLIENT_SHARE_PREFERENCES, 0);
        // If no preferences are returned, the caller gets an empty object with default field
        // values.
        if (sharedPreferences == null) {
            return remoteBLEInfo;
        }
        String deviceId = sharedPreferences.getString(RECODER_SN, "");
        String version = sharedPreferences.getString(RECODER_APP_VERSION, "");
        String sign = sharedPreferences.getString(RECODER_SIGN, "");
        // Missing status or cache time read back as -1.
        int status = sharedPreferences.getInt(RECODER_STATUS, -1);
        String driverId = sharedPreferences.getString(RECODER_UID, "");
        String driverPlatNum = sharedPreferences.getString(RECODER_PLATNUM, "");
        long cacheTime = sharedPreferences.getLong(CACHE_TIME, -1);
        // The stored device number decides whether anything was cached: when it is empty, the
        // other stored fields are ignored and the object keeps its defaults.
        if (!TextUtils.isEmpty(deviceId)) {
            String decodeId = decrypt(context, deviceId);
            remoteBLEInfo.deviceId = decodeId;
            remoteBLEInfo.sign = sign;
            remoteBLEInfo.version = version;
            remoteBLEInfo.status = status;
            remoteBLEInfo.driverId = driverId;
            remoteBLEInfo.driverPlatNum = driverPlatNum;
            remoteBLEInfo.cacheTime = cacheTime;
        }

        return remoteBLEInfo;
    }

    /**
     * 清空缓存的记录仪信息
     */
    public static void clearCache(Context context) {
        // The "has recorder" flag is not among these keys, so it outlives a cache clear.
        SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(context, BLE_CLIENT_SHARE_PREFERENCES, 0);
        sharedPreferences.edit()
                .remove(RECODER_SN)
                .remove(RECODER_APP_VERSION)
                .remove(RECODER_SIGN)
                .remove(RECODER_STATUS)
                .remove(RECODER_UID)
                .remove(RECODER_PLATNUM)
                .remove(CACHE_TIME).apply();
    }


    /**
     * 将前三位移到末尾，并追加一位随机数字
     */
    public static String encrypt(String str, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        // Strings shorter than 4 characters are stored unchanged; decrypt also leaves strings of
        // that length unchanged, so the round trip still holds.
        if (str.length() < 4) return str;
        // Example: "ABCDEFG" becomes "DEFG" + "ABC" = "DEFGABC".
        String sub1 = str.substring(3);
        String sub2 = str.substring(0, 3);
        stringBuilder.append(sub1).append(sub2);

        // nextInt(10) yields 0 to 9, so exactly one digit is added, e.g. "DEFGABC7".
        int i = new Random().nextInt(10);
        if (i >= 10) i = i - 10;

        stringBuilder.append(i);
        return stringBuilder.toString();
    }

    /**
     * 去掉末位，并将末尾三位移回开头
     */
    public static String decrypt(Context context, String str) {
        int length = str.length();
        // Any string that encrypt changed is at least 5 characters long, so it always passes this
        // check.
        if (length < 4) return str;

        StringBuilder stringBuilder = new StringBuilder(str);
        // Removes the random digit: "DEFGABC7" becomes "DEFGABC".
        stringBuilder.deleteCharAt(length - 1);
        // Takes the last three characters, "ABC", which encrypt moved from the front.
        String org = stringBuilder.substring(stringBuilder.length() - 3, stringBuilder.length());
        stringBuilder.delete(stringBuilder.length() - 3, stringBuilder.length());
        // "DEFG" with "ABC" put back in front gives "ABCDEFG".
        stringBuilder.insert(0, org);
        return stringBuilder.toString();
    }

    /**
     * 司机是否有记录仪信息缓存
     *
     * @return 1：有，0：没有，-1：未缓存
     */
    public static int haveRecorder(Context context) {
        // -1 means the flag was never saved or cannot be read, which is separate from a saved "no"
        // (0).
        if (context == null) return -1;
        SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(context, BLE_CLIENT_SHARE_PREFERENCES, 0);
        if (sharedPreferences == null) {
            return -1;
        }
        return sharedPreferences.getInt(RECORDER_HAVE_RECORDER, -1);
    }

    /**
     * 缓存司机是否有记录仪信息
     *
     * @param haveRecorder 司机是否有记录仪
     */
    public static void saveRecorderExtraInfo(Context context, boolean haveRecorder) {
        SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(context, BLE_CLIENT_SHARE_PREFERENCES, 0);
        // The boolean is stored as an int so that haveRecorder can tell "no" (0) apart from "never
        // saved" (-1).
        sharedPreferences.edit().putInt(RECORDER_HAVE_RECORDER, haveRecorder ? 1 : 0).apply();
    }

    /**
     * 清空司机是否有记录仪信息缓存
     */
    public static void clearExtraInfo(Context context) {
        SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(context, BLE_CLIENT_SHARE_PREFERENCES, 0);
        sharedPreferences.edit().remove(RECORDER_HAVE_RECORDER).apply();
    }

}
