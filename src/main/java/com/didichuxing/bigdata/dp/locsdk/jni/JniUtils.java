package com.didichuxing.bigdata.dp.locsdk.jni;

/**
 * Entry points of the native coordinate transform (library "flp-vdr-trans-v2p", loaded by
 * GCJ02Transform). Coordinates are degrees scaled by 3686400.
 */
public final class JniUtils {

    private JniUtils() {
    }

    /**
     * Transforms a WGS-84 point to GCJ-02 and returns {lng, lat} in the same scaled units. When the
     * native library is not loaded the result is {0, 0}, which callers treat as a failed transform.
     */
    public static int[] wgToChinaGjcTemp(int initState, int lng, int lat, int alt, int week, int secondInWeek) {
        try {
            return wgToChinaGjc(initState, lng, lat, alt, week, secondInWeek);
        } catch (UnsatisfiedLinkError e) {
            return new int[]{0, 0};
        }
    }

    private static native int[] wgToChinaGjc(int initState, int lng, int lat, int alt, int week, int secondInWeek);
}
