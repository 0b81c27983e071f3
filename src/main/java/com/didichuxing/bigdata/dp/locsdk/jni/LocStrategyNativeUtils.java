/*
 * Declares the Java side of the native location-strategy library: every method is static native,
 * and the library is loaded once when the class is first initialised. Java pushes data into
 * native, including sensor readings, beacon and fingerprint scans, start info, satellite counts
 * and linkage JSON. It pulls results back as BleResult, LocationOut and StartInfoResult objects.
 * initLocStrategy receives a PlatformType value as a plain int.
 */
package com.didichuxing.bigdata.dp.locsdk.jni;

import androidx.annotation.Keep;

import com.didichuxing.bigdata.dp.locsdk.jni.ble.ACC;
import com.didichuxing.bigdata.dp.locsdk.jni.ble.BEACON;
import com.didichuxing.bigdata.dp.locsdk.jni.ble.BleFP;
import com.didichuxing.bigdata.dp.locsdk.jni.ble.BleResult;
import com.didichuxing.bigdata.dp.locsdk.jni.ble.GYRO;
import com.didichuxing.bigdata.dp.locsdk.jni.ble.MAG;
import com.didichuxing.bigdata.dp.locsdk.jni.ble.ORIENT;

import java.util.List;
import java.util.Map;

@Keep
public class LocStrategyNativeUtils {

    static {
        // If the library cannot be loaded, loadLibrary throws UnsatisfiedLinkError, class
        // initialisation fails, and later uses of this class fail as well.
        System.loadLibrary("psg-loc-strategy");
    }

    /**
     * The int from getValue, not the ordinal, is what crosses to native; the two coincide here (0,
     * 1, 2), but only getValue carries that meaning.
     */
    @Keep
    public enum PlatformType {
        UNKNOWN(0),
        IOS_PLATFORM(1),
        ANDROID_PLATFORM(2);

        private final int value;

        PlatformType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static native BleResult getBleResult();

    public static native boolean isStarted();

    @Keep
    public static native void clearStartInfo();

    /**
     * platformType takes a PlatformType.getValue() result; the boolean return reports the native
     * result.
     */
    @Keep
    public static native boolean initLocStrategy(int platformType, String appDir, String selfConfig, boolean proxy);

    public static native boolean startBleLoc(boolean startBleScan);

    public static native void stopBleLoc();

    public static native void updateAcceleration(ACC acc);

    public static native void updateBeacon(BEACON beacon);

    public static native void updateBleFingerprint(String bssids, List<BleFP> list);

    public static native void updateGeomagneticField(MAG mag);

    public static native void updateGyroscope(GYRO gyro);

    public static native void updateOrientation(ORIENT orientation);

    @Keep
    public static native void updateOrientationX(float orientationX);

    @Keep
    public static native LocationOut performCommonStrategy(LocationIn locationIn);

    @Keep
    public static native StartInfoResult performStartInfo(LocationIn locationIn);

    @Keep
    public static native void updateStartInfo(double longitude, double latitude, double accuracy, double speed,
                                              double altitude, long timestamp, int provider);

    /**
     * Called by CppCallJavaBridge.setLinkageJsonDataInner on the work thread, with the same params
     * that native sent in its linkage request.
     */
    @Keep
    public static native void setLinkageJsonData(Map<String, String> params, String jsonData);

    @Keep
    public static native void updateSatelliteNum(int num);
}
