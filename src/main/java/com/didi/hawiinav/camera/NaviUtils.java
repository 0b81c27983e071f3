/*
 * Static navigation helpers: they load asset bitmaps, convert LatLng to E6 GeoPoints and dp to
 * pixels, and route log lines through NavLog. The public static fields hold process-wide settings
 * that other classes read and write. The static initializer builds a NavigationLogger that
 * forwards to printLog and keeps it only through a WeakReference.
 */
package com.didi.hawiinav.camera;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationLogger;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.didi.util.NavLog;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class NaviUtils extends NavigationWrapperUtil {
    public static long startTime;
    public static String dataPath;
    private static String assetDir;
    private static WeakReference<NavigationLogger> loggerRef;
    public static String sdkVersion = "";
    public static String mapVersion;
    public static String logTag = "";
    public static int logLevel2 = 2;
    public static boolean enabled;

    static {
        loggerRef = new WeakReference<>(new NavigationLogger() {
            @Override
            public final void log(int level, String message) {
                NaviUtils.printLog("navsdk", message);
            }
        });
    }

    public static Bitmap loadBitmap(Context context, String cur_day, boolean is_navi) {
        if (is_navi) {
            // Navigation assets live under the "navi/" folder of the APK assets.
            cur_day = "navi/" + cur_day;
        }

        AssetManager mgr = context.getAssets();
        InputStream input;
        Bitmap bitmap = null;

        try {
            input = mgr.open(cur_day);
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        }
        catch(Exception e) {
            e.printStackTrace();;
        }

        return bitmap;
    }

    public static GeoPoint toGeoPoint(LatLng latLng) {
        if (latLng == null) {
            return null;
        }

        // Degrees are multiplied by 1e6 and truncated, so 39.9087123 becomes 39908712.
        return new GeoPoint((int) (latLng.latitude * 1000000.0d), (int) (latLng.longitude * 1000000.0d));
    }

    public static int dipToPx(Context context, int dp) {
        // This uses the display density: at density 3.0, 10 dp gives 30 px, truncated to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private static void writeLog(int level, String message) {
        // Only level 1 and below are written. logVerbose passes, while logDebug (2) and logInfo
        // (3) are dropped here.
        if (level > 1) return;
        try {
            NavLog.log("hawsdk", message);
        } catch (Exception e) {
            // A logging failure is printed and never reaches the caller.
            e.printStackTrace();
        }
    }

    public static void logKeepNav(String msg) {
        // Unlike writeLog, this skips the level filter and catches nothing.
        NavLog.log("keepnv", msg);
    }

    public static void logVerbose(String msg) {
        writeLog(1, msg);

    }

    public static void logDebug(String msg) {
        writeLog(2, msg);

    }

    public static void logInfo(String msg) {
        writeLog(3, msg);
    }

    public static void printLog(String module, String message) {
    }
}
