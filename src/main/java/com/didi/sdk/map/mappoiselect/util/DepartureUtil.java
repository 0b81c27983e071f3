/*
 * Helper routines for departure selection. They compare pois by position and name, map the host
 * package to a source code, and check locale and location permission. They also read the current
 * snap rate from the drag count in DepartureLocationStore, draw a view into a bitmap, and convert
 * the departure param model into the common selector config. Every method is static, and the only
 * shared state is the debug flag that gates logDebug.
 */
package com.didi.sdk.map.mappoiselect.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

public class DepartureUtil {
    /**
     * Gates logDebug; while it stays false, logDebug prints nothing.
     */
    private static boolean debugEnabled = false;

    /**
     * 判断两个点位置是否相同
     *
     * @param poi1
     * @param poi2
     * @return true为相同，否则不同
     */
    private static boolean isSamePosition(RpcPoi poi1, RpcPoi poi2) {
        if (poi1 == null || poi2 == null || poi1.base_info == null || poi2.base_info == null) {
            return false;
        }

        // Compares coordinates with exact equality, so points a fraction of a degree apart count
        // as different. Use LatLngUtil.isSameLatLng when a tolerance is wanted.
        return (poi1.base_info.lat == poi2.base_info.lat && poi1.base_info.lng == poi2.base_info.lng);
    }

    /**
     * Poi 集合是否包含某个点
     *
     * @param pois
     * @param poi
     * @return
     */
    public static boolean containsPoi(List<RpcPoi> pois, RpcPoi poi) {
        if (CollectionUtil.isEmpty(pois) || poi == null) {
            return false;
        }

        for (RpcPoi rpcPoi : pois) {
            // A match needs both the same coordinates and equal, non-empty display names, so two
            // unnamed pois at one spot never match.
            if (isSamePosition(rpcPoi, poi) && isSameDisplayName(rpcPoi, poi)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断两个点名称是否相同
     *
     * @param poi1
     * @param poi2
     * @return
     */
    private static boolean isSameDisplayName(RpcPoi poi1, RpcPoi poi2) {
        return poi1 != null
                && poi1.base_info != null
                && poi2 != null
                && poi2.base_info != null
                && !TextUtils.isEmpty(poi1.base_info.displayname)
                && !TextUtils.isEmpty(poi2.base_info.displayname)
                && poi1.base_info.displayname.equals(poi2.base_info.displayname);
    }

    /**
     * 某个点是否包含在 Marker 集合中
     *
     * @param recommendDepartureMarkers
     * @param poi
     * @return
     */
    public static boolean containsMarkerPoi(List<RecommendDepartureMarker> recommendDepartureMarkers, RpcPoi poi) {
        if (CollectionUtil.isEmpty(recommendDepartureMarkers) || poi == null) {
            return false;
        }

        for (RecommendDepartureMarker marker : recommendDepartureMarkers) {
            // Unlike containsPoi, only the position is compared here, and null markers in the list
            // are skipped.
            if (marker != null && isSamePosition(marker.getPoi(), poi)) {
                return true;
            }
        }

        return false;
    }

    public static String getAppSource(Context context) {
        if (context == null) {
            return "";
        }

        String packageName = WsgSecInfo.packageName(context.getApplicationContext());

        // Two known package names map to "2" and "3"; any other package gives "1". A null context
        // gives "" before this point.
        switch (packageName) {
            case "com.garvidor.didi.gsui":
                return "2";
            case "com.didi.es.psngr":
                return "3";
            default:
                return "1";
        }
    }

    public static boolean isLocaleMatched() {
        // The current locale code must equal the language stored with the departure.
        return  LocaleCodeHolder.getInstance().getLocaleCode().equals(DepartureLocationStore.getInstance().getLanguage());
    }


    public static float getScreenDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.density;
    }

    public static float getCurrentAdsorbRate() {
        // The stored map drag count picks the range in DepartureApollo.getAdsorbRate.
        return DepartureApollo.getAdsorbRate(DepartureLocationStore.getInstance().getMapDragTimes());
    }

    public static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, "---dep2019---" + msg);
        }
    }

    public static Bitmap captureViewBitmap(final View view) {
        if (view == null) {
            return null;
        }
        // The drawing cache is left enabled, and the returned bitmap is that cache as it belongs
        // to the view.
        view.setDrawingCacheEnabled(true);
        //视图截图时，UI需要measure()和layout()
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //不限定宽高进行测量
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The view is laid out at the origin at its measured size, so the cache covers its full
        // content.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        return cacheBitmap;
    }

    /** Same as isLocaleMatched: the stored departure is in the current language. */
    public static boolean isSameLanguage() {
        return isLocaleMatched();
    }

    public static boolean isHasLocationPermission(Context context) {
        // Either fine or coarse permission is enough.
        return context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** A visitor without location permission gets no departure until one was fetched. */
    public static boolean isDenyDisplayInVisitorMode(Context context, boolean isVisitorMode, boolean hasGotDeparture) {
        // Returns true only when all three hold: visitor mode, no departure fetched yet, and no
        // location permission. Any fetched departure or granted permission gives false.
        return isVisitorMode && !hasGotDeparture && !isHasLocationPermission(context);
    }

    /** The departure parameters as the common poi selector takes them. */
    public static CommonSelectorParamConfig convertDepartureParamToCommonSelectorParamConfig(IDepartureParamModel model) {
        // model must not be null. Each getter is copied into the builder, and the fifth
        // constructor argument is always the empty string.
        return new CommonSelectorParamConfig.Builder(model.getContext(), model.getMap(), model.getBizId(), model.getAcckey(), "")
                .token(model.getToken())
                .phone(model.getPhone())
                .passengerId(model.getPassengerId())
                .roaming(model.isRoaming())
                .start(model.getStartPoi())
                .dest(model.getDestPoi())
                .setAccessKeyId(model.getAccessKeyId())
                .setTransnationalType(model.getTransnationalType())
                .build();
    }
}
