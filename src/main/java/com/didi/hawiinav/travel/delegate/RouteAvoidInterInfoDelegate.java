/*
 * Draws route-avoidance events on the map as collision markers, each with an optional line along
 * the event's geometry, and reports analytics for them. setCollisionRoutes stores the candidate
 * routes. setRouteAvoidInterInfo then clears the previous drawing, filters the incoming events and
 * builds one RouteAvoidOne per event. That constructor reads the stored routes, so they must be
 * set first. Each marker goes into a shared collision group that is created on first use, gets an
 * icon id and a click listener that forwards to the map's element listeners.
 * updateRouteAvoidIconState later toggles a marker's visibility through the shared showState flag.
 */
package com.didi.hawiinav.travel.delegate;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.customview.StrokeTextView;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.CollectionsUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.outer.navigation.NavigationEasyOverlay;
import com.didi.map.common.MapAssets;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.RouteAvoidInterInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述: 在地图上绘制路线规避事件的图标和线
 *
 */
public class RouteAvoidInterInfoDelegate {

    /**
     * Supplies the route downloader whose request parameters (city, order, source) feed every
     * analytics report here.
     */
    @NonNull
    public final NavigationEasyOverlay overlay;
    @NonNull
    public final DidiMap map;
    @NonNull
    public final Context context;
    /**
     * 图标类型 -> zIndex
     */
    @NonNull
    public static final HashMap<Integer, Integer> zIndexByType = new HashMap<Integer, Integer>() {
        {
            // The key set matches iconFileNames exactly, so any event that passes the type filter
            // in setRouteAvoidInterInfo always finds a zIndex here; types 9 to 12 share the same
            // value.
            put(2, 3);
            put(3, 9);
            put(5, 5);
            put(6, 10);
            put(8, 4);
            put(9, 6);
            put(10, 6);
            put(11, 6);
            put(12, 6);
            put(13, 2);
            put(14, 1);
            put(15, 7);
            put(17, 8);
        }
    };

    /**
     * 图标类型 -> 图标文件名
     */
    @NonNull
    public static final HashMap<Integer, String> iconFileNames = new HashMap<Integer, String>() {
        {
            // Besides naming assets, which get the "map/" prefix when loaded, the key set acts as
            // the whitelist of drawable icon types: events of any other type are skipped before a
            // marker is built.
            put(2, "ic_route_avoid_jam.png");
            put(3, "ic_route_avoid_close.png");
            put(5, "ic_route_avoid_control.png");
            put(6, "ic_route_avoid_road_work.png");
            put(8, "ic_route_avoid_accident.png");
            put(9, "ic_route_avoid_no_right.png");
            put(10, "ic_route_avoid_no_left.png");
            put(11, "ic_route_avoid_no_u_turn.png");
            put(12, "ic_route_avoid_no_straight.png");
            put(13, "ic_route_avoid_narrow.png");
            put(14, "ic_route_avoid_jolt.png");
            put(15, "ic_route_avoid_plash.png");
            put(17, "ic_route_avoid_ferry.png");
        }
    };
    /**
     * Holds only entries whose marker was created; removeOverlays empties it, and the icon-id
     * fallback scans it for the current maximum.
     */
    @NonNull
    public final List<RouteAvoidOne> drawList = new ArrayList<>();
    /**
     * Created lazily by the first RouteAvoidOne and never cleared by removeOverlays or destroy, so
     * later batches reuse the same group and its registered routes.
     */
    public CollisionGroup collisionGroup;
    /**
     * 图标显示状态
     */
    public boolean showState = true;
    /**
     * 选中的icon id
     */
    public long currentIconId = 0;
    /**
     * Read by each RouteAvoidOne constructor for route ids and points; routes set after markers
     * are built don't reach those markers.
     */
    public List<NavigationPlanDescriptor> collisionRoutesData = new ArrayList<>();

    public RouteAvoidInterInfoDelegate(@NonNull NavigationEasyOverlay orch, @NonNull DidiMap map, @NonNull Context context) {
        this.overlay = orch;
        this.map = map;
        this.context = context;
    }

    /**
     * Removes every marker and polyline, then nulls the references so a second call does nothing
     * for already-removed items.
     */
    public final void removeOverlays() {
        for (RouteAvoidOne avoid : drawList) {
            if (avoid.polyline != null) {
                avoid.polyline.remove();
                avoid.polyline = null;
            }
            if (avoid.marker != null) {
                avoid.marker.remove();
                avoid.marker = null;
            }
        }
        drawList.clear();
    }

    /**
     * Only the drawn overlays go; collisionGroup and collisionRoutesData stay as they were.
     */
    public void destroy() {
        logInfo("destroy");
        removeOverlays();
    }

    /**
     * @param navigationPlanDescriptor 可选路线list 数据
     */
    public void setCollisionRoutes(List<NavigationPlanDescriptor> navigationPlanDescriptor) {
        // A null list throws NullPointerException here, before anything is stored.
        HWLog.i("HW-RouteId:", "routeDataSize = " + navigationPlanDescriptor.size());
        for (NavigationPlanDescriptor descriptor : navigationPlanDescriptor) {
            HWLog.i("HW-RouteId: ", descriptor.getRouteId() + " ; ");
        }
        // The caller's list is kept by reference, not copied, so later changes to it show up in
        // markers built afterwards.
        collisionRoutesData = navigationPlanDescriptor;
    }

    public void setRouteAvoidInterInfo(@Nullable List<RouteAvoidInterInfo> routeInfos) {
        // Clearing comes first, so a null or empty list still wipes the previous drawing.
        removeOverlays();
        if (routeInfos == null || routeInfos.size() <= 0) {
            logInfo("setData-NoData");
            return;
        }
        for (RouteAvoidInterInfo info : routeInfos) {
            if (info == null) {
                continue;
            }
            if (info.isAOI()) {
                //过滤掉AOI上的事件
                logInfo("check-E-AOI");
                continue;
            }
            // An unlisted type would have no icon asset to load, so it is dropped here with only a
            // log line.
            if (!iconFileNames.containsKey(info.iconType)) {
                logInfo("check-E-type:" + info.iconType);
                continue;
            }
            logInfo("setData:" + info.toString());

            int iconType = info.iconType;
            int explainType = info.explainType;

            // The downloader is queried again for each event; without a downloader or parameters,
            // the report goes out with empty order, city and stage strings.
            OnNavigationDataDownloaderJson downloaderJson = overlay.getRouteDownloader();
            DriverRouteParamReq paramReq = null;
            if (downloaderJson != null) {
                paramReq = downloaderJson.doParamGet();
            }
            String orderId = "";
            String cityId = "";
            String stage = "";
            if (paramReq != null) {
                cityId = paramReq.cityId;
                orderId = paramReq.orderId;
                // Source 11 maps to "pickwait" and 12 to "ontheway"; any other source leaves stage
                // empty.
                if (11 == paramReq.source) {
                    stage = "pickwait";
                } else if (12 == paramReq.source) {
                    stage = "ontheway";
                }
            }
            // The report is sent before the marker is built, so an event whose marker later fails
            // is still counted.
            OmegaUtils.duringTripRiskRoad(iconType, stage, orderId, cityId, explainType);

            // A failed marker leaves valid false, and the entry is not added to drawList.
            RouteAvoidOne one = new RouteAvoidOne(info);
            if (one.valid) {
                drawList.add(one);
            } else {
                logInfo("setData--failed");
            }
        }
    }

    public static void logInfo(String msg) {
        HWLog.i("RouteAvoidInterInfo", msg);
    }

    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.size() <= 0;
    }

    /**
     * Each construction does all the map work: it builds the marker bitmap, adds the marker to the
     * collision group, registers routes, assigns an id, attaches a click listener and draws the
     * line.
     */
    public class RouteAvoidOne {
        @NonNull
        public final RouteAvoidInterInfo info;
        public Polyline polyline;
        public CollisionMarker marker;
        /**
         * Becomes false only when the collision group returns no marker.
         */
        public boolean valid = true;

        public RouteAvoidOne(@NonNull RouteAvoidInterInfo info) {
            this.info = info;
            CollisionMarkerOption markerOption = new CollisionMarkerOption(info.iconPosition);
            markerOption.setCollisionType(256);

            final int iconType = info.iconType;
            // The fallback 0 matters only for instances built outside the type filter in
            // setRouteAvoidInterInfo.
            int zIndex = zIndexByType.containsKey(iconType) ? zIndexByType.get(iconType) : 0;
            markerOption.zIndex(zIndex);
            markerOption.flat(true);
            markerOption.setAngle(info.angle);
            if (iconType == 9 || iconType == 10
                    || iconType == 11 || iconType == 12) {
                markerOption.setGeoAngle(true);
            }
            // Long.parseLong throws NumberFormatException for a route id that is not a decimal
            // long, which aborts this constructor and the rest of the current
            // setRouteAvoidInterInfo batch.
            ArrayList<Long> numList = new ArrayList<>();
            for (NavigationPlanDescriptor descriptor : collisionRoutesData) {
                HWLog.i("TestIconCollision-routeId-first: ", descriptor.getRouteId() + " : " + Long.parseLong(descriptor.getRouteId()));
                numList.add(Long.parseLong(descriptor.getRouteId()));
            }
            markerOption.setCollisionRouteIds(numList);
            String iconName = iconFileNames.get(iconType);
            String iconFileName = "map/" + iconName;

            BitmapDescriptor bit;
            // With a hint, the layout's image and stroked text are rendered to one bitmap; without
            // it, only the icon asset is used. Both paths pass through bitmapResize.
            if (!TextUtils.isEmpty(info.iconHint)) {
                String iconHint = info.iconHint;
                View mInflate = LayoutInflater.from(context).inflate(R.layout.route_explain, null, false);
                ImageView avoidExplainImg = mInflate.findViewById(R.id.route_explain_img);
                StrokeTextView hintTextView = mInflate.findViewById(R.id.route_plain_text);
                hintTextView.setText(iconHint);
                hintTextView.setStrokeWidth(1f);
                hintTextView.setStrokeColor(Color.parseColor("#FFFFFF"));
                avoidExplainImg.setImageBitmap(MapAssets.bitmap(context, "map/" + iconFileNames.get(iconType)));
                bit = BitmapDescriptorFactory.fromBitmap(BitmapUtil.bitmapResize(context, BitmapUtil.convertViewToBitmap(mInflate)));
            } else {
                bit = BitmapDescriptorFactory.fromBitmap(BitmapUtil.bitmapResize(context, MapAssets.bitmap(context, iconFileName)));
            }
            // An anchor of 0.5, 0.5 centres the bitmap on iconPosition.
            markerOption.addAnchorBitmap(BitmapDescriptorFactory.fromBitmapWithAnchor(bit.getBitmap(context), 0.5f, 0.5f));
            // The group already exists at this point, so the creation branch inside the route loop
            // below is not reached on this path.
            if (collisionGroup == null) {
                CollisionGroupOption groupOption = new CollisionGroupOption();
                groupOption.setUseDefaultCollisionEngine(true);
                collisionGroup = map.addCollisionGroup(groupOption);
            }
            marker = collisionGroup.addCollisionOverlay(markerOption);

            // Returning early skips route registration, id assignment, the click listener and the
            // polyline.
            if (null == marker) {
                valid = false;
                return;
            }
            // Uses the shared flag, so a marker built after a hide call starts hidden too.
            marker.setVisible(showState);
            HWLog.i("HW-CollisionIcon:", "iconType: " + info.iconType + "iconAngle: " + info.angle + "showState: " + showState);
            // Runs once per built marker, so each stored route is passed to addRoute4Collision
            // again for every valid event.
            for (NavigationPlanDescriptor descriptor : collisionRoutesData) {
                HWLog.i("TestIconCollision-routeId-sec: ", descriptor.getRouteId() + " : " + Long.parseLong(descriptor.getRouteId()));
                if (null != collisionGroup) {
                    collisionGroup.addRoute4Collision(descriptor.getRoutePoints(), Long.parseLong(descriptor.getRouteId()));
                } else {
                    CollisionGroupOption groupOption = new CollisionGroupOption();
                    groupOption.setUseDefaultCollisionEngine(true);
                    collisionGroup = map.addCollisionGroup(groupOption);
                    collisionGroup.addRoute4Collision(descriptor.getRoutePoints(), Long.parseLong(descriptor.getRouteId()));
                }
            }

            // A zero id is replaced with one more than the largest id already in drawList. For
            // example, existing ids 4 and 7 give 8, and an empty list gives 1. This instance is
            // added to drawList only after the constructor, so it is not counted.
            if (info.iconId == 0) {
                long baseIconId = 0;
                for (RouteAvoidOne one : drawList) {
                    if (one.info.iconId > baseIconId) {
                        baseIconId = one.info.iconId;
                    }
                }
                ++baseIconId;
                info.iconId = baseIconId;
            }
            // The DMarker overload casts and delegates to the CollisionMarker overload; the
            // overload with coordinates does nothing.
            marker.setOnClickListener(new DidiMap.OnCollisionMarkerClickListener() {
                @Override
                public boolean onMarkerClick(DMarker dMarker) {
                    onMarkerClick((CollisionMarker) dMarker);
                    return false;
                }

                @Override
                public boolean onMarkerClick(CollisionMarker dMarker) {
                    // The cast throws ClassCastException if map is not a DidiMapExt. currentIconId
                    // changes only when at least one listener is registered.
                    DidiMapExt mapExt = (DidiMapExt) map;
                    List<OnMapElementClickListener> listeners = mapExt.getOnMapElementClickListenerList();
                    if (!empty(listeners)) {
                        currentIconId = info.iconId;
                        MapTrafficIcon mapTrafficIcon = new MapTrafficIcon(info.iconId, info.iconType, info.angle, info.iconPosition, info.iconHint, info.geos, info.imgUrl, info.labelTitle, info.labelDesc, info.locDescription, info.explainType);
                        for (OnMapElementClickListener listener : listeners) {
                            if (listener == null) continue;
                            listener.onTrafficIconClick(mapTrafficIcon);
                        }
                    }
                    return false;
                }

                @Override
                public boolean onMarkerClick(CollisionMarker collisionMarker, float f, float f1) {
                    return false;
                }
            });


            // Empty geometry leaves polyline null, and the event shows only its marker.
            if (!CollectionsUtils.isEmpty(info.geos)) {
                // New-style events get a road-bound line of type 9 and width 10.
                if (info.newStyle()) {
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.setLatLngs(info.geos);
                    polylineOptions.road(true);
                    polylineOptions.setLineType(9);
                    polylineOptions.color(Color.parseColor("#EA635E"));
                    polylineOptions.width(10);
                    polylineOptions.marker(true);
                    polylineOptions.arrow(false);
                    polylineOptions.lineCap(false);

                    polyline = map.addPolyline(polylineOptions);
                } else if (3 != info.explainType) {
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.setLatLngs(info.geos);
                    polylineOptions.road(false);
                    polylineOptions.color(Color.parseColor("#EA635E"));
                    polylineOptions.width(3);
                    polylineOptions.marker(true);
                    polylineOptions.arrow(false);
                    polylineOptions.lineCap(false);

                    polyline = map.addPolyline(polylineOptions);
                }
            } else {
                logInfo("geos is empty");
            }
        }

    }

    /**
     * The type argument is not read. Matching is by iconId only, so every drawList entry with that
     * id is updated.
     */
    public void updateRouteAvoidIconState(long iconId, int type, boolean state) {
        // Stored before the loop and shared by all entries, so it also becomes the starting
        // visibility of markers built later, even when no entry matches.
        this.showState = state;
        HWLog.i("RouteAvoid -", "showState = " + showState + " currentIconId = " + currentIconId + "iconId= " + iconId);

            for (RouteAvoidOne one : drawList) {
                if (one.info.iconId == iconId) {
                    if (null != one.marker) {
                        one.marker.setVisible(showState);
                    }
                    // Only hiding is reported, once per matching entry, with the same order, city
                    // and stage derivation as setRouteAvoidInterInfo.
                    if (!state){
                        int iconType = one.info.iconType;
                        OnNavigationDataDownloaderJson downloaderJson = overlay.getRouteDownloader();
                        DriverRouteParamReq paramReq = null;
                        if (downloaderJson != null) {
                            paramReq = downloaderJson.doParamGet();
                        }
                        String orderId = "";
                        String cityId = "";
                        String stage = "";
                        if (paramReq != null) {
                            cityId = paramReq.cityId;
                            orderId = paramReq.orderId;
                            if (11 == paramReq.source) {
                                stage = "pickwait";
                            } else if (12 == paramReq.source) {
                                stage = "ontheway";
                            }
                        }
                        OmegaUtils.duringTripAvoidRoad(iconType, stage, orderId, cityId);
                    }
                }
            }

    }
}
