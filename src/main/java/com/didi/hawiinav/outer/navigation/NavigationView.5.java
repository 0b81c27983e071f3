package com.didi.hawiinav.outer.navigation;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.CollectionsUtils;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.OmegaExtParams;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.outer.ui.RoadNameView;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.common.MarkerBitmapUtil;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.util.CrashTryCatcher;

import java.util.ArrayList;
import java.util.List;

public class NavigationView implements INavigationView {

    public boolean bubbleVisible;
    public boolean showInnerMarker;
    public boolean showTollRouteMarker;
    public boolean isLocatorHidden;
    public boolean isMJOShowing;
    public boolean initialized;
    public boolean enabled = true;
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
    public final INavigationManager navigationManager;
    public byte[] imageBytes;
    public final MainRouteDrawer mainRouteDrawer;
    public final BestView bestView;
    public final ArrayList<Marker> markers= new ArrayList<>();
    public final ArrayList<Marker> collideMarkers;
    public final ArrayList<Marker> dynamicMarkers;
    public final LableMarkerManager.OnSelectMapRouteIdListener avoidJamSelectListener;
    public final LableMarkerManager.OnSelectMapRouteIdListener multiRouteSelectListener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final CameraDisplay_v2 cameraDisplay;
    public final CameraLimitSpeedDisplay_v2 cameraLimitSpeedDisplay;
    public final MarkerBitmapUtil markerBitmapUtil;
    public final GuideDestArea guideDestArea;
    public boolean destroyed;
    public int updateCount = 0;
    public long lastLinkIndex;
    public boolean autoZoom;
    public RoadNameView roadNameView;
    public boolean isLabelRefreshing;
    public Locator vehicle;
    public DidiMap map;
    public float anchorY = 0.5f;

    public static class OverlayStatus {
        public boolean routeVisible = true;
        public boolean alphaEnabled = true;
        public boolean arrowEnabled = true;
        public int carStyle = 1;
        public boolean eraseEnabled = false;
        public boolean bubbleVisible = true;
        public boolean arrow3DVisible = true;
        public boolean showBubbles = true;
        public boolean guideLineVisible = true;
        public boolean blinking = false;
        public boolean cameraVisible = true;
    }

    public final OverlayStatus overlayStatus;

    @Override
    public void clearMainRouteDraw() {
        if (mainRouteDrawer != null) {
            mainRouteDrawer.clearAll();
        }
    }

    @Override
    public void clearDynamicMarker() {
        if (dynamicMarkers != null) {
            for (Marker dynamicMarker : dynamicMarkers) {
                dynamicMarker.remove();
            }
            dynamicMarkers.clear();
        }
    }

    /**
     * Draws a text bubble for one dynamic-route marker and tracks it in dynamicMarkers so
     * clearDynamicMarker can remove it. Does nothing without a map, map view, marker info or
     * position.
     */
    public final void addBubbleMarker(final RouteGuidanceJniWrapper.MarkerInfo markerInfo, String backgroudId) {

        String suffix;
        // The background suffix follows the route A/B test: variant 1 uses "_b.9.png", anything
        // else "_a.9.png". The anchor checks below compare against ids built with this suffix.
        if (navigationWrapper != null && navigationWrapper.getRouteABTest() == 1) {
            suffix = "_b.9.png";
        } else {
            suffix = "_a.9.png";
        }

        if (map == null || markerInfo == null || markerInfo.mPos == null) {
            return;
        }

        if (map.getMapView() == null) {
            return;
        }

        LatLng latLng = new LatLng(markerInfo.mPos);
        String bgName = backgroudId;
        // A message containing "慢" always gets the "_b" background, whatever the A/B variant.
        if (navigationWrapper != null && markerInfo.msg.contains("慢")) {
            bgName = backgroudId.replaceAll("_a.9.png", "_b.9.png");
        }

        Bitmap bitmap = BitmapUtil.drawTextToBitmap(map.getMapView().getContext(),
                markerInfo.msg,
                bgName);

        // The anchor puts the bubble's matching corner on the position: left_top gives (0,0),
        // left_bottom (0,1), right_top (1,0). Any other id, such as a right-bottom one, keeps
        // (1,1).
        float x = 1.0f;
        float y = 1f;
        if (backgroudId.equals("dynamic/dynamic_route_bubble_left_top" + suffix)) {
            x = 0f;
            y = 0f;
        } else if (backgroudId.equals("dynamic/dynamic_route_bubble_left_bottom" + suffix)) {
            x = 0f;
            y = 1f;
        } else if (backgroudId.equals("dynamic/dynamic_route_bubble_right_top" + suffix)) {
            x = 1f;
            y = 0f;
        }

        MarkerOptions position = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(x, y);
        position.title(markerInfo.msg);
        position.zIndex(98);
        position.autoOverturnInfoWindow(false);
        position.draggable(true);
        position.setNoDistanceScale(true);
        position.is3D(false);

        // A message of "hidden" (ignoring surrounding spaces) adds no marker, though the bitmap
        // has already been drawn.
        if (!markerInfo.msg.trim().equals("hidden")) {
            Marker dynamicMarker =  map.addMarker(position);
            if (dynamicMarker != null) {
                ((dynamicMarker)).setInfoWindowEnable(true);
                ((dynamicMarker)).setLableType(3);
                dynamicMarkers.add(dynamicMarker);
                dynamicMarker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
                    public boolean onMarkerClick(Marker argMarker) {
                        // The highway or charge panel expands only when a bubble listener exists
                        // and returns false for the click. Returning false from this callback
                        // leaves the map's default click handling in place.
                        if (markerInfo.mMarkerEventListener != null && !markerInfo.mMarkerEventListener.onBubbleClick(markerInfo.msg, false)) {
                            if (StringUtil.isEqualStrings(markerInfo.msg, navigationManager.getHighwayInfoTwoLevel())) {
                                navigationManager.setHighwayInfoExpanded(true);
                            } else if (markerInfo.isCharge) {
                                navigationManager.setChargeExpanded(true);
                            }
                        }
                        return false;
                    }
                });
                // A new bubble takes the current bubbleVisible value; later changes to that flag
                // are not applied here.
                dynamicMarker.setVisible(bubbleVisible);
            }
        }
    }

    @Override
    public void cachedMJOExtendData(byte[] data) {
        // Keeps the caller's array reference, so later writes to that array show through here.
        imageBytes = data;
    }

    @Override
    public LatLng[] calculateScreenMarginBound() {
        BestView bestView = this.bestView;
        DidiMap didiMap = bestView.mapView.getDidiMap();
        LatLng[] bounds;
        if (didiMap == null) {
            bounds = null;
        } else {
            bounds = new LatLng[4];
            Rect padding = bestView.padding;
            Rect extraPadding = bestView.extraPadding;
            int left = padding.left + extraPadding.left;
            int top = padding.top + extraPadding.top;
            int right = didiMap.getWidth() - padding.right - extraPadding.right;
            int bottom = didiMap.getHeight() - padding.bottom - extraPadding.bottom;
            bounds[0] = didiMap.getProjection().fromScreenLocation(new Point(left, top));
            bounds[1] = didiMap.getProjection().fromScreenLocation(new Point(right, top));
            bounds[2] = didiMap.getProjection().fromScreenLocation(new Point(left, bottom));
            bounds[3] = didiMap.getProjection().fromScreenLocation(new Point(right, bottom));
        }
        return bounds;
    }

    @Override
    public void changeCurRouteNameNightDayMode(boolean isNightMode) {
        if(roadNameView != null) {
            roadNameView.updateDayNightMode(isNightMode);
        }
    }

    @Override
    public boolean changeVehicleStyle(int style) {
        // With no vehicle yet, the style is only stored and true is returned; nothing is redrawn.
        if (vehicle == null) {
            overlayStatus.carStyle = style;

            return true;
        }
        // False means the style was already active and nothing changed.
        if (overlayStatus.carStyle == style) {
            return false;
        }
        overlayStatus.carStyle = style;
        // Map mode 2 selects the night car icon.
        boolean isNigthMode = navigationWrapper.getNavigationFlag().
                getCurNaviMapMode() == 2;
        vehicle.setCarIcon(getCarIcon(isNigthMode));
        boolean alphaEnabled = true;
        // Only style 4 turns gray on; every other style reports false.
        if (style != 4) { //非灰度模式
            alphaEnabled = false;
        }
        navigationManager.notifyChangeVehicleGray(alphaEnabled);

        return true;
    }

    @Override
    public void clearLights() {
        // Resets the hidden-locator flag even when there are no markers to clear.
        isLocatorHidden = false;
        if (markers != null) {
            try {
                if (markers.size() > 0) {
                    for (int i = 0; i < markers.size(); i++) {
                        if (markers.get(i) != null) {
                            markers.get(i).remove();
                            // Each light is also dropped from the camera display's collide list so
                            // it stops taking part in collision.
                            cameraDisplay.removeExternalCollideMarker(markers.get(i));
                        }
                    }
                    markers.clear();
                }
            } catch (Exception e) {
                // If a removal throws, the rest are skipped and the list is not cleared.
                CrashTryCatcher.logCrash(e);
            }
        }
    }

    @Override
    public void clearTrafficLightMarker() {
        LableMarkerManager_v3 markerManager = (LableMarkerManager_v3) (map.getLableMarkerCallback());
        markerManager.removeTrafficLightBubble(1, 0);
        markerManager.removeTrafficLightBubble(2, 0);
        markerManager.removeTrafficLightBubble(3, 1);
    }

    @Override
    public void clearMultiMarker() {
        if (collideMarkers != null) {
            for (Marker collideMarker : collideMarkers) {
                collideMarker.remove();
            }
            collideMarkers.clear();
            if (map != null && map.getLableMarkerCallback() != null) {
                // Hands the now-empty list to the label callback so it keeps no removed markers.
                map.getLableMarkerCallback().setCollideMarkers(collideMarkers);
            }
        }
        // Runs even when collideMarkers is null.
        markerBitmapUtil.clear();
    }


    @Override
    public void closeCurrentMJO(boolean withAnim) {
        if (map == null) {
            return;
        }
        HWLog.i("NavigationView", "close current mjo:" + withAnim + "," + isMJOShowing + "," + destroyed);

        // A showing MJO is hidden with the requested animation. Otherwise it is hidden only when
        // destroyed is set.
        if (isMJOShowing) {
            ((DidiMapExt) map).hideMJO(withAnim);
            isMJOShowing = false;
        } else {
            if (destroyed) {
                if (withAnim) {
                    // Less than 600 since lastLinkIndex hides at once and notifies onHideMJO. A
                    // later call animates the hide and sends no notification.
                    if (HWSystem.currentTime() - lastLinkIndex < 600) {
                        ((DidiMapExt) map).hideMJO(false);
                        if (navigationWrapper.navigationListener != null) {
                            navigationWrapper.navigationListener.onHideMJO();
                        }
                    } else {
                        ((DidiMapExt) map).hideMJO(true);
                    }
                } else {
                    ((DidiMapExt) map).hideMJO(false);
                    if (navigationWrapper.navigationListener != null) {
                        navigationWrapper.navigationListener.onHideMJO();
                    }
                }
            }
        }
        // The back event is tracked only when destroyed is set: 1 for animated, 3 for immediate.
        if (destroyed) {
            if (withAnim) {
                OmegaUtils.trackMJOBackEvent(navigationManager.getMJOId(), 1);
            } else {
                OmegaUtils.trackMJOBackEvent(navigationManager.getMJOId(), 3);
            }
        }
    }



    /**
     * 为其他路线添加路线气泡
     *
     * @param displayRouteId 当前显示的路线，不为其添加气泡
     * @param originRid      type 为 1 时跳过的路线
     * @param type           支持多路线选择的类型 （部分样式不同）
     *                       1：对应避拥堵路线；
     */
    public final void addMultiRouteMarker(final long displayRouteId,
                                      final long originRid,
                                      final int type) {
        HWLog.i("nv_bubble","addMultiRouteMarker-2: " + displayRouteId + " " + originRid + " " + type);

        INavigationManager manager = navigationManager;
        if (manager == null || map == null || map.getLableMarkerCallback() == null) {
            return;
        }

        // Old bubbles are cleared before the hide check, so hiding multi-route still removes stale
        // bubbles.
        map.getLableMarkerCallback().clearRefeshData();
        ((LableMarkerManager_v3)map.getLableMarkerCallback()).removeAllMultiBubble();
        isLabelRefreshing = false;

        // Returning here or on a null route list skips setting the select listener at the end.
        if (shouldHideMultiRoute()) {
            return;
        }

        isLabelRefreshing = true;

        int currentTimeSecond = manager.getTrafficTime(displayRouteId);
        long currentDistanceMeter = manager.getRouteDistance2TerminalPoint(displayRouteId);
        int currentTrafficLightCnt = manager.getRouteTrafficLightCnt(displayRouteId);
        int currentJamCost = manager.getRouteJamCost(displayRouteId);
        List<NavigationPlanDescriptor_V2> mNaviPlanList = manager.getAllRoutes();

        if (mNaviPlanList == null) {
            return;
        }
        String routeIdsStr = "";
        // For types other than 1, each route except the displayed one gets a bubble comparing
        // time, distance and lights against the displayed route.
        if (1 != type) {
            String value = "[";
            String tt = "";
            boolean existRealFastRoute = false;
            for (int i = 0; i < mNaviPlanList.size(); i++) {
                NavigationPlanDescriptor_V2 planItem = mNaviPlanList.get(i);
                if (planItem == null || TextUtils.isEmpty(planItem.getRouteId())) {
                    continue;
                }

                long curRouteId = Long.valueOf(planItem.getRouteId());
                if (displayRouteId == Long.valueOf(planItem.getRouteId())) {
                    //该条路线不会显示
                    continue;
                }
                /**
                 * 红绿灯数，距离，用时，需要比较
                 */

                String tag = manager.getBubbleTag(curRouteId);
                long distance2EndPoint = manager.getRouteDistance2TerminalPoint(curRouteId);
                int trafficLightCnt = manager.getRouteTrafficLightCnt(curRouteId);
                int jamCost = manager.getRouteJamCost(curRouteId);
                // Negative means this route is faster. timeDiffMin is positive for faster routes
                // and negated for slower ones, and is logged and passed on with that sign.
                long time = manager.getTrafficTime(curRouteId) - currentTimeSecond;
                long timeDiffMin = etaTimeSecondToMinute(Math.abs(time));
                String timeStr = "";
                // Parsed as (BTS scene and diff at most 1) or exact tie. Outside the BTS scene
                // only an exact tie shows "用时接近".
                if (navigationWrapper.getNavigationFlag().getOption().isBTSScene() && timeDiffMin <= 1 || time == 0) {
                    timeStr  = "用时接近";
                } else if (time < 0) {
                    timeStr  = "快" + timeDiffMin + "分钟";
                } else {
                    timeStr  = "慢" + timeDiffMin + "分钟";
                    timeDiffMin = -timeDiffMin;
                }
                int distDiff = (int) (distance2EndPoint - currentDistanceMeter);
                int trafficLightCntDiff = trafficLightCnt - currentTrafficLightCnt;
                String roadName = planItem.getKeyRoadName();
                roadName = roadName == null ? "" : roadName;
                // The name is three comma-joined fields. Commas and semicolons in the road name
                // become '&', so the road name cannot add extra separators.
                String name = timeStr + "," + roadName.replace(',', '&').replace(';', '&')
                        + "," + tag + "";
                List<RouteGuidanceJniWrapper.MarkerSection> markerSections =
                        manager.getMarkerSections(curRouteId);
                RouteGuidanceJniWrapper.CodeSection codeSection = manager.getCodeSection(curRouteId);
                HWLog.i("mul", "addMultiRouteMarker_" + planItem.getRouteId()+",type :"+type
                        + ",roadName = " + name + ",markerSections:" + (markerSections == null ? "null" : markerSections.size())
                        + ",codeSection:" + (codeSection == null ? "null" : "1") + ",isCharge:" + manager.isCharge(curRouteId)+ ",tag = " + tag + ",jamDiff = "+(Math.abs(jamCost - currentJamCost))+",trafficLightCntOffset = "+trafficLightCntDiff
                        + ",distanceOffset = " +distDiff+",routeTag = "+planItem.getRouteTag());
                // A code section takes precedence over marker sections. Its label is prefixed with
                // the code name and a space.
                if (codeSection != null) {
                    ArrayList<RouteSectionWithName> segmentListCodes = new ArrayList<>();
                    ArrayList<LatLng> pointsCode = new ArrayList<>();
                    pointsCode.add(codeSection.startPoint);
                    pointsCode.add(codeSection.endPoint);
                    RouteSectionWithName segment = new RouteSectionWithName();
                    segment.startNum = codeSection.startNum;
                    segment.endNum = codeSection.endNum;
                    segment.roadName = MapSerializeUtil.stringToBytesEndNull(codeSection.codeName + " " + name);

                    segmentListCodes.add(segment);
                    boolean routeNotEmpty = planItem.route != null;
                    if (routeNotEmpty) {
                        String subTag = "{"
                                + "\"routeId\":\""+curRouteId+"\","
                                + "\"diffTimes\":"+timeDiffMin+","
                                + "\"diffDistance\":"+ distDiff+","
                                + "\"diffTrafficLights\":"+trafficLightCntDiff+","
                                + "\"lable\":\""+ tag+"\""
                                + "}";
                        // A route joins the tracked JSON only when it has route data. Each entry
                        // ends with a comma that is trimmed below.
                        value += subTag + ",";
                        ArrayList<LatLng> points =  planItem.route.points;
                        // The bubble name is passed only for charged routes; others get null.
                        String bName = manager.isCharge(curRouteId) ? name : null;
                        addRouteNameSegments(segmentListCodes, curRouteId, points, type, (int) timeDiffMin,
                                bName, tag, trafficLightCntDiff, distDiff,planItem.getRouteTag());
                        // Code names and route ids are collected only in the code-section branch
                        // and feed the pick-driver tracking below.
                        tt = tt + codeSection.codeName + ",";
                        routeIdsStr = routeIdsStr + (curRouteId) + ",";
                        existRealFastRoute = true;
                    }

                } else if (markerSections != null) {
                    ArrayList<RouteSectionWithName> segmentList = new ArrayList<>();
                    ArrayList<LatLng> points = new ArrayList<>();
                    for (int j = 0; j < markerSections.size(); j++) {
                        RouteGuidanceJniWrapper.MarkerSection section = markerSections.get(j);
                        points.add(section.startPoint);
                        points.add(section.endPoint);
                        RouteSectionWithName segment = new RouteSectionWithName();
                        segment.startNum = section.startNum;
                        segment.endNum = section.endNum;
                        segment.roadName = MapSerializeUtil.stringToBytesEndNull(name);
                        segmentList.add(segment);
                    }
                    boolean routeNotEmpty = planItem.route != null;
                    if (routeNotEmpty) {
                        String subTag = "{"
                                + "\"routeId\":\""+curRouteId+"\","
                                + "\"diffTimes\":"+timeDiffMin+","
                                + "\"diffDistance\":"+ distDiff+","
                                + "\"diffTrafficLights\":"+trafficLightCntDiff+","
                                + "\"lable\":\""+ tag+"\""
                                + "}";
                        value += subTag + ",";

                        ArrayList<LatLng> points1 = planItem.route.points;
                        String bName = manager.isCharge(curRouteId) ? name : null;
                        addRouteNameSegments(segmentList, curRouteId, points1, type, (int) timeDiffMin,
                                bName, tag, trafficLightCntDiff, distDiff,planItem.getRouteTag());
                        existRealFastRoute = true;
                    }
                }
            }
            if (tt.length() > 0 && routeIdsStr.length() > 0) {
                // Drops the trailing comma: "A,B," becomes "A,B".
                String codeNames = tt.substring(0, tt.length() - 1);
                routeIdsStr = routeIdsStr.substring(0, routeIdsStr.length() - 1);
                OmegaUtils.trackPickDriverMultiRoute(routeIdsStr, codeNames, 1);
            }

            // existRealFastRoute is set exactly when an entry was appended, so the comma trim is
            // safe. With no entries the message is "[]".
            String bubbleMsg = (existRealFastRoute ? value.substring(0, value.length() - 1) : value) + "]";

            OmegaUtils.trackMultiBubbleMsg(
                navigationWrapper.getNavigationFlag().isDolphin() ? OmegaExtParams.getTripId() : NavigationGlobal.getOrderId(),
                navigationManager.getRouteAvoidJamType(displayRouteId), bubbleMsg);//增加多路线气泡的ETA数据埋点


        } else {
            // For type 1, every route except originRid is labelled: the shown route as current,
            // others by whether getTrafficTime is under 180.
            long showenRouteId = manager.getCurrentRouteId();
            List<NavigationPlanDescriptor_V2> routes = manager.getAllRoutes();
            if (!CollectionsUtils.isEmpty(routes)) {
                for (NavigationPlanDescriptor_V2 descriptor : routes) {
                    long rid = StringUtil.stringToLong(descriptor.getRouteId());
                    if (originRid == rid) {
                        continue;
                    }
                    int time = manager.getTrafficTime(rid);
                    String strTag = descriptor.getRouteTag();
                    String roadName;
                    if (rid == showenRouteId) {
                        // An empty route tag on the shown route falls back to "当前·距离近".
                        roadName = TextUtils.isEmpty(strTag)
                                ? "当前·距离近"
                                : "当前·" + strTag;
                    } else if (time < 180) {
                        roadName = "发现·避堵路线";

                    } else {
                        roadName = "发现·更快路线";
                    }
                    String tag = manager.getBubbleTag(rid);

                    ArrayList<RouteSectionWithName> segmentList = new ArrayList<>();
                    ArrayList<LatLng> points = new ArrayList<>();
                    List<RouteGuidanceJniWrapper.MarkerSection> markerSections =
                            manager.getMarkerSections(rid);
                    if (!CollectionsUtils.isEmpty(markerSections)) {
                        for (int j = 0; j < markerSections.size(); j++) {
                            RouteGuidanceJniWrapper.MarkerSection section = markerSections.get(j);
                            points.add(section.startPoint);
                            points.add(section.endPoint);
                            RouteSectionWithName segment = new RouteSectionWithName();
                            segment.startNum = section.startNum;
                            segment.endNum = section.endNum;
                            segment.roadName = MapSerializeUtil.stringToBytesEndNull(roadName);

                            segmentList.add(segment);
                        }
                    }
                    // A route without route data or marker sections gets no bubble and is only
                    // logged.
                    if (descriptor.route != null && !CollectionsUtils.isEmpty(segmentList)) {
                        HWLog.i("NaviView", "AAvoidJam-Bubble:" + rid + " " + roadName + " " + originRid + " "
                                + showenRouteId + " " + tag);

                        ArrayList<LatLng> points1 = descriptor.route.points;
                        addRouteNameSegments(segmentList, rid, points1, type, (int) 0,
                                "", tag, 0, 0,roadName);
                    } else {
                        HWLog.i("NaviView", "AAvoidJam-NoBubble:" + rid + " " + roadName + " " + originRid + " "
                                + showenRouteId + " " + tag+ " " + CollectionsUtils.size(segmentList)+" "+(descriptor.route==null));
                    }
                }
            }
        }

        // The select listener depends on type: avoid-jam for 1, multi-route for everything else.
        map.getLableMarkerCallback()
                .setOnSelectMapRouteIdListener(type == 1 ? avoidJamSelectListener : multiRouteSelectListener);

    }

    @Override
    public void drawRouteTollAndInnerRouteMarker(long showRouteId, long naviType) {
       mainRouteDrawer.drawRouteTollAndInnerRouteMarker(showRouteId,naviType);
    }
}
