package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.y;

import com.didi.common.map.model.AppStateListener;
import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MJOMemoryMonitor;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.NavigationUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.model.car.MJOEngineImpl;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.ui.RoadNameView;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.common.MapAssets;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.kwad.components.ad.splashscreen.monitor.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationView implements INavigationView {
    public ArrayList<DidiMapExt.MJOLinkInfo> linkInfos;
    public MJOEngineImpl mjoEngine;
    public MJOMemoryMonitor memoryMonitor;
    public int compassHeight;
    public RoadNameView roadNameView;
    public boolean startNaviAnimating;
    public Locator vehicle;
    public boolean guiding;
    public boolean bigShow;
    public int failCount = 0;
    public boolean isFlashEnabled = true;
    // 3D 模式下的屏幕中心比例
    public float centerX3D = 0.5F;
    public float centerY3D = 0.73F;
    // 其他模式下的屏幕中心比例
    public float centerX2D = 0.5F;
    public float centerY2D = 0.5F;
    public boolean markerVisible = true;
    public boolean destroyed;
    public boolean isMJOShowing;
    public boolean avoidJamScene;
    public boolean is3DNavigation;
    public int bindFailCount;
    public int retryCount;
    public NaviMissionListener missionListener;
    public final HashMap<Long, NaviMissionListener.NavInternalMissionInfo> missionInfoMap;
    public Marker carMarker;
    public long lastLinkIndex;
    public boolean isMJOEnabled;
    public long lastTimestamp;
    public boolean fullScreenMode;
    public boolean forceCenterProportion;
    public final boolean useLableNoParkBubble;
    public boolean includeEndMarker;
    public Map<IMapElement, Integer> destBestViewElements;
    public boolean isGuideIconEnabled;
    public DidiMap map;
    public Polyline mainRoutePolyline;
    public final ArrayList<Polyline> alternativeRoutePolylines;
    public final ArrayList avoidJamPolylines;
    // 呼吸动画是否隐藏
    public boolean breathAnimHidden;
    public boolean hideBreathLately;
    public boolean isMjo3DMode;
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
    public final INavigationManager navigationManager;
    public final BestView bestView;
    public final GuideDestArea guideDestArea;
    public final DayDarkResourcesHolder dayDarkResources;
    public final CameraDisplay_v2 cameraDisplay;
    public final MainRouteDrawer mainRouteDrawer;
    public final RouteSelectBoard routeSelectBoard;
    public final AvoidJamRouteSelectBoard avoidJamRouteSelectBoard;
    public final NaviLineRefesher naviLineRefresher;
    public final ReasonForUnreasonableRouteDisplay unreasonableRouteDisplay;

    public static class IllegalParkMsg {
        public long routeId;
        public int eventId;
        public int showType;
        public int startCoorIdx;
        public LatLng startPos;
        public float startOffsetRate;
        public int endCoorIdx;
        public LatLng endPos;
        public float endOffsetRate;
        public int iconCoorIdx;
        public LatLng iconPos;
        public LatLng iconLastPos;
        public Marker iconMarker;

        @Override
        public final String toString() {
            return "IllegalParkMsg{routeId=" + routeId + ", eventId=" + eventId + ", showType=" + showType
                    + ", startCoorIdx=" + startCoorIdx + ", startPos=" + startPos + ", endCoorIdx=" + endCoorIdx
                    + ", endPos=" + endPos + ", iconCoorIdx=" + iconCoorIdx + ", iconPos=" + iconPos
                    + ", iconLastPos=" + iconLastPos + ", iconMarker=" + iconMarker + ", startOffsetRate="
                    + startOffsetRate + ", endOffsetRate=" + endOffsetRate + "}";
        }
    }

    public static void flashIllegalPark(Polyline polyline, int i, boolean z) {
        HWLog.i("NavigationView", "IllegalPark--parkFlash--id:" + i + " flash:" + z);
        if (polyline != null) {
            polyline.flashViolationParkingSection(i, z);
        }
    }

    public static LatLng queryIllegalParkIconPosition(Polyline polyline, int i, int i1, LatLng lng) {
        // lng must not be null, because it is logged before the polyline check.
        HWLog.i("NavigationView",
                _COROUTINE.a_2.r(i1, "IllegalPark--queryIcon--startIndex:", " geoPoint:").append(lng.toString())
                .toString());
        if (polyline != null) {
            return polyline.queryViolationParkingIconPosition(i, i1, lng);
        }
        return null;
    }

    public static void setPolylineVisible(Polyline polyline, boolean z) {
        polyline.setVisible(z);
        // Alpha is set alongside visibility, fully opaque when shown and fully transparent when
        // hidden.
        if (z) {
            polyline.setAlpha(1.0F);
        } else {
            polyline.setAlpha(0.0F);
        }
    }

    public static void onMjoNaviModeChanged(NavigationView view, boolean z) {
        INavigationManager navigationManager = view.navigationManager;
        if (z) {
            HWLog.i("NavigationView", "set MJO naviMode to 3D");
            view.setVehicleMode(1);
            view.setVehicleMapCenterProportion(1, false);
            // The flag is set before reRefreshUI, so the refresh already sees the MJO 3D state.
            view.isMjo3DMode = true;
            navigationManager.reRefreshUI();
        } else {
            // Best view is reset on every switch away from MJO 3D. Vehicle mode and center are
            // restored to the navigation flag's map mode only if MJO had actually switched to 3D.
            view.bestView.resetStatus();
            if (view.isMjo3DMode) {
                HWLog.i("NavigationView", "reset MJO naviMode to north mode");
                NavigationWrapper_V2 navigationWrapper = view.navigationWrapper;
                view.setVehicleMode(navigationWrapper.getNavigationFlag().getCurNaviMapMode());
                view.setVehicleMapCenterProportion(navigationWrapper.getNavigationFlag().getCurNaviMapMode(), false);
                navigationManager.reRefreshUI();
                // The flag is cleared only after reRefreshUI, so that refresh still sees
                // isMjo3DMode as true.
                view.isMjo3DMode = false;
            }
        }
    }

    public static void eraseAvoidJamRoutes(NavigationView view) {
        if (view.bDuringAvoidJamSelectRouteScene()) {
            for (Polyline polyline : (ArrayList<Polyline>) view.avoidJamPolylines) {
                // The current main route and null entries are skipped, so only alternative routes
                // are erased.
                if (polyline == null || view.mainRoutePolyline != null
                        && polyline.getRouteId() == view.mainRoutePolyline.getRouteId()) {
                    continue;
                }
                long routeId = polyline.getRouteId();
                RGGPSPoint_t matchedPoint = view.navigationManager.getMatchedPoint(routeId);
                // A route is erased only when its matched point has both a route map position and
                // a geo point. Otherwise it is left as drawn.
                if (matchedPoint != null) {
                    RGMapRoutePoint_t routeMapPos = matchedPoint.getRouteMapPos();
                    if (routeMapPos == null) {
                        continue;
                    }
                    RGGeoPoint_t geoPoint = routeMapPos.getGeoPoint();
                    if (geoPoint == null) {
                        continue;
                    }
                    NavigationAttachResult result = new NavigationAttachResult();
                    result.attached = MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat());
                    // Both indices take the same coordinate index of the matched point on that
                    // route.
                    result.prePointIndex = result.orignalPrePointIndex = routeMapPos.getCoorIdx();
                    view.avoidJamRouteSelectBoard.eraseRoute(polyline.getRouteId(), result);
                }
            }
        }
    }

    // 秒转分钟，不足一分钟按一分钟，余数不少于 20 秒进一
    public static long etaTimeSecondToMinute(long l) {
        // Negative input gives 0. Worked numbers: 0 and 59 give 1, 125 gives 2 (remainder 5), 140
        // gives 3 (remainder 20).
        if (l < 0L) {
            return 0L;
        }
        // Zero also takes this branch, so an ETA of 0 seconds still shows as 1 minute.
        if (l < 60L) {
            return 1L;
        }
        long l1 = l / 60L;
        return l % 60L >= 20L ? l1 + 1L : l1;
    }

    public static void addIllegalParkSection(Polyline polyline, int i, int i1, float f, int i2, float f1) {
        AppStateListener.appendIntAndLog(
                y.j(i, i1, "IllegalPark--addParkSection--section_uid:", " startCoorIdx:", " endCoorIdx:"), i2,
                "NavigationView");
        if (polyline != null) {
            polyline.addViolationParkingSection(i, i1, f, i2, f1);
        }
    }

    // 开关打开时，去掉路段距离小于配置间隔的气泡路段
    public static List filterByBubbleDistance(List list, List list1) {
        ApolloHawaii.BlueBubbleDistanceInterval interval = ApolloHawaii.enableBlueBubbleDistanceInterval();
        if (interval.enable) {
            // With the switch on and either list null, the result is null rather than the input
            // list. With the switch off, the input list itself is returned unchanged.
            if (list1 != null && list != null) {
                ArrayList list2 = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    RouteSectionWithName name = (RouteSectionWithName) list.get(i);
                    // A section is kept when its absolute distance is at least the interval. A NaN
                    // distance is also kept, because the negated comparison is then true.
                    if (!(Math.abs(NavigationUtils.calculateDistance(list1, name.startNum, name.endNum, 0.0, 0.0))
                            < interval.interval)) {
                        list2.add(name);
                    }
                }
                return list2;
            }
            list = null;
        }
        return list;
    }

    public static LatLngBounds.Builder includeRoutePoints(Route route, LatLngBounds.Builder builder) {
        if (route != null) {
            ArrayList<LatLng> points = route.points;
            // When no non-null point exists, a null builder stays null, so callers must handle a
            // null result. Each included point is a new LatLng built from the route point.
            if (points.size() > 0) {
                for (LatLng lng : points) {
                    if (lng == null) {
                        continue;
                    }
                    LatLng lng1 = new LatLng(lng);
                    if (builder == null) {
                        builder = new LatLngBounds.Builder();
                    }
                    builder.include(lng1);
                }
            }
        }
        return builder;
    }

    public static TextLableOnRoute buildTrafficLightLabel(TrafficLightData data) {
        // Null data still returns a label, but with only the defaults of a new TextLableOnRoute.
        // When data is present, its target position must not be null.
        TextLableOnRoute route = new TextLableOnRoute();
        if (data != null) {
            LatLng targetPos = data.getTargetPos();
            route.name = "TrafficLightBubble";
            DoublePoint position = route.position;
            position.x = targetPos.longitude;
            position.y = targetPos.latitude;
            route.type = 7;
            route.lable = "" + data.getSeconds();
            route.light = data.getLight();
            route.direction = data.getDirection();
            boolean z;
            if (data.isLightShrink() == 0) {
                int light = data.getLight();
                z = true;
                // The countdown animates only when the light is not shrunk and either the light is
                // 1, or the light is 2 or 3 with 3 seconds or fewer left. Every other state is
                // static.
                if (light != 1 && (data.getLight() != 3 && data.getLight() != 2 || data.getSeconds() > 3)) {
                    z = false;
                }
            } else {
                z = false;
            }
            route.animation = z;
            route.baseVersion = data.isBaseVersion();
            route.resPath = data.getResPath();
            route.needUpdateTrafficLight = data.isNeedUpdate();
            route.lightIdx = data.getLightIdx();
            route.isLightShrink = data.isLightShrink();
            route.specialType = data.getSpecialType();
        }
        return route;
    }

    public static IllegalParkMsg buildIllegalParkMsg(@NonNull NoParkEvent event, int c, Polyline polyline) {
        IllegalParkMsg msg = new IllegalParkMsg();
        msg.startCoorIdx = event.getStartCoorIdx();
        msg.startPos = event.getStartPos();
        msg.endCoorIdx = event.getEndCoorIdx();
        msg.endPos = event.getEndPos();
        msg.iconCoorIdx = event.getIconCoorIdx();
        msg.iconPos = event.getIconPos();
        msg.eventId = event.getEventId();
        msg.showType = c;
        msg.routeId = event.getRouteId();
        msg.startOffsetRate = event.getStartOffsetRate();
        msg.endOffsetRate = event.getEndOffsetRate();
        LatLng lng = queryIllegalParkIconPosition(polyline, event.getEventId(), event.getStartCoorIdx(),
                event.getIconPos());
        if (lng == null) {
            HWLog.i("NavigationView", "IllegalPark--Query Position NULL");
        }
        // This stays null when the polyline is null or the query finds nothing.
        // addIllegalParkMarker then falls back to the event's icon position.
        msg.iconLastPos = lng;
        return msg;
    }

    public final void updateBreathAnim(int i) {
        if (vehicle == null) {
            HWLog.i("naviView", "STS--breath--vehicle=null");
            return;
        }
        AppStateListener.appendBooleanAndLog(_COROUTINE.a_2.r(i, "STS--breath--mode", " isHideBreath")
                .append(breathAnimHidden).append(" isHideBreathLately:"), "naviView", hideBreathLately);
        boolean z = hideBreathLately;
        // The breath animation shows only in modes 1 and 3 while hideBreathLately is false. Every
        // other case hides it. The locator is called only when breathAnimHidden changes, and the
        // field mirrors what was last sent.
        if (!z && (i == 3 || i == 1)) {
            if (breathAnimHidden) {
                vehicle.setLocatorBreathAnimHidden(z);
                // hideBreathLately is false here, so this records the animation as shown.
                breathAnimHidden = hideBreathLately;
            }
        } else if (!breathAnimHidden) {
            vehicle.setLocatorBreathAnimHidden(true);
            breathAnimHidden = true;
        }
    }

    public final void hideBigBubble(int i) {
        AppStateListener.logIntMessage(i, "IllegalPark--hideBigBubble--id:", "NavigationView");
        // This must follow the same useLableNoParkBubble branch as showBigBubble, so that the
        // bubble is removed from the layer that added it.
        if (useLableNoParkBubble) {
            ((LableMarkerManager_v3) map.getLableMarkerCallback()).removeNoParkBubble();
        } else {
            ((DidiMapExt) map).removeSpecialBubble(i);
        }
    }

    public final void updateCompassHeight() {
        Context context = HWContextProvider.getContext();
        if (context == null) {
            return;
        }
        // Only the bounds are decoded, so no pixel memory is allocated. Turning off scaling keeps
        // outHeight in raw asset pixels, which the division by density then converts.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        MapAssets.bitmap(context, "hawaii_compass.png", options);
        int outHeight = options.outHeight;
        if (outHeight > 0) {
            compassHeight = (int) (outHeight / NaviUtil.getfDensityXH());
        } else {
            // This fixed height is used when no context-based decode yields a positive height.
            compassHeight = 228;
        }
    }

    public final void initRoadNameView() {
        DidiMap map = this.map;
        if (map == null) {
            return;
        }
        if (roadNameView == null) {
            (roadNameView = new RoadNameView(map.getMapView().getContext(), this.map)).updateVisibility(false);
        }
    }

    public final boolean shouldShowGuideIcon() {
        boolean z;
        // The guide icon needs a nonzero navigation status, a view that is not destroyed, bigShow
        // off, and the icon switch on.
        if (navigationWrapper.getNavigationFlag().getNavigationStatus() != 0 && !destroyed && !bigShow
                && isGuideIconEnabled) {
            z = true;
        } else {
            z = false;
        }
        AppStateListener.logBooleanMessage("processGuideIcon:", "NavigationView", z);
        return z;
    }

    public final void processMjoHide() {
        AppStateListener.appendBooleanAndLog(new StringBuilder("processMJOHide:").append(destroyed).append(","),
                "NavigationView", isMJOShowing);
        if (isMJOShowing) {
            isMJOShowing = false;
        }
        if (destroyed) {
            HWLog.i("NavigationView", "closed mjo now");
            MJOMemoryMonitor monitor = memoryMonitor;
            if (monitor != null) {
                monitor.stopMonitor();
            }
            // After destroy, hideMJO receives isMJOEnabled. While the view is alive it always
            // receives false.
            if (!isMJOEnabled) {
                ((DidiMapExt) map).hideMJO(false);
            } else {
                ((DidiMapExt) map).hideMJO(true);
            }
        } else {
            ((DidiMapExt) map).hideMJO(false);
        }
    }

    public final void removeAllPolylines() {
        int i = 0;
        while (true) {
            ArrayList<Polyline> alternativeRoutePolylines = this.alternativeRoutePolylines;
            if (i >= alternativeRoutePolylines.size()) {
                return;
            }
            Polyline polyline = alternativeRoutePolylines.get(i);
            if (polyline != null) {
                // Road names keyed by the route id are removed together with each alternative
                // polyline.
                removeRoadNames(polyline.getRouteId());
                polyline.remove();
            }
            i++;
        }
    }

    public final void reportIllegalPark(long l, String s, boolean z) {
        NavigationWrapper_V2 navigationWrapper = this.navigationWrapper;
        // The third argument is true only when the navigation status is exactly 1.
        OmegaUtils.reportIllegalPark(s, z, navigationWrapper.getNavigationFlag().getNavigationStatus() == 1,
                navigationWrapper.getNavigationFlag().getCarpos(), navigationWrapper.getNavigationFlag().getOrderId(),
                d.e(l, ""));
    }

    public final void updateBreathImage() {
        Locator vehicle = this.vehicle;
        if (vehicle == null) {
            return;
        }
        DayDarkResourcesHolder dayDarkResources = this.dayDarkResources;
        // Resources are refreshed first, so breathBitmap matches the current day or dark state.
        dayDarkResources.refresh();
        vehicle.setBreathImage(BitmapDescriptorFactory.fromBitmap(dayDarkResources.breathBitmap, false));
    }

    public final void setNaviAnimationState(boolean isNaviAnimationState) {
        // Nothing changes while the navigation status is 0. Otherwise the label layer is hidden
        // for as long as the navigation animation runs.
        if (navigationWrapper.getNavigationFlag().getNavigationStatus() == 0) {
            return;
        }
        DidiMap map = this.map;
        if (map != null) {
            map.getLableMarkerCallback().getBubbleSwitch().isNaviAnimationState = isNaviAnimationState;
            this.map.getLableMarkerCallback().setVisible(!isNaviAnimationState);
        }
    }

    public final void setFishBoneGrayBubbleOnly(boolean z) {
        DidiMapExt map = (DidiMapExt) this.map;
        if (z) {
            map.setDisplayFishBoneGrayBubbleOnly(true);
        } else {
            map.setDisplayFishBoneGrayBubbleOnly(false);
        }
    }

    public final void updateMapScreenCenter(int i, boolean z, boolean z1) {
        // Without a drawn main route, the center is not changed unless forceCenterProportion is
        // set.
        if (mainRoutePolyline == null && !forceCenterProportion) {
            HWLog.i("nav", "polyline not draw return");
            return;
        }
        if (startNaviAnimating) {
            HWLog.i("nav", "startNavi animate return");
            return;
        }
        // Modes 2 and 22 leave the center untouched unless forceCenterProportion is set. The z
        // flag overrides every mode with the exact screen center.
        if (i != 2 && i != 22 || forceCenterProportion) {
            DidiMap map = this.map;
            if (map != null) {
                if (z) {
                    map.setMapScreenCenterProportion(0.5F, 0.5F);
                    return;
                }
                if (i == 1) {
                    HWLog.i("hw", "NavigationView startNavi setMapScreenCenterProportion 3d");
                    float centerX = adjustCenterX(this.centerX3D);
                    this.map.setMapScreenCenterProportion(centerX, adjustCenterY(centerY3D));
                    BestView bestView = this.bestView;
                    // The adjusted X is written both to the static and to the instance field, so
                    // best-view calculations use the same horizontal center as the map.
                    BestView.sCenterProportionX = centerX;
                    bestView.centerProportionX = centerX;
                } else if (i != 2 && i != 22) {
                    if (i == 5) {
                        map.setMapScreenCenterProportion(0.5F, 0.5F);
                    } else {
                        map.setMapScreenCenterProportion(adjustCenterX(centerX2D), adjustCenterY(centerY2D));
                    }
                } else if (z1 || !com.didi.hawaii.basic.ApolloHawaii.isFullScreenOptimize) {
                    map.setMapScreenCenterProportion(0.5F, 0.5F);
                }
            }
            return;
        }
        AppStateListener.logIntMessage(i, "return by mode:", "nav");
    }

    public final Marker addIllegalParkMarker(IllegalParkMsg msg) {
        if (map == null) {
            return null;
        }
        // The density-based choice picks between two sizes of the same icon.
        String s = NaviUtil.getfDensityXH() >= 1.0F ? "marker_illegal_park.png" : "marker_illegal_park3.png";
        HWLog.i("NavigationView", "IllegalPark--processNoParkEvent--addNewIcon");
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(NavigationWrapperUtil_V2.readAssetsImg(map.getMapView()
                .getContext(), s, true));
        MarkerOptions options = new MarkerOptions();
        LatLng l = msg.iconLastPos;
        // The polyline-resolved position wins over the raw event position. The anchor (0, 1) pins
        // the icon's bottom-left corner to that point.
        MarkerOptions options1 = options.position(l == null ? msg.iconPos : l).icon(descriptor).anchor(0.0F, 1.0F)
                .draggable(false).is3D(false).setNoDistanceScale(true).setCollideRouteLableBubble(false)
                .infoWindowEnable(false).visible(markerVisible).zIndex(12.0F);
        return map.addMarker(options1);
    }

    public final void showBigBubble(IllegalParkMsg msg) {
        boolean z = useLableNoParkBubble;
        INavigationManager navigationManager = this.navigationManager;
        if (z) {
            List curRouteMapPoints = navigationManager.getCurRouteMapPoints();
            // Without current route points, no bubble is shown in either path.
            if (curRouteMapPoints == null) {
                return;
            }
            TextLableOnRoute route = new TextLableOnRoute();
            route.name = "NoParkBubble";
            // msg.startCoorIdx must be a valid index into the current route points. The bubble is
            // anchored at that point.
            LatLng lng = (LatLng) curRouteMapPoints.get(msg.startCoorIdx);
            DoublePoint position = route.position;
            position.x = lng.longitude;
            position.y = lng.latitude;
            route.type = 6;
            Bubble.PointArea area = new Bubble.PointArea();
            area.points = curRouteMapPoints;
            area.sectionCount = 1;
            int[] startNums = {msg.startCoorIdx};
            int[] endNums = {msg.endCoorIdx};
            area.startNums = startNums;
            area.endNums = endNums;
            area.routeID = navigationManager.getCurrentRouteId();
            ((LableMarkerManager_v3) map.getLableMarkerCallback()).addNoParkBubble(route, area);
            HWLog.i("NavigationView",
                    "IllegalPark--showBigBubble--:" + msg.toString() + " geoSize:" + curRouteMapPoints.size());
        } else {
            List curRouteMapPoints = navigationManager.getCurRouteMapPoints();
            if (curRouteMapPoints == null) {
                return;
            }
            RouteSectionWithName name = new RouteSectionWithName();
            name.startNum = msg.startCoorIdx;
            name.endNum = msg.endCoorIdx;
            // The special bubble is given an empty road name, and its section covers only the
            // no-park start and end indices.
            name.roadName = new byte[0];
            ArrayList<RouteSectionWithName> list = new ArrayList<>(1);
            list.add(name);
            HWLog.i("NavigationView",
                    "IllegalPark--showBigBubble--:" + msg.toString() + " routeSection:" + name.toString() + " geoSize:"
                    + curRouteMapPoints.size());
            ((DidiMapExt) map).addSpecialBubble(list, curRouteMapPoints, msg.eventId, 6);
        }
    }

    public final void updateBestViewElements() {
        // A fresh map is built each time, so destBestViewElements itself is never modified. The
        // end marker's padding of 200 overrides any entry that the destination elements hold for
        // the same marker.
        HashMap map = new HashMap<>();
        Map<IMapElement, Integer> elements = destBestViewElements;
        if (elements != null) {
            map.putAll(elements);
        }
        if (includeEndMarker) {
            GuideDestArea guideDestArea = this.guideDestArea;
            if (guideDestArea.getEndMarker() != null) {
                map.put(guideDestArea.getEndMarker(), 200);
            }
        }
        bestView.elementPaddings = map;
    }

    public final void updateLocatorScale(boolean z) {
        if (vehicle == null) {
            return;
        }
        // The smaller locator scale applies only when the view is optimized and the caller asks
        // for it; otherwise the scale is reset to 1.
        if (isOptimizeView() && z) {
            vehicle.setLocatorScale(0.8F, 0.65F, 0.8F);
        } else {
            vehicle.setLocatorScale(1.0F, 1.0F, 1.0F);
        }
    }
}
