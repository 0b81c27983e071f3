package com.didi.map.synctrip.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.sdk.apm.SystemUtils;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.sdk.poibase.model.MapBrandInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.scene.PoiInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;

import java.util.ArrayList;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.poi.FenceStyle;

public class CommonUtils {


    /**
     * 构建地理围栏polygon
     * @param fenceInfo 地理围栏
     * @param context Context
     * @return PolygonOptions
     */
    public static PolygonOptions createFencePolygonOptions(FenceInfo fenceInfo, Context context) {
        PolygonOptions polygonOptions = new PolygonOptions();
        // fenceInfo and its polygon list must be non-null. Points are added in list order, which
        // fixes the outline's vertex order.
        for (FenceLatLng polygon : fenceInfo.polygon) {
            LatLng latLng = new LatLng(polygon.lat, polygon.lng);
            polygonOptions.add(latLng);
        }
        // Colors use the #AARRGGBB form that Color.parseColor accepts. Here alpha 0x1e is about
        // 12% opacity and 0x80 is about 50%.
        String defaultFillColor = "#1e28a990";
        String defaultStrokeColor = "#8028a990";
        float defaultStrokeWidth = 1.0f;
        // 获得style信息，设置默认style
        FenceStyle fenceStyle = fenceInfo.fenceStyle;
        if (fenceStyle != null) {
            // 填充颜色
            if (!TextUtils.isEmpty(fenceStyle.fenceFillColor)) {
                defaultFillColor = fenceInfo.fenceStyle.fenceFillColor;
            }
            // 边框颜色
            if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeColor)) {
                defaultStrokeColor = fenceInfo.fenceStyle.fenceStrokeColor;
            }
            // 边框宽度
            if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeWidth)) {
                // A non-numeric width makes Float.parseFloat throw, and a malformed color string
                // makes Color.parseColor throw below.
                defaultStrokeWidth = Float.parseFloat(fenceInfo.fenceStyle.fenceStrokeWidth);
            }
        }
        // 待绘制信息
        polygonOptions.fillColor(Color.parseColor(defaultFillColor));
        polygonOptions.strokeColor(Color.parseColor(defaultStrokeColor));
        // The width is in dp and is scaled to pixels, for example 1.0 at density 3.0 gives 3.0.
        polygonOptions.strokeWidth(defaultStrokeWidth*context.getResources().getDisplayMetrics().density);
        return polygonOptions;
    }

    /**
     * 计算两个坐标之间的距离
     * @param start 起点
     * @param end 终点
     * @return double
     */
    public static double calculateDistance(LatLng start, LatLng end) {
        float[] result = new float[1];
        // With a one-element array, only the distance in meters is written. Bearings need a longer
        // array.
        Location.distanceBetween(start.latitude, start.longitude,
                end.latitude, end.longitude, result);
        return result[0];
    }

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static android.graphics.Typeface barlowTypeface;

    /** The Barlow Medium font from the app assets; the default bold font when it is missing. */
    public static synchronized android.graphics.Typeface getBarlowTypeface(Context context) {
        if (barlowTypeface == null) {
            try {
                barlowTypeface = android.graphics.Typeface.createFromAsset(context.getAssets(), "fonts/Barlow_Medium.ttf");
            } catch (RuntimeException e) {
                barlowTypeface = android.graphics.Typeface.DEFAULT_BOLD;
            }
        }
        return barlowTypeface;
    }

    /**
     * True when the active network is available and connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo info = SystemUtils.getActiveNetworkInfo((ConnectivityManager) SystemUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE));
        return info != null && info.isAvailable() && info.isConnected();
    }

    /**
     * Options of the brand (AOI) marker at the brand's point: a blank centred image that the
     * downloaded icon replaces later, shown only from the waiting zoom level up.
     */
    public static MarkerOptions getMapBrandMarkerOption(MapBrandInfo mapBrandInfo, Context context, boolean isOffZoomLevel) {
        MarkerOptions options = new MarkerOptions(new LatLng(mapBrandInfo.lat, mapBrandInfo.lng));
        options.icon(BitmapDescriptorFactory.fromResource(context, R.drawable.default_transport_pic));
        options.anchor(0.5f, 0.5f);
        options.zIndex(ZIndexUtil.getZIndex(11));
        options.visible(isOffZoomLevel);
        return options;
    }

    /**
     * Scene (AOI) request for the pickup point (type 1) or the destination (type 2). Null when the
     * point is unknown.
     */
    public static SceneInfoParam getStartEndSceneParam(SyncTripCommonInitInfo commonInitInfo, SyncTripOrderProperty orderProperty, int type, Map map) {
        if (commonInitInfo == null || orderProperty == null) {
            return null;
        }
        SyncTripOdPoint odPoint = type == 1 ? orderProperty.orderGetOnPoint : orderProperty.orderDestPoint;
        LatLng latLng = odPoint != null && odPoint.pointLatLng != null ? odPoint.pointLatLng
                : (type == 1 ? orderProperty.orderGetOnPosition : orderProperty.orderDestPosition);
        if (latLng == null) {
            return null;
        }
        SceneInfoParam param = new SceneInfoParam();
        param.productid = orderProperty.bizType;
        param.accKey = orderProperty.accKey;
        param.accessKeyId = orderProperty.access_key_id;
        param.passengerId = commonInitInfo.getUserId();
        param.token = orderProperty.token;
        param.requesterType = "1";
        param.requestScene = type == 1 ? "start_aoi" : "end_aoi";
        param.mapType = "dmap";
        param.coordinateType = "gcj02";
        param.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.poi_id = odPoint != null ? odPoint.pointPoiId : null;
        poiInfo.displayName = odPoint != null ? odPoint.pointPoiName : null;
        poiInfo.lat = latLng.latitude;
        poiInfo.lng = latLng.longitude;
        ArrayList<PoiInfo> poiInfos = new ArrayList<>();
        poiInfos.add(poiInfo);
        param.poiInfos = poiInfos;
        return param;
    }
}
