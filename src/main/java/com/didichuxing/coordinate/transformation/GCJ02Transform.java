/*
 * Converts WGS-84 coordinates to GCJ-02 by a native library call or by a closed-form formula. The
 * three-argument transform tries the native route. It returns the formula result instead past a
 * cutoff time, on a zero native coordinate, a native point over 30 m off, or an exception.
 * ntpTimeSync, set by init, drives the cutoff check and TimeUtil's week values; jniInitState
 * tracks the first native call.
 */
package com.didichuxing.coordinate.transformation;

import android.util.Log;

import com.didi.vdr.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.jni.JniUtils;

import java.util.Calendar;

/**
 * @Description: WGS84与GCJ02坐标系，Mars坐标系转变工具类
 */
public class GCJ02Transform {

    public static int jniInitState;
    private static double pi = 3.141592653589793D;
    private static double a = 6378245.0D;
    private static double ee = 0.00669342162296594323D;

    public static NTPTimeSyncInterface ntpTimeSync;

    static {
        // A load failure is only logged, so class initialization still completes.
        synchronized (GCJ02Transform.class) {
            try {
                System.loadLibrary("flp-vdr-trans-v2p");
                LogHelper.getInstance().info("[OLDSO] --> load flp-vdr-trans-v2p so success");
            } catch (Throwable e) {
                LogHelper.getInstance().info("[FLP] --> load so exception : " + e.toString());
            }
        }
        jniInitState = 0;
    }

    public static void init(NTPTimeSyncInterface ntpTimeSyncIn) {
        ntpTimeSync = ntpTimeSyncIn;
    }


    /**
     * Approximates the distance between two points on a flat local projection, in the meters the
     * 30 m check uses. The radius runs from 6356725 at latitude 90 to 6356725 + 90 × 21412/90 =
     * 6378137 at latitude 0. The east-west offset is scaled by cos(latitude).
     */
    public static double calcdistance(double longitude, double latitude,
                                      double split_longitude, double split_latitude) {
        double split_radLat1 = latitude * pi / 180.0;//其实就是求lat的弧度
        double split_a = 0.0;
        double split_b = 0.0;
        double split_R = 0.0;
        double split_f = 21412.0 / 90;
        split_a = 6356725.0 + (90.0 - latitude)
                * split_f;
        split_b = split_a * Math.cos(split_radLat1)
                * ((split_longitude * pi / 180) - (longitude * pi / 180));
        split_R = (split_latitude * pi / 180.0 - split_radLat1) * split_a;
        return Math.sqrt(split_b * split_b + split_R * split_R);
    }


    /**
     * True once the NTP-based time passes a fixed cutoff instant, or if reading it throws; true
     * selects the formula-only route.
     */
    private static boolean isUseOldTransform() {
        try {
            Calendar c1 = Calendar.getInstance();
            c1.setTimeInMillis(getNTPTime());
            Calendar c2 = Calendar.getInstance();
            c2.set(2027, Calendar.MAY, 1, 0, 0, 0);

            return c1.after(c2);
        } catch (Exception e) {
            LogHelper.getInstance().info("isUseOldTransform has exception , so use old transform");
            return true;
        }
    }

    /**
     * 将WGS-84平面坐标系转化为GCJ-02平面坐标系
     *
     * @param gpsLng 经度
     * @param gpsLat 维度
     * @param gpsAlt 高度
     */
    public static double[] transform(double gpsLng, double gpsLat, double gpsAlt) {
        if (isUseOldTransform()) {
            LogHelper.getInstance().info("use old transform");
            return transform(gpsLng, gpsLat);
        }
        // Degrees are scaled to ints for the native call, truncating any finer fraction, and the
        // result is divided by the same factor.
        int lng = (int) (gpsLng * 3686400);
        int lat = (int) (gpsLat * 3686400);
        int alt = (int) gpsAlt;
        int week = (int) TimeUtil.getWeekParams()[0];
        int secondInWeek = (int) TimeUtil.getWeekParams()[1];
        double dLng;
        double dLat;
        try {
            int[] wgToChinaInt = JniUtils.wgToChinaGjcTemp(jniInitState, lng, lat, alt, week, secondInWeek);

            // The first call, made with state 0, is repeated with state 1 and only the second
            // result is used; later calls go straight through with 1.
            if (jniInitState == 0) {
                jniInitState = 1;
                wgToChinaInt = JniUtils.wgToChinaGjcTemp(jniInitState, lng, lat, alt, week, secondInWeek);
            }

            dLng = (double)wgToChinaInt[0] / 3686400D;
            dLat = (double)wgToChinaInt[1] / 3686400D;

            // A zero longitude or latitude from the native side is treated as no result.
            if(dLng == 0 || dLat == 0) {
                return transform(gpsLng, gpsLat);
            }

            double[] chinaLoc = transform(gpsLng, gpsLat);
            double distance = GCJ02Transform.calcdistance(chinaLoc[0], chinaLoc[1], dLng, dLat);

            // The formula result acts as a check: a native point more than 30 m from it is
            // discarded.
            if(distance > 30) {
                LogHelper.getInstance().info("transform more than 30m");
                return chinaLoc;
            }

            return new double[]{dLng, dLat};
        } catch (Exception e) {
            LogHelper.getInstance().info(Log.getStackTraceString(e));
            LogHelper.getInstance().info("transform use old wg to gcj");
            return transform(gpsLng, gpsLat);
        }

    }

    /**
     * GPS坐标转高德坐标--无so
     */
    public static double[] transform(double gpsLng, double gpsLat) {
        // Offsets are taken relative to longitude 105 and latitude 35, then turned into degrees.
        // dLat is divided by the meridian radius a(1-ee)/(1-ee·sin²φ)^1.5 and dLng by
        // a·cosφ/√(1-ee·sin²φ), each times π/180.
        double dLat = transformLat(gpsLng - 105.0, gpsLat - 35.0);
        double dLng = transformLng(gpsLng - 105.0, gpsLat - 35.0);
        double radLat = gpsLat / 180.0 * pi;
        double magic = Math.sin(radLat);

        magic = 1 - ee * magic * magic;

        double sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180.0 / (a * (1 - ee) / (magic * sqrtMagic) * pi);

        dLng = dLng * 180.0 / (a / sqrtMagic * Math.cos(radLat) * pi);

        double mgLat = gpsLat + dLat;
        double mgLng = gpsLng + dLng;

        return new double[]{mgLng, mgLat};
    }


    /**
     * Receives coordinates already shifted by 105 and 35; a polynomial plus three pairs of sine
     * terms give the unscaled offset.
     */
    private static double transformLat(double gcjLng, double gcjLat) {
        double ret = -100.0 + 2.0 * gcjLng + 3.0 * gcjLat + 0.2
                * gcjLat * gcjLat + 0.1 * gcjLng * gcjLat + 0.2
                * Math.sqrt(Math.abs(gcjLng));

        ret += (20.0 * Math.sin(6.0 * gcjLng * pi) + 20.0 * Math
                .sin(2.0 * gcjLng * pi)) * 2.0 / 3.0;

        ret += (20.0 * Math.sin(gcjLat * pi) + 40.0 * Math
                .sin(gcjLat / 3.0 * pi)) * 2.0 / 3.0;

        ret += (160.0 * Math.sin(gcjLat / 12.0 * pi) + 320 * Math
                .sin(gcjLat * pi / 30.0)) * 2.0 / 3.0;

        return ret;
    }

    private static double transformLng(double gcjLng, double gcjLat) {
        double ret = 300.0 + gcjLng + 2.0 * gcjLat + 0.1
                * gcjLng * gcjLng + 0.1 * gcjLng * gcjLat + 0.1
                * Math.sqrt(Math.abs(gcjLng));
        ret += (20.0 * Math.sin(6.0 * gcjLng * pi) + 20.0 * Math
                .sin(2.0 * gcjLng * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(gcjLng * pi) + 40.0 * Math
                .sin(gcjLng / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(gcjLng / 12.0 * pi) + 300.0 * Math
                .sin(gcjLng / 30.0 * pi))
                * 2.0 / 3.0;
        return ret;
    }


    /**
     * Uses the device clock when init has supplied no sync source.
     */
    public static long getNTPTime() {
        if (ntpTimeSync != null) {
            return ntpTimeSync.getNTPCurrentTimeMillis();
        } else {
            return System.currentTimeMillis();
        }
    }
}
