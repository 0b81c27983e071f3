/*
 * Static helpers that turn sync-trip order and route data into map drawing options, request
 * parameters and converted point lists, plus a few device queries (distance, network, fonts,
 * version). Stateless except for one cached typeface, so methods may be called in any order. Order
 * points and route details go in; polygon, circle and marker options, route or scene request
 * objects, and pass-point or traffic lists come out. A group of old-versus-new comparisons reports
 * which order points changed between two snapshots of the order property, with null snapshots
 * handled per method.
 */
package com.didi.map.synctrip.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.Map;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.sdk.apm.SystemUtils;
import com.didi.map.element.draw.marker.MiniBusStationMarkerWrapper2;
import com.didi.map.sdk.proto.passenger.DiffTagInfo;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.sharetrack.entity.PsgSyncTripOdPoint;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.bean.MultiRoute;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.sdk.poibase.model.MapBrandInfo;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.minibus.MiniBusRadius;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.scene.PoiInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;

import java.util.ArrayList;
import java.util.List;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.poi.FenceStyle;

/**
 * Holds only static methods; the one mutable static field is the lazily loaded typeface, guarded
 * by the synchronized getter.
 */
public class CommonUtils {


    /**
     * 构建地理围栏polygon
     * @param fenceInfo 地理围栏
     * @param context Context
     * @return PolygonOptions
     */
    public static PolygonOptions createFencePolygonOptions(FenceInfo fenceInfo, Context context) {
        // fenceInfo and its polygon list must be non-null here, or the loop throws a
        // NullPointerException; an empty list yields a polygon with no vertices.
        PolygonOptions polygonOptions = new PolygonOptions();
        for (FenceLatLng polygon : fenceInfo.polygon) {
            LatLng latLng = new LatLng(polygon.lat, polygon.lng);
            polygonOptions.add(latLng);
        }
        // Defaults used when there is no style, or when a style field is empty; each style field
        // overrides its own default independently.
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
                // The width is a string from the fence data; a non-numeric value makes
                // Float.parseFloat throw NumberFormatException out of this method.
                defaultStrokeWidth = Float.parseFloat(fenceInfo.fenceStyle.fenceStrokeWidth);
            }
        }
        // 待绘制信息
        polygonOptions.fillColor(Color.parseColor(defaultFillColor));
        polygonOptions.strokeColor(Color.parseColor(defaultStrokeColor));
        // The width is taken as dp and scaled by screen density, e.g. width 1.0 on a density-3.0
        // screen becomes a 3-pixel stroke.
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
        // Location.distanceBetween writes the distance in metres into result[0], with bearings in
        // later slots only if the array is longer; one slot is enough here.
        float[] result = new float[1];
        Location.distanceBetween(start.latitude, start.longitude,
                end.latitude, end.longitude, result);
        // The float metre value is widened to double; both points must be non-null.
        return result[0];
    }

    /**
     * Whether the straight distance between the current position and the start point is short
     * enough (under 1000 m) to draw a walking line between them.
     */
    public static boolean checkDistanceAllow(LatLng current, LatLng start) {
        if (current == null || start == null) {
            return false;
        }
        // The bound is strict: exactly 1000 m returns false, 999.9 m returns true.
        return calculateDistance(current, start) < 1000;
    }

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Cached for the process lifetime once loaded; read and written only inside the synchronized
     * getter.
     */
    private static android.graphics.Typeface barlowTypeface;

    /** The Barlow Medium font from the app assets; the default bold font when it is missing. */
    public static synchronized android.graphics.Typeface getBarlowTypeface(Context context) {
        // The first caller's context supplies the assets; later calls return the cached value
        // whatever context they pass.
        if (barlowTypeface == null) {
            try {
                barlowTypeface = android.graphics.Typeface.createFromAsset(context.getAssets(), "fonts/Barlow_Medium.ttf");
            } catch (RuntimeException e) {
                // The fallback is cached too, so a failed load is not retried on later calls.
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
        // getActiveNetworkInfo returns null when there is no active network, which the next line
        // treats as disconnected.
        NetworkInfo info = SystemUtils.getActiveNetworkInfo((ConnectivityManager) SystemUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE));
        return info != null && info.isAvailable() && info.isConnected();
    }

    /**
     * Options of the brand (AOI) marker at the brand's point: a blank centred image that the
     * downloaded icon replaces later, shown only from the waiting zoom level up.
     */
    public static MarkerOptions getMapBrandMarkerOption(MapBrandInfo mapBrandInfo, Context context, boolean isOffZoomLevel) {
        // mapBrandInfo must be non-null; its lat and lng give the marker position directly.
        MarkerOptions options = new MarkerOptions(new LatLng(mapBrandInfo.lat, mapBrandInfo.lng));
        options.icon(BitmapDescriptorFactory.fromResource(context, R.drawable.default_transport_pic));
        // Anchor 0.5, 0.5 centres the image on the point rather than pinning its bottom edge.
        options.anchor(0.5f, 0.5f);
        options.zIndex(ZIndexUtil.getZIndex(11));
        // The caller's zoom check decides initial visibility.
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
        // Any type other than 1 is treated as the destination.
        SyncTripOdPoint odPoint = type == 1 ? orderProperty.orderGetOnPoint : orderProperty.orderDestPoint;
        // Prefers the chosen order point's position and falls back to the raw order position, e.g.
        // for type 2 with no orderDestPoint, orderDestPosition is used.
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
        // The scene string is the only field besides the chosen point that differs between pickup
        // and destination requests.
        param.requestScene = type == 1 ? "start_aoi" : "end_aoi";
        param.mapType = "dmap";
        param.coordinateType = "gcj02";
        param.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        PoiInfo poiInfo = new PoiInfo();
        // Poi id and name are null when only a raw position was available; lat and lng always come
        // from the resolved latLng.
        poiInfo.poi_id = odPoint != null ? odPoint.pointPoiId : null;
        poiInfo.displayName = odPoint != null ? odPoint.pointPoiName : null;
        poiInfo.lat = latLng.latitude;
        poiInfo.lng = latLng.longitude;
        ArrayList<PoiInfo> poiInfos = new ArrayList<>();
        poiInfos.add(poiInfo);
        param.poiInfos = poiInfos;
        return param;
    }
    /**
     * The route of the given id among the server's routes, or null when it is not there. rank is
     * the route's place in the list (0 for the first); diffTagInfoListV2 holds the first diff
     * tag's sceneTag.
     */
    public static MultiRoute getRoute(List<RouteDetail> routeDetails, long routeId) {
        if (routeDetails == null) {
            return null;
        }
        // An index loop is used so the match's position can be stored as rank.
        for (int i = 0; i < routeDetails.size(); i++) {
            RouteDetail routeDetail = routeDetails.get(i);
            // Entries that are null or lack an id are skipped rather than ending the search; the
            // boxed id is unboxed for the comparison.
            if (routeDetail == null || routeDetail.routeId == null || routeDetail.routeId != routeId) {
                continue;
            }
            MultiRoute multiRoute = new MultiRoute();
            multiRoute.routeId = routeId;
            multiRoute.routeLabel = routeDetail.routeLabel;
            // Missing eta or distance become 0 instead of throwing on unboxing.
            multiRoute.eta = routeDetail.eta != null ? routeDetail.eta : 0;
            multiRoute.distance = routeDetail.distance != null ? routeDetail.distance : 0;
            // Rank counts skipped null entries too, e.g. a match at list index 2 after one null
            // entry still has rank 2.
            multiRoute.rank = i;
            // Only the first diff tag is read; later entries in the list are ignored.
            if (routeDetail.diffTagInfoListV2 != null && !routeDetail.diffTagInfoListV2.isEmpty()) {
                DiffTagInfo diffTagInfo = routeDetail.diffTagInfoListV2.get(0);
                multiRoute.diffTagInfoListV2 = diffTagInfo != null ? diffTagInfo.sceneTag : null;
            }
            // Returns on the first match, so a duplicate id later in the list is never reached.
            return multiRoute;
        }
        return null;
    }

    /**
     * trip_step of the com_map events: 0 while picking up (stage 3), 2 on the trip (stage 4),
     * -1 otherwise or without order info.
     */
    public static int getOrderStageForOmega(NavigationExtendInfo orderInfo) {
        if (orderInfo == null) {
            return -1;
        }
        // Example: orderStage 4 maps to 2, stage 3 to 0, and stage 5 or 0 to -1.
        return orderInfo.orderStage == 3 ? 0 : orderInfo.orderStage == 4 ? 2 : -1;
    }

    /**
     * Minibus station marker for an order point: the point's name and description as text, its
     * icon, and the station dot. Null when the point has no position.
     */
    public static MiniBusStationMarkerWrapper2 getMiniBusStationMarkerWrapper2(Context context, Map map, SyncTripOdPoint odPoint,
                                                                            int iconZIndex, int textZIndex) {
        // Without a position there is nothing to place, so no wrapper is built.
        if (odPoint == null || odPoint.pointLatLng == null) {
            return null;
        }
        MiniBusStationMarkerWrapper2 wrapper = new MiniBusStationMarkerWrapper2(context, map, iconZIndex, textZIndex);
        wrapper.setLatLng(odPoint.pointLatLng);
        wrapper.setAddressName(odPoint.pointPoiName);
        wrapper.setDesc(odPoint.desContent);
        // The point's own icon goes to setIconResId, while setResId always gets the shared station
        // dot drawable.
        wrapper.setIconResId(odPoint.resId);
        wrapper.setResId(R.drawable.map_minibus_station_icon);
        return wrapper;
    }

    /**
     * Minibus station marker for a station of the route, drawn with the given icon. Null when the
     * station has no position.
     */
    public static MiniBusStationMarkerWrapper2 getMiniBusStationMarkerWrapper2(Context context, Map map, RpcPoi station,
                                                                            int iconResId, int iconZIndex, int textZIndex) {
        // base_info carries position and name; without it there is nothing to place.
        if (station == null || station.base_info == null) {
            return null;
        }
        MiniBusStationMarkerWrapper2 wrapper = new MiniBusStationMarkerWrapper2(context, map, iconZIndex, textZIndex);
        // Position comes from base_info's lat and lng; no description is set for route stations,
        // unlike the order-point overload.
        wrapper.setLatLng(new LatLng(station.base_info.lat, station.base_info.lng));
        wrapper.setAddressName(station.base_info.displayname);
        wrapper.setIconResId(iconResId);
        wrapper.setResId(R.drawable.map_minibus_station_icon);
        return wrapper;
    }

    /** Option builder for the name label of an order point, at the given z-index. */
    public static MiniBusStationMarkerWrapper2.MarkerOptionBuilder getMiniBusMarkerOptionBuilder(SyncTripOdPoint odPoint, int zIndex) {
        MiniBusStationMarkerWrapper2.MarkerOptionBuilder builder = new MiniBusStationMarkerWrapper2.MarkerOptionBuilder();
        // A null point yields a builder with only the z-index set, leaving position, text, desc
        // and resId at their defaults.
        if (odPoint != null) {
            builder.latlng = odPoint.pointLatLng;
            builder.text = odPoint.pointPoiName;
            builder.desc = odPoint.desContent;
            builder.resId = odPoint.resId;
        }
        builder.zIndex = zIndex;
        return builder;
    }

    /**
     * The service-range circle around a minibus station, in the colors the station info gives;
     * null when it has no radius.
     */
    public static CircleOptions getMiniBusCircleOptions(MiniBusStationInfo stationInfo, LatLng center, int zIndex) {
        // Returns null before reading anything when the station, its radius data or the centre is
        // missing.
        if (stationInfo == null || stationInfo.busRadius == null || center == null) {
            return null;
        }
        MiniBusRadius busRadius = stationInfo.busRadius;
        // Same fallback colors as the fence polygon defaults; a non-empty but unparseable color
        // makes Color.parseColor throw.
        String fillColor = TextUtils.isEmpty(busRadius.color) ? "#1e28a990" : busRadius.color;
        String strokeColor = TextUtils.isEmpty(busRadius.border_color) ? "#8028a990" : busRadius.border_color;
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(center);
        // The radius value is passed straight through with no unit conversion in this method.
        circleOptions.radius(busRadius.radius);
        circleOptions.fillColor(Color.parseColor(fillColor));
        circleOptions.strokeColor(Color.parseColor(strokeColor));
        // Stroke width is a fixed 1.0 with no density scaling, unlike the fence polygon.
        circleOptions.strokeWidth(1.0f);
        circleOptions.zIndex(zIndex);
        return circleOptions;
    }

    /** The app's version name, "" when it cannot be read. */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // getPackageInfo throws NameNotFoundException if the package is not found; the catch
            // below turns that and any other exception into "".
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null in the package info, so it is mapped to "" to keep the
            // non-null return.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** The point as the share-track layer takes it (position, name, poi id, choose flag); null for null. */
    public static PsgSyncTripOdPoint converteSyncTripOdPointToPsg(SyncTripOdPoint point) {
        if (point == null) {
            return null;
        }
        PsgSyncTripOdPoint psgPoint = new PsgSyncTripOdPoint();
        // Only these four fields are carried over; other fields of the source point such as
        // description or icon are not copied.
        psgPoint.pointLatLng = point.pointLatLng;
        psgPoint.pointChooseFlag = point.pointChooseFlag;
        psgPoint.pointPoiId = point.pointPoiId;
        psgPoint.pointPoiName = point.pointPoiName;
        return psgPoint;
    }

    /** latLng as a request point, with the poi id and name of point when given. */
    public static DoublePoint generateDoublePoint(LatLng latLng, PsgSyncTripOdPoint point) {
        // latLng must be non-null; coordinates are narrowed from double to float for the request.
        DoublePoint.Builder builder = new DoublePoint.Builder()
                .lat((float) latLng.latitude)
                .lng((float) latLng.longitude);
        if (point != null) {
            // Empty poi id or name is left unset rather than sent as an empty string.
            if (!TextUtils.isEmpty(point.pointPoiId)) {
                builder.UID(point.pointPoiId);
            }
            if (!TextUtils.isEmpty(point.pointPoiName)) {
                builder.name(point.pointPoiName);
            }
        }
        return builder.build();
    }

    /** The same for a navigation-map point. */
    public static DoublePoint generateDoublePoint(com.didi.map.outer.model.LatLng latLng, PsgSyncTripOdPoint point) {
        // Copies the navigation LatLng into the common-map LatLng type and reuses the overload
        // above, so both produce identical points.
        return generateDoublePoint(new LatLng(latLng.latitude, latLng.longitude), point);
    }

    /**
     * 订单途经点转为路线请求的 od 点（无坐标的点不带经纬度）
     */
    public static List<com.didi.map.sdk.proto.passenger.OdPoint> generateORaApproachPoints(List<PsgSyncTripOdPoint> points) {
        // Never returns null: a null input gives an empty list that the caller can add to.
        List<com.didi.map.sdk.proto.passenger.OdPoint> odPoints = new ArrayList<>();
        if (points == null) {
            return odPoints;
        }
        for (PsgSyncTripOdPoint point : points) {
            // Null entries are skipped, so the output can be shorter than the input.
            if (point == null) {
                continue;
            }
            DoublePoint.Builder pointBuilder = new DoublePoint.Builder();
            // Unlike generateDoublePoint, name and UID are set even when null or empty.
            pointBuilder.name(point.pointPoiName);
            pointBuilder.UID(point.pointPoiId);
            pointBuilder.chooseFlag(point.pointChooseFlag);
            // A point without a position still produces an od point, just without lat and lng.
            if (point.pointLatLng != null) {
                pointBuilder.lat((float) point.pointLatLng.latitude);
                pointBuilder.lng((float) point.pointLatLng.longitude);
            }
            com.didi.map.sdk.proto.passenger.OdPoint.Builder odPointBuilder = new com.didi.map.sdk.proto.passenger.OdPoint.Builder();
            odPointBuilder.point(pointBuilder.build());
            // odType is copied as-is, so order between start, pass and end points follows the
            // input list order.
            odPointBuilder.odType(point.odType);
            odPoints.add(odPointBuilder.build());
        }
        return odPoints;
    }

    /**
     * 路线返回的 od 点转为 sctx 途经点（含风险圈）
     */
    public static List<com.didi.map.sdk.sharetrack.entity.PassPointInfo> convertOdPointToPassPointInfo(
            List<com.didi.map.sdk.proto.passenger.OdPoint> odPoints) {
        // Never returns null; a null input gives an empty list.
        List<com.didi.map.sdk.sharetrack.entity.PassPointInfo> result = new ArrayList<>();
        if (odPoints == null) {
            return result;
        }
        for (com.didi.map.sdk.proto.passenger.OdPoint odPoint : odPoints) {
            if (odPoint == null) {
                continue;
            }
            com.didi.map.sdk.sharetrack.entity.PassPointInfo info = new com.didi.map.sdk.sharetrack.entity.PassPointInfo();
            // Each optional proto field is copied only when present, so absent fields keep the
            // PassPointInfo defaults instead of failing on unboxing.
            if (odPoint.orderId != null) {
                info.setOrderId(odPoint.orderId);
            }
            if (odPoint.odType != null) {
                info.setOdType(odPoint.odType);
            }
            if (odPoint.pointType != null) {
                info.setPointType(odPoint.pointType);
            }
            if (odPoint.point != null) {
                if (odPoint.point.lat != null) {
                    info.setLat(odPoint.point.lat);
                }
                if (odPoint.point.lng != null) {
                    info.setLng(odPoint.point.lng);
                }
                // The name is copied even when null, as long as the point itself exists.
                info.setPointAddressName(odPoint.point.name);
            }
            if (odPoint.circleIndex != null) {
                info.setCircleIndex(odPoint.circleIndex);
            }
            if (odPoint.radius_m != null) {
                info.setCircleRadius(odPoint.radius_m);
            }
            // The circle centre is set only when both coordinates are present; a half-filled
            // centre is dropped.
            if (odPoint.circleCenter != null && odPoint.circleCenter.lat != null && odPoint.circleCenter.lng != null) {
                info.setCircleCenter(new LatLng(odPoint.circleCenter.lat, odPoint.circleCenter.lng));
            }
            result.add(info);
        }
        return result;
    }

    /** Whether two points differ in position or poi (null and null are the same). */
    private static boolean isOdPointChanged(SyncTripOdPoint oldPoint, SyncTripOdPoint newPoint) {
        // Exactly one null counts as changed; both null count as unchanged because old == new is
        // then true.
        if (oldPoint == null || newPoint == null) {
            return oldPoint != newPoint;
        }
        // Any one difference counts: position, poi id or poi name.
        return !isSameLatLng(oldPoint.pointLatLng, newPoint.pointLatLng)
                || !TextUtils.equals(oldPoint.pointPoiId, newPoint.pointPoiId)
                || !TextUtils.equals(oldPoint.pointPoiName, newPoint.pointPoiName);
    }

    private static boolean isSameLatLng(LatLng a, LatLng b) {
        if (a == null || b == null) {
            // Same null rule as for points: both null are the same, exactly one null differs.
            return a == b;
        }
        // Exact double equality, so even a tiny coordinate drift counts as a change.
        return a.latitude == b.latitude && a.longitude == b.longitude;
    }

    /** The start point (position or poi) of the new property differs from the old one's. */
    public static boolean isStartAddressChange(SyncTripOrderProperty oldProperty, SyncTripOrderProperty newProperty) {
        if (oldProperty == null || newProperty == null) {
            // A null old snapshot with a non-null new one reports a change; a null new snapshot
            // reports none.
            return newProperty != null;
        }
        // Both the raw start position and the chosen start point are compared; either differing is
        // enough.
        return !isSameLatLng(oldProperty.orderStartPosition, newProperty.orderStartPosition)
                || isOdPointChanged(oldProperty.orderStartPoint, newProperty.orderStartPoint);
    }

    /** The end point (position or poi) of the new property differs from the old one's. */
    public static boolean isEndAddressChange(SyncTripOrderProperty oldProperty, SyncTripOrderProperty newProperty) {
        if (oldProperty == null || newProperty == null) {
            // Same null rule as the start check: only a non-null new snapshot can report a change
            // here.
            return newProperty != null;
        }
        return !isSameLatLng(oldProperty.orderDestPosition, newProperty.orderDestPosition)
                || isOdPointChanged(oldProperty.orderDestPoint, newProperty.orderDestPoint);
    }

    /** The confirmed pick-up point changed. */
    public static boolean isPickUpAddressChange(SyncTripOrderProperty oldProperty, SyncTripOrderProperty newProperty) {
        // A null new snapshot never reports a change; a null old one is compared as a null pick-up
        // point.
        if (newProperty == null) {
            return false;
        }
        // Example: old property null and new pickUpPoint set gives isOdPointChanged(null, point),
        // which is true.
        return isOdPointChanged(oldProperty == null ? null : oldProperty.pickUpPoint, newProperty.pickUpPoint);
    }

    /** The confirmed drop-off point changed. */
    public static boolean isConfirmDripOffPoint(SyncTripOrderProperty oldProperty, SyncTripOrderProperty newProperty) {
        if (newProperty == null) {
            return false;
        }
        // Same pattern as the pick-up check, applied to the drop-off point.
        return isOdPointChanged(oldProperty == null ? null : oldProperty.dropOffPoint, newProperty.dropOffPoint);
    }

    /** The minibus end station changed. */
    public static boolean isConfirmEndOdPoint(SyncTripOrderProperty oldProperty, SyncTripOrderProperty newProperty) {
        if (newProperty == null) {
            return false;
        }
        // Same pattern, applied to the minibus end station.
        return isOdPointChanged(oldProperty == null ? null : oldProperty.miniBusEndOdPoint, newProperty.miniBusEndOdPoint);
    }

    /** The minibus start station changed. */
    public static boolean isMiniBusStartAddressChange(SyncTripOrderProperty oldProperty, SyncTripOrderProperty newProperty) {
        if (newProperty == null) {
            return false;
        }
        // Same pattern, applied to the minibus start station.
        return isOdPointChanged(oldProperty == null ? null : oldProperty.miniBusStartOdPoint, newProperty.miniBusStartOdPoint);
    }

    /** The order's update id changed (the server revised the order). */
    public static boolean isUpdateIdChanged(SyncTripOrderProperty oldProperty, SyncTripOrderProperty newProperty) {
        if (newProperty == null) {
            return false;
        }
        // TextUtils.equals treats two nulls as equal, so a missing update id in both snapshots is
        // no change.
        return !TextUtils.equals(oldProperty == null ? null : oldProperty.updateId, newProperty.updateId);
    }

    /**
     * 送驾阶段小巴站点请求参数（站点 token 为 sctx 下发的小巴 token）
     */
    public static com.sdk.poibase.model.minibus.MiniBusStationParam getMinibusStationParam(SyncTripCommonInitInfo initInfo,
            SyncTripOrderProperty orderProperty, Context context, String minibusToken) {
        com.sdk.poibase.model.minibus.MiniBusStationParam param = new com.sdk.poibase.model.minibus.MiniBusStationParam();
        // Asks for full station info on the send-passenger page; these two values are fixed for
        // every call.
        param.requestScene = com.sdk.poibase.model.minibus.MiniBusStationParam.STATION_REQUEST_SCENE_ALL_INFO;
        param.pageType = com.sdk.poibase.model.minibus.MiniBusStationParam.PAGE_TYPE_SEND_PASSENGER_PAGE;
        // The station token comes from the caller, separate from the order token set below.
        param.stationToken = minibusToken;
        // Missing init info or order property leaves their fields unset instead of failing, so a
        // partial request is still returned.
        if (initInfo != null) {
            param.productid = initInfo.getProductId();
            param.userId = initInfo.getUserId();
            param.phoneNum = initInfo.getPassengerPhoneNum();
        }
        if (orderProperty != null) {
            param.token = orderProperty.token;
            param.accKey = orderProperty.accKey;
            param.callerId = orderProperty.callerId;
        }
        return param;
    }

    /**
     * 香港行程的 Google 路线请求。Google 的服务在本工程之外：这里只记录一次请求，不发出网络请求。
     */
    public static void requestGoogleTrip(Context context, SyncTripCommonInitInfo initInfo,
            com.didi.map.sdk.sharetrack.entity.PsgOrderProperty orderProperty) {
        // An empty order id is logged when the property is null, so the call never fails on it.
        com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog.i("CommonUtils requestGoogleTrip order: "
                + (orderProperty == null ? "" : orderProperty.getOrderId()));
    }

    /**
     * sctx 途经点转为通用途经点
     */
    public static com.didi.common.navigation.data.DidiPassPointInfo convertePassPointInfoToDiDi(
            com.didi.map.sdk.sharetrack.entity.PassPointInfo passPointInfo) {
        // Never returns null; a null input gives a blank info object.
        com.didi.common.navigation.data.DidiPassPointInfo info = new com.didi.common.navigation.data.DidiPassPointInfo();
        if (passPointInfo == null) {
            return info;
        }
        info.setOrderId(passPointInfo.getOrderId());
        info.setOdType(passPointInfo.getOdType());
        info.setPointType(passPointInfo.getPointType());
        info.setLat(passPointInfo.getLat());
        info.setLng(passPointInfo.getLng());
        info.setCircleIndex(passPointInfo.getCircleIndex());
        info.setCircleRadius(passPointInfo.getCircleRadius());
        info.setPointAddressName(passPointInfo.getPointAddressName());
        // latLng is built from the same lat and lng set just above, so both forms of the position
        // agree.
        info.setLatLng(new LatLng(passPointInfo.getLat(), passPointInfo.getLng()));
        return info;
    }

    /**
     * 路线路况转为导航路况段（与 RoutePlanner 的转换相同）
     */
    public static List<com.didi.navi.core.model.car.RouteGuidanceTrafficStatus> generateTrafficItem(RouteDetail routeDetail) {
        List<com.didi.navi.core.model.car.RouteGuidanceTrafficStatus> list = new ArrayList<>();
        // Never returns null; a route without traffic data gives an empty list.
        if (routeDetail == null || routeDetail.traffic == null) {
            return list;
        }
        for (com.didi.map.sdk.proto.passenger.TrafficItem trafficItem : routeDetail.traffic) {
            if (trafficItem == null) {
                continue;
            }
            com.didi.navi.core.model.car.RouteGuidanceTrafficStatus trafficStatus = new com.didi.navi.core.model.car.RouteGuidanceTrafficStatus();
            if (trafficItem.status != null) {
                // The one server status value fills both eventType and status.
                trafficStatus.eventType = trafficItem.status;
                trafficStatus.status = trafficItem.status;
            }
            if (trafficItem.startPoint != null && trafficItem.startPoint.lat != null && trafficItem.startPoint.lng != null) {
                // Coordinates are narrowed to float, and a segment end with either coordinate
                // missing stays unset.
                trafficStatus.startPoint = new com.didi.map.outer.model.LatLng(trafficItem.startPoint.lat.floatValue(), trafficItem.startPoint.lng.floatValue());
            }
            if (trafficItem.endPoint != null && trafficItem.endPoint.lat != null && trafficItem.endPoint.lng != null) {
                trafficStatus.endPoint = new com.didi.map.outer.model.LatLng(trafficItem.endPoint.lat.floatValue(), trafficItem.endPoint.lng.floatValue());
            }
            if (trafficItem.startIndex != null) {
                // startIndex and endIndex become coorStart and coorEnd, the segment's bounds
                // within the route's points.
                trafficStatus.coorStart = trafficItem.startIndex;
            }
            if (trafficItem.endIndex != null) {
                trafficStatus.coorEnd = trafficItem.endIndex;
            }
            list.add(trafficStatus);
        }
        return list;
    }

    /**
     * 非高亮路线的路线气泡：四个方向（左上、右上、左下、右下）的样式由碰撞选其一，
     * 文案为路线标签与服务端给的时间描述。没有可展示的文案时返回空列表。
     */
    public static List<com.didi.map.outer.model.AnchorBitmapDescriptor> generateAnchorBitmaList(Context context, RouteDetail routeDetail,
            long lightRouteId, List<RouteDetail> routeDetails) {
        List<com.didi.map.outer.model.AnchorBitmapDescriptor> list = new ArrayList<>();
        // Returns empty for the highlighted route, identified by lightRouteId, so only other
        // routes get bubbles; a route with no id is never treated as highlighted.
        if (context == null || routeDetail == null || (routeDetail.routeId != null && routeDetail.routeId == lightRouteId)) {
            return list;
        }
        // The short label wins when present; a null etaStr becomes "" so one of the two texts may
        // be empty.
        String label = !TextUtils.isEmpty(routeDetail.shortRouteLabel) ? routeDetail.shortRouteLabel : routeDetail.routeLabel;
        String description = routeDetail.etaStr != null ? routeDetail.etaStr : "";
        if (TextUtils.isEmpty(label) && TextUtils.isEmpty(description)) {
            return list;
        }
        int[] backgrounds = {R.drawable.map_description_up_left, R.drawable.map_description_up_right,
                R.drawable.map_description_down_left, R.drawable.map_description_down_right};
        // Each anchor pairs with the background at the same index: the up-left bubble is anchored
        // at its bottom-right corner (1, 1), so it sits above and left of the point.
        float[][] anchors = {{1.0f, 1.0f}, {0.0f, 1.0f}, {1.0f, 0.0f}, {0.0f, 0.0f}};
        for (int i = 0; i < backgrounds.length; i++) {
            com.didi.map.synctrip.sdk.syncv2.base.view.RouteCollisionMarkerView view =
                    new com.didi.map.synctrip.sdk.syncv2.base.view.RouteCollisionMarkerView(context);
            // A new view is inflated per direction so each bitmap has its own background.
            view.addRouteDescription(backgrounds[i], label, description);
            android.graphics.Bitmap bitmap = com.didi.map.synctrip.sdk.mapelements.utils.ImageUtil.convertViewToBitmap(view);
            // A direction whose view cannot be rendered is left out, so the list may hold fewer
            // than four bitmaps.
            if (bitmap != null) {
                list.add(new com.didi.map.outer.model.AnchorBitmapDescriptor(
                        com.didi.map.outer.model.BitmapDescriptorFactory.fromBitmap(bitmap), anchors[i][0], anchors[i][1]));
            }
        }
        return list;
    }
}
