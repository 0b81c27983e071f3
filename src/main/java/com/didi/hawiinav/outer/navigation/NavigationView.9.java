package com.didi.hawiinav.outer.navigation;

import android.graphics.PointF;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LogHelper;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MJOMemoryMonitor;
import com.didi.hawiinav.core.model.car.MJOEngineImpl;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.guide.GuideLine;
import com.didi.hawiinav.outer.navigation.bubble.NavAccidentManager;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.core.SurfaceChangeListener;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.outer.navigation.NaviMissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NavigationView implements com.didi.hawiinav.outer.navigation.INavigationView {

    private static final String TAG = "NavigationView";

    public boolean naviRouteFlag;                  //车是否在路线上标记
    public int lineWidth = 0; //路线宽度
    public int updateCount = 0;

    public DidiMap map;//地图
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;//地图的边界
    public final INavigationManager navigationManager;
    public boolean compassFollowing = false;                   //是否开启朝向显示（用于自车图标）
    public boolean compassHidden;                      //是否隐藏自车图标
    public NaviMissionListener missionListener;
    public Polyline mainRoutePolyline;                         //主路线
    public final ArrayList<Polyline> alternativeRoutePolylines; //备选路线
    public final ArrayList<Marker> markers = new ArrayList<>();//路线气泡marker

    public boolean isCameraEnabled;
    public boolean isRouteBubbleEnabled;                //道路名显示开关
    public boolean initialized;
    public Locator vehicle;//自车图标
    public boolean isSelectingRoute;                           //是否在短时间显示多路线的状态中
    public final RouteSelectBoard routeSelectBoard;            //选择路线的状态面板

    public final AvoidJamRouteSelectBoard avoidJamRouteSelectBoard;//躲避拥堵面板

    public float center3DXRatio = 0.5F;                         // 自车在3D车头朝上时，屏幕x坐标
    public float bottomRatio = 0.73F;                           // 自车在车头朝上时，屏幕y坐标
    public float centerXRatio = 0.5F;                           // 小车在2D模式下的X偏移
    public float anchorY = 0.5F;                                // 小车在2D模式下的Y偏移
    public LatLng centerLatLng;
    public final BestView bestView;
    public boolean followCar = true;
    public boolean autoZoom;                            //是否开启自动视野
    public boolean isTurnFinished;
    public boolean cameraMoved;
    public boolean avoidJamScene;              //躲避拥堵场景判断
    public boolean animating;
    public final GuideLine guideLine;
    public final GuideDestArea guideDestArea;
    public int bottomPadding;
    public int lastTargetIndex;
    public double routeDistance;
    public PointF anchorPoint;
    public PointF pivotPoint;
    public double distanceBuffer;
    public MapTrafficIcon trafficIcon;
    public boolean guiding;
    public boolean bubblePadding;
    public final boolean fullScreenMode;

    public MJOMemoryMonitor memoryMonitor;
    public MJOEngineImpl mjoEngine;
    public boolean isMJOEnabled;
    public boolean isFlashEnabled;
    public boolean isTrafficLightShown;

    public boolean bubbleTopAdjust;
    public boolean isGuideIconEnableState;

    public boolean breathAnimHidden;
    public boolean breathReset;

    /**
     * Describes one illegal-parking event on a route: its start and end coordinate indexes,
     * offsets and positions, plus the bubble position and marker. showType 0 marks the entries
     * that setNoParkMarkerVisible shows or hides.
     */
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
        public int iconCoorIdx;  //气泡下标
        public LatLng iconPos; //气泡位置
        public LatLng iconLastPos; //气泡最新位置
        public Marker iconMarker;

        @Override
        public final String toString() {
            return "IllegalParkMsg{" +
                    "routeId=" + routeId +
                    ", eventId=" + eventId +
                    ", showType=" + showType +
                    ", startCoorIdx=" + startCoorIdx +
                    ", startPos=" + startPos +
                    ", endCoorIdx=" + endCoorIdx +
                    ", endPos=" + endPos +
                    ", iconCoorIdx=" + iconCoorIdx +
                    ", iconPos=" + iconPos +
                    ", iconLastPos=" + iconLastPos +
                    ", iconMarker=" + iconMarker +
                    ", startOffsetRate=" + startOffsetRate +
                    ", endOffsetRate=" + endOffsetRate +
                    '}';
        }
    }

    public final ArrayList illegalParkMsgs;

    public final HashMap<Long, NaviMissionListener.NavInternalMissionInfo> missionInfoMap;
    public long missionId;
    public final ArrayList collideMarkers;

    public final ReasonForUnreasonableRouteDisplay unreasonableRouteDisplay;
    public final CameraDisplay_v2 cameraDisplay;
    public final CameraLimitSpeedDisplay_v2 cameraLimitSpeedDisplay;
    public final DayDarkResourcesHolder dayDarkResources;

    public final OverlayStatus overlayStatus;
    /*
    * 用来存放一些NavOverlay的状态
     * */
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

    @NonNull
    public final NavAccidentManager accidentManager;
    public final NavWalkingCarUpdater walkingCarUpdater;

    public final SurfaceChangeListener surfaceChangeListener;

    @Override
    public void setGuideInfo(NaviPoi naviPoi, String poiId) {
        GuideDestArea guideDestArea = this.guideDestArea;
        guideDestArea.set(naviPoi, poiId);
        ArrayList<IMapElement> els = new ArrayList<>();
        IMapElement iDest = guideDestArea.getEndMarker();
        // With no end marker, an empty list is still passed, which clears the full-screen
        // elements.
        if (iDest != null) {
            els.add(iDest);
        }
        navigationWrapper.setElements4FullScreen(els);
        refreshGuideOverlay();
    }

    @Override
    public void setGuideVisible(boolean visible) {
        LogHelper.logBoolean("setGuideVisible = ", "nv", visible);
        overlayStatus.bubbleVisible = visible;
        guideLine.setGuideLineVisible(visible);
    }

    @Override
    public void setGuidelineDest(LatLng latLng) {
        if (latLng == null) {
            return;
        }

        // A copy is kept as centerLatLng, which startNavi later uses as the guide line
        // destination. Null input leaves both the field and the guide line unchanged.
        centerLatLng = new LatLng(latLng.latitude, latLng.longitude);
        guideLine.setGuideLineEnd(latLng);
    }

    @Override
    public void setHideMultiRoute(boolean hideMulti) {
        this.cameraMoved = hideMulti;
    }

    @Override
    public void setIsEraseLine(boolean bool) {
        overlayStatus.eraseEnabled = bool;
        LogHelper.logBoolean("navOverlay setIsEraseLine ", "hw", bool);
        if (null != mainRoutePolyline) {
            mainRoutePolyline.setNaviRouteLineErase(bool);
        }
        // Null entries in the alternatives list are skipped.
        for (int i = 0; i < alternativeRoutePolylines.size(); i++) {
            Polyline polyline = alternativeRoutePolylines.get(i);
            if (polyline != null) {
                polyline.setNaviRouteLineErase(bool);
            }
        }
    }

    @Override
    public void setLableMarkerVisible(boolean visible, LableMarkerManager.BubblesSwitch bubbleSwitch) {
        LogHelper.appendAndLog(LogHelper.buildWithBoolean("setLableMarkerVisible--visible:", " boIsNavigation:", visible)
                .append(isCameraEnabled).append(" roadNameMarkerVisible:"), TAG, isRouteBubbleEnabled);
        if(map != null) {
            // Labels can only become visible when the camera is enabled and route bubbles are on.
            // In every branch the bubble switch is still applied, so the caller's switch always
            // reaches the map.
            if (this.isCameraEnabled) {
                if (isRouteBubbleEnabled) {
                    map.getLableMarkerCallback().setVisible(visible);
                    map.getLableMarkerCallback().setBubblesSwitch(bubbleSwitch);
                } else {
                    map.getLableMarkerCallback().setVisible(false);
                    map.getLableMarkerCallback().setBubblesSwitch(bubbleSwitch);
                }
            } else {
                //导航状态为false，不显示道路名
                map.getLableMarkerCallback().setVisible(false);
                map.getLableMarkerCallback().setBubblesSwitch(bubbleSwitch);
            }
        }
    }

    /***
     * 设置使用3d界面的位置
     */
    @Override
    public void setLandScapeView(boolean useOffsite) {
        bestView.setUseHighOffset(useOffsite);
        dayDarkResources.landMode = useOffsite;
        if (this.vehicle != null) {
            int curNaviMapMode = navigationWrapper.getNavigationFlag().getCurNaviMapMode();
            // Map mode 2 selects the 3D car icon. Any other mode uses the 2D icon.
            boolean threeD = curNaviMapMode == 2;
            vehicle.setCarIcon(getCarIcon(threeD));
            vehicle.setCompassIcon(dayDarkResources.getCompassDescriptor());
            updateBreathImage();
        }
    }

    @Override
    public void setLightsVisible(boolean visible) {
        LogHelper.logBoolean("setLightsVisible = ", "nv", visible);
        overlayStatus.showBubbles = visible;
        if (visible) {
            addLights();
        } else {
            clearLights();
        }
    }

    @Override
    public void setMJOEnabled(boolean visible) {
        if (visible) {
            HWLog.i(TAG, "mjo MASS=" + com.didi.map.common.ApolloHawaii.IS_OPEN_MSAA + ",shareContext="
                    + com.didi.map.common.ApolloHawaii.USE_SHARE_CONTEXT);
            LogHelper.appendAndLog(new StringBuilder("mjoNewBind apollo is:"), TAG, ApolloHawaii.HAWAII_NAVI_MJO_BIND);
        }
        // The config lines above are logged even when the map is missing. isFlashEnabled and the
        // map and manager flags are left unchanged in that case.
        if (map == null) {
            HWLog.e(1, "mjo", "map == null," + visible);
            return;
        }
        this.isFlashEnabled = visible;
        LogHelper.logBoolean("setMJOEnabled:", "mjo", visible);
        if (visible) {
            // The engine is created lazily and reused across repeated enables. The memory monitor
            // exists only while the IS_MJO_MEMORY_LIMIT switch is on.
            if (mjoEngine == null) {
                mjoEngine = new MJOEngineImpl("MJOBind");
                mjoEngine.initEngine();
            }
            if (memoryMonitor == null && com.didi.map.common.ApolloHawaii.IS_MJO_MEMORY_LIMIT) {
                memoryMonitor = new MJOMemoryMonitor();
            }
        } else {
            // The current MJO is closed before the engine is destroyed, and mjoEngine is nulled so
            // a later enable builds a fresh engine.
            closeCurrentMJO(false);
            if (mjoEngine != null) {
                mjoEngine.destroyEngine();
                mjoEngine = null;
            }
        }
        ((DidiMapExt) map).setMJOEnabled(visible);
        navigationManager.setMJOEnabled(visible);
    }

    /**
     * 设置主线路
     */

    @Override
    public void setMainRouteVisible(boolean bool) {
        LogHelper.logBoolean("setMainRouteVisible = ", "nv", bool);
        // An unchanged value returns early. The state lives in guideLineVisible, although it
        // drives the main route polyline.
        if (overlayStatus.guideLineVisible == bool) {
            return;
        }
        overlayStatus.guideLineVisible = bool;

        if (mainRoutePolyline != null) {
            mainRoutePolyline.setVisible(bool);
        }
    }

    /**
     * 设置 map
     *
     * @param map 地图
     */
    @Override
    public void setMap(DidiMap map) {
        // A null map or the same map is ignored, so the surface listener is never added twice for
        // one map. The locator is only re-fetched if one was already attached.
        if (this.map != map && map != null) {
            this.map = map;
            this.map.getMapView().addSurfaceChangeListener(surfaceChangeListener);
            if (this.vehicle != null) {
                this.vehicle = ((DidiMapExt) this.map).getLocator();
            }
        }
    }

    /***
     * 设置地图是否可以旋转或偏移
     * @param enable 是否可以
     */
    @Override
    public void setMapGestureRule(boolean enable) {
        if (map != null) {
            map.getUiSettings().setRotateGesturesEnabled(enable);
            map.getUiSettings().setTiltGesturesEnabled(enable);
        }
    }

    @Override
    public void setMapRotateAndSkew(float rotate, float skew) {
        if (this.map != null) {
            this.map.setRotateAngle(rotate);
            this.map.setSkewAngle(skew);
        }
    }

    @Override
    public void setMapVisibility(boolean isMapVisibility) {
        LogHelper.logBoolean("setMapVisibility:", TAG, isMapVisibility);
        this.isMJOEnabled = isMapVisibility;
    }

    @Override
    public void setMapZoomGesture4Navi(boolean zoomTap) {
        if (map != null) {
            map.setZoomInTapCenterSwitch(zoomTap);
            map.setZoomOutTapCenterSwitch(zoomTap);
        }
    }

    @Override
    public void setMarkerOverlayVisible(boolean visible) {
        overlayStatus.blinking = visible;
    }

    @Override
    public void setMultiMakerVisible(boolean bool) {
        isTrafficLightShown = bool;
        // Every entry in collideMarkers must be a Marker, or the cast fails.
        for (int i = 0; i < collideMarkers.size(); i++) {
            ((Marker) collideMarkers.get(i)).setVisible(bool);
        }
    }

    /**
     * 设置备线路
     */

    @Override
    public void setMultiRouteVisible(boolean bool) {
        LogHelper.logBoolean("setMultiRouteVisible = ", "nv", bool);
        overlayStatus.alphaEnabled = bool;
        for (Polyline polyline : alternativeRoutePolylines) {
            if (polyline != null) {
                // Alternative routes are shown only when requested and neither the avoid-jam scene
                // nor route selection is active. In those states they stay hidden even for true.
                setPolylineVisibleAlpha(polyline, bool && !avoidJamScene && !isSelectingRoute);
            }
        }
        setMultiMakerVisible(bool);
        setDynamicMakerVisible(bool);
    }

    @Override
    public void setNavAccidentBubbleVisible(boolean visible) {
        accidentManager.setNavAccidentBubbleVisible(accidentManager.needBubbleShow());
    }

    @Override
    public void setNaviBarHigh(int height, int height2) {
        this.bottomPadding = height;
        this.lastTargetIndex = height2;
    }


    @Override
    public void setNaviFixingProportion(float proportionX, float proportionY) {
        this.center3DXRatio = proportionX;
        this.bottomRatio = proportionY;
    }

    @Override
    public void setNaviFixingProportion2D(float proportionX, float proportionY) {
        this.centerXRatio = proportionX;
        this.anchorY = proportionY;
    }


    @Override
    public void setNaviMissionListener(NaviMissionListener naviMissionListener) {
        missionListener = naviMissionListener;
    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        HWLog.i("navsdk", "setNavigationLineMargin " + left + ":" + top + ":" + right + ":" + bottom);
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        customPadding = true;

        if (!autoZoom && map != null) {
            // The map takes the margins in the order right, left, bottom, top, not the order this
            // method received them. With auto zoom on, the map margin is left alone and only the
            // stored values change.
            map.setNavigationLineMargin(paddingRight, paddingLeft, paddingBottom, paddingTop);
        }

        bestView.setMargin2D(left, top, right, bottom);
        if (map != null) {
            float topOff = 0;
            if (bubbleTopAdjust) {
                // Only a positive 3D top margin is added. For example, paddingRight 20 with
                // margin3D.top 40 gives 60 for the second padding argument; a margin3D.top of -10
                // adds nothing.
                topOff += bestView.margin3D.top > 0 ? bestView.margin3D.top : 0;
            }
            ((DidiMapExt) map).setBubbleEdgePadding(paddingLeft, paddingRight + topOff, paddingTop, paddingBottom);
        }
    }

    @Override
    public void setNavigationLineMargin3DOffset(int left, int top, int right, int bottom) {
        bestView.setMargin3DOffset(left, top, right, bottom);
        if (map != null) {
            float topOff = 0;
            // Same rule as in setNavigationLineMargin: a positive 3D top margin is added to the
            // second padding argument only when bubbleTopAdjust is set.
            if (bubbleTopAdjust) {
                topOff += bestView.margin3D.top > 0 ? bestView.margin3D.top : 0;
            }
            ((DidiMapExt) map).setBubbleEdgePadding(paddingLeft, paddingRight + topOff, paddingTop, paddingBottom);
        }
    }

    @Override
    public void setNavigationLineWidth(int width) {
        // The polyline is only touched when the width changes. The width is stored in any case.
        if (lineWidth != width) {
            if (null != mainRoutePolyline) {
                mainRoutePolyline.setWidth(width);
            }
        }
        lineWidth = width;

    }

    @Override
    public void setNoParkMarkerVisible(boolean visible) {
        LogHelper.logBoolean("IllegalPark--Bubble--ParkVisible:", TAG, visible);
        this.followCar = visible;
        int ms = illegalParkMsgs.size();
        for (int i = 0; i < ms; i++) {
            IllegalParkMsg illegalParkMsg = (IllegalParkMsg) illegalParkMsgs.get(i);
            // Only messages with showType 0 and an existing marker are affected. The same flag
            // also turns car following on or off.
            if (illegalParkMsg.showType == 0 && illegalParkMsg.iconMarker != null) {
                illegalParkMsg.iconMarker.setVisible(visible);
            }
        }
    }

    @Override
    public void setReasonBubbleVisible(boolean visible) {
        unreasonableRouteDisplay.setReasonBubbleVisible(visible);
    }

    @Override
    public void setReasonIconVisible(boolean visible) {
        DidiMap map = getDidiMap();
        if (map != null) {
            map.setReasonIconsVisible(visible);
        }
    }

    /**
     * 设置当前道路名
     */
    @Override
    public void setRoadNameMarkerVisible(boolean visible, LableMarkerManager.BubblesSwitch bubblesSwitch) {
        this.isRouteBubbleEnabled = visible;
        // While routes are being chosen, multi-route bubbles stay off. This writes into the
        // caller's switch object.
        if (this.isSelectingRoute) {
            bubblesSwitch.muitlRouteBubbleVisible = false;
        }
        setLableMarkerVisible(visible, bubblesSwitch);
    }

    @Override
    public void setRouteNameVisible(boolean bool) {
        boolean navState;
        NavigationWrapper_V2 naviExpo = navigationWrapper;
        // Names are only allowed in map modes 2 and 5. In those modes, if route bubbles are off,
        // names are forced on regardless of the argument; outside them they are always hidden.
        if (naviExpo.getNavigationFlag().getCurNaviMapMode() == 2 ||
                naviExpo.getNavigationFlag().getCurNaviMapMode() == 5) {
            navState = true;
        } else {
            navState = false;
        }

        if (map != null) {
            if (isRouteBubbleEnabled) {
                if (navState) {
                    map.setRouteNameVisible(bool);
                } else {
                    map.setRouteNameVisible(false);
                }
            } else {
                if (navState) {
                    map.setRouteNameVisible(true);
                } else {
                    map.setRouteNameVisible(false);
                }
            }
        }
    }

    @Override
    public void setTmpViewBoundAndEdge(List<DidiMap.ViewBounds> tmpViewBounds, Rect edgePadding) {
        viewBounds = tmpViewBounds;
        cameraPadding = edgePadding;
    }

    public void setTrafficEventData(byte[] data) {
        if (ApolloHawaii.isTrafficEventOpen() && map != null) {
            map.setTrafficEventData(data);
        }
    }

    @Override
    public void setTrafficGuideBarn(double routeDistance, PointF anchorPoint,
                                    PointF pivotPoint, double distanceBuffer) {
        this.routeDistance = routeDistance;
        this.anchorPoint = anchorPoint;
        this.pivotPoint = pivotPoint;
        this.distanceBuffer = distanceBuffer;
        // Marks the guide data as set before the refresh, so the refresh sees the new values.
        initialized = true;
        refreshTrafficIconState();
    }

    @Override
    public void setTrafficGuideIconState(boolean show) {
        // Repeated calls with the same state return early, so the icon is not refreshed
        // needlessly.
        if (isGuideIconEnableState == show) {
            return;
        } else {
            isGuideIconEnableState = show;
        }
        refreshTrafficIconState();
    }

    @Override
    public void setTrafficLightVisible(boolean visible) {
        LableMarkerManager_v3 lableMarkerManager_v3 = (LableMarkerManager_v3) map.getLableMarkerCallback();
        lableMarkerManager_v3.setTrafficLightVisible(visible);
    }

    @Override
    public void setVehicleMapCenterProportion(int ratio, boolean animation) {
        adjustMapCenter(ratio, animation, false);
    }

    @Override
    public void setVehicleMode(int mode) {
        if (vehicle == null) {
            return;
        }
        // The breath update runs before the remap, so it must keep working on the caller's mode
        // values, not the locator's.
        if (ApolloHawaii.isCanShowLocatorBreath()) {
            updateLocatorBreath(mode);
        }
        // Values are remapped before reaching the locator: 1 stays 1, 3 becomes 2, and any other
        // value (including 0 and 2) becomes 0. The breath update above still receives the caller's
        // unmapped mode.
        if (mode == 1) {
            mode = 1;
        } else if (mode == 3) {
            mode = 2;
        } else {
            mode = 0;
        }
        vehicle.setNaviMode(mode);
    }

    @Override
    public void setVehicleVisiable(boolean visible) {
        if (vehicle != null) {
            vehicle.setCarVisible(visible);
        }
    }

    @Override
    public void setVisibleCamera(boolean visible) {
        overlayStatus.cameraVisible = visible;
        cameraDisplay.setVisibleCamera(visible);
        cameraLimitSpeedDisplay.setVisibleCamera(visible);
    }

    @Override
    public void setZoomToRouteAnimateEnable(boolean enable) {
        this.isTurnFinished = enable;
    }

    public boolean shouldHideMultiRoute() {
        return cameraMoved;
    }

    /*
     *  短暂展示多路线的场景
     */
    @Override
    public void showSelectRouteScene() {
        // With one route or none there is nothing to choose from, so the scene is not entered and
        // no state changes.
        if (navigationManager.getAllRoutes().size() <= 1) {
            return;
        }
        if (this.mainRoutePolyline != null) {
            setPolylineVisibleAlpha(this.mainRoutePolyline, false);
            for (Polyline polyline : this.alternativeRoutePolylines) {
                if (polyline != null) {
                    setPolylineVisibleAlpha(polyline, false);
                }
            }
        }
        this.setMultiMakerVisible(false);
        LableMarkerManager.BubblesSwitch bubblesSwitch = map.getLableMarkerCallback().getBubbleSwitch();
        bubblesSwitch.muitlRouteBubbleVisible = false;
        this.setRoadNameMarkerVisible(true, bubblesSwitch);
        this.routeSelectBoard.show(true);
        // The flag is set last. While it is true, setMultiRouteVisible keeps alternatives hidden
        // and setRoadNameMarkerVisible keeps multi-route bubbles off.
        this.isSelectingRoute = true;
    }

    @Override
    public void startNavi(boolean autoZoom) {
        this.autoZoom = autoZoom;
        animating = true;
        updateCount = 0;
        compassFollowing = false;

        if (walkingCarUpdater != null) {
            // lastInsertIndex is reset under the updater's lock, which it shares with other code
            // touching that index.
            synchronized (walkingCarUpdater) {
                walkingCarUpdater.lastInsertIndex = 0;
            }
        }
        missionInfoMap.clear();
        // -1 marks that no mission is current. It is cleared together with the mission info map.
        missionId = -1;
        isCameraEnabled = true;
        initRoadNameView();

        updateCompassHeight();

        int left = paddingLeft;
        int top = paddingTop;
        int right = paddingRight;
        int bottom = paddingBottom;
        if (!autoZoom && map != null) {
            // Same right, left, bottom, top order as in setNavigationLineMargin, reapplied from
            // the stored paddings so margins set before navigation take effect.
            map.setNavigationLineMargin(right, left, bottom, top);
        }

        if (map != null) {
            LatLng dest = centerLatLng;
            // The guide line end set through setGuidelineDest wins. The route destination is used
            // only when none was set.
            if (dest == null && navigationWrapper != null && navigationWrapper.getDestinationPosition() != null) {
                dest = navigationWrapper.getDestinationPosition();
            }
            guideLine.init(dest, map);
            guideDestArea.init(map);
            this.setGuideVisible(overlayStatus.bubbleVisible);
        }
    }

    @Override
    public void stopAnimation() {
        if (map != null) {
            map.stopAnimation();
        }
    }

    @Override
    public void stopNavi() {
        routeSelectBoard.show(false);
        avoidJamRouteSelectBoard.show(false);

        if (map != null) {
            LableMarkerManager_v3 pointManager = (LableMarkerManager_v3) map.getLableMarkerCallback();
            pointManager.clearBubble4StopNavi();
            // The listener is removed here, matching the add in setMap, so a stopped view gets no
            // surface callbacks.
            map.getMapView().removeSurfaceChangeListener(surfaceChangeListener);
        }

        // MJO is closed before its engine is destroyed below, the same order as in
        // setMJOEnabled(false).
        closeCurrentMJO(false);

        clearTrafficEvent();
        missionInfoMap.clear();

        guideDestArea.clear();
        accidentManager.removeBubble();

        if (mjoEngine != null) {
            mjoEngine.destroyEngine();
            mjoEngine = null;
        }
        if (map != null) {
            ((DidiMapExt) map).clearMJORouteInfo();
            ((DidiMapExt) map).deleteSpecialBubbleWithType(3);
            map.removeTrafficHintIcon();
            map.setReasonIcons(null);
        }

        trafficIcon = null;
        initialized = false;

        if (memoryMonitor != null) {
            memoryMonitor.stopMonitor();
            memoryMonitor = null;
        }

        navigationWrapper.getLocationSwitchStateManager().setInTunnel(false);
        compassHidden = false;
        // Auto zoom goes back to on. A later startNavi sets it from its argument.
        autoZoom = true;
        compassFollowing = false;
        isCameraEnabled = false;
        naviRouteFlag = false;

        removePolyline();
        cameraDisplay.clearCamera();
        cameraDisplay.onDestroy();
        cameraLimitSpeedDisplay.onDestroy();
        unreasonableRouteDisplay.onDestroy();
        removeToggleTollMarker(-1);
        clearMainRouteDraw();
        setCurRouteNameVisible(false);
        setLableMarkerVisible(false, null);
        setRouteNameVisible(false);

        guideLine.stop();
        bestView.resetRouteView();

        if (vehicle != null) {
            vehicle.stopNavigate();
            vehicle.setNaviMode(0);
            updateLocatorScale(false);
        }

        if (ApolloHawaii.isCanShowLocatorBreath()) {
            if (vehicle != null) {
                vehicle.setLocatorBreathAnimHidden(true);
            } else{
                HWLog.i("naviView","STS--breath-reset-vehicle=null");
            }
            // These flags are set even when no vehicle exists, so the breath state is reset on the
            // next start either way.
            breathAnimHidden = true;
            breathReset = true;
        }

        if (map != null) {
            map.stopAnimation();
            // Rotation and skew are reset to 0 and the frame rate is dropped to 1 while not
            // navigating.
            map.moveCamera(CameraUpdateFactory.rotateTo(0, 0));
            setFPS(1);
            if (map.isEnlargeViewV4Existed()) {
                map.showEnlargeViewV4(null, false, 0);
            }
        }
    }

    public boolean customPadding;

    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;

    public List<DidiMap.ViewBounds> viewBounds;
    public Rect cameraPadding;
}
