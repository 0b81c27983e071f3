package com.didi.safety.onesdk.business;

/**
 * What the camera fingerprint recording found and when its steps happened (epoch ms), kept for
 * the report sent with the video.
 */
public final class FingerCameraHolder {
    private static volatile boolean isManualWBSupported;
    private static volatile int hardWareSupportedLevel;
    private static volatile long firstColorTemperatureSetTime;
    private static volatile long secondColorTemperatureSetTime;
    private static volatile long firstColorTemperatureEnableTime;
    private static volatile long secondColorTemperatureEnableTime;
    private static volatile long fingerVideoStartTime;
    private static volatile int fingerAllCount;
    private static volatile boolean colorTemperature1State;
    private static volatile boolean colorTemperature2State;

    private FingerCameraHolder() {
    }

    public static boolean getIsManualWBSupported() {
        return isManualWBSupported;
    }

    public static void setIsManualWBSupported(boolean supported) {
        isManualWBSupported = supported;
    }

    /** The camera2 hardware level; 10 when it could not be read. */
    public static int getHardWareSupportedLevel() {
        return hardWareSupportedLevel;
    }

    public static void setHardWareSupportedLevel(int level) {
        hardWareSupportedLevel = level;
    }

    public static long getFirstColorTemperatureSetTime() {
        return firstColorTemperatureSetTime;
    }

    public static void setFirstColorTemperatureSetTime(long time) {
        firstColorTemperatureSetTime = time;
    }

    public static long getSecondColorTemperatureSetTime() {
        return secondColorTemperatureSetTime;
    }

    public static void setSecondColorTemperatureSetTime(long time) {
        secondColorTemperatureSetTime = time;
    }

    public static long getFirstColorTemperatureEnableTime() {
        return firstColorTemperatureEnableTime;
    }

    public static void setFirstColorTemperatureEnableTime(long time) {
        firstColorTemperatureEnableTime = time;
    }

    public static long getSecondColorTemperatureEnableTime() {
        return secondColorTemperatureEnableTime;
    }

    public static void setSecondColorTemperatureEnableTime(long time) {
        secondColorTemperatureEnableTime = time;
    }

    public static long getFingerVideoStartTime() {
        return fingerVideoStartTime;
    }

    public static void setFingerVideoStartTime(long time) {
        fingerVideoStartTime = time;
    }

    /** How many frames the fingerprint video has. */
    public static int getFingerAllCount() {
        return fingerAllCount;
    }

    public static void setFingerAllCount(int count) {
        fingerAllCount = count;
    }

    /** Whether the first color temperature was set up successfully. */
    public static boolean getColorTemperature1State() {
        return colorTemperature1State;
    }

    public static void setColorTemperature1State(boolean success) {
        colorTemperature1State = success;
    }

    /** Whether the second color temperature was set up successfully. */
    public static boolean getColorTemperature2State() {
        return colorTemperature2State;
    }

    public static void setColorTemperature2State(boolean success) {
        colorTemperature2State = success;
    }
}
