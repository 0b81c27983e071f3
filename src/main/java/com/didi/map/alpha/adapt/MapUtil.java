package com.didi.map.alpha.adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the map engine adapter: coordinate conversion, bitmaps, request marks. */
public final class MapUtil {

    /** Default color of a polyline (and of a polygon's outline line), the same as PolylineOptions'. */
    public static final int COLOR_DEFAULT_POLYLINE = 0xFF3D8DFF;
    /** Screen density class: 0 unknown, 1 mdpi and below, 2 hdpi, 3 xhdpi, 4 above. */
    private static int screenType = 0;
    private static float density = 2.0f;
    private static String ddfp = "";
    private static boolean useTestDomain = false;

    private MapUtil() {
    }

    public static GeoPoint getGeoPointFromLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new GeoPoint((int) (latLng.latitude * 1e6), (int) (latLng.longitude * 1e6));
    }

    public static LatLng getLatLngFromGeoPoint(GeoPoint point) {
        if (point == null) {
            return null;
        }
        return new LatLng(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
    }

    /** A copy of the list with copies of its points. */
    public static ArrayList<LatLng> getLatLngsFromLatLngs(List<LatLng> points) {
        ArrayList<LatLng> out = new ArrayList<>();
        if (points != null) {
            for (LatLng p : points) {
                out.add(p == null ? null : new LatLng(p.latitude, p.longitude));
            }
        }
        return out;
    }

    /** Remembers the screen density and the device id used to mark requests. */
    public static void initBasicInfo(Context context) {
        if (context == null) {
            return;
        }
        density = context.getResources().getDisplayMetrics().density;
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        ddfp = id == null ? "" : id;
    }

    public static void initMapDomain(boolean test) {
        useTestDomain = test;
    }

    public static boolean isTestDomain() {
        return useTestDomain;
    }

    public static String getDDFP() {
        return ddfp;
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "Android" : agent;
    }

    public static int getScreenType(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            screenType = 1;
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            screenType = 2;
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            screenType = 3;
        } else {
            screenType = 4;
        }
        return screenType;
    }

    /** Query part naming the page that asks and the device, appended to tile requests. */
    public static String getUrlMarkInfo(String contextName) {
        return (contextName == null ? "?from=" : "?from=" + contextName) + "&ddfp=" + ddfp;
    }

    public static Bitmap getBitmapFromAsset(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Scales a bitmap drawn for xhdpi (density 2) to this screen's density. */
    public static Bitmap adaptFromXhResource(Bitmap bitmap) {
        if (bitmap == null || density == 2.0f) {
            return bitmap;
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * density / 2.0f));
        int h = Math.max(1, Math.round(bitmap.getHeight() * density / 2.0f));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    public static Bitmap decodeBitmapFromRes(Context context, int resId) {
        if (context == null) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** A copy the caller may keep even if the original is recycled. */
    public static Bitmap createBitmapFromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        return bitmap.copy(config, false);
    }
}
