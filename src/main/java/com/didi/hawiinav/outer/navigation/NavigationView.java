package com.didi.hawiinav.outer.navigation;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import com.didi.hawiinav.common.utils.MJOMemoryMonitor;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.core.model.car.MJOEngineImpl;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.guide.GuideLine;
import com.didi.hawiinav.outer.navigation.bubble.NavAccidentManager;
import com.didi.hawiinav.outer.navigation.bubble.NavBlockManager;
import com.didi.hawiinav.outer.ui.RoadNameView;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.common.MarkerBitmapUtil;
import com.didi.map.core.SurfaceChangeListener;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.OnNavigationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the navigation map state as public fields shared by the collaborators below; fields marked
 * final are assigned once during construction and are never reassigned afterwards.
 */
public class NavigationView implements INavigationView {
    /**
     * Order is day, night, unselected day, unselected night, so each selected texture is followed
     * by its night variant at the next index.
     */
    public static final String[]                         COLOR_TEXTURES              = {"color_texture.png", "color_texture_night.png", "color_texture_unselected.png",
            "color_texture_unselected_night.png"};
    public        ArrayList<DidiMapExt.MJOLinkInfo>      linkInfos;
    public        MJOEngineImpl                          mjoEngine;
    public        MJOMemoryMonitor                       mjoMemoryMonitor;
    public        byte[]                                 imageBytes;
    public        LatLng                                 mapCenterLatLng;
    public        double                                 mapSkew;
    public        PointF                                 anchorPoint;
    public        MapTrafficIcon                         trafficIcon;
    public        PointF                                 centerPoint;
    public        double                                 routeDistance;
    public        float                                  scaleRatio;
    public        boolean                                initialized;
    public        int                                    lineWidth;
    public        RoadNameView                           roadNameView;
    public        List<DidiMap.ViewBounds>               viewBoundsList;
    public        Rect                                   visibleRect;
    public        boolean                                customPadding;
    public        Locator                                vehicle;
    public        boolean                                bigShow;
    public        boolean                                hideLabels;
    /**
     * These explicit initial values match Java's defaults except labelStyleDay, which starts true,
     * so a new view begins with the day label style.
     */
    public        int                                    bottomPadding               = 0;
    public        int                                    compassHeight               = 0;
    public        boolean                                haveStart                   = false;
    public        boolean                                labelStyleDay               = true;
    /**
     * Bound to the main looper, so anything posted here runs on the Android UI thread no matter
     * which thread posts it.
     */
    public final  Handler                                mainHandler                 = new Handler(Looper.getMainLooper());
    /**
     * The list reference is final but its contents change; ArrayList is not synchronized, so
     * adding or removing markers from more than one thread needs outside coordination.
     */
    public final  ArrayList<Marker>                      dynamicMarkers              = new ArrayList<>();
    /**
     * Both start at 0.5F horizontally. Read as fractions of a 1080x1920 view, the 2D pair gives
     * the point (540, 1401.6) and the 3D pair gives (540, 960).
     */
    public        float                                  centerXRatio                = 0.5F;
    public        float                                  centerYRatio                = 0.73F;
    public        float                                  center3DXRatio              = 0.5F;
    public        float                                  center3DYRatio              = 0.5F;
    public        boolean                                isCameraEnabled             = true;
    /**
     * Final and set only at construction, so it stays fixed for the lifetime of this view.
     */
    public final  long                                   createTime;
    public        boolean                                autoZoom;
    public        boolean                                cameraMoved;
    public        boolean                                isArrived;
    public        boolean                                isOverviewLocked;
    public        int                                    targetCoorIndex;
    public        int                                    lastTargetIndex;
    public        NaviMissionListener                    missionListener;
    /**
     * Keys are boxed Long values, so a primitive long id autoboxes and matches by value. The map
     * is a plain HashMap and is not synchronized.
     */
    public final  HashMap<Long, NaviMissionListener.NavInternalMissionInfo> missionInfoMap;
    public        Marker                                 carMarker;
    public        long                                   missionId;
    public        boolean                                hasNewTargetPoint;
    public        long                                   lastUpdateTime;
    public        boolean                                bubbleVisible;
    public        boolean                                bubbleTopAdjust;
    /**
     * Fixed at construction, so switching full screen mode requires a new instance.
     */
    public final  boolean                                fullScreenMode;
    public        boolean                                isMJOEnabled;
    public        boolean                                isRouteBubbleEnabled;
    public        boolean                                avoidJamScene;
    public        Map<IMapElement, Integer>              destBestViewElements;
    public final  RouteArrowJudge                        arrowJudge;
    public final  OnNavigationListener                   navigationListener;
    /**
     * The annotation only documents intent and is not checked at runtime; final means the listener
     * stays fixed once it is set.
     */
    @NonNull
    public final  OnMapScaleChangedListener              mapScaleListener;
    public        boolean                                compassMode;
    public        DidiMap                                map;
    public        BitmapDescriptor                       arrowBitmap;
    public        BitmapDescriptor                       arrowBitmapUnselected;
    public        BitmapDescriptor                       destinationBitmap;
    public        boolean                                isTurnFinished;
    public        BitmapDescriptor                       destinationBitmapOther;
    public        boolean                                compassHidden;
    public        boolean                                animateRoutes;
    public final  NavWalkingCarUpdater                   walkingCarUpdater;
    public        Marker                                 startMarker;
    public        Marker                                 endMarker;
    public        Polyline                               avoidJamSelectedPolyline;
    public        Polyline                               externalMainPolyline;
    /**
     * These lists are final and only their contents change, so code holding a reference keeps
     * seeing the current routes.
     */
    public final  ArrayList<Polyline>                    alternativeRoutePolylines;
    public final  ArrayList                              allPolylines;
    public        boolean                                drawing;
    public        boolean                                isFlashEnabled;
    public        ArrayList                              pendingItems;
    public        int                                    lastLinkIndex;
    public        int                                    actionLength;
    public        boolean                                overviewMode;
    public        boolean                                trafficVisible;
    /**
     * All four padding values start at 0 until they are assigned.
     */
    public        int                                    paddingLeft;
    public        int                                    paddingTop;
    public        int                                    paddingRight;
    public        int                                    paddingBottom;
    public        int                                    bindFailCount;
    public        float                                  skewAngle;
    public        int                                    failCount;
    public        int                                    maxActionLength;
    public        int                                    tailMaxActionLength;
    public        boolean                                isNightMode;
    public        int                                    navMode;
    public        boolean                                isDestAreaShown;
    public        boolean                                isGuideLineShown;
    public        boolean                                isLimitSpeedShown;
    public        boolean                                isRoadNameShown;
    public        boolean                                isAccidentShown;
    public        boolean                                isBlockShown;
    public final  NavInternalOverlayCallback             internalOverlayCallback;
    public        boolean                                isNavigating;
    public        boolean                                isMapVisible;
    public        boolean                                hasFirstLocation;
    public final  ArrayList                              bestViewElements;
    public        boolean                                isMultiRouteShown;
    public        boolean                                isAvoidJamShown;
    public final  SurfaceChangeListener                  surfaceChangeListener;
    public        boolean                                isSurfaceReady;
    public        boolean                                isRoadNameEnabled;
    public        boolean                                isMultiRouteSelectable;
    public final  LableMarkerManager.OnSelectMapRouteIdListener multiRouteSelectListener;
    public final  LableMarkerManager.OnSelectMapRouteIdListener avoidJamSelectListener;
    public        boolean                                isCollideEnabled;
    public final  ArrayList                              collideMarkers;
    public final  ArrayList                              illegalParkMsgs;
    /**
     * These names are final and are fixed per instance when it is built.
     */
    public final  String                                 dayArrowHighDensityBack;
    public final  String                                 dayArrowHighDensity;
    public final  String                                 dayArrowLowDensityBack;
    public final  String                                 dayArrowLowDensity;
    public final  String                                 markerIconName;
    public final  String                                 arrowIconName;
    public final  String                                 destIconName;
    public final  String                                 carIconName;
    public final  MarkerBitmapUtil                       markerBitmapUtil;
    public        boolean                                mjoInitialized;
    public        boolean                                mjoRunning;
    public        boolean                                mjoPaused;
    public final  DidiMapExt.MJOListener                 engineListener;
    public        boolean                                isDestroyed;
    /**
     * Final and annotated non-null, so callers may use it without a null check after construction;
     * the annotation is not enforced at runtime.
     */
    @NonNull
    public final  NavigationWrapper_V2                   navigationWrapper;
    public final  INavigationManager                     navigationManager;
    public final  BestView                               bestView;
    public final  OverlayStatus                          overlayStatus;
    public final  GuideLine                              guideLine;
    public final  GuideDestArea                          guideDestArea;
    public final  DayDarkResourcesHolder                 dayDarkResources;
    public final  CameraDisplay_v2                       cameraDisplay;
    public final  CameraLimitSpeedDisplay_v2             cameraLimitSpeedDisplay;
    public final  MainRouteDrawer                        mainRouteDrawer;
    public final  RouteSelectBoard                       routeSelectBoard;
    @NonNull
    public final  NavAccidentManager                     accidentManager;
    @NonNull
    public final  NavBlockManager                        blockManager;
    public final  AvoidJamRouteSelectBoard               avoidJamRouteSelectBoard;
    public final  NaviLineRefesher                       naviLineRefresher;
    public final  ReasonForUnreasonableRouteDisplay      unreasonableRouteDisplay;

    /**
     * A fresh instance shows route, car, compass, camera, limit speed, road name, destination area
     * and bubble. Traffic and guide line start hidden, and routeStyle starts at 1.
     */
    public static class OverlayStatus {
        public boolean showRoute = true;
        public boolean showCar = true;
        public boolean showCompass = true;
        public int routeStyle = 1;
        public boolean showTraffic = false;
        public boolean showCamera = true;
        public boolean showLimitSpeed = true;
        public boolean showRoadName = true;
        public boolean showDestArea = true;
        public boolean showGuideLine = false;
        public boolean showBubble = true;
    }

}
