/*
 * Static helpers shared by the map flow: coordinate-type and vendor naming, dp and padding math,
 * rendering a view to a bitmap, and small persisted state kept in SharedPreferences. saveMapState
 * writes the camera target and zoom as micro-unit longs; restoreMapState and getBestLastPosition
 * read them back through getLastCenter and getLastZoom. The countRouteTip, countCarpoolRouteTip
 * and checkRouteSettingTipTodayHasShown helpers keep show limits for bubble-page tips in one
 * preferences file under separate keys. The screen-size fields are filled once by
 * computeMapPadding and reused by every later call, and the departure GPS position is a plain
 * static slot that callers set and read.
 */
package com.didi.map.flow.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.PolygonUtil;
import com.didi.map.sdk.proto.passenger.IconType;
import com.didi.sdk.apm.SystemUtils;
import com.sdk.poibase.L;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import java.util.ArrayList;
import java.util.List;

public class MapUtil {
    /**
     * Screen size in pixels, zero until computeMapPadding first reads the default display.
     */
    private static int screenWidth;
    private static int screenHeight;
    /** Last effective GPS position pushed to the departure controller; null until one arrives. */
    private static LatLng departureGpsLatlng;
    /**
     * Set by the wait-response scene from its param; while true its title marker uses the larger
     * text of the old mode.
     */
    public static boolean isResPectOldMode;

    /**
     * 获取当前地图提供商
     */
    public static String getVendorName(MapVendor vendor) {
        // An unmatched vendor returns the empty string. The switch needs a non-null vendor,
        // because switching on a null enum throws.
        String vendorName = "";
        switch (vendor) {
            case AMAP:
                vendorName = "amap";
                break;
            case DIDI:
                vendorName = "dmap";
                break;
            case TENCENT:
                vendorName = "tmap";
                break;
            case GOOGLE:
                vendorName = "gmap";
                break;
            default:
                break;
        }
        return vendorName;
    }

    /**
     * 解析坐标系
     */
    public static int parseCoordType(String coordType) {
        // A null or empty string and any unknown name map to 2, the same code as "gcj02";
        // getCoordTypeName turns these codes back into names.
        if (TextUtils.isEmpty(coordType)) {
            return 2;
        }
        switch (coordType) {
            case "bd09":
                return 1;
            case "gcj02":
                return 2;
            case "wgs84":
                return 3;
            default:
                return 2;
        }
    }

    public static String getCoordType(MapVendor vendor) {
        // Only GOOGLE is reported as wgs84; every other vendor, including DIDI, is reported as
        // gcj02.
        return vendor == MapVendor.GOOGLE ? "wgs84" : "gcj02";
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = null;
        try {
            // An UNSPECIFIED spec with size 0 lets the view take its natural size; layout must
            // follow measure so the drawing cache has non-zero bounds. Any exception leaves the
            // result null.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static double getMetersPerPixel(Map map, double lat) {
        // Returns 0.0 when the map has no projection yet; CarSensingBreathCircles multiplies by
        // this value, so its circles then get radius 0.
        if (map.getProjection() != null) {
            return map.getProjection().convertDistance(lat);
        }
        return 0.0;
    }

    public static Padding getMainPageDefaultPadding(Context context, Padding defaultPadding) {
        L.b("departure", "getMainPageDefaultPadding---defaultPadding="+defaultPadding);
        // If either argument is null, callers get a fresh padding with only 600 at the bottom;
        // otherwise the given padding comes back unchanged.
        if (context == null || defaultPadding == null) {
            return new Padding(0,0,0,600);
        }
        return defaultPadding;
    }

    /**
     * 根据使用地图区域的面积计算合适的偏移空间
     */
    public static Padding computeMapPadding(Context context, Padding padding) {
        // Without a context the screen can't be measured, so a fixed 50 on every side is returned.
        if (context == null) {
            return new Padding(50, 50, 50, 50);
        }
        if (padding == null) {
            padding = new Padding(0, 0, 0, 0);
        }
        // The display is read only while either cached dimension is still 0, so later calls reuse
        // the first measurement.
        if (screenHeight == 0 || screenWidth == 0) {
            WindowManager mWindowManager = (WindowManager) SystemUtils.a(context, Context.WINDOW_SERVICE);
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            Display mDefaultDisplay = mWindowManager.getDefaultDisplay();
            mDefaultDisplay.getMetrics(mDisplayMetrics);
            screenHeight = mDisplayMetrics.heightPixels;
            screenWidth = mDisplayMetrics.widthPixels;
        }
        // The margin is 12% of the area left after the given padding, and it mirrors left to right
        // and top to bottom. On a 1080x2340 screen with bottom padding 600: width 1080 gives 129,
        // height 1740 gives 208.
        int availHeight = screenHeight - padding.top - padding.bottom;
        int availWidth = screenWidth - padding.left - padding.right;
        int space = 30;
        Padding pd = new Padding();
        pd.left = (int) (0.12 * availWidth);
        // Margins are never below 30: an available width of 200 gives 24, which is raised to 30.
        if (pd.left < space) {
            pd.left = space;
        }
        pd.right = pd.left;
        pd.top = (int) (0.12 * availHeight);
        if (pd.top < space) {
            pd.top = space;
        }
        pd.bottom = pd.top;
        return pd;
    }

    public static void saveMapState(MapView mapView) {
        try {
            // Nothing is written unless the camera has a target. Exceptions, such as a map that
            // isn't ready, are logged rather than thrown.
            CameraPosition cameraPosition = mapView.getMap().getCameraPosition();
            if (cameraPosition != null
                    && cameraPosition.target != null) {
                SharedPreferences sharedPreferences = SystemUtils.a(
                        mapView.getContext(),
                        "MFV_LAST_CENTER_POINT",
                        Context.MODE_PRIVATE);
                // Degrees and zoom are stored as millionths in longs, truncating extra digits:
                // latitude 39.9123456 is stored as 39912345. getLastCenter and getLastZoom divide
                // by 1e6 to read them back.
                long lat = (long) (cameraPosition.target.latitude * 1e6);
                long lng = (long) (cameraPosition.target.longitude * 1e6);
                long zoom = (long) (cameraPosition.zoom * 1e6);
                sharedPreferences.edit()
                        .putLong("latitude", lat)
                        .putLong("longitude", lng)
                        .putLong("zoom", zoom)
                        .apply();
                L.b("MapUtil", "map save:%s zoom:%s",
                        cameraPosition.target,
                        cameraPosition.zoom);
            }
        } catch (Exception e) {
            L.logThrowable("MapUtil", e);
        }
    }

    /**
     * Returns true while this icon's tip has been counted fewer than 3 times, so it allows at most
     * three shows per icon across sessions. With isCount false it only checks, without using up a
     * show. A null context or icon, and any icon other than Close, Restrict or Jam, return false.
     */
    public static boolean countRouteTip(Context context, IconType icon, boolean isCount) {
        if (context == null || icon == null) {
            return false;
        }
        SharedPreferences sp = SystemUtils.a(context, "MFV_BUBBLE_PAGE_ROUTE_TIPS_NUM", Context.MODE_PRIVATE);
        String key = "";
        switch (icon) {
            case Close:
                key =  "route_tips_num_close";
                break;
            case Restrict:
                key = "route_tips_num_restrict";
                break;
            case Jam:
                key = "route_tips_num_jam";
                break;
            default:
                break;
        }

        if (TextUtils.isEmpty(key)) {
            return false;
        }

        // Trace: a stored 2 with isCount true writes 3 and returns true; the next call reads 3 and
        // returns false.
        int num = sp.getInt(key, 0);
        final int limit = 3;
        if (num < limit) {
            if (isCount) {
                sp.edit().putInt(key, num + 1).apply();
            }
            return true;
        }
        return false;

    }

    /**
     * Whether the route-setting tip was already shown today; the first call of a day records the
     * day and returns false, later calls that day return true.
     */
    public static boolean checkRouteSettingTipTodayHasShown(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = SystemUtils.a(context, "MFV_BUBBLE_PAGE_ROUTE_TIPS_NUM", Context.MODE_PRIVATE);
        String key = "route_setting_tip_shown_day";
        // The day key is formatted as yyyyMMdd with Locale.US, so the stored string compares
        // exactly, whatever the device locale.
        String today = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date());
        if (TextUtils.equals(today, sp.getString(key, ""))) {
            return true;
        }
        sp.edit().putString(key, today).apply();
        return false;
    }

    /**
     * Works like countRouteTip, using a single carpool key in the same preferences file and the
     * same limit of 3.
     */
    public static boolean countCarpoolRouteTip(Context context, boolean isCount) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = SystemUtils.a(context, "MFV_BUBBLE_PAGE_ROUTE_TIPS_NUM", Context.MODE_PRIVATE);
        String key = "carpool_multi_route_tips_num";
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        int num = sp.getInt(key, 0);
        final int limit = 3;
        if (num < limit) {
            if (isCount) {
                sp.edit().putInt(key, num + 1).apply();
            }
            return true;
        }
        return false;
    }

    /**
     * Padding is applied before the camera moves, so the restored center sits inside the padded
     * area. The method needs a non-null map.
     */
    public static void restoreMapState(Context context, Map map, Padding padding) {
        if(padding != null) {
            L.b("MapUtil", "set map padding: left:%s top:%s right:%s bottom:%s", padding.left, padding.top, padding.right, padding.bottom);
            map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        LatLng lastCenter = getLastCenter(context);
        // An empty preferences file makes getLastCenter return (0, 0), so this zero check also
        // covers the case where no state was ever saved.
        if (lastCenter == null || Double.compare(lastCenter.latitude, 0) == 0 || Double.compare(lastCenter.longitude, 0) == 0) {
            // 如果没有获取到地图中心点, 默认设置为中国地图中心点
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.84367, 104.657185), 4.5f));
            return;
        }
        double zoom = getLastZoom(context);

        L.b("MapUtil", "restore map center:%s  zoom:%s", lastCenter.toString(), zoom);
        // Only the exact value -1, which getLastZoom returns for a null context, moves the center
        // without changing zoom.
        if (Double.compare(zoom, -1) != 0) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(lastCenter, (float)zoom));
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLng(lastCenter));
        }
    }

    private static LatLng getLastCenter(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences sharedPreferences = SystemUtils.a(context, "MFV_LAST_CENTER_POINT", Context.MODE_PRIVATE);

        // A missing key reads as 0, which the callers treat as having no saved center.
        long lat = sharedPreferences.getLong("latitude", 0);
        long lng = sharedPreferences.getLong("longitude", 0);
        return new LatLng(lat / 1e6, lng / 1e6);
    }

    private static double getLastZoom(Context context) {
        if (context == null) {
            return -1;
        }

        SharedPreferences sharedPreferences = SystemUtils.a(context, "MFV_LAST_CENTER_POINT", Context.MODE_PRIVATE);
        // Returns the stored millionths as a zoom level, or -1 when context is null.
        long zoom = sharedPreferences.getLong("zoom", -1);
        return (double) zoom / 1e6;
    }

    public static double getDistance(LatLng point1, LatLng point2) {
        float[] results = new float[1];
        // Location.distanceBetween writes the distance in meters into results[0]. Both points must
        // be non-null.
        Location.distanceBetween(point1.latitude, point1.longitude, point2.latitude, point2.longitude, results);
        return results[0];
    }

    public static boolean isInFence(FenceInfo fenceInfo, LatLng point, Map map) {

        // Null arguments return false instead of throwing.
        if (fenceInfo == null || point == null || map == null) {
            return false;
        }

        if (CollectionUtil.a(fenceInfo.polygon)) {
            return false;
        }

        if (map == null) {
            return false;
        }

        // The fence vertices are copied in order into LatLngs, and PolygonUtil tests the point
        // against that polygon on the given map.
        List<LatLng> points = new ArrayList<>(fenceInfo.polygon.size());
        for (FenceLatLng fenceLatLng : fenceInfo.polygon) {
            points.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
        }
        return PolygonUtil.containsLatLng(map, points, point);

    }

    public static String getCoordTypeName(int coordType) {
        String coordTypeName;
        // Inverse of parseCoordType: 1, 2 and 3 map to bd09, gcj02 and wgs84, and any other code
        // falls back to gcj02.
        switch (coordType) {
            case 1:
                coordTypeName = "bd09";
                break;
            case 2:
                coordTypeName = "gcj02";
                break;
            case 3:
                coordTypeName = "wgs84";
                break;
            default:
                coordTypeName = "gcj02";
        }
        return coordTypeName;
    }

    public static void setDepartureGpsLatlng(LatLng latLng) {
        departureGpsLatlng = latLng;
    }

    public static LatLng getDepartureGpsLatlng() {
        return departureGpsLatlng;
    }

    /**
     * The best known position: the last location fix, else the last saved map center, else the
     * fixed center restoreMapState falls back to.
     */
    public static LatLng getBestLastPosition(Context context) {
        LatLng last = LatlngUtil.getLastLatLng(context);
        if (last != null) {
            return last;
        }
        LatLng lastCenter = getLastCenter(context);
        // Uses the same rule as restoreMapState: a saved center with either coordinate exactly 0
        // counts as missing.
        if (lastCenter != null && Double.compare(lastCenter.latitude, 0) != 0 && Double.compare(lastCenter.longitude, 0) != 0) {
            return lastCenter;
        }
        return new LatLng(35.84367, 104.657185);
    }
}
