/*
 * Draws and maintains the navigation overlay on a DidiMap: the selected and alternative route
 * polylines with their traffic colours, the vehicle locator and compass, turn arrows, camera and
 * speed-limit icons, multi-route and dynamic bubbles, no-parking sections, MJO junction views and
 * camera framing. The constructor builds two callback objects, navigationListener and
 * internalOverlayCallback, hands both to the INavigationManager, and then creates helpers such as
 * BestView, CameraDisplay_v2, MainRouteDrawer and the route select boards; each helper is given
 * this view and reads its public fields. Nothing map-related happens until addToMap or setMap
 * stores a map, and addToMap also attaches the surface and scale listeners and calls populate.
 * Engine callbacks arrive on any thread, so work that edits polylines or markers is posted to
 * mainHandler, and stopNavi, removeFromMap and onDestroy undo the setup.
 */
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
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.y;
import com.didi.common.map.model.AppStateListener;
import com.didi.common.map.model.LogBuilder;
import com.didi.common.map.model.LogHelper;
import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.CollectionsUtils;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.NavigationUtils;
import com.didi.hawiinav.common.utils.OmegaExtParams;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.auto.NavCarUpdater;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.MapApolloHawaii;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.TrafficHintShowBarn;
import com.didi.map.common.MapAssets;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.common.utils.SystemUtil;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.EnlargeOption;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.core.model.VdrToast;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnNavigationListenerAdapter;
import com.didi.util.CrashTryCatcher;
import com.didi.util.PolylineUtils;
import com.kwad.components.ad.splashscreen.monitor.d;
import com.squareup.wire.Wire;
import java.util.Arrays;
import java.util.Iterator;
import okio.ByteString;
import order_route_api_proto.DriverOrderRouteRes;

public class NavigationView implements INavigationView {
    /**
     * Route textures indexed by role: 0 is the current route by day, 1 the current route at night,
     * 2 other routes by day and 3 other routes at night. switchPolylineColor, addRoutePolyline,
     * addPolyLineExtra, toggleRouteTextureDayNight and updateDynamicLineColor all pick entries by
     * this mapping, so reordering the array would recolour every route.
     */
    public static final String[]                         COLOR_TEXTURES              = {"color_texture.png", "color_texture_night.png", "color_texture_unselected.png",
            "color_texture_unselected_night.png"};
    /**
     * MJO link data cached by onGetMJOLinkInfo. onMJOShow passes it with imageBytes to
     * loadMJOAndGetBindRoute, and closes the current MJO instead when it is null or empty.
     */
    public        ArrayList<DidiMapExt.MJOLinkInfo>      linkInfos;
    /**
     * Engine that matches positions onto the MJO bind route. setMJOEnabled(true) creates it, and
     * setMJOEnabled(false) and stopNavi destroy and null it; updateMap calls bindMJOMatch on it
     * without a null check, so it must exist whenever MJO mode is reached.
     */
    public        MJOEngineImpl                          mjoEngine;
    /**
     * Created by setMJOEnabled only when the MJO memory-limit switch is on. A low-memory report
     * makes onMJOShow close the MJO instead of loading it; processMjoHide and stopNavi stop the
     * monitor.
     */
    public        MJOMemoryMonitor                       mjoMemoryMonitor;
    /**
     * MJO image data stored by cachedMJOExtendData; onMJOShow requires it to be non-null and
     * non-empty before it loads a junction view.
     */
    public        byte[]                                 imageBytes;
    /**
     * Guide-line destination stored by setGuidelineDest and returned by getGuidePoint; when it is
     * still null, startNavi uses the wrapper's destination position to start the guide line.
     */
    public        LatLng                                 mapCenterLatLng;
    public        double                                 mapSkew;
    /**
     * anchorPoint, centerPoint's neighbours routeDistance, pivotPoint and distanceBuffer are
     * stored together by setTrafficGuideBarn and rebuilt into a TrafficHintShowBarn by
     * refreshTrafficIconState whenever the hint icon is shown again.
     */
    public        PointF                                 anchorPoint;
    /**
     * Traffic hint icon last shown through onTrafficGuideIcon. refreshTrafficIconState redisplays
     * or removes it, and a hide event or stopNavi sets it back to null.
     */
    public        MapTrafficIcon                         trafficIcon;
    public        PointF                                 centerPoint;
    public        double                                 routeDistance;
    public        float                                  scaleRatio;
    public        boolean                                initialized;
    /**
     * Route line width applied to new and refreshed polylines; 0 means the width from the polyline
     * options is kept. setNavigationLineWidth changes it.
     */
    public        int                                    lineWidth;
    /**
     * Current-road name label. initRoadNameView creates it only once a map is stored, and
     * removeFromMap destroys and nulls it; every user checks for null.
     */
    public        RoadNameView                           roadNameView;
    /**
     * viewBoundsList and cameraPadding are set together by setTmpViewBoundAndEdge and consumed
     * once by zoomToLeftRoute2, which passes them to calculateCameraPosition and then nulls both,
     * so the next fit uses the normal paddings.
     */
    public        List<DidiMap.ViewBounds>               viewBoundsList;
    public        Rect                                   visibleRect;
    /**
     * Set by setNavigationLineMargin. When true, isOutScreen, animateCameraWithMargin and zoomTo
     * use the four padding fields instead of bottomPadding or a margin derived from the map width.
     */
    public        boolean                                customPadding;
    /**
     * Locator owned by the map, fetched from DidiMapExt.getLocator by addVehicleMarker or
     * createDirectionMarker2. Most vehicle operations return early while it is null, and
     * removeFromMap hides it and sets it to null.
     */
    public        Locator                                vehicle;
    /**
     * True while the stretched big mode set by notifyBigShow is on; shouldShowGuideIcon then
     * refuses the traffic guide icon, and adjustVerticalRatio scales the compass offset by 0.65
     * when an order id also exists.
     */
    public        boolean                                bigShow;
    /**
     * Set after onUpdateNewTraffc rebuilds or refreshes the route line, so the next
     * onUpdateMapView redraws the turn arrow once and clears the flag.
     */
    public        boolean                                hideLabels;
    /**
     * First height passed to setNaviBarHigh. Without custom padding it becomes part of the third
     * margin in isOutScreen and the third padding argument in animateCameraWithMargin.
     */
    public        int                                    bottomPadding               = 0;
    /**
     * Compass bitmap height in layout units computed by updateCompassHeight; adjustVerticalRatio
     * subtracts half of it, scaled, when placing the car in map mode 1.
     */
    public        int                                    compassHeight               = 0;
    public        boolean                                haveStart                   = false;
    public        boolean                                labelStyleDay               = true;
    /**
     * Main-looper handler. Engine callbacks and the asynchronous methods post their polyline and
     * marker work here so map objects are edited on the UI thread.
     */
    public final  Handler                                mainHandler                 = new Handler(Looper.getMainLooper());
    /**
     * Markers owned by this view: dynamic route bubbles from addBubbleMarker and red-green light
     * markers from addLights share the list. clearDynamicMarker and clearLights both empty it, and
     * getCollideRects reads it.
     */
    public final  ArrayList<Marker>                      dynamicMarkers              = new ArrayList<>();
    /**
     * centerXRatio and centerYRatio place the car during the 850 ms catch-up camera animation in
     * onUpdateMapView; setNaviFixingProportion2D overwrites centerXRatio.
     */
    public        float                                  centerXRatio                = 0.5F;
    public        float                                  centerYRatio                = 0.73F;
    public        float                                  center3DXRatio              = 0.5F;
    public        float                                  center3DYRatio              = 0.5F;
    /**
     * Turned on by startNavi and off by stopNavi. It gates camera icon adds, addLights and the
     * label marker visibility in setLableMarkerVisible.
     */
    public        boolean                                isCameraEnabled             = true;
    public final  long                                   createTime;
    /**
     * When true, camera icons are cleared instead of added, the compass is hidden in non-mode-1
     * updates, and margins are not pushed to the map. startNavi sets it from its argument and
     * stopNavi resets it to true.
     */
    public        boolean                                autoZoom;
    /**
     * Holds the hide-multi-route flag: setHideMultiRoute writes it, isHideMultiRoute and
     * shouldHideMultiRoute return it, and naviModeChange only runs while it is true.
     */
    public        boolean                                cameraMoved;
    /**
     * Set by onArriveDestination, onTurnCompleted and addToMap and cleared by onTurnStart.
     * addRoutePolyline makes a newly drawn selected line transparent while it is true.
     */
    public        boolean                                isArrived;
    /**
     * Guards addVehicleMarker so its body runs only once; removeFromMap resets it when the locator
     * is dropped, allowing a fresh setup.
     */
    public        boolean                                isOverviewLocked;
    /**
     * Coordinate index the turn arrow points at, copied from GuidInfo by onUpdateMapView and
     * updateRouteLineAsyn. -1 means no target, and onUpdateMapView then skips the arrow.
     */
    public        int                                    targetCoorIndex;
    /**
     * Second height passed to setNaviBarHigh; getNaviBarBottom returns it and isOutScreen uses it
     * as the last margin when custom padding is on.
     */
    public        int                                    lastTargetIndex;
    public        NaviMissionListener                    missionListener;
    /**
     * Internal mission infos keyed by mission id. onNeedShowMission fills it,
     * naviMissionDialogShow looks the id up, clearTrafficEvent removes the shown one, and
     * startNavi and stopNavi clear it.
     */
    public final  HashMap<Long, NaviMissionListener.NavInternalMissionInfo> missionInfoMap;
    /**
     * Mission marker added by naviMissionDialogShow and removed by clearTrafficEvent.
     */
    public        Marker                                 carMarker;
    /**
     * Id of the mission on screen, -1 when none. While it is set, onNeedShowMission reports a new
     * mission as filtered instead of showing it; startNavi resets it.
     */
    public        long                                   missionId;
    public        boolean                                hasNewTargetPoint;
    public        long                                   lastUpdateTime;
    /**
     * Visibility given to every dynamic bubble marker at creation and by setDynamicMakerVisible.
     */
    public        boolean                                bubbleVisible;
    /**
     * Set by onShowLanePicture. When true, every bubble edge padding update adds the positive 3D
     * top margin to the value passed after paddingLeft.
     */
    public        boolean                                bubbleTopAdjust;
    /**
     * Read once from ApolloHawaii.isUseNewNoPark. It chooses the LableMarkerManager_v3 no-park
     * bubble over the DidiMapExt special bubble in showBigBubble and hideBigBubble, so both must
     * take the same path.
     */
    public final  boolean                                fullScreenMode;
    /**
     * Set by setMapVisibility. onMJOShow closes the MJO when it is false, and processMjoHide uses
     * it to decide between an animated and an instant hide.
     */
    public        boolean                                isMJOEnabled;
    public        boolean                                isRouteBubbleEnabled;
    /**
     * True while the avoid-jam route selection scene is shown. It keeps route lines transparent,
     * suppresses multi-route bubble refreshes, and sends map line taps to the avoid-jam
     * highlighting path.
     */
    public        boolean                                avoidJamScene;
    /**
     * Extra elements with their padding values for the destination best view; set by
     * setElementsInDestBestView and copied into BestView by updateBestViewElements.
     */
    public        Map<IMapElement, Integer>              destBestViewElements;
    public final  RouteArrowJudge                        arrowJudge;
    public final  OnNavigationListener                   navigationListener;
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
    /**
     * Line of the route highlighted for avoid-jam selection. Traffic and texture refreshes leave
     * its alpha and texture alone, and hiding either selection scene sets it back to null.
     */
    public        Polyline                               avoidJamSelectedPolyline;
    /**
     * The selected route line. Arrows, erasing, road names, traffic updates and no-parking
     * sections all act on it, and addRoutePolyline replaces it when a new selected line is drawn.
     */
    public        Polyline                               externalMainPolyline;
    /**
     * Non-selected route lines drawn by addRoutePolyline; each is also in allPolylines, so removal
     * code has to update both lists.
     */
    public final  ArrayList<Polyline>                    alternativeRoutePolylines;
    /**
     * Every route polyline drawn by addRoutePolyline, main and alternative, plus a main line built
     * in onUpdateNewTraffc. It is the list used for removal, traffic flags and avoid-jam erasing.
     */
    public final  ArrayList                              allPolylines;
    /**
     * True while a mission event drawn by naviMissionDialogShow is on the map; clearTrafficEvent
     * restores normal traffic events only when it is set, and onWayOut asks the listener to hide
     * the mission only then.
     */
    public        boolean                                drawing;
    public        boolean                                isFlashEnabled;
    /**
     * Copy of the current route points, rebuilt on each route or traffic refresh.
     * NavWalkingCarUpdater searches it for the segment that holds the car, so its indices match
     * the route's coordinate indices.
     */
    public        ArrayList                              pendingItems;
    /**
     * Compared with HWSystem.currentTime() in closeCurrentMJO; a difference below 600 selects the
     * instant hide with the onHideMJO notification.
     */
    public        long                                   lastLinkIndex;
    public        int                                    actionLength;
    public        boolean                                overviewMode;
    public        boolean                                trafficVisible;
    /**
     * Navigation line margins, 15 each by default and replaced by setNavigationLineMargin. Camera
     * fitting, bubble edge padding, the surface listener and the center ratio conversions all read
     * them.
     */
    public        int                                    paddingLeft;
    public        int                                    paddingTop;
    public        int                                    paddingRight;
    public        int                                    paddingBottom;
    /**
     * Consecutive MJO bind failures counted in updateMap; the fourth one hides the MJO, and a
     * successful bind with a locator resets it.
     */
    public        int                                    bindFailCount;
    public        float                                  skewAngle;
    /**
     * Consecutive locator draw failures while MJO is bound; the third one hides the MJO, and a
     * successful draw resets it.
     */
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
    /**
     * Traffic label markers added by addTrafficLabelMarker. clearMultiMarker removes them, and the
     * list is handed to the label manager with setCollideMarkers so bubbles can avoid them.
     */
    public final  ArrayList<Marker>                      collideMarkers;
    /**
     * One IllegalParkMsg per no-parking event currently on the map, matched by eventId in
     * onNoParkEvent and emptied by removeNaviBubble.
     */
    public final  ArrayList                              illegalParkMsgs;
    /**
     * Nine-patch label backgrounds picked by getArrowTextureName according to day or night and
     * screen density; the Back variants are returned for negative orders and get anchor x 0 in
     * addTrafficLabelMarker.
     */
    public final  String                                 dayArrowHighDensityBack;
    public final  String                                 dayArrowHighDensity;
    public final  String                                 dayArrowLowDensityBack;
    public final  String                                 dayArrowLowDensity;
    public final  String                                 markerIconName;
    public final  String                                 arrowIconName;
    public final  String                                 destIconName;
    public final  String                                 carIconName;
    /**
     * Builds the traffic label bitmaps in addTrafficLabelMarker; clearMultiMarker clears it
     * together with the markers.
     */
    public final  MarkerBitmapUtil                       markerBitmapUtil;
    public        boolean                                mjoInitialized;
    public        boolean                                mjoRunning;
    public        boolean                                mjoPaused;
    /**
     * MJO listener handed to loadMJOAndGetBindRoute in onMJOShow.
     */
    public final  DidiMapExt.MJOListener                 engineListener;
    /**
     * In the MJO code it selects animated hides, back-event tracking, breathing and highlighting
     * in updateMap, and together with isMJOShowing and isFlashEnabled it decides isInMJOMode.
     */
    public        boolean                                isDestroyed;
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
     * Barn values passed to showTrafficHintIcon by onTrafficGuideIcon when a hint icon is shown.
     */
    public double hintBarnStartValue;
    public PointF hintBarnStartPoint;
    public PointF hintBarnEndPoint;
    public double hintBarnEndValue;
    /**
     * Together with isAnimateActive it decides whether onUpdateMapView starts the 850 ms catch-up
     * animation; isAnimateActive stays true until that animation finishes or is cancelled.
     */
    public boolean pendingCameraAnimation;
    /**
     * Counts onUpdateMapView passes that matched the current route, capped at 2. startNavi resets
     * it and getUpdateCount exposes it.
     */
    public int updateCount = 0;
    /**
     * False until the first full onUpdateMapView pass; in map mode 3 that first pass snaps the
     * camera onto the car at zoom 19.
     */
    public boolean mapUpdatedOnce = false;
    /**
     * When false, a main line rebuilt by onUpdateNewTraffc is hidden right after it is created.
     */
    public boolean lineVisible = true;
    /**
     * When the MJO bind switch is on and this is set, onUpdateMapView returns before moving the
     * car; when the switch is off, it stops the pass after updateMap.
     */
    public boolean isMJOBound;
    /**
     * True while an MJO view is loaded and bound; onMJOShow sets it, and processMjoHide and
     * closeCurrentMJO clear it.
     */
    public boolean isMJOShowing;
    /**
     * Set by setCurRouteNameVisibleOut; while it is false shouldShowRouteName returns false and
     * the road name view stays hidden.
     */
    public boolean guiding;
    /**
     * Off for the first successful MJO draw in updateMap and switched on afterwards, so only later
     * draws ask the locator to breathe.
     */
    public boolean breathAnimEnabled;
    public Marker mjoMarker;
    public boolean isTunnelPending;
    public boolean isSelectingRoute;
    public boolean isPreviewMode;
    public boolean isGuideIconEnabled;
    /**
     * Locator icons loaded by addVehicleMarker: arrowBitmapDay is the default and arrowBitmap the
     * grey variant getCarIcon returns for route style 4.
     */
    public BitmapDescriptor arrowBitmapDay;
    public boolean isEnlargeVisible;
    /**
     * Icon set by setCarMarkerBitmap; getCarIcon returns it in preference to the others while
     * navigation status is 0.
     */
    public BitmapDescriptor arrowBitmapOther;
    /**
     * Makes createDirectionMarker2 set up the locator only once.
     */
    public boolean directionMarkerCreated;
    /**
     * Set by startNavi. onUpdateMapView follows the car with compass and camera only while it and
     * compassMode are both true.
     */
    public boolean animating;
    /**
     * Passed to the BestView camera updates and checked by resetMapForNorthMode, which rotates
     * back to north only when it is false.
     */
    public boolean is3D;
    public float newTargetOffsetRate;
    /**
     * Turn icon from guidance; PolylineUtils.getPolylineType maps it to the arrow type set on the
     * main line.
     */
    public int drawOrder;
    /**
     * Set by onTunnelEnd so the next mode-1 camera update in onUpdateMapView uses
     * updateCameraAfterTunnel; that pass clears it again.
     */
    public boolean showTraffic;
    public boolean breathEnabled;
    /**
     * Set false by onLocatorSpeedUpdate when the speed icon kind is not 5, and back to true on
     * teardown.
     */
    public boolean breathReset;
    public boolean noParkShown;
    public boolean hasSet;
    public boolean routeLineHidden;
    public boolean isAnimateActive;
    public boolean routeBubbleShown;
    public boolean routeLabelEnabled;
    public boolean routeLabelVisible;
    public boolean routeLabelForced;
    public boolean mjoListenerSet;
    public boolean startNaviAnimating;
    // 3D 模式下的屏幕中心比例
    public float centerX3D = 0.5F;
    public float centerY3D = 0.73F;
    // 其他模式下的屏幕中心比例
    public float centerX2D = 0.5F;
    public float centerY2D = 0.5F;
    /**
     * Initial visibility of the no-parking icon markers made by addIllegalParkMarker.
     */
    public boolean markerVisible = true;
    /**
     * Lets updateMapScreenCenter run without a main line and in modes 2 and 22.
     */
    public boolean forceCenterProportion;
    /**
     * When set, updateBestViewElements adds the destination end marker with padding 200.
     */
    public boolean includeEndMarker;
    // 呼吸动画是否隐藏
    public boolean breathAnimHidden;
    /**
     * While set, updateBreathAnim keeps the breath animation hidden in every mode.
     */
    public boolean hideBreathLately;
    /**
     * Set when onMjoNaviModeChanged forces 3D, so leaving the MJO restores the navigation map mode
     * only once.
     */
    public boolean isMjo3DMode;
    private static final String TAG = "NavigationView";
    public Rect cameraPadding;
    /**
     * Acts as the lights-shown flag: addLights sets it and returns early while it is set, and
     * clearLights clears it so lights can be added again.
     */
    public boolean isLocatorHidden;
    /**
     * Set by animateMapFor3DNavigation; animateCameraForNorthMode also animates the camera while
     * it is set.
     */
    public boolean is3DNavigation;
    /**
     * True while addMultiRouteMarker has added multi-route bubbles, so naviModeChange knows
     * whether they need removing.
     */
    public boolean isLabelRefreshing;
    /**
     * Cleared by setDrawPolyline(false); new route lines are then hidden as soon as they are
     * created.
     */
    public boolean enabled = true;
    /**
     * isTurning returns its negation.
     */
    public boolean goingStraight;
    /**
     * Set while the camera follows the car; hasUpdated returns it, and startNavi, stopNavi and
     * setAssistCompassMode in mode 1 clear it.
     */
    public boolean compassFollowing = false;
    public boolean routeLineAdded;
    /**
     * Visibility of traffic label markers, applied at creation and changed by
     * setMultiMakerVisible.
     */
    public boolean isTrafficLightShown;
    /**
     * Locator z-index set by setCarMarkerZIndex; 0 makes the setup code use 99.
     */
    public float carZIndex;
    public PointF pivotPoint;
    public double distanceBuffer;
    /**
     * Stored by setElementsInDestBestView together with the destination elements.
     */
    public boolean arrowOn;
    public boolean vehicleAdded;
    public boolean assistCompassMode;
    public boolean naviRouteFlag;
    // 自车在3D车头朝上时，屏幕x坐标
    public float bottomRatio = 0.73F;
    // 小车在2D模式下的X偏移
    public float anchorY = 0.5F;
    /**
     * Written by setNoParkMarkerVisible along with the visibility of each no-parking icon.
     */
    public boolean followCar = true;
    /**
     * Last value given to setTrafficGuideIconState; a repeated value returns without refreshing.
     */
    public boolean isGuideIconEnableState;


    /**
     * Display switches, several of which drive overlays other than their names: showCompass is the
     * route arrow, showRoute the direction compass, showCar the alternative routes, showDestArea
     * the main route, showBubble the camera icons, showCamera the guide line, showLimitSpeed the
     * 3D turn arrow, showRoadName the red-green lights, showTraffic route erasing and
     * showGuideLine the start and end markers.
     */
    public static class OverlayStatus {
        public boolean showRoute = true;
        public boolean showCar = true;
        public boolean showCompass = true;
        /**
         * Vehicle style; 4 selects the grey locator icons in getCarIcon and the grey notification
         * in changeVehicleStyle.
         */
        public int routeStyle = 1;
        public boolean showTraffic = false;
        public boolean showCamera = true;
        public boolean showLimitSpeed = true;
        public boolean showRoadName = true;
        public boolean showDestArea = true;
        public boolean showGuideLine = false;
        public boolean showBubble = true;
    }

    /**
     * Field defaults are assigned first, then the listener objects, and only after
     * navigationWrapper and navigationManager are stored are the helpers built, because their
     * constructors receive this. initRoadNameView does nothing here since map is still null;
     * startNavi calls it again once a map exists.
     */
    public NavigationView(@NonNull INavigationManager navigationManager, @NonNull NavigationWrapper_V2 navigationWrapper) {
        this.createTime = -1L;
        this.isMJOBound = false;
        this.isMJOShowing = false;
        this.guiding = true;
        this.breathAnimEnabled = false;
        this.bindFailCount = 0;
        this.failCount = 0;
        this.missionListener = null;
        this.missionInfoMap = new HashMap<>();
        this.mjoMarker = null;
        this.missionId = -1L;
        this.isMJOEnabled = true;
        this.lastLinkIndex = -1L;
        this.avoidJamScene = false;
        this.isTunnelPending = false;
        // Fixed at construction, so changing the remote switch later does not move an already
        // created view between bubble styles.
        this.fullScreenMode = ApolloHawaii.isUseNewNoPark;
        this.cameraMoved = false;
        this.isSelectingRoute = false;
        this.isPreviewMode = false;
        this.destBestViewElements = null;
        this.arrowJudge = new RouteArrowJudge();
        // Guidance events from the manager. It is registered at the end of the constructor and
        // again in addToMap, and removeFromMap unregisters it.
        this.navigationListener = new OnNavigationListenerAdapter() {
            @Override
            public final void animateEnlargeMap(boolean show) {
                LogBuilder.logBoolean("animateEnlargeMap=", "NavigationView", show);
                DidiMap map = NavigationView.this.map;
                if (map != null) {
                    ((DidiMapExt) map).animateEnlargeMap(show);
                }
            }

            @Override
            public final void onArriveDestination(NavArrivedEventBackInfo navArrivedEventBackInfo) {
                isArrived = true;
            }

            @Override
            public final void onDisplayReasonForUnreasonableRoute(boolean show, ReasonForUnreasonableRouteInfo info) {
                // A null info is only logged; otherwise the current route id is stamped on it
                // before it is shown or hidden.
                if (info == null) {
                    HWLog.i("NavigationView", "onDisplayReasonForUnreasonableRoute||info is null");
                    return;
                }
                NavigationView view = NavigationView.this;
                info.setRouteId(String.valueOf(view.navigationManager.getCurrentRouteId()));
                HWLog.i("NavigationView",
                        "ReasonForUnreasonableRouteShow=" + show + "||LatLon=" + info.getActualLocation() + "||isNight="
                        + view.navigationWrapper.getNavigationFlag().isNight());
                if (show) {
                    ReasonForUnreasonableRouteDisplay display = view.unreasonableRouteDisplay;
                    ArrayList reasons = display.reasons;
                    // Reasons are keyed by reason id: a second show for an id already in the list
                    // only logs and returns, so each id has at most one bubble.
                    for (int i = 0; i < reasons.size(); i++) {
                        ReasonForUnreasonableRouteDisplay.NavigationalReason reason = (ReasonForUnreasonableRouteDisplay.NavigationalReason) reasons.get(i);
                        if (reason.info.getReasonID() == info.getReasonID()) {
                            HWLog.i("duplicateReason",
                                    "reasonID:" + reason.info.getReasonID() + "type:" + reason.info.getType()
                                    + "trafficRegulationsType:" + reason.info.getTrafficRegulationsType()
                                    + "actualLocation.lnglat:" + reason.info.getActualLocation().longitude + ","
                                    + reason.info.getActualLocation().latitude);
                            return;
                        }
                    }
                    // The bitmap loader and the scale listener are registered on the first show
                    // only; both flags are set even when the map was null at that moment, so a
                    // later show does not retry.
                    if (!display.bitmapLoaderRegistered) {
                        DidiMap map = display.getMap();
                        if (map != null) {
                            ((DidiMapExt) map).getBubbleManager()
                                    .registerBitmapLoader("ReasonForUnreasonableRouteBitmapLoader", display.bitmapLoader);
                        }
                        display.bitmapLoaderRegistered = true;
                    }
                    if (!display.scaleListenerAdded) {
                        DidiMap map = display.getMap();
                        if (map != null) {
                            ((DidiMapExt) map).addScaleChangeListener(display.scaleChangedListener);
                        }
                        display.scaleListenerAdded = true;
                    }
                    DidiMap map = display.getMap();
                    if (map != null) {
                        ReasonForUnreasonableRouteDisplay.initReasonDirection(map, info);
                    }
                    // Nothing is stored when bubble creation fails, so a later show with the same
                    // id tries again.
                    Bubble bubble = display.createBubble(info);
                    if (bubble == null) {
                        return;
                    }
                    ReasonForUnreasonableRouteDisplay.NavigationalReason reason = new ReasonForUnreasonableRouteDisplay.NavigationalReason();
                    reason.info = info;
                    reason.bubble = bubble;
                    HWLog.i("addNavigationalReason",
                            "reasonID:" + reason.info.getReasonID() + "type:" + reason.info.getType()
                            + "trafficRegulationsType:" + reason.info.getTrafficRegulationsType()
                            + "actualLocation.lnglat:" + reason.info.getActualLocation().longitude + ","
                            + reason.info.getActualLocation().latitude);
                    reasons.add(reason);
                    return;
                }
                // Hide path: every listed reason with this id has its bubble and reason icon
                // removed and leaves the list through the iterator, which allows removal while
                // iterating.
                ReasonForUnreasonableRouteDisplay display = view.unreasonableRouteDisplay;
                Iterator iterator = display.reasons.iterator();
                while (iterator.hasNext()) {
                    ReasonForUnreasonableRouteDisplay.NavigationalReason reason = (ReasonForUnreasonableRouteDisplay.NavigationalReason) iterator.next();
                    if (reason.info.getReasonID() == info.getReasonID()) {
                        HWLog.i("removeNavigationalReason",
                                "reasonID:" + reason.info.getReasonID() + "type:" + reason.info.getType()
                                + "trafficRegulationsType:" + reason.info.getTrafficRegulationsType()
                                + "actualLocation.lnglat:" + reason.info.getActualLocation().longitude + ","
                                + reason.info.getActualLocation().latitude);
                        long id = reason.bubble.getId();
                        DidiMap map = display.getMap();
                        if (map != null) {
                            ((DidiMapExt) map).getBubbleManager().removeBubble(id);
                        }
                        MercatorLatLng mercator = new MercatorLatLng();
                        MercatorUtils.latLng2Mercator(info.getActualLocation(), mercator);
                        // The icon key is the Mercator position truncated to integers, for example
                        // 12958123.7 and 4825501.2 give "12958123,4825501", the same form the icon
                        // was registered under by the display.
                        String latLngId = (int) mercator.longitude + "," + (int) mercator.latitude;
                        HWLog.i("removeReason", "latLngID=" + latLngId);
                        DidiMap reasonMap = display.getMap();
                        if (reasonMap != null) {
                            reasonMap.removeReasonIcon(latLngId);
                        }
                        iterator.remove();
                    }
                }
                // The cached info for the id is dropped too, so the display forgets the reason
                // entirely.
                HashMap<Long, ReasonForUnreasonableRouteInfo> reasonInfoMap = display.reasonInfoMap;
                if (reasonInfoMap.containsKey(info.getReasonID())) {
                    reasonInfoMap.remove(Long.valueOf(info.getReasonID()));
                }
            }

            @Override
            public final void onDisplaySpaceTimeSafety(SpaceTimeSafetyInfo info, @DisPlayType.StatusType int status) {
                NavigationView view = NavigationView.this;
                HWLog.i("", "STS--SDK-NavigationView--:" + status);
                NavigationCameraDescriptor descriptor = new NavigationCameraDescriptor();
                // Only categories 1 and 2 are shown, as camera descriptors with a fixed group id,
                // index and eye type per category; any other category returns without touching the
                // cameras.
                int category = info.getCategory();
                if (1 == category) {
                    descriptor.groupId = 100000;
                    descriptor.index = 100000;
                    descriptor.eyeType = 500;
                } else {
                    if (2 != info.getCategory()) {
                        return;
                    }
                    descriptor.groupId = 100001;
                    descriptor.index = 100001;
                    descriptor.eyeType = 501;
                }
                descriptor.speed = info.getLimitSpeed();
                descriptor.weight = 0;
                descriptor.mapPoint = info.getTargetPos();
                descriptor.bubbleType = info.getBubbleType();
                // Status 2 marks the descriptor as an update of one already shown.
                descriptor.isUpdate = status == 2;
                HWLog.i("", "STS--SDK-NavigationView--toCamera:" + descriptor.toString());
                // Status 0 removes it. Other statuses add it only while cameras are enabled and
                // autoZoom is off; otherwise every camera icon is cleared.
                if (status == 0) {
                    view.cameraDisplay.removeCamera(descriptor);
                } else if (view.isCameraEnabled && !view.autoZoom) {
                    view.cameraDisplay.addCamera(Arrays.asList(new NavigationCameraDescriptor[]{descriptor}));
                } else {
                    view.cameraDisplay.clearCamera();
                }
            }

            @Override
            public final void onGetTrafficEventData(NavigationData naviTips) {
                // The payload is decoded as a DriverOrderRouteRes with Wire. A parse exception is
                // dropped silently, and only a non-empty event field reaches setTrafficEventData.
                if (naviTips != null && naviTips.data != null) {
                    try {
                        DriverOrderRouteRes orderRes = new Wire().parseFrom(naviTips.data, DriverOrderRouteRes.class);
                        if (orderRes != null) {
                            ByteString event = orderRes.event;
                            if (event != null && event.size() > 0) {
                                NavigationView.this.setTrafficEventData(orderRes.event.toByteArray());
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public final void onHideCamera(NavigationCameraDescriptor navigationCameraDescriptor) {
                if (navigationCameraDescriptor == null) {
                    return;
                }
                NavigationView.this.cameraDisplay.removeCamera(navigationCameraDescriptor);
            }

            @Override
            public final void onNavTrafficSection(int type, NavTrafficSection section) {
                NavigationView.this.blockManager.processNewBlockBubble(type, section);
            }

            @Override
            public final void onNavTrafficSectionSegments(@Nullable NavTrafficSectionSegments segments) {
                NavigationView.this.blockManager.transferTrafficSectionSegments(segments);
            }

            @Override
            public final void onNaviCamera(boolean bShow, int cameraType, List<NavigationCameraDescriptor> naviCamera) {
                NavigationView view = NavigationView.this;
                // Show adds the whole list; hide removes each descriptor in turn, and a null list
                // on hide does nothing.
                if (bShow) {
                    view.cameraLimitSpeedDisplay.addCamera(naviCamera);
                } else if (naviCamera != null) {
                    HWLog.i("naviCamera", LogBuilder.newBuilder(" bShow:", "|", bShow).append(naviCamera.size()).toString());
                    for (NavigationCameraDescriptor camera : naviCamera) {
                        view.cameraLimitSpeedDisplay.removeCamera(camera);
                    }
                }
            }

            @Override
            public final void onNotifyNewEnlargeMapDownloaded(String key, byte[] data, boolean downloaded) {
                // Only finished downloads are rendered. When no V4 enlarge view exists yet one is
                // opened first, its rect built from the vector view's offset and size: xy (10, 20)
                // with wh (300, 200) gives Rect(10, 20, 310, 220).
                if (downloaded) {
                    NavigationView view = NavigationView.this;
                    DidiMap map = view.map;
                    if (map != null) {
                        DidiMapExt ext = (DidiMapExt) map;
                        LogBuilder.logString("multiEnlarge|after_download|add_data_to_render|key=", key, "NavigationView");
                        if (!view.map.isEnlargeViewV4Existed()) {
                            int[] whOfVec = ext.getWhOfVec();
                            int[] xyOfVec = ext.getXyOfVec();
                            int left = xyOfVec[0];
                            int top = xyOfVec[1];
                            EnlargeOption option = new EnlargeOption(new Rect(left, top,
                                    whOfVec[0] + left, whOfVec[1] + top), view.navigationWrapper.getNavigationFlag().isNight());
                            view.map.showEnlargeViewV4(option, false, 4);
                        }
                        view.map.addDataToEnlargeViewV4(key, data);
                    }
                }
            }

            @Override
            public final void onNotifyStreetViewOfDestHide() {
                // BestView reads this flag when framing the destination.
                NavigationView.this.bestView.streetViewShowing = false;
            }

            @Override
            public final void onNotifyStreetViewOfDestShow(StreetViewOfDest dest) {
                NavigationView.this.bestView.streetViewShowing = true;
            }

            @Override
            public final void onShowCamera(final String str, final ArrayList<NavigationCameraDescriptor> arrayList) {
                // Null or empty lists are ignored; otherwise cameras are added or all cleared by
                // the same rule as onDisplaySpaceTimeSafety.
                if (arrayList != null && arrayList.size() != 0) {
                    NavigationView view = NavigationView.this;
                    if (view.isCameraEnabled && !view.autoZoom) {
                        view.cameraDisplay.addCamera(arrayList);
                    } else {
                        view.cameraDisplay.clearCamera();
                    }
                }
            }

            @Override
            public final void onTrafficGuideIcon(boolean show, MapTrafficIcon icon) {
                NavigationView view = NavigationView.this;
                HWLog.i("NavigationView", "processGuideIcon:" + show + ",id:" + icon.getId() + ",hasSet:" + view.hasSet);
                OmegaUtils.trackGuideIconShow(icon.getId(), icon.getType());
                if (view.externalMainPolyline == null) {
                    HWLog.i("NavigationView", "bad error, polylineRoute is Null");
                }
                DidiMap map = view.map;
                // Nothing changes unless a map exists and hasSet is true. Show displays the hint
                // only when canShowTrafficHint allows, but always remembers the icon; hide removes
                // it and forgets it. Either way listeners hear that the traffic event list changed
                // at the icon's coordinate index and shape offset.
                if (map != null && view.hasSet) {
                    INavigationManager manager = view.navigationManager;
                    if (show) {
                        if (view.canShowTrafficHint()) {
                            view.map.showTrafficHintIcon(icon.getId(), manager.getCurrentRouteId(),
                                    TrafficHintShowBarn.makeBarn(view.hintBarnStartValue, view.hintBarnStartPoint,
                                            view.hintBarnEndPoint, view.hintBarnEndValue));
                        }
                        view.trafficIcon = icon;
                    } else {
                        map.removeTrafficHintIcon();
                        view.trafficIcon = null;
                    }
                    view.navigationWrapper.trafficEventNotifier.notifyTrafficEventListChanged(manager.getCurrentRouteId(),
                            icon.getCoorIndex(), icon.getShapeOffset());
                }
            }

            @Override
            public final void onTurnCompleted() {
                NavigationView.this.isArrived = true;
            }

            @Override
            public final void onTurnStart() {
                NavigationView.this.isArrived = false;
            }

            @Override
            public final void onUnloadVecEnlarge(String key) {
                DidiMapExt didiMap = (DidiMapExt) NavigationView.this.getDidiMap();
                if (didiMap != null) {
                    didiMap.destroyNewVecEnlarge(key);
                }
            }

            @Override
            public final void onUpdateDrivingRoadName(String roadName) {
                NavigationView view = NavigationView.this;
                // A non-empty name updates the label callback and the road name view and then asks
                // for visibility, which setCurRouteNameVisible still filters by map mode and
                // guiding; a null or empty name hides the view.
                if (roadName != null && view.map != null && roadName.length() > 0) {
                    DidiMap.OnLableMarkerCallback lableMarkerCallback = view.map.getLableMarkerCallback();
                    if (lableMarkerCallback != null) {
                        lableMarkerCallback.callBackCurRouteName(roadName);
                    }
                    RoadNameView roadNameView = view.roadNameView;
                    if (roadNameView != null) {
                        roadNameView.updateRoadNameText(roadName);
                        view.setCurRouteNameVisible(true);
                    }
                } else {
                    HWLog.i("hw", "curRoadname===" + roadName);
                    view.setCurRouteNameVisible(false);
                }
            }

            @Override
            public final void onUpdateNewTraffc(ArrayList<Integer> trafficList, ArrayList<Integer> ratioList) {
                // Runs on the main thread because it edits polylines. It copies the current route
                // into pendingItems, resets the walking updater under its lock, then builds a new
                // main line with traffic ratios or refreshes the existing lines, and finally sets
                // hideLabels so the next onUpdateMapView redraws the turn arrow.
                Runnable updateTask = new Runnable() {
                    @Override
                    public final void run() {
                        NavigationView view = NavigationView.this;
                        // Nothing happens unless both lists, the map, the manager and a current
                        // route are present.
                        if (ratioList != null) {
                            if (trafficList != null && view.map != null) {
                                INavigationManager manager = view.navigationManager;
                                if (manager != null) {
                                    Route currentRoute = manager.getCurrentRoute();
                                    if (currentRoute != null) {
                                        if (view.pendingItems != null) {
                                            view.pendingItems.clear();
                                        } else {
                                            view.pendingItems = new ArrayList<>();
                                        }
                                        NavWalkingCarUpdater updater = view.walkingCarUpdater;
                                        synchronized (updater) {
                                            updater.pointIndex = 0;
                                        }
                                        ArrayList<LatLng> points = currentRoute.points;
                                        if (points != null) {
                                            int size = points.size();
                                            if (size > 0) {
                                                for (int i = 0; i < size; i++) {
                                                    LatLng point = points.get(i);
                                                    if (point != null) {
                                                        view.pendingItems.add(new LatLng(point));
                                                    }
                                                }
                                                Polyline routeLine = view.externalMainPolyline;
                                                ArrayList allLines = view.allPolylines;
                                                String[] textures = NavigationView.COLOR_TEXTURES;
                                                NavigationWrapper_V2 wrapper = view.navigationWrapper;
                                                if (routeLine == null) {
                                                    HWLog.i("hw", "NavOverlay updateRouteLine line is null");
                                                    PolylineOptions options = new PolylineOptions();
                                                    options.setLatLngs(view.pendingItems);
                                                    options.setMainRoute(true);
                                                    options.collisionEnable(ApolloHawaii.isCollisionMainRoute);
                                                    options.zIndex(50.0F);
                                                    options.setRouteId(manager.getCurrentRouteId());
                                                    HWLog.i("hw", "Traffic updateRouteLine=" + manager.getCurrentRouteId());
                                                    // This loop only reports the first null traffic
                                                    // item; the list is still passed on unchanged.
                                                    for (Integer item : trafficList) {
                                                        if (item == null) {
                                                            OmegaUtils.navException("insertNewRouteLatLngs listTraffic item == null, routeid = "
                                                                    + manager.getCurrentRouteId());
                                                            break;
                                                        }
                                                    }
                                                    options.setTrafficColorRatio(trafficList, ratioList);
                                                    OverlayStatus status = view.overlayStatus;
                                                    options.visible(status.guideLineVisible);
                                                    options.lineCap(true);
                                                    if (wrapper.getNavigationFlag().isNight()) {
                                                        options.setColorTexture(textures[1], "", 1);
                                                    } else {
                                                        options.setColorTexture(textures[0], "", 1);
                                                    }
                                                    options.setErase(status.eraseEnabled);
                                                    // The new main line is transparent while the route
                                                    // line is hidden or either route selection scene is
                                                    // active.
                                                    options.alpha(!view.routeLineHidden && !view.isSelectingRoute && !view.avoidJamScene ? 1.0F : 0.0F);
                                                    int lineWidth = view.lineWidth;
                                                    if (lineWidth != 0) {
                                                        options.width(lineWidth);
                                                    }
                                                    Polyline polyline = view.map.addPolyline(options);
                                                    view.externalMainPolyline = polyline;
                                                    // A failed add leaves externalMainPolyline null and
                                                    // returns before anything joins allPolylines.
                                                    if (polyline == null) {
                                                        HWLog.i("hw",
                                                                "Traffic updateRouteLine addPolyline fail updateRouteLine()");
                                                        return;
                                                    }
                                                    polyline.setRouteId(manager.getCurrentRouteId());
                                                    if (!view.lineVisible) {
                                                        NavigationView.setPolylineVisibleAlpha(view.externalMainPolyline, false);
                                                    }
                                                    allLines.add(view.externalMainPolyline);
                                                    if (view.externalMainPolyline != null) {
                                                        view.setArrow(status.arrowEnabled);
                                                        view.externalMainPolyline.setNaviRouteLineErase(status.eraseEnabled);
                                                    } else {
                                                        HWLog.i("hw",
                                                                "updateRouteLine addPolyline error, map.isDestroyed:"
                                                                + view.map.isDestroyed());
                                                    }
                                                } else {
                                                    HWLog.i("hw", "NavOverlay updateRouteLine line is not null");
                                                    // Existing-line path: every polyline is flagged as a
                                                    // traffic update first, then the avoid-jam and main
                                                    // lines get new points and ratios.
                                                    if (allLines != null) {
                                                        for (int i = 0; i < allLines.size(); i++) {
                                                            Polyline polyline = (Polyline) allLines.get(i);
                                                            if (polyline != null) {
                                                                polyline.setBoTrafficUpdate(true);
                                                            }
                                                        }
                                                    }
                                                    // The avoid-jam highlighted line keeps its own alpha
                                                    // and texture; only the main line is re-faded and
                                                    // re-textured for day or night.
                                                    Polyline[] polylines = {view.avoidJamSelectedPolyline, view.externalMainPolyline};
                                                    for (int i = 0; i < 2; i++) {
                                                        Polyline polyline = polylines[i];
                                                        if (polyline != null) {
                                                            polyline.setBoTrafficUpdate(true);
                                                            if (view.avoidJamSelectedPolyline != polyline) {
                                                                polyline.setAlpha(!view.routeLineHidden && !view.isSelectingRoute && !view.avoidJamScene ? 1.0F
                                                                        : 0.0F);
                                                            }
                                                            for (Integer item : trafficList) {
                                                                if (item == null) {
                                                                    OmegaUtils.navException("listTraffic item == null, routeid = "
                                                                            + manager.getCurrentRouteId());
                                                                    break;
                                                                }
                                                            }
                                                            polyline.getPolylineOptions()
                                                                    .setLatLngs(MapUtil.getLatLngsFromLatLngs(currentRoute.points));
                                                            polyline.getPolylineOptions()
                                                                    .setTrafficColorRatio(trafficList, ratioList);
                                                            if (view.avoidJamSelectedPolyline != polyline) {
                                                                if (wrapper.getNavigationFlag().isNight()) {
                                                                    polyline.setColorTexture(textures[1], "", 1);
                                                                } else {
                                                                    polyline.setColorTexture(textures[0], "", 1);
                                                                }
                                                            }
                                                            // Points are pushed to the renderer only when the
                                                            // options already hold colours.
                                                            if (polyline.getPolylineOptions().getColors() != null) {
                                                                polyline.setPoints(polyline.getPolylineOptions()
                                                                        .getNewPoints(),
                                                                        polyline.getPolylineOptions().getColors()[1],
                                                                        polyline.getPolylineOptions().getColors()[0]);
                                                            }
                                                            // Width is reapplied only when a custom width is set
                                                            // and differs from the line's current width.
                                                            if (view.lineWidth != 0) {
                                                                float width = polyline.getWidth();
                                                                float lineWidth = view.lineWidth;
                                                                if (width != lineWidth) {
                                                                    polyline.setWidth(lineWidth);
                                                                }
                                                            }
                                                            Polyline mainLine = view.externalMainPolyline;
                                                            if (mainLine != null) {
                                                                mainLine.setColor();
                                                            }
                                                        }
                                                    }
                                                }
                                                view.hideLabels = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                };
                NavigationView.this.mainHandler.post(updateTask);
            }

            @Override
            public final void onUpdateOptionRouteNewTraffc(String routeId, ArrayList<Integer> trafficList, ArrayList<Integer> ratioList) {
                NavigationView view = NavigationView.this;
                // Only routes other than the current one are recoloured here; the current route
                // gets its traffic through onUpdateNewTraffc.
                if (!routeId.equals(view.navigationManager.getCurrentRoute().getRouteId())) {
                    view.naviLineRefresher.refeshOtherRouteColor(routeId, ratioList, trafficList);
                }
            }

            @Override
            public final void onUpdateTurnIcon(String roadName, int turnIcon, long[] values) {
                NavigationView view = NavigationView.this;
                // Stores the turn icon so later arrow redraws in onUpdateMapView use the same
                // type.
                view.drawOrder = turnIcon;
                int polylineType = PolylineUtils.getPolylineType(turnIcon);
                Polyline routeLine = view.externalMainPolyline;
                if (routeLine != null) {
                    routeLine.setTurnArrowType(polylineType);
                }
            }

            @Override
            public final void onVdrTipsShow(VdrToast toast) {
                RoadNameView roadNameView = NavigationView.this.roadNameView;
                if (roadNameView != null) {
                    roadNameView.showVdrTips(toast);
                }
            }

            @Override
            public final int onVoiceBroadcast(NavVoiceText text) {
                NavigationView.this.navigationManager.textToSpeech(text);
                // Returns 1 after handing the text to the manager's speech path.
                return 1;
            }

            @Override
            public final void postTtsStrToAiServer(String text) {
                NavigationView.this.navigationManager.postTtsStrToAiServer(text);
            }

            @Override
            public final void updateMultiRouteBubble() {
                NavigationView view = NavigationView.this;
                // Bubbles are not refreshed during either route selection scene, where the boards
                // own the bubbles.
                if (!view.avoidJamScene && !view.isSelectingRoute) {
                    view.naviLineRefresher.refeshMultiRouteMarker();
                }
            }
        };
        this.mapScaleListener = new OnMapScaleChangedListener() {
            @Override
            public final void onScaleChanged(OnMapScaleChangedListener.ScaleChangedType scaleChangedType) {
                // On each scale change the accident bubble visibility is recomputed from
                // needBubbleShow; without a map nothing happens.
                NavigationView view = NavigationView.this;
                DidiMap map = view.map;
                if (map == null) {
                    return;
                }
                map.getCurScaleLevel();
                view.navigationWrapper.getNavigationFlag().getCurNaviMapMode();
                boolean needBubbleShow = view.accidentManager.needBubbleShow();
                view.accidentManager.setNavAccidentBubbleVisible(needBubbleShow);
            }
        };
        this.isGuideIconEnabled = true;
        this.map = null;
        this.arrowBitmapDay = null;
        this.arrowBitmap = null;
        this.arrowBitmapUnselected = null;
        this.isEnlargeVisible = false;
        this.arrowBitmapOther = null;
        this.isOverviewLocked = false;
        this.directionMarkerCreated = false;
        this.walkingCarUpdater = new NavWalkingCarUpdater();
        this.startMarker = null;
        this.endMarker = null;
        this.externalMainPolyline = null;
        this.avoidJamSelectedPolyline = null;
        this.alternativeRoutePolylines = new ArrayList<>();
        this.allPolylines = new ArrayList<>();
        this.compassMode = false;
        this.animating = true;
        this.pendingItems = new ArrayList<>();
        this.bottomPadding = 0;
        this.lastTargetIndex = 0;
        this.is3D = true;
        this.bubbleTopAdjust = false;
        this.paddingLeft = 15;
        this.paddingTop = 15;
        this.paddingRight = 15;
        this.paddingBottom = 15;
        this.targetCoorIndex = -1;
        this.newTargetOffsetRate = 0.0f;
        this.actionLength = 0;
        this.maxActionLength = 0;
        this.tailMaxActionLength = 0;
        this.hasNewTargetPoint = false;
        this.drawOrder = 0;
        this.hideLabels = false;
        this.customPadding = false;
        this.isArrived = false;
        this.isTurnFinished = true;
        this.compassHidden = false;
        this.showTraffic = false;
        // Internal overlay events from the manager: traffic light countdowns, enlarged maps, MJO
        // show and hide, tunnels, missions, no-parking events and the per-fix onUpdateMapView. It
        // is registered and unregistered together with navigationListener.
        this.internalOverlayCallback = new NavInternalOverlayCallback() {

            // Makes the boHasUpdateLinePoints test event be reported only once per callback
            // object.
            public boolean testLogPending = true;

            @Override
            public final void notifyTrafficLightCountdown(final int status, final TrafficLightData data) {
                // Status 1 adds a countdown bubble, 2 refreshes one and 3 removes it by light
                // index and special type; other values do nothing.
                if (map != null && map.getMapView().getContext() != null) {
                    switch (status) {
                        case 1:
                            final TextLableOnRoute buildTrafficLightBubble = NavigationView.buildTrafficLightBubble(data);
                            ((LableMarkerManager_v3) map.getLableMarkerCallback()).addTrafficLightBubble(buildTrafficLightBubble);
                            break;
                        case 2:
                            final TextLableOnRoute buildTrafficLightBubble2 = NavigationView.buildTrafficLightBubble(data);
                            final LableMarkerManager_v3 lableMarkerManager_v3 = (LableMarkerManager_v3) map.getLableMarkerCallback();
                            // With special type 0 the light index selects the bubble, 1 for the
                            // primary and any other for the secondary; a nonzero special type
                            // always uses the refreshRight path.
                            if (data.getSpecialType() == 0) {
                                if (data.getLightIdx() == 1) {
                                    lableMarkerManager_v3.refreshTrafficLightBubble(buildTrafficLightBubble2);
                                } else {
                                    lableMarkerManager_v3.refreshSecTrafficLightBubble(buildTrafficLightBubble2);
                                }
                            } else {
                                lableMarkerManager_v3.refreshRightTrafficLightBubble(buildTrafficLightBubble2);
                            }
                            break;
                        case 3:
                            ((LableMarkerManager_v3) map.getLableMarkerCallback()).removeTrafficLightBubble(data.getLightIdx(), data.getSpecialType());
                            break;
                    }
                }
            }

            @Override
            public final byte[] onGenVecEnlargeMapBitmap(final byte[] array) {
                // Returns null for null input, otherwise the PNG rendered by the map from the
                // vector data.
                return (array != null) ? ((DidiMapExt) map).genVecEnlargePNGImage(array, array.length) : null;
            }

            @Override
            public final void onGetMJOLinkInfo(final ArrayList<DidiMapExt.MJOLinkInfo> linkInfo) {
                // Link info is cached only while a map exists; onMJOShow reads it later.
                if (map != null && linkInfo != null) {
                    HWLog.i("NavigationView", "mjo cachedLinkInfo size=" + linkInfo.size());
                    linkInfos = linkInfo;
                }
            }

            @Override
            public final int[] onGetWhOfVec() {
                return (map == null) ? null : ((DidiMapExt) map).getWhOfVec();
            }

            @Override
            public final void onLocatorSpeedUpdate(final NavSpeedInfo navSpeedInfo) {
                HWLog.i("naviView", " handleLocatorSpeed: " + navSpeedInfo.toString());
                // A GPS speed of 0 stops the locator's navigation movement.
                if (navSpeedInfo.getGpsSpeed() == 0 && vehicle != null) {
                    vehicle.stopNavigate();
                }
                // Breath reset follows the speed icon kind: any kind other than 5 clears it before
                // the breath state is recomputed for the current map mode.
                if (ApolloHawaii.isCanShowLocatorBreath()) {
                    breathReset = (navSpeedInfo.getSpeedIconKind() != 5);
                    updateLocatorBreath(navigationWrapper.getNavigationFlag().getCurNaviMapMode());
                }
            }

            @Override
            public final void onMJOHide() {
                processMjoHide();
            }

            @Override
            public final void onMJOShow() {
                NavigationView view = NavigationView.this;
                if (view.map != null) {
                    int navigationStatus = view.navigationWrapper.getNavigationFlag().getNavigationStatus();
                    INavigationManager manager = view.navigationManager;
                    // Each failed prerequisite closes the current MJO: navigation running with MJO
                    // enabled, cached link info, cached image bytes, enough memory, and finally a
                    // non-empty bind route from the map.
                    if (navigationStatus != 0 && view.isMJOEnabled) {
                        ArrayList<DidiMapExt.MJOLinkInfo> cachedLinkInfos = view.linkInfos;
                        if (cachedLinkInfos != null && cachedLinkInfos.size() != 0) {
                            byte[] cachedBytes = view.imageBytes;
                            if (cachedBytes != null && cachedBytes.length != 0) {
                                MJOMemoryMonitor monitor = view.mjoMemoryMonitor;
                                // Low memory is tracked with error code 2, using a fallback link
                                // id string when no matched route exists.
                                if (monitor != null && monitor.isLowMemory()) {
                                    HWLog.i("NavigationView", "processMJOShow cant by low memory");
                                    NavMatchedRouteInfo matchedRouteInfo = manager.getMatchedRouteInfo();
                                    String linkId = matchedRouteInfo != null ? matchedRouteInfo.getLinkId() : " -1L";
                                    OmegaUtils.trackMJOError(manager.getMJOId(), linkId, 2);
                                    manager.closeCurrentMJO();
                                } else {
                                    long mjoId = manager.getMJOId();
                                    int mjoLinkIndex = manager.getMJOLinkIndex();
                                    LogBuilder.logInt(new StringBuilder("processMJOShow:").append(mjoId).append(",linkIndex=")
                                            .append(mjoLinkIndex).append(",cacheLinkInfo:").append(view.linkInfos.size())
                                            .append(",cacheMJOByte:"), view.imageBytes.length, "NavigationView");
                                    ArrayList bindRoute = ((DidiMapExt) view.map)
                                            .loadMJOAndGetBindRoute(mjoId, mjoLinkIndex, view.engineListener, view.imageBytes, view.linkInfos,
                                            manager.getCurrentRouteId());
                                    MJOEngineImpl engine = view.mjoEngine;
                                    // Only a non-empty bind route with an engine marks the MJO as
                                    // shown and hands the route to the engine; otherwise the MJO
                                    // is closed and hidden without animation.
                                    if (engine != null && bindRoute != null && bindRoute.size() > 0) {
                                        StringBuilder builder = new StringBuilder();
                                        for (int i = 0; i < bindRoute.size(); i++) {
                                            LatLng point = (LatLng) bindRoute.get(i);
                                            builder.append(point.longitude);
                                            builder.append(",");
                                            builder.append(point.latitude);
                                            builder.append(";");
                                        }
                                        HWLog.i("NavigationView",
                                                "mjo start set bind route:" + bindRoute.size() + ",spline latlng:" + builder);
                                        view.isMJOShowing = true;
                                        view.mjoEngine.setRoute(bindRoute);
                                    } else {
                                        HWLog.i("NavigationView",
                                                new StringBuilder("mjo cant show by: latlngs =")
                                                .append(bindRoute == null ? 0 : bindRoute.size()).toString());
                                        manager.closeCurrentMJO();
                                        ((DidiMapExt) view.map).hideMJO(false);
                                        view.isMJOShowing = false;
                                    }
                                }
                            } else {
                                HWLog.i("NavigationView", "processMJOShow cant show by cacheMJO byte is null");
                                manager.closeCurrentMJO();
                            }
                        } else {
                            HWLog.i("NavigationView", "processMJOShow cant show by cacheLinkInfo is null");
                            manager.closeCurrentMJO();
                        }
                    } else {
                        HWLog.i("mjo", "mjo cant show because light navi or isAlive:" + view.isMJOEnabled);
                        manager.closeCurrentMJO();
                    }
                }
            }

            @Override
            public final void onNeedShowMission(final NaviMissionListener.NavInternalMissionInfo naviMissionInfo) {
                // While a mission is on screen (missionId not -1), the new one is reported as
                // filtered by frequency and dropped.
                if (missionId != -1L) {
                    int optional = containsOptionalRouteId(naviMissionInfo.routeId) ? 1 : 0;
                    OmegaUtils.trackMissionFilter(naviMissionInfo.routeId, naviMissionInfo.missionId, 1, "frequency", optional);
                    return;
                }
                // The internal info is kept in missionInfoMap for naviMissionDialogShow, and a
                // public copy of its fields goes to the listener.
                if (missionListener != null) {
                    final NaviMissionListener.NaviMissionInfo navMissionInfo = new NaviMissionListener.NaviMissionInfo();
                    missionInfoMap.put(naviMissionInfo.missionId, naviMissionInfo);
                    navMissionInfo.missionId = naviMissionInfo.missionId;
                    navMissionInfo.routeId = naviMissionInfo.routeId;
                    navMissionInfo.missionType = naviMissionInfo.missionType;
                    navMissionInfo.missionTitlePicUrl = naviMissionInfo.missionTitlePicUrl;
                    navMissionInfo.missionTitle = naviMissionInfo.missionTitle;
                    navMissionInfo.buttonList.addAll(naviMissionInfo.buttonList);
                    navMissionInfo.missionPos = naviMissionInfo.missionPos;
                    HWLog.d("mission", "call listener needShowMission");
                    missionListener.needShowMission(navMissionInfo);
                }
            }

            @Override
            public void onNoParkEvent(NoParkEvent event) {
                NavigationView view = NavigationView.this;
                if (null != event) {
                    HWLog.i("NavigationView", "IllegalPark--processNoParkEvent:" + event.toString());
                    // States: 3 shows an icon, or turns an existing bubble back into one; 0 turns
                    // the event into a bubble; 1 updates its section and flashing; 2 removes it.
                    // Events are matched to messages by eventId.
                    int state = event.getState();
                    ArrayList msgs = view.illegalParkMsgs;
                    String reportType = "map_guidance_noparking_icon_sw";
                    if (3 == state) {
                        Iterator iterator = msgs.iterator();
                        IllegalParkMsg msg;
                        // Linear search by eventId; msg ends as null when none matches.
                        do {
                            if (!iterator.hasNext()) {
                                msg = null;
                                break;
                            }
                            msg = (IllegalParkMsg) iterator.next();
                        } while (msg.eventId != event.getEventId());
                        if (msg != null) {
                            LogBuilder.logAppend(new StringBuilder("IllegalPark--WillShow--exist:"), msg.toString(), "NavigationView");
                            // An existing event shown as a bubble (showType 1) gets its bubble
                            // hidden and an icon placed, its last position queried only if still
                            // unknown; an existing icon event is left as it is.
                            if (1 == msg.showType) {
                                view.hideIllegalParkBubble(msg.eventId);
                                view.reportIllegalPark(event.getLinkId(), "map_guidance_noparking_bubble_sw", false);
                                if (msg.iconLastPos == null) {
                                    msg.iconLastPos = NavigationView.queryIllegalParkIconPosition(view.externalMainPolyline, event.getEventId(),
                                            event.getStartCoorIdx(), event.getIconPos());
                                }
                                if (1 == event.getFlashState()) {
                                    NavigationView.flashIllegalPark(view.externalMainPolyline, event.getEventId(), true);
                                }
                                msg.iconMarker = view.addIllegalParkMarker(msg);
                            }
                            return;
                        }
                        // add new event
                        NavigationView.addIllegalParkSection(view.externalMainPolyline, event.getEventId(), event.getStartCoorIdx(),
                                event.getStartOffsetRate(), event.getEndCoorIdx(), event.getEndOffsetRate());
                        // New event: the section was added to the main line above, then a message
                        // with showType 0 is built, its icon placed and listed, the section
                        // flashed when flashState is 1, and the icon reported shown.
                        IllegalParkMsg newMsg = NavigationView.buildIllegalParkMsg(event, 0, view.externalMainPolyline);
                        newMsg.iconMarker = view.addIllegalParkMarker(newMsg);
                        msgs.add(newMsg);
                        HWLog.i("NavigationView", "IllegalPark--WillShow--addNewMsg:" + newMsg.toString());
                        if (1 == event.getFlashState()) {
                            NavigationView.flashIllegalPark(view.externalMainPolyline, event.getEventId(), true);
                        }
                        view.reportIllegalPark(event.getLinkId(), "map_guidance_noparking_icon_sw", true);
                        return;
                    }
                    if (event.getState() == 0) {
                        Iterator iterator = msgs.iterator();
                        IllegalParkMsg msg;
                        // State 0 without a message builds one as a bubble; with a message it
                        // removes the icon, shows the bubble, stops flashing and reports the icon
                        // hidden and the bubble shown.
                        do {
                            if (!iterator.hasNext()) {
                                IllegalParkMsg newMsg = NavigationView.buildIllegalParkMsg(event, 1, view.externalMainPolyline);
                                msgs.add(newMsg);
                                HWLog.i("NavigationView", "IllegalPark--D-Show Bubble:" + newMsg.toString());
                                view.showIllegalParkBubble(newMsg);
                                return;
                            }
                            msg = (IllegalParkMsg) iterator.next();
                        } while (msg.eventId != event.getEventId());
                        msg.iconMarker.remove();
                        view.showIllegalParkBubble(msg);
                        msg.showType = 1;
                        NavigationView.flashIllegalPark(view.externalMainPolyline, event.getEventId(), false);
                        view.reportIllegalPark(event.getLinkId(), "map_guidance_noparking_icon_sw", false);
                        // switch to bubble
                        view.reportIllegalPark(event.getLinkId(), "map_guidance_noparking_bubble_sw", true);
                        return;
                    }
                    if (1 == event.getState()) {
                        // State 1 copies the new start and end indices into matching messages; the
                        // section on the line is redrawn only on a forced update.
                        for (IllegalParkMsg temp : (ArrayList<IllegalParkMsg>) msgs) {
                            if (temp.eventId == event.getEventId()) {
                                temp.startCoorIdx = event.getStartCoorIdx();
                                temp.endCoorIdx = event.getEndCoorIdx();
                            }
                        }
                        if (event.isForceUpdate()) {
                            NavigationView.addIllegalParkSection(view.externalMainPolyline, event.getEventId(), event.getStartCoorIdx(),
                                    event.getStartOffsetRate(), event.getEndCoorIdx(), event.getEndOffsetRate());
                        }
                        // flashState 1 starts flashing, 2 stops it, and 3 starts it only on a
                        // forced update.
                        if (1 == event.getFlashState()) {
                            NavigationView.flashIllegalPark(view.externalMainPolyline, event.getEventId(), true);
                        } else if (2 == event.getFlashState()) {
                            NavigationView.flashIllegalPark(view.externalMainPolyline, event.getEventId(), false);
                        } else if (3 == event.getFlashState() && event.isForceUpdate()) {
                            NavigationView.flashIllegalPark(view.externalMainPolyline, event.getEventId(), true);
                        }
                    } else if (2 == event.getState()) {
                        Iterator iterator = msgs.iterator();
                        IllegalParkMsg msg;
                        do {
                            if (!iterator.hasNext()) {
                                return;
                            }
                            msg = (IllegalParkMsg) iterator.next();
                        } while (msg.eventId != event.getEventId());
                        LogBuilder.logInt(new StringBuilder("IllegalPark--HIDE:").append(msg.showType).append(" id:"), msg.eventId,
                                "NavigationView");
                        // State 2 removes the icon or the bubble according to showType, stops
                        // flashing, removes the line section, reports the matching type as hidden
                        // and drops the message.
                        if (msg.showType == 0) {
                            msg.iconMarker.remove();
                        } else {
                            view.hideIllegalParkBubble(msg.eventId);
                            reportType = "map_guidance_noparking_bubble_sw";
                        }
                        NavigationView.flashIllegalPark(view.externalMainPolyline, event.getEventId(), false);
                        Polyline routeLine = view.externalMainPolyline;
                        int eventId = event.getEventId();
                        if (routeLine != null) {
                            routeLine.removeViolationParkingSection(eventId);
                        }
                        view.reportIllegalPark(event.getLinkId(), reportType, false);
                        iterator.remove();
                    }
                }
            }

            @Override
            public final boolean onSetVecEnlargeData(final String s, final byte[] array, final int n, final boolean b) {
                // Null data returns false. With b set the data goes to the V4 enlarge view,
                // otherwise to the vector enlarge together with n.
                if (array == null) {
                    return false;
                }
                return b ? map.addDataToEnlargeViewV4(s, array) : ((DidiMapExt) map).setVecEnlargeData(s, array, array.length, n);
            }

            @Override
            public final void onShowAccidentBubble(final TrafficEventRoutePoint trafficEventRoutePoint) {
                accidentManager.processAccidentBubble(trafficEventRoutePoint);
            }

            @Override
            public final void onShowLanePicture(final boolean b) {
                // Showing the lane picture adds the positive 3D top margin to the value passed
                // after paddingLeft: margin3D.top 120 with paddingRight 15 gives 135; hiding
                // passes paddingRight alone.
                bubbleTopAdjust = b;
                if (map != null) {
                    float n = 0.0f;
                    if (b) {
                        int top = bestView.margin3D.top;
                        n = 0.0f + ((top <= 0) ? 0.0f : top);
                    }
                    ((DidiMapExt) map).setBubbleEdgePadding(paddingLeft, paddingRight + n, paddingTop, paddingBottom);
                }
            }

            @Override
            public final void onTunnelEnd(final int n) {
                // Tunnel start and prepare hide the compass and mark the location switch as in a
                // tunnel; the end reverses both and sets showTraffic so the next mode-1 camera
                // update uses the after-tunnel path.
                compassHidden = false;
                navigationWrapper.getLocationSwitchStateManager().setInTunnel(false);
                showTraffic = true;
            }

            @Override
            public final void onTunnelPrepare(final int n) {
                navigationWrapper.getLocationSwitchStateManager().setInTunnel(true);
                compassHidden = true;
            }

            @Override
            public final void onTunnelStart(final int n) {
                compassHidden = true;
                navigationWrapper.getLocationSwitchStateManager().setInTunnel(true);
            }

            // Called per positioning result. It proceeds only when the main line's route id equals
            // the current route's id, then updates arrow state, MJO binding, enlarged-view GPS,
            // compass, vehicle, camera, route erasing and collisions in that order, logging any
            // exception. A mismatch or missing route resets BestView instead.
            @Override
            public final void onUpdateMapView(final NavigationAttachResult navigationAttachResult, final NavigationEventDescriptor navigationEventDescriptor, final boolean boHasUpdateLinePoints) {
                NavigationView view = NavigationView.this;
                INavigationManager manager = view.navigationManager;
                if (manager != null && manager.getCurrentRoute() != null) {
                    Polyline routeLine = view.externalMainPolyline;
                    if (routeLine != null && routeLine.getRouteId() == Long.parseLong(view.navigationManager.getCurrentRoute().getRouteId())) {
                        HWLog.i("NavigationView", "onUpdateMapView called");
                        try {
                            if (view.map == null) {
                                HWLog.d("navsdk", "NavigationView-onUpdateMapView---checkroute map==null");
                                return;
                            }
                            // Capped at 2 so the counter never overflows on long trips.
                            if (view.updateCount < 2) {
                                ++view.updateCount;
                            }
                            final RouteGuidanceJniWrapper.GuidInfo guidInfo = view.navigationManager.getGuidInfo();
                            if (navigationEventDescriptor != null) {
                                if (guidInfo != null) {
                                    // With a new target point the arrow targets newTargetCoorIndex
                                    // instead of targetCoorIndex; missing guidance info resets
                                    // every arrow field to its empty value.
                                    view.targetCoorIndex = (guidInfo.hasNewTargetPoint ? guidInfo.newTargetCoorIndex : guidInfo.targetCoorIndex);
                                    view.actionLength = guidInfo.actionLength;
                                    view.maxActionLength = guidInfo.maxActionLength;
                                    view.tailMaxActionLength = guidInfo.tailMaxActionLength;
                                    view.newTargetOffsetRate = guidInfo.newTargetOffsetRate;
                                    view.hasNewTargetPoint = guidInfo.hasNewTargetPoint;
                                    view.drawOrder = guidInfo.turnIcon;
                                    HWLog.i("3dArrow", "onUpdateMapView:" + guidInfo.toString());
                                } else {
                                    view.targetCoorIndex = -1;
                                    view.actionLength = 0;
                                    view.maxActionLength = 0;
                                    view.newTargetOffsetRate = 0.0f;
                                    view.tailMaxActionLength = 0;
                                    view.hasNewTargetPoint = false;
                                    view.drawOrder = 0;
                                }
                                if (view.targetCoorIndex >= 0) {
                                    final int intersection = navigationEventDescriptor.intersection;
                                    // Intersection codes 60, 61 and 62 clear the arrow with index
                                    // -1; other codes set the arrow type from drawOrder before
                                    // drawing it.
                                    final boolean b2 = intersection == 60 || intersection == 61 || intersection == 62;
                                    if (b2) {
                                        view.addTurnArrow(-1, 0.0, 0, 0, 0, 0);
                                    } else {
                                        if (null != view.externalMainPolyline) {
                                            view.externalMainPolyline.setTurnArrowType(PolylineUtils.getPolylineType(view.drawOrder));
                                        }
                                        view.addTurnArrow(view.targetCoorIndex, view.newTargetOffsetRate, view.actionLength, view.maxActionLength, view.tailMaxActionLength, view.hasNewTargetPoint ? 1 : 0);
                                    }
                                    view.hideLabels = false;
                                }
                            }
                            // One-shot redraw after a traffic refresh set hideLabels; it draws
                            // nothing in map mode 2 or without an event descriptor, but the flag
                            // is still cleared.
                            if (view.hideLabels) {
                                view.hideLabels = false;
                                if (navigationEventDescriptor != null && view.externalMainPolyline != null
                                        && view.navigationWrapper.getNavigationFlag().getCurNaviMapMode() != 2) {
                                    final int intersection2 = navigationEventDescriptor.intersection;
                                    final boolean b3 = intersection2 == 60 || intersection2 == 61 || intersection2 == 62;
                                    if (b3) {
                                        view.addTurnArrow(-1, 0.0, 0, 0, 0, 0);
                                    } else {
                                        if (null != view.externalMainPolyline) {
                                            view.externalMainPolyline.setTurnArrowType(PolylineUtils.getPolylineType(view.drawOrder));
                                        }
                                        view.addTurnArrow(view.targetCoorIndex, view.newTargetOffsetRate, view.actionLength, view.maxActionLength, view.tailMaxActionLength, view.hasNewTargetPoint ? 1 : 0);
                                    }
                                }
                                HWLog.i("hw", "test boHasUpdateLinePoints use");
                                if (testLogPending) {
                                    OmegaUtils.addCodeTestEvent("test boHasUpdateLinePoints use");
                                    testLogPending = false;
                                }
                            }
                            // With the MJO bind switch on and MJO bound, updateLocation4MJO moves
                            // the car instead, so this pass stops here.
                            if (ApolloHawaii.HAWAII_NAVI_MJO_BIND && view.isMJOBound) {
                                HWLog.i("mjobind", "bind return by new HAWAII_NAVI_MJO_BIND");
                                return;
                            }
                            // In MJO mode updateMap positions the car; while binding holds, the
                            // normal car and camera updates below are skipped.
                            if (view.isInMJOMode()) {
                                view.updateMap(navigationAttachResult);
                                if (view.isMJOBound) {
                                    return;
                                }
                            }
                            // An open vector enlarge view receives the attached position as a GPS
                            // descriptor so its car follows the route.
                            if (view.navigationManager.isVecEnargeOpen()) {
                                NavigationGpsDescriptor gpsDescriptor = new NavigationGpsDescriptor();
                                LatLng attached = navigationAttachResult.attached;
                                gpsDescriptor.latitude = attached.latitude;
                                gpsDescriptor.longitude = attached.longitude;
                                gpsDescriptor.direction = navigationAttachResult.direction;
                                gpsDescriptor.accuracy = navigationAttachResult.locationAccuracy;
                                gpsDescriptor.velocity = navigationAttachResult.velocity;
                                gpsDescriptor.time = navigationAttachResult.timeStamp;
                                view.updateLocation4VecEnlarge(gpsDescriptor);
                            }
                            if (view.compassMode && view.animating && navigationAttachResult != null
                                    && view.navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 1 && !view.autoZoom) {
                                view.updateCompass(navigationAttachResult);
                            }
                            // The locator is created on the first pass with an attach result;
                            // without a locator nothing below can move, so the pass returns.
                            if (view.vehicle == null && navigationAttachResult != null) {
                                view.addVehicleMarker(navigationAttachResult.attached, 0.0F);
                                view.navigationManager.getCurrentRoute();
                            }
                            if (view.vehicle == null) {
                                HWLog.d("navsdk", "NavigationView-onUpdateMapView---checkroute markerVehicle==null");
                                return;
                            }
                            if (view.compassMode && view.animating) {
                                view.setCompassFollowing(true);
                            }
                            // Mode 1 with compass following: after a tunnel use
                            // updateCameraAfterTunnel, with no animation pending or running call
                            // updateCamera, otherwise start one catch-up animation.
                            if (view.compassMode && view.animating && navigationAttachResult != null
                                    && view.navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 1) {
                                if (view.showTraffic) {
                                    view.showTraffic = false;
                                    view.bestView.updateCameraAfterTunnel(view.is3D, navigationAttachResult, view.navigationWrapper.getCurrentRoute(), guidInfo);
                                } else if (!view.pendingCameraAnimation && !view.isAnimateActive) {
                                    view.bestView.updateCamera(view.is3D, navigationAttachResult, true, view.navigationWrapper.getCurrentRoute(), guidInfo);
                                } else {
                                    // While a catch-up animation runs, this fix is dropped
                                    // entirely.
                                    if (view.isAnimateActive) {
                                        HWLog.i("onUpdateMapView", "isAnimateActive now return");
                                        return;
                                    }
                                    // Bearing is 360 minus the heading, so heading 90 gives 270,
                                    // at zoom 19 and tilt 17; the car itself is placed at once
                                    // rather than animated.
                                    CameraUpdate update = CameraUpdateFactory.newCameraPosition4OverlayView(new CameraPosition(navigationAttachResult.attached,
                                            19.0F, 17.0F, 360.0F - navigationAttachResult.direction), view.adjustCenterX(view.centerXRatio), view.adjustCenterY(view.centerYRatio));
                                    view.map.animateCamera(update, 850L, new DidiMap.CancelableCallback() {
                                        @Override
                                        public final void onCancel() {
                                            NavigationView.this.isAnimateActive = false;
                                        }

                                        @Override
                                        public final void onFinish() {
                                            NavigationView.this.isAnimateActive = false;
                                        }
                                    });
                                    view.pendingCameraAnimation = false;
                                    view.isAnimateActive = true;
                                    Locator vehicle = view.vehicle;
                                    if (vehicle != null) {
                                        vehicle.setPositionAndAngle(navigationAttachResult.attached, navigationAttachResult.direction);
                                    }
                                }
                            } else if (navigationAttachResult != null) {
                                // Other modes: the compass is updated unless autoZoom hides it,
                                // and the camera follows only with compass mode and animating;
                                // otherwise the locator moves itself to the attached point.
                                if (!view.autoZoom) {
                                    view.updateCompass(navigationAttachResult);
                                } else {
                                    Locator vehicle = view.vehicle;
                                    if (vehicle != null) {
                                        vehicle.setCompassVisible(false);
                                    }
                                }
                                if (view.compassMode && view.animating && !view.autoZoom) {
                                    view.setCompassFollowing(true);
                                    if (view.navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 3) {
                                        view.map.setRotateAngle(0.0F);
                                    }
                                } else {
                                    view.setCompassFollowing(false);
                                    Locator vehicle = view.vehicle;
                                    if (vehicle != null) {
                                        vehicle.navigateToPosition(true, navigationAttachResult.attached, navigationAttachResult.direction);
                                    }
                                }
                                // The walking updater's previous index only moves forward, and 0
                                // is ignored.
                                if (navigationAttachResult.isValidAttach) {
                                    NavWalkingCarUpdater updater = view.walkingCarUpdater;
                                    int prePointIndex = navigationAttachResult.prePointIndex;
                                    synchronized (updater) {
                                        if (prePointIndex != 0 && prePointIndex >= updater.lastPrePointIndex) {
                                            updater.lastPrePointIndex = prePointIndex;
                                        }
                                    }
                                }
                                // Mode 3 keeps north up: the first pass snaps the camera to the
                                // car at zoom 19 with no tilt or bearing, and the locator moves on
                                // every pass.
                                if (view.navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 3 && !view.autoZoom && view.animating) {
                                    if (!view.mapUpdatedOnce && navigationAttachResult.attached != null) {
                                        LatLng attached = navigationAttachResult.attached;
                                        LatLng target = new LatLng(attached.latitude, attached.longitude);
                                        CameraPosition position = CameraPosition.builder().target(target).bearing(0.0F)
                                                .tilt(0.0F).zoom(19.0F).build();
                                        view.map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
                                    }
                                    Locator vehicle = view.vehicle;
                                    if (vehicle != null) {
                                        vehicle.navigateToPosition(true, navigationAttachResult.attached, navigationAttachResult.direction);
                                    }
                                }
                            }
                            // A valid attach erases the walked part of the main line and of both
                            // selection boards, updates arrow animation, and removes traffic and
                            // reason icons behind the car, notifying listeners only when a traffic
                            // icon was removed.
                            if (navigationAttachResult != null && navigationAttachResult.isValidAttach) {
                                Polyline mainLine = view.externalMainPolyline;
                                if (mainLine != null) {
                                    mainLine.insertPoint(navigationAttachResult.prePointIndex, navigationAttachResult.originPoint, 0,
                                            navigationAttachResult.orignalPrePointIndex);
                                    view.routeSelectBoard.eraseRoute(view.externalMainPolyline.getRouteId(), navigationAttachResult);
                                    view.arrowJudge.updateMatchPoint(navigationAttachResult);
                                    view.externalMainPolyline.setArrowAnimationEnable(view.arrowJudge.isArrowEnabledWithCarMoving());
                                    view.avoidJamRouteSelectBoard.eraseRoute(view.externalMainPolyline.getRouteId(), navigationAttachResult);
                                    NavigationView.eraseNonSelectedRoutes(view);
                                    DidiMap map = view.map;
                                    if (map != null) {
                                        if (((DidiMapExt) map)
                                                .removeTrafficIcon(view.externalMainPolyline.getRouteId(), navigationAttachResult.prePointIndex,
                                                navigationAttachResult.shapeOffset)) {
                                            view.navigationWrapper.trafficEventNotifier.notifyTrafficEventListChanged(view.externalMainPolyline.getRouteId(),
                                                    navigationAttachResult.prePointIndex, navigationAttachResult.shapeOffset);
                                            view.navigationWrapper.setTrafficPoint2NavEngine(String.valueOf(view.externalMainPolyline.getRouteId()));
                                        }
                                        ((DidiMapExt) view.map)
                                                .removeReasonIcon(navigationAttachResult.prePointIndex, navigationAttachResult.shapeOffset);
                                    }
                                } else {
                                    HWLog.d("navsdk", "NavigationView-onUpdateMapView---checkroute polylineRoute==null");
                                }
                            }
                            // Collision handling runs after every position has changed so it sees
                            // the final screen layout.
                            view.mapUpdatedOnce = true;
                            ICameraDisplay cameraDisplay = view.cameraDisplay;
                            if (cameraDisplay != null) {
                                cameraDisplay.handleCollide();
                            }
                            ICameraDisplay limitSpeedDisplay = view.cameraLimitSpeedDisplay;
                            if (limitSpeedDisplay != null) {
                                limitSpeedDisplay.handleCollide();
                            }
                            DidiMapExt didiMap = (DidiMapExt) view.getDidiMap();
                            if (didiMap != null) {
                                didiMap.handleBubbleCollision();
                            }
                        } catch (Exception e) {
                            CrashTryCatcher.logCrash(e);
                        }
                        return;
                    }
                }
                // Reached when the manager or route is missing or the main line belongs to another
                // route.
                HWLog.i("hw", "onUpdateMapView:polylineRoute routeid != naviRouteCurrent routeid");
                view.bestView.resetStatus();
            }

            @Override
            public final void showTrafficIconRadar(final MapTrafficIcon mapTrafficIcon, @DisPlayType.StatusType final int n) {
                // Shown only when the navigation option enables the new accident bubble and a map
                // and manager exist.
                if (map != null && navigationWrapper.getNavigationFlag().getOption() != null && navigationWrapper.getNavigationFlag().getOption().isNewAccidentBubbleEnable() && map != null && navigationManager != null) {
                    ((DidiMapExt) map).showTrafficIconRadar(navigationManager.getCurrentRouteId(), mapTrafficIcon, n);
                }
            }

            @Override
            public final void updateWalkedLine(final NavigationAttachResult navigationAttachResult) {
                if (navigationAttachResult != null && navigationAttachResult.isValidAttach && externalMainPolyline != null) {
                    final int prePointIndex = navigationAttachResult.prePointIndex;
                    // passedCount counts section endpoints at or before prePointIndex: sections
                    // 0-10 and 10-25 with prePointIndex 12 give 3, both ends of the first and the
                    // start of the second.
                    int passedCount = 0;
                    if (navigationManager != null) {
                        final ArrayList<RouteGuidanceTrafficStatus> trafficStatusList = navigationManager.getTrafficStatusList();
                        if (trafficStatusList != null && trafficStatusList.size() > 0) {
                            for (int i = 0; i < trafficStatusList.size(); ++i) {
                                final RouteGuidanceTrafficStatus item = trafficStatusList.get(i);
                                if (item != null) {
                                    final int coorStart = item.coorStart;
                                    final int coorEnd = item.coorEnd;
                                    if (coorEnd <= prePointIndex) {
                                        ++passedCount;
                                    }
                                    if (coorStart <= prePointIndex) {
                                        ++passedCount;
                                    }
                                }
                            }
                        }
                    }
                    externalMainPolyline.insertPoint(navigationAttachResult.prePointIndex, navigationAttachResult.attached, passedCount, navigationAttachResult.orignalPrePointIndex);
                }
            }
        };
        this.breathEnabled = true;
        this.breathReset = true;
        this.noParkShown = false;
        // At most a few no-parking events are expected at once, hence the small initial capacity.
        this.illegalParkMsgs = new ArrayList<>(3);
        this.hasSet = false;
        this.autoZoom = true;
        // After a surface change the margins are handed back reduced by bufferDistance each, so 15
        // with a buffer of 5 gives 10, and the current map mode is reapplied.
        this.surfaceChangeListener = new SurfaceChangeListener() {
            @Override
            public final void onSurfaceChange() {
                NavigationView view = NavigationView.this;
                NavigationWrapper_V2 wrapper = view.navigationWrapper;
                if (wrapper != null) {
                    int bufferDistance = NavigationWrapper_V2.bufferDistance;
                    wrapper.setNavigationLineMargin(view.paddingLeft - bufferDistance, view.paddingTop - bufferDistance,
                            view.paddingRight - bufferDistance, view.paddingBottom - bufferDistance);
                    view.updateNaviMapMode(NavigationConfiguration.curNaviMapMODE, false, true);
                }
            }
        };
        this.routeLineHidden = false;
        this.isRouteBubbleEnabled = false;
        this.isAnimateActive = false;
        // Bubble taps while avoid-jam bubbles are active: in the avoid-jam scene the tap is
        // forwarded and the route highlighted, otherwise it becomes a type-2 map line click.
        this.avoidJamSelectListener = new LableMarkerManager.OnSelectMapRouteIdListener() {
            @Override
            public final void selectRouteId(long routeId) {
                StringBuilder builder = _COROUTINE.a_2.s(routeId, "dynamicOnSelect-select:", " ");
                NavigationView view = NavigationView.this;
                LogBuilder.logAppendBoolean(builder, "NavigationView", view.avoidJamScene);
                if (view.avoidJamScene) {
                    view.navigationListener.onAvoidJamLineClickInSelectRouteScene(routeId);
                    view.highLightAvoidJamMapLine(routeId);
                } else {
                    view.navigationWrapper.clickMapLine(routeId, 2);
                }
            }
        };
        // Bubble taps on ordinary multi-route bubbles become type-6 map line clicks, ignored
        // during route selection.
        this.multiRouteSelectListener = new LableMarkerManager.OnSelectMapRouteIdListener() {
            @Override
            public final void selectRouteId(long routeId) {
                NavigationView view = NavigationView.this;
                if (view.isSelectingRoute) {
                    return;
                }
                view.navigationWrapper.clickMapLine(routeId, 6);
            }
        };
        this.routeBubbleShown = false;
        this.collideMarkers = new ArrayList<>();
        this.bestViewElements = new ArrayList<>();
        this.dayArrowHighDensityBack = "map/lable_marker_other_left_day.9.png";
        this.dayArrowHighDensity = "map/lable_marker_other_right_day.9.png";
        this.dayArrowLowDensityBack = "map/lable_marker_other_left3_day.9.png";
        this.dayArrowLowDensity = "map/lable_marker_other_right3_day.9.png";
        this.markerIconName = "map/lable_marker_other_left_night.9.png";
        this.arrowIconName = "map/lable_marker_other_right_night.9.png";
        this.destIconName = "map/lable_marker_other_left3_night.9.png";
        this.carIconName = "map/lable_marker_other_right3_night.9.png";
        this.markerBitmapUtil = new MarkerBitmapUtil();
        this.routeLabelEnabled = true;
        this.routeLabelVisible = true;
        this.routeLabelForced = false;
        this.engineListener = new NavigationViewMJOListener(this);
        this.mjoListenerSet = false;
        this.navigationWrapper = navigationWrapper;
        this.navigationManager = navigationManager;
        // Registration happens only for a non-null manager; addToMap registers the same callbacks
        // again.
        if (navigationManager != null) {
            navigationManager.setOverlayNaviCallback(this.navigationListener);
            navigationManager.setNavInternalOverlayCallback(this.internalOverlayCallback);
        }
        // Route bubble display starts from a remote switch read here; setRoadNameMarkerVisible
        // overwrites it later.
        this.isRouteBubbleEnabled = MapApolloHawaii.canShowRouteBubbles();
        this.initRoadNameView();
        this.updateCompassHeight();
        this.bestView = new BestView(this, navigationManager);
        this.overlayStatus = new OverlayStatus();
        this.guideLine = new GuideLine();
        this.guideDestArea = new GuideDestArea(HWContextProvider.getContext(), navigationWrapper.getNavigationFlag());
        this.dayDarkResources = new DayDarkResourcesHolder(HWContextProvider.getContext());
        this.cameraDisplay = new CameraDisplay_v2(this);
        this.cameraLimitSpeedDisplay = new CameraLimitSpeedDisplay_v2(this);
        this.mainRouteDrawer = new MainRouteDrawer(this, navigationManager);
        this.routeSelectBoard = new RouteSelectBoard(this, navigationManager);
        this.accidentManager = new NavAccidentManager(navigationWrapper, this);
        this.blockManager = new NavBlockManager(this, navigationManager, navigationWrapper);
        this.avoidJamRouteSelectBoard = new AvoidJamRouteSelectBoard(this, navigationManager);
        this.naviLineRefresher = new NaviLineRefesher(this, navigationManager);
        this.unreasonableRouteDisplay = new ReasonForUnreasonableRouteDisplay(this);
    }

    /**
     * One no-parking event: its route section by coordinate index and offset rate, the icon
     * position and its last queried position, and showType 0 for an icon marker or 1 for a bubble.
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
        public int iconCoorIdx;
        public LatLng iconPos;
        /**
         * Icon position queried from the polyline; addIllegalParkMarker prefers it over iconPos.
         */
        public LatLng iconLastPos;
        /**
         * Set only while the event is shown as an icon; the remove paths call remove on it.
         */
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

    /**
     * A null polyline only logs the request.
     */
    public static void flashIllegalPark(Polyline polyline, int i, boolean z) {
        HWLog.i("NavigationView", "IllegalPark--parkFlash--id:" + i + " flash:" + z);
        if (polyline != null) {
            polyline.flashViolationParkingSection(i, z);
        }
    }

    /**
     * Returns null when there is no polyline, and addIllegalParkMarker then falls back to iconPos.
     */
    public static LatLng queryIllegalParkIconPosition(Polyline polyline, int i, int i1, LatLng lng) {
        HWLog.i("NavigationView",
                _COROUTINE.a_2.r(i1, "IllegalPark--queryIcon--startIndex:", " geoPoint:").append(lng.toString())
                .toString());
        if (polyline != null) {
            return polyline.queryViolationParkingIconPosition(i, i1, lng);
        }
        return null;
    }

    /**
     * Alpha follows visibility so a line shown again is also opaque.
     */
    public static void setPolylineVisible(Polyline polyline, boolean z) {
        polyline.setVisible(z);
        if (z) {
            polyline.setAlpha(1.0F);
        } else {
            polyline.setAlpha(0.0F);
        }
    }

    /**
     * Entering MJO (z true) forces vehicle mode and center to mode 1 and refreshes the UI; leaving
     * resets BestView and restores the navigation map mode only when entry had forced 3D, so a
     * second leave does nothing more.
     */
    public static void onMjoNaviModeChanged(NavigationView view, boolean z) {
        INavigationManager navigationManager = view.navigationManager;
        if (z) {
            HWLog.i("NavigationView", "set MJO naviMode to 3D");
            view.setVehicleMode(1);
            view.setVehicleMapCenterProportion(1, false);
            view.isMjo3DMode = true;
            navigationManager.reRefreshUI();
        } else {
            view.bestView.resetStatus();
            if (view.isMjo3DMode) {
                HWLog.i("NavigationView", "reset MJO naviMode to north mode");
                NavigationWrapper_V2 navigationWrapper = view.navigationWrapper;
                view.setVehicleMode(navigationWrapper.getNavigationFlag().getCurNaviMapMode());
                view.setVehicleMapCenterProportion(navigationWrapper.getNavigationFlag().getCurNaviMapMode(), false);
                navigationManager.reRefreshUI();
                view.isMjo3DMode = false;
            }
        }
    }

    /**
     * Only in the avoid-jam scene: each non-main line with a matched point gets an attach result
     * built from that point, converted from Mercator, and the board erases it up to there. Lines
     * without a route position or geo point are skipped.
     */
    public static void eraseAvoidJamRoutes(NavigationView view) {
        if (view.bDuringAvoidJamSelectRouteScene()) {
            for (Polyline polyline : (ArrayList<Polyline>) view.allPolylines) {
                if (polyline == null || view.externalMainPolyline != null
                        && polyline.getRouteId() == view.externalMainPolyline.getRouteId()) {
                    continue;
                }
                long routeId = polyline.getRouteId();
                RGGPSPoint_t matchedPoint = view.navigationManager.getMatchedPoint(routeId);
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
                    result.prePointIndex = result.orignalPrePointIndex = routeMapPos.getCoorIdx();
                    view.avoidJamRouteSelectBoard.eraseRoute(polyline.getRouteId(), result);
                }
            }
        }
    }

    // 秒转分钟，不足一分钟按一分钟，余数不少于 20 秒进一
    public static long etaTimeSecondToMinute(long l) {
        // Examples: -5 gives 0, 45 gives 1, 130 seconds is 2 minutes 10 and gives 2, 150 seconds
        // is 2 minutes 30 and gives 3.
        if (l < 0L) {
            return 0L;
        }
        if (l < 60L) {
            return 1L;
        }
        long l1 = l / 60L;
        return l % 60L >= 20L ? l1 + 1L : l1;
    }

    public static void addIllegalParkSection(Polyline polyline, int i, int i1, float f, int i2, float f1) {
        // i is the section id, i1 and f the start index and offset rate, i2 and f1 the end index
        // and rate; a null polyline only logs.
        AppStateListener.appendIntAndLog(
                y.j(i, i1, "IllegalPark--addParkSection--section_uid:", " startCoorIdx:", " endCoorIdx:"), i2,
                "NavigationView");
        if (polyline != null) {
            polyline.addViolationParkingSection(i, i1, f, i2, f1);
        }
    }

    // 开关打开时，去掉路段距离小于配置间隔的气泡路段
    public static List filterByBubbleDistance(List list, List list1) {
        // With the switch off the list comes back unchanged. With it on, a null argument yields
        // null, and each section whose distance along list1 is below the interval is dropped:
        // interval 500 drops a section of 300 and keeps one of 800.
        ApolloHawaii.BlueBubbleDistanceInterval interval = ApolloHawaii.enableBlueBubbleDistanceInterval();
        if (interval.enable) {
            if (list1 != null && list != null) {
                ArrayList list2 = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    RouteSectionWithName name = (RouteSectionWithName) list.get(i);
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

    /**
     * Adds every non-null route point to builder, creating one only when needed; a null route or
     * empty point list returns builder unchanged, which may be null.
     */
    public static LatLngBounds.Builder includeRoutePoints(Route route, LatLngBounds.Builder builder) {
        if (route != null) {
            ArrayList<LatLng> points = route.points;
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

    /**
     * Fills a traffic light label from data; null data returns an empty label.
     */
    public static TextLableOnRoute buildTrafficLightLabel(TrafficLightData data) {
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
            // Countdown animation is off when the light is shrunk; otherwise it is on for light 1,
            // and for lights 2 and 3 only with 3 seconds or fewer, so light 2 at 4 seconds gives
            // false.
            if (data.isLightShrink() == 0) {
                int light = data.getLight();
                z = true;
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

    /**
     * c is the initial showType; the icon position is queried from the polyline straight away and
     * may be null.
     */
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
        msg.iconLastPos = lng;
        return msg;
    }

    /**
     * Breath shows only when hideBreathLately is false and mode is 1 or 3, and hides otherwise;
     * the locator is touched only when the stored state changes.
     */
    public final void updateBreathAnim(int i) {
        if (vehicle == null) {
            HWLog.i("naviView", "STS--breath--vehicle=null");
            return;
        }
        AppStateListener.appendBooleanAndLog(_COROUTINE.a_2.r(i, "STS--breath--mode", " isHideBreath")
                .append(breathAnimHidden).append(" isHideBreathLately:"), "naviView", hideBreathLately);
        boolean z = hideBreathLately;
        if (!z && (i == 3 || i == 1)) {
            if (breathAnimHidden) {
                vehicle.setLocatorBreathAnimHidden(z);
                breathAnimHidden = hideBreathLately;
            }
        } else if (!breathAnimHidden) {
            vehicle.setLocatorBreathAnimHidden(true);
            breathAnimHidden = true;
        }
    }

    /**
     * Removes the bubble through the same path showBigBubble used, chosen by fullScreenMode.
     */
    public final void hideBigBubble(int i) {
        LogHelper.logValue(i, "IllegalPark--hideBigBubble--id:", "NavigationView");
        if (fullScreenMode) {
            ((LableMarkerManager_v3) map.getLableMarkerCallback()).removeNoParkBubble();
        } else {
            ((DidiMapExt) map).removeSpecialBubble(i);
        }
    }

    /**
     * Reads only the bitmap bounds (inJustDecodeBounds) without scaling, then divides by the XH
     * density: 114 pixels at density 1.5 gives 76. If decoding yields no height, 228 is used.
     */
    public final void updateCompassHeight() {
        Context context = HWContextProvider.getContext();
        if (context == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        MapAssets.bitmap(context, "hawaii_compass.png", options);
        int outHeight = options.outHeight;
        if (outHeight > 0) {
            compassHeight = (int) (outHeight / NaviUtil.getfDensityXH());
        } else {
            compassHeight = 228;
        }
    }

    /**
     * Needs the map's context, so it waits for a map; the view is built once and starts hidden.
     */
    public final void initRoadNameView() {
        DidiMap map = this.map;
        if (map == null) {
            return;
        }
        if (roadNameView == null) {
            (roadNameView = new RoadNameView(map.getMapView().getContext(), this.map)).updateVisibility(false);
        }
    }

    /**
     * The traffic guide icon is allowed only during navigation, while isDestroyed and big mode are
     * off and the guide icon switch is on.
     */
    public final boolean shouldShowGuideIcon() {
        boolean z;
        if (navigationWrapper.getNavigationFlag().getNavigationStatus() != 0 && !isDestroyed && !bigShow
                && isGuideIconEnabled) {
            z = true;
        } else {
            z = false;
        }
        LogHelper.logBoolean("processGuideIcon:", "NavigationView", z);
        return z;
    }

    /**
     * Always hides the map MJO; animation is used only when isDestroyed and isMJOEnabled are both
     * true, and when isDestroyed the memory monitor is stopped.
     */
    public final void processMjoHide() {
        AppStateListener.appendBooleanAndLog(new StringBuilder("processMJOHide:").append(isDestroyed).append(","),
                "NavigationView", isMJOShowing);
        if (isMJOShowing) {
            isMJOShowing = false;
        }
        if (isDestroyed) {
            HWLog.i("NavigationView", "closed mjo now");
            MJOMemoryMonitor monitor = mjoMemoryMonitor;
            if (monitor != null) {
                monitor.stopMonitor();
            }
            if (!isMJOEnabled) {
                ((DidiMapExt) map).hideMJO(false);
            } else {
                ((DidiMapExt) map).hideMJO(true);
            }
        } else {
            ((DidiMapExt) map).hideMJO(false);
        }
    }

    /**
     * Removes only alternative lines and their road names from the map; neither list is cleared
     * here.
     */
    public final void removeAllPolylines() {
        int i = 0;
        while (true) {
            ArrayList<Polyline> alternativeRoutePolylines = this.alternativeRoutePolylines;
            if (i >= alternativeRoutePolylines.size()) {
                return;
            }
            Polyline polyline = alternativeRoutePolylines.get(i);
            if (polyline != null) {
                removeRoadNames(polyline.getRouteId());
                polyline.remove();
            }
            i++;
        }
    }

    /**
     * Reports the type and visibility with whether navigation status is 1, the car position and
     * the order id.
     */
    public final void reportIllegalPark(long l, String s, boolean z) {
        NavigationWrapper_V2 navigationWrapper = this.navigationWrapper;
        OmegaUtils.reportIllegalPark(s, z, navigationWrapper.getNavigationFlag().getNavigationStatus() == 1,
                navigationWrapper.getNavigationFlag().getCarpos(), navigationWrapper.getNavigationFlag().getOrderId(),
                d.e(l, ""));
    }

    /**
     * Resources are refreshed first so the breath bitmap matches the current day or night setting.
     */
    public final void updateBreathImage() {
        Locator vehicle = this.vehicle;
        if (vehicle == null) {
            return;
        }
        DayDarkResourcesHolder dayDarkResources = this.dayDarkResources;
        dayDarkResources.refresh();
        vehicle.setBreathImage(BitmapDescriptorFactory.fromBitmap(dayDarkResources.breathBitmap, false));
    }

    /**
     * Hides label markers while a camera animation runs and shows them again afterwards; ignored
     * when navigation status is 0.
     */
    public final void setNaviAnimationState(boolean isNaviAnimationState) {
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

    /**
     * Sets the car's screen anchor per mode. Skipped without a main line unless forced, during the
     * start animation, and in modes 2 and 22 unless forced. z centers; mode 1 uses the adjusted 3D
     * ratios and shares X with BestView; mode 5 centers; other modes use the 2D ratios; forced 2
     * and 22 center only with z1 or full-screen optimization off.
     */
    public final void updateMapScreenCenter(int i, boolean z, boolean z1) {
        if (externalMainPolyline == null && !forceCenterProportion) {
            HWLog.i("nav", "polyline not draw return");
            return;
        }
        if (startNaviAnimating) {
            HWLog.i("nav", "startNavi animate return");
            return;
        }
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
        LogHelper.logValue(i, "return by mode:", "nav");
    }

    /**
     * Icon asset chosen by density, anchored at its bottom-left corner on the last queried
     * position or, when that is null, on iconPos.
     */
    public final Marker addIllegalParkMarker(IllegalParkMsg msg) {
        if (map == null) {
            return null;
        }
        String s = NaviUtil.getfDensityXH() >= 1.0F ? "marker_illegal_park.png" : "marker_illegal_park3.png";
        HWLog.i("NavigationView", "IllegalPark--processNoParkEvent--addNewIcon");
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(NavigationWrapperUtil_V2.readAssetsImg(map.getMapView()
                .getContext(), s, true));
        MarkerOptions options = new MarkerOptions();
        LatLng l = msg.iconLastPos;
        MarkerOptions options1 = options.position(l == null ? msg.iconPos : l).icon(descriptor).anchor(0.0F, 1.0F)
                .draggable(false).is3D(false).setNoDistanceScale(true).setCollideRouteLableBubble(false)
                .infoWindowEnable(false).visible(markerVisible).zIndex(12.0F);
        return map.addMarker(options1);
    }

    /**
     * Both paths need the current route points. The full-screen path places a type-6 label at the
     * start coordinate with a one-section point area; the other adds a type-6 special bubble keyed
     * by eventId. startCoorIdx must be a valid index into those points.
     */
    public final void showBigBubble(IllegalParkMsg msg) {
        boolean z = fullScreenMode;
        INavigationManager navigationManager = this.navigationManager;
        if (z) {
            List curRouteMapPoints = navigationManager.getCurRouteMapPoints();
            if (curRouteMapPoints == null) {
                return;
            }
            TextLableOnRoute route = new TextLableOnRoute();
            route.name = "NoParkBubble";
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
            name.roadName = new byte[0];
            ArrayList<RouteSectionWithName> list = new ArrayList<>(1);
            list.add(name);
            HWLog.i("NavigationView",
                    "IllegalPark--showBigBubble--:" + msg.toString() + " routeSection:" + name.toString() + " geoSize:"
                    + curRouteMapPoints.size());
            ((DidiMapExt) map).addSpecialBubble(list, curRouteMapPoints, msg.eventId, 6);
        }
    }

    /**
     * Rebuilds the BestView padding map from destBestViewElements plus, when includeEndMarker is
     * set, the guide end marker with padding 200.
     */
    public final void updateBestViewElements() {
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

    /**
     * The smaller locator scale is used only when an order id exists and z is true.
     */
    public final void updateLocatorScale(boolean z) {
        if (vehicle == null) {
            return;
        }
        if (isOptimizeView() && z) {
            vehicle.setLocatorScale(0.8F, 0.65F, 0.8F);
        } else {
            vehicle.setLocatorScale(1.0F, 1.0F, 1.0F);
        }
    }

    /**
     * Fits the camera to the remaining route. Before arrival the bounds come from the visible
     * rects of the main and, when shown, alternative lines, falling back to route points; extra
     * points and overlays follow. With fewer than two points and no overlays it only re-centers
     * under full-screen optimization. Temporary view bounds are used once, otherwise the normal
     * paddings.
     */
    public final void zoomToLeftRoute2(List<LatLng> extraPoints, List<IMapElement> extraOverlays, boolean withAnimate) {
        boolean isArrived = navigationWrapper.getNavigationFlag().isArrived();
        HWLog.i(TAG, "zoomToLeftRouteInner :" + isArrived);
        final ArrayList<LatLng> points = new ArrayList<>();
        if (!isArrived) {
            LatLngBounds mainRouteBound = null;
            if (externalMainPolyline != null) {
                LatLngBounds.Builder mainRouteBuilder = new LatLngBounds.Builder();
                Rect mainRouteRect = externalMainPolyline.getNaviRouteLineVisibleRect();
                // the visible rect holds coordinates scaled by 1E6
                if (mainRouteRect != null) {
                    HWLog.i(TAG, "mainRouteRect=" + mainRouteRect);
                    // Rect bottom and top hold latitudes and left and right longitudes, so
                    // bottom-left is the southwest corner.
                    LatLng mainRouteSouthwest = new LatLng(mainRouteRect.bottom * 1.0 / 1E6, mainRouteRect.left * 1.0 / 1E6);
                    LatLng mainRouteNortheast = new LatLng(mainRouteRect.top * 1.0 / 1E6, mainRouteRect.right * 1.0 / 1E6);
                    mainRouteBuilder.include(mainRouteSouthwest).include(mainRouteNortheast);
                }

                List<Polyline> backRoutePolylines = alternativeRoutePolylines;

                if ((backRoutePolylines.size() > 0) && overlayStatus.showCar) {
                    for (Polyline back : backRoutePolylines) {
                        // Alternative rects are skipped while multi-route is hidden, unless route
                        // selection is active.
                        if (!isSelectingRoute && isHideMultiRoute()) {
                            continue;
                        }

                        Rect backRouteRect = back.getNaviRouteLineVisibleRect();
                        if (backRouteRect == null) {
                            continue;
                        }
                        HWLog.i(TAG, "backRouteRect=" + backRouteRect);
                        LatLng backRouteSouthwest = new LatLng(backRouteRect.bottom * 1.0 / 1E6, backRouteRect.left * 1.0 / 1E6);
                        LatLng backRouteNortheast = new LatLng(backRouteRect.top * 1.0 / 1E6, backRouteRect.right * 1.0 / 1E6);
                        mainRouteBuilder.include(backRouteSouthwest).include(backRouteNortheast);
                    }
                }

                mainRouteBound = mainRouteBuilder.build();
            }
            if (mainRouteBound != null) {
                HWLog.i(TAG, "zoomToLeftRouteInner latLngBound southwest:" + mainRouteBound.southwest + ", northeast:"
                        + mainRouteBound.northeast);
                points.add(mainRouteBound.southwest);
                points.add(mainRouteBound.northeast);
            } else {
                // Without a visible rect: when alternatives are hidden only the current route's
                // points are framed, otherwise the points of all routes.
                if (!overlayStatus.showCar) {
                    Route currentRoute = navigationManager.getCurrentRoute();
                    if (currentRoute != null) {
                        LatLngBounds.Builder latLngBuilder = includeRoutePoints(currentRoute, null);
                        if (latLngBuilder != null) {
                            LatLngBounds latLngBound = latLngBuilder.build();
                            HWLog.i(TAG, "zoomToLeftRouteInnerFromRoute latLngBound southwest:" + latLngBound.southwest + ", northeast:"
                                    + latLngBound.northeast);
                            points.add(latLngBound.southwest);
                            points.add(latLngBound.northeast);
                        }
                    }

                } else {
                    List<NavigationPlanDescriptor_V2> allRoutes = navigationManager.getAllRoutes();
                    if (allRoutes != null && allRoutes.size() > 0) {
                        LatLngBounds.Builder latLngBuilder = null;
                        for (NavigationPlanDescriptor_V2 descriptor : allRoutes) {
                            latLngBuilder = includeRoutePoints(descriptor.route, latLngBuilder);
                        }
                        if (latLngBuilder != null) {
                            LatLngBounds latLngBound = latLngBuilder.build();
                            HWLog.i(TAG, "zoomToLeftRouteInnerFromRoute latLngBound southwest:" + latLngBound.southwest + ", northeast:"
                                    + latLngBound.northeast);
                            points.add(latLngBound.southwest);
                            points.add(latLngBound.northeast);
                        }
                    }

                }

            }
        }
        if (extraPoints != null) {
            points.addAll(extraPoints);
        }
        final ArrayList<IMapElement> overlays = new ArrayList<>();
        if (extraOverlays != null) {
            overlays.addAll(extraOverlays);
        }

        // After arrival a visible vehicle is framed too.
        if (vehicle != null && vehicle.isCarVisible() && isArrived) {
            overlays.add(vehicle);
        }

        // In a set navi scene with navigation status 0 the vehicle is added as well.
        if (navigationWrapper.getNavigationFlag().getNaviScene() != -1) {
            if (navigationWrapper.getNavigationFlag().getNavigationStatus() == 0) {
                overlays.add(vehicle);
            }
        }

        if (mainRouteDrawer != null) {
            overlays.addAll(mainRouteDrawer.getContainMarkers());
        }

        if (points.size() < 2 && overlays.size() == 0) {
            if (com.didi.hawaii.basic.ApolloHawaii.isFullScreenOptimize) {
                adjustMapCenter(navigationWrapper.getNavigationFlag().getCurNaviMapMode(), false, true);
            }
            return;
        }

        if (this.map != null) {
            CameraPosition cameraPosition;
            // One-shot temporary bounds from setTmpViewBoundAndEdge, cleared after use.
            if (cameraPadding != null && viewBoundsList != null) {
                HWLog.i(TAG, "zoomToLeftRouteInner use calculateCameraPosition");
                cameraPosition = this.map.calculateCameraPosition(overlays, points, NavigationView.this.viewBoundsList, cameraPadding.left, cameraPadding.top, cameraPadding.right, cameraPadding.bottom);
                NavigationView.this.viewBoundsList = null;
                cameraPadding = null;
            } else {
                cameraPosition = this.map.calculateZoomToSpanLevel(overlays, points, paddingLeft, paddingTop, paddingRight, paddingBottom);
            }

            animateCameraWithPosition(cameraPosition, withAnimate);
        }
    }

    /**
     * Replaces dynamic bubbles on the main thread. A single marker gets right_top; with two or
     * more, the first two get opposite corner textures from their relative position and the rest
     * right_top. Example: marker 0 west and south of marker 1 gives right_top and left_bottom. AB
     * test value 1 switches to the _b textures.
     */
    @Override
    public void addDynamicRouteMarkerAsync(final List<RouteGuidanceJniWrapper.MarkerInfo> markers) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HWLog.i("nv_bubble", "addDynamicRouteMarker");


                NavigationWrapper_V2 naviWrapper_V2 = navigationWrapper;
                String fileName = "_a.9.png";
                if (naviWrapper_V2 != null && naviWrapper_V2.getRouteABTest() == 1) {
                    fileName = "_b.9.png";
                }
                clearDynamicMarker();

                if (markers != null && markers.size() > 0) {
                    int size = markers.size();
                    ArrayList<String> fileNames = new ArrayList<>(size);
                    if (size == 1) {
                        String file = "dynamic/dynamic_route_bubble_right_top" + fileName;
                        addBubbleMarker(markers.get(0), file);
                    } else {
                        // The loop starts at 1 so index 1 places the first pair and each later
                        // index adds one marker.
                        for (int i = 1; i < size; i++) {
                            if (i == 1) {
                                String f1;
                                String f2;
                                if (markers.get(0).mPos.longitude < markers.get(1).mPos.longitude) {
                                    if (markers.get(0).mPos.latitude < markers.get(1).mPos.latitude) {
                                        f1 = "dynamic/dynamic_route_bubble_right_top" + fileName;
                                        f2 = "dynamic/dynamic_route_bubble_left_bottom" + fileName;
                                        fileNames.add(f1);
                                        fileNames.add(f2);
                                    } else {
                                        f1 = "dynamic/dynamic_route_bubble_right_bottom" + fileName;
                                        f2 = "dynamic/dynamic_route_bubble_left_top" + fileName;
                                        fileNames.add(f1);
                                        fileNames.add(f2);
                                    }
                                } else {
                                    if (markers.get(0).mPos.latitude < markers.get(1).mPos.latitude) {
                                        f1 = "dynamic/dynamic_route_bubble_left_top" + fileName;
                                        f2 = "dynamic/dynamic_route_bubble_right_bottom" + fileName;
                                        fileNames.add(f1);
                                        fileNames.add(f2);
                                    } else {
                                        f1 = "dynamic/dynamic_route_bubble_left_bottom" + fileName;
                                        f2 = "dynamic/dynamic_route_bubble_right_top" + fileName;
                                        fileNames.add(f1);
                                        fileNames.add(f2);
                                    }
                                }
                                addBubbleMarker(markers.get(0), fileNames.get(0));
                                addBubbleMarker(markers.get(1), fileNames.get(1));
                            } else {
                                String file = "dynamic/dynamic_route_bubble_right_top" + fileName;
                                addBubbleMarker(markers.get(i), file);
                            }
                        }
                    }
                }
            }
        };

        mainHandler.post(runnable);
    }

    /**
     * Adds red-green light markers along the current route. It returns unless lights are enabled
     * and not yet shown, a route exists, cameras are enabled, mode is not 2 and zoom is at least
     * 15. isLocatorHidden is set before the second route read, so a null route there leaves it set
     * until clearLights.
     */
    @Override
    public void addLights() {
        if (!overlayStatus.showRoadName || isLocatorHidden) {
            return;
        }

        INavigationManager navigationManager = this.navigationManager;
        if (navigationManager.getCurrentRouteFromManager() == null || !isCameraEnabled) {
            return;
        }
        NavigationWrapper_V2 naviWrapper_V2 = navigationWrapper;
        if (naviWrapper_V2.getNavigationFlag().getCurNaviMapMode() == 2) {
            return;
        }
        DidiMap map = this.map;
        if (map != null && map.getCameraPosition().zoom < 15.f) {
            return;
        }
        isLocatorHidden = true;

        Route route = navigationManager.getCurrentRouteFromManager();
        if (route == null) {
            return;
        }
        List<LatLng> lights = route.lights;
        boolean night = naviWrapper_V2.getNavigationFlag().isNight();
        DayDarkResourcesHolder dayDarkResources = this.dayDarkResources;
        // The resource holder follows the current night flag before loading, so the right light
        // icon is chosen.
        if (dayDarkResources.nightMode != night) {
            dayDarkResources.nightMode = night;
        }
        guideDestArea.setNight(naviWrapper_V2.getNavigationFlag().isNight());
        dayDarkResources.loadResources();
        BitmapDescriptor lightBikeDescriptor;
        lightBikeDescriptor = dayDarkResources.nightMode ? dayDarkResources.redGreenLightNightDescriptor : dayDarkResources.redGreenLightDescriptor;
        if (lights != null && lights.size() > 0) {
            for (int i = 0; i < lights.size(); i++) {
                LatLng originPoint = lights.get(i);
                LatLng latLng = new LatLng(originPoint);
                MarkerOptions lightOverlayOption = new MarkerOptions().position(latLng)
                        .icon(lightBikeDescriptor).anchor(0.5f, 0.5f);
                lightOverlayOption.autoOverturnInfoWindow(true);
                lightOverlayOption.draggable(true);
                lightOverlayOption.is3D(false);
                lightOverlayOption.zIndex(15);
                lightOverlayOption.setCollideRouteLableBubble(false);
                if (map == null) {
                    continue;
                }
                Marker marker = map.addMarker(lightOverlayOption);
                if (marker != null) {
                    marker.setClickable(false);
                }
                // Each marker is also registered as an external collide marker so camera icons
                // avoid it.
                dynamicMarkers.add(marker);
                cameraDisplay.addExternalCollideMarker(marker);
            }
        }
    }

    /**
     * Posts a bubble rebuild that uses routeId as both the displayed and the skipped route.
     */
    @Override
    public void addMultiRouteMarkerAsync(final long routeId, final int type) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                addMultiRouteMarker(routeId, routeId, type);
            }
        };

        mainHandler.post(runnable);
    }

    /**
     * animateRoutes is stored before posting; the main-route animation runs only if the flag is
     * still set when the task runs.
     */
    @Override
    public void addPolyLineAsyn(final NavigationPlanDescriptor_V2 navigationPlanDescriptor, final boolean mainRoute, boolean emerging) {
        HWLog.i(TAG, "addPolyLineAsyn---:" + mainRoute + " animate:" + emerging);

        animateRoutes = emerging;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogHelper.appendAndLog(new StringBuilder("addPolyLine---:"), TAG, mainRoute);
                Polyline rst = addRoutePolyline(navigationPlanDescriptor.route, mainRoute);
                if (animateRoutes && mainRoute) {
                    Route route = navigationPlanDescriptor.route;
                    mainRouteDrawer.addPolyLineWithAnimate(route, mainRoute, lineWidth, rst);
                }
            }
        };

        mainHandler.post(runnable);
    }

    /**
     * Draws a line for a plan without adding it to allPolylines, storing it as the avoid-jam
     * selection when its id equals the current route id read at entry. Main lines get filtered
     * road names outside modes 2 and 5. A matched point, when available, erases the line up to it.
     */
    @Override
    public Polyline addPolyLineExtra(NavigationPlanDescriptor_V2 navigationPlanDescriptor, boolean mainRoute) {
        INavigationManager navigationManager = this.navigationManager;
        long previewId = navigationManager.getCurrentRouteId();
        if (navigationPlanDescriptor == null) {
            return null;
        }
        Route route = navigationPlanDescriptor.route;
        if (map != null && route != null && route.points != null && route.trafficIndexList != null) {


            PolylineOptions polylineOption = new PolylineOptions();
            ArrayList<LatLng> originPoints = route.points;
            int size = originPoints.size();
            ArrayList<LatLng> latLngs = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                LatLng originPoint = originPoints.get(i);
                if (originPoint == null) {
                    continue;
                }
                LatLng latLng = new LatLng(originPoint);
                latLngs.add(latLng);
            }

            polylineOption.setLatLngs(latLngs);
            polylineOption.setLineTraffics(route.getTrafficColors());
            polylineOption.setLineType(0);

            String[] bitmapNames = COLOR_TEXTURES;

            OverlayStatus overlayStatus = this.overlayStatus;
            NavigationWrapper_V2 navigationWrapper = this.navigationWrapper;
            if (mainRoute) {
                polylineOption.addAllRoadNames((navigationWrapper.getNavigationFlag().getCurNaviMapMode() != 2
                        && navigationWrapper.getNavigationFlag().getCurNaviMapMode() != 5) ? filterBlueBubbleSections(route.roadnames, route.points) : route.roadnames);
                polylineOption.addAllFishBoneRoadNames(route.fishboneRoadnames);
                polylineOption.arrow(overlayStatus.showCompass);
                polylineOption.zIndex(50);
                if (navigationWrapper.getNavigationFlag().isNight()) {
                    polylineOption.setColorTexture(bitmapNames[1], "", 1);
                } else {
                    polylineOption.setColorTexture(bitmapNames[0], "", 1);
                }
                polylineOption.alpha(1);
            } else {
                polylineOption.arrow(false);
                polylineOption.zIndex(10);
                polylineOption.setMainRoute(false);
                polylineOption.addAllRoadNames(route.roadnames);
                if (navigationWrapper.getNavigationFlag().isNight()) {
                    polylineOption.setColorTexture(bitmapNames[3], "", 1);
                } else {
                    polylineOption.setColorTexture(bitmapNames[2], "", 1);
                }
            }
            // The route id string is parsed as a long; a non-numeric id throws here.
            long curTripId = Long.valueOf(route.getRouteId());
            polylineOption.setRouteId(curTripId);
            polylineOption.visible(true);
            polylineOption.lineCap(true);
            polylineOption.setErase(overlayStatus.showTraffic);

            if (lineWidth != 0) {
                polylineOption.width(lineWidth);
            }

            Polyline p = map.addPolyline(polylineOption);
            if (previewId == curTripId) {
                avoidJamSelectedPolyline = p;
            }

            if (p != null) {
                RGGPSPoint_t ggPoint_t = navigationManager.getMatchedPoint(curTripId);
                if (ggPoint_t != null) {
                    RGMapRoutePoint_t mRoutePoint = ggPoint_t.getRouteMapPos();
                    RGGeoPoint_t geoPointT = mRoutePoint.getGeoPoint();
                    LatLng geoPoint = MercatorUtils.mercator2LatLng(geoPointT.getLng(), geoPointT.getLat());
                    p.insertPoint(mRoutePoint.getCoorIdx(), geoPoint, mRoutePoint.getCoorIdx(), mRoutePoint.getCoorIdx());
                }
                p.setRouteId(curTripId);
                if (mainRoute) {
                    p.setNaviRouteLineErase(overlayStatus.showTraffic);
                } else {
                    p.setNaviRouteLineErase(overlayStatus.showTraffic);
                }
            }


            return p;

        } else {
            HWLog.i("navoverlay", "addPolyLine_return");
        }
        return null;
    }

    /**
     * Clears cameras and the accident bubble even when map is null. The scale listener is removed
     * before being added so repeated calls keep a single registration; callbacks are
     * re-registered, populate draws the route and markers, and isArrived is set.
     */
    @Override
    public synchronized void addToMap(DidiMap map, boolean create) {
        cameraDisplay.clearCamera();
        accidentManager.removeBubble();


        if (map == null) {
            HWLog.i("hw", "addToMap mapv == null");
            return;
        }

        this.map = map;
        this.map.getMapView().addSurfaceChangeListener(surfaceChangeListener);
        ((DidiMapExt) this.map).removeScaleChangeListener(mapScaleListener);
        ((DidiMapExt) this.map).addScaleChangeListener(mapScaleListener);

        if (navigationManager != null) {
            navigationManager.setOverlayNaviCallback(navigationListener);
            navigationManager.setNavInternalOverlayCallback(internalOverlayCallback);
        }
        populate(this.map.getMapView().getContext(), create);
        isArrived = true;
    }

    /**
     * Centers the car at zoom 19 with no tilt or bearing outside mode 2; with 3D navigation set it
     * starts an animation first and then moves the camera directly.
     */
    @Override
    public void animateCameraForNorthMode() {
        DidiMap dMap = getDidiMap();
        if (dMap == null) {
            return;
        }
        LatLng carNorthNavPoint = getCarPosition();
        if (carNorthNavPoint == null) {
            return;
        }
        if (navigationWrapper.getNavigationFlag().getCurNaviMapMode() != 2) {
            CameraPosition carPosition = new CameraPosition(carNorthNavPoint, 19, 0, 0);
            if (is3DNavigation) {
                dMap.animateCamera(CameraUpdateFactory.newCameraPosition(carPosition));
            }

            dMap.moveCamera(CameraUpdateFactory.newCameraPosition(carPosition));
        }
    }

    @Override
    public void animateMapFor3DNavigation() {
        is3DNavigation = true;
    }

    @Override
    public boolean bDuringAvoidJamSelectRouteScene() {
        return avoidJamScene;
    }

    @Override
    public void clearMainRouteDraw() {
        if (mainRouteDrawer != null) {
            mainRouteDrawer.clearAll();
        }
    }

    /**
     * Removes every dynamic marker, including red-green light markers, from the map and empties
     * the list.
     */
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
     * Draws markerInfo.msg on the given background; messages containing "慢" switch to the _b
     * background. Anchor follows the background: left_top (0,0), left_bottom (0,1), right_top
     * (1,0), others (1,1). A message "hidden" is not added. A click expands highway info or charge
     * info only when the marker's listener returns false.
     */
    public final void addBubbleMarker(final RouteGuidanceJniWrapper.MarkerInfo markerInfo, String backgroudId) {

        String suffix;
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
        if (navigationWrapper != null && markerInfo.msg.contains("慢")) {
            bgName = backgroudId.replaceAll("_a.9.png", "_b.9.png");
        }

        Bitmap bitmap = BitmapUtil.drawTextToBitmap(map.getMapView().getContext(),
                markerInfo.msg,
                bgName);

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

        if (!markerInfo.msg.trim().equals("hidden")) {
            Marker dynamicMarker =  map.addMarker(position);
            if (dynamicMarker != null) {
                ((dynamicMarker)).setInfoWindowEnable(true);
                ((dynamicMarker)).setLableType(3);
                dynamicMarkers.add(dynamicMarker);
                dynamicMarker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
                    public boolean onMarkerClick(Marker argMarker) {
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
                dynamicMarker.setVisible(bubbleVisible);
            }
        }
    }

    @Override
    public void cachedMJOExtendData(byte[] data) {
        imageBytes = data;
    }

    /**
     * Corners of the area inside BestView padding plus extra padding, in order top-left,
     * top-right, bottom-left, bottom-right: width 1080 with left 20+10 and right 20+0 gives x 30
     * and 1060. Returns null when BestView has no map.
     */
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

    /**
     * Without a locator the style is stored and true returned; an unchanged style returns false;
     * otherwise the icon is replaced and style 4 turns on the grey notification, any other style
     * turns it off.
     */
    @Override
    public boolean changeVehicleStyle(int style) {
        if (vehicle == null) {
            overlayStatus.routeStyle = style;

            return true;
        }
        if (overlayStatus.routeStyle == style) {
            return false;
        }
        overlayStatus.routeStyle = style;
        boolean isNigthMode = navigationWrapper.getNavigationFlag().
                getCurNaviMapMode() == 2;
        vehicle.setCarIcon(getCarIcon(isNigthMode));
        boolean alphaEnabled = true;
        if (style != 4) { //非灰度模式
            alphaEnabled = false;
        }
        navigationManager.notifyChangeVehicleGray(alphaEnabled);

        return true;
    }

    /**
     * Resets the lights-shown flag first so addLights can run again, removing each marker from the
     * map and from camera collision.
     */
    @Override
    public void clearLights() {
        isLocatorHidden = false;
        if (dynamicMarkers != null) {
            try {
                if (dynamicMarkers.size() > 0) {
                    for (int i = 0; i < dynamicMarkers.size(); i++) {
                        if (dynamicMarkers.get(i) != null) {
                            dynamicMarkers.get(i).remove();
                            cameraDisplay.removeExternalCollideMarker(dynamicMarkers.get(i));
                        }
                    }
                    dynamicMarkers.clear();
                }
            } catch (Exception e) {
                CrashTryCatcher.logCrash(e);
            }
        }
    }

    /**
     * Removes the three traffic light bubble slots by (index, special type): (1, 0), (2, 0) and
     * (3, 1).
     */
    @Override
    public void clearTrafficLightMarker() {
        LableMarkerManager_v3 markerManager = (LableMarkerManager_v3) (map.getLableMarkerCallback());
        markerManager.removeTrafficLightBubble(1, 0);
        markerManager.removeTrafficLightBubble(2, 0);
        markerManager.removeTrafficLightBubble(3, 1);
    }

    /**
     * Removes traffic labels, tells the label manager the list is now empty, and clears cached
     * label bitmaps.
     */
    @Override
    public void clearMultiMarker() {
        if (collideMarkers != null) {
            for (Marker collideMarker : collideMarkers) {
                collideMarker.remove();
            }
            collideMarkers.clear();
            if (map != null && map.getLableMarkerCallback() != null) {
                map.getLableMarkerCallback().setCollideMarkers(collideMarkers);
            }
        }
        markerBitmapUtil.clear();
    }


    /**
     * A shown MJO hides with the requested animation. Otherwise only isDestroyed matters: without
     * animation, or with animation within 600 of lastLinkIndex, it hides at once and notifies
     * onHideMJO; later it animates. Back events are tracked as 1 when animated and 3 when not.
     */
    @Override
    public void closeCurrentMJO(boolean withAnim) {
        if (map == null) {
            return;
        }
        HWLog.i("NavigationView", "close current mjo:" + withAnim + "," + isMJOShowing + "," + isDestroyed);

        if (isMJOShowing) {
            ((DidiMapExt) map).hideMJO(withAnim);
            isMJOShowing = false;
        } else {
            if (isDestroyed) {
                if (withAnim) {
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
        if (isDestroyed) {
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

        // Existing multi-route bubbles are cleared first, so a call replaces rather than adds;
        // when multi-route is hidden nothing else is added and isLabelRefreshing stays false.
        map.getLableMarkerCallback().clearRefeshData();
        ((LableMarkerManager_v3)map.getLableMarkerCallback()).removeAllMultiBubble();
        isLabelRefreshing = false;

        if (shouldHideMultiRoute()) {
            return;
        }

        isLabelRefreshing = true;

        // The displayed route's time, distance, light count and jam cost are the baselines every
        // other route is compared with.
        int currentTimeSecond = manager.getTrafficTime(displayRouteId);
        long currentDistanceMeter = manager.getRouteDistance2TerminalPoint(displayRouteId);
        int currentTrafficLightCnt = manager.getRouteTrafficLightCnt(displayRouteId);
        int currentJamCost = manager.getRouteJamCost(displayRouteId);
        List<NavigationPlanDescriptor_V2> mNaviPlanList = manager.getAllRoutes();

        if (mNaviPlanList == null) {
            return;
        }
        String routeIdsStr = "";
        // Type other than 1: a bubble for each route except the displayed one, with time
        // difference, road name and tag. Type 1, the avoid-jam case: a bubble for each route
        // except originRid, with fixed labels.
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
                // time is this route's ETA minus the displayed one. Current 600 and this 450
                // seconds give -150, rounded to 3 minutes, shown as 3 minutes faster with
                // timeDiffMin 3; 700 gives 100, 2 minutes, shown as slower with timeDiffMin -2.
                long time = manager.getTrafficTime(curRouteId) - currentTimeSecond;
                long timeDiffMin = etaTimeSecondToMinute(Math.abs(time));
                String timeStr = "";
                // && binds tighter than ||, so a zero difference is close in any scene, and a
                // difference up to 1 minute only in the BTS scene.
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
                // The name has three comma-separated fields; commas and semicolons inside the road
                // name become '&' so they cannot split fields.
                String name = timeStr + "," + roadName.replace(',', '&').replace(';', '&')
                        + "," + tag + "";
                List<RouteGuidanceJniWrapper.MarkerSection> markerSections =
                        manager.getMarkerSections(curRouteId);
                RouteGuidanceJniWrapper.CodeSection codeSection = manager.getCodeSection(curRouteId);
                HWLog.i("mul", "addMultiRouteMarker_" + planItem.getRouteId()+",type :"+type
                        + ",roadName = " + name + ",markerSections:" + (markerSections == null ? "null" : markerSections.size())
                        + ",codeSection:" + (codeSection == null ? "null" : "1") + ",isCharge:" + manager.isCharge(curRouteId)+ ",tag = " + tag + ",jamDiff = "+(Math.abs(jamCost - currentJamCost))+",trafficLightCntOffset = "+trafficLightCntDiff
                        + ",distanceOffset = " +distDiff+",routeTag = "+planItem.getRouteTag());
                // A code section takes precedence over marker sections and prefixes the code name
                // to the label; only this path records route ids and code names for pick tracking.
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
                        // One JSON object per route is appended with a trailing comma, trimmed
                        // once after the loop.
                        String subTag = "{"
                                + "\"routeId\":\""+curRouteId+"\","
                                + "\"diffTimes\":"+timeDiffMin+","
                                + "\"diffDistance\":"+ distDiff+","
                                + "\"diffTrafficLights\":"+trafficLightCntDiff+","
                                + "\"lable\":\""+ tag+"\""
                                + "}";
                        value += subTag + ",";
                        ArrayList<LatLng> points =  planItem.route.points;
                        // The name goes in as charge info only for charged routes; others pass
                        // null.
                        String bName = manager.isCharge(curRouteId) ? name : null;
                        addRouteNameSegments(segmentListCodes, curRouteId, points, type, (int) timeDiffMin,
                                bName, tag, trafficLightCntDiff, distDiff,planItem.getRouteTag());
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
            // Trailing commas are stripped before the pick tracking call.
            if (tt.length() > 0 && routeIdsStr.length() > 0) {
                String codeNames = tt.substring(0, tt.length() - 1);
                routeIdsStr = routeIdsStr.substring(0, routeIdsStr.length() - 1);
                OmegaUtils.trackPickDriverMultiRoute(routeIdsStr, codeNames, 1);
            }

            // The last comma is removed only when an object was appended, so no routes gives "[]".
            String bubbleMsg = (existRealFastRoute ? value.substring(0, value.length() - 1) : value) + "]";

            OmegaUtils.trackMultiBubbleMsg(
                navigationWrapper.getNavigationFlag().isDolphin() ? OmegaExtParams.getTripId() : NavigationGlobal.getOrderId(),
                navigationManager.getRouteAvoidJamType(displayRouteId), bubbleMsg);//增加多路线气泡的ETA数据埋点


        } else {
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
                    // Label choice: the displayed route gets its route tag, or a default when the
                    // tag is empty; others get one label when their ETA is under 180 seconds and
                    // another otherwise.
                    if (rid == showenRouteId) {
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
                    // Avoid-jam bubbles need a route and at least one section; they pass zero
                    // differences and the label as routeTag.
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

        // The tap listener matches the bubble type, so taps on avoid-jam bubbles are handled by
        // the avoid-jam path.
        map.getLableMarkerCallback()
                .setOnSelectMapRouteIdListener(type == 1 ? avoidJamSelectListener : multiRouteSelectListener);

    }

    @Override
    public void drawRouteTollAndInnerRouteMarker(long showRouteId, long naviType) {
       mainRouteDrawer.drawRouteTollAndInnerRouteMarker(showRouteId,naviType);
    }

	@Override
	public void drawRouteTollMarker(long routeId) {
		this.mainRouteDrawer.drawRouteTollMarker(routeId);
	}

	@Override
	public void drawToggleTollMarker(long routeId) {
		this.mainRouteDrawer.drawToggleTollMarker(routeId);
	}

	/**
	 * Density picks top padding, bottom offset and font size: high density 8, 8 and 19, otherwise
	 * 14, 11 and 31, with 7 dp on each side. Colour depends on whether the message contains "快" or
	 * "慢" and on night mode. The back texture anchors at x 0, others at 1, and "hidden" messages
	 * are not added.
	 */
	public final void addTrafficLabelMarker(final RouteGuidanceJniWrapper.MarkerInfo markerInfo, String markerIconName) {
		if (map != null && markerInfo != null && markerInfo.mPos != null) {
			if (map.getMapView() == null) {
				return;
			}
			LatLng latLng = new LatLng(markerInfo.mPos);
			float markerOffsetX = DisplayUtils.dip2px(map.getMapView().getContext(), 7.0F);
			int markerOffestY = 0;
			int fontSize = 0;
			int padding = 0;
			if (BitmapUtil.fDensityXH >= 1.0F) {
				padding = 8;
				markerOffestY = 8;
				fontSize = 19;
			} else {
				markerOffestY = 11;
				padding = 14;
				fontSize = 31;
			}
			int[] paddings = {
					(int) markerOffsetX,  //left
					padding, //上
					(int) markerOffsetX, //right
					markerOffestY, //底部

			};
			Context context =map.getMapView().getContext();
			int color;
			String string = markerInfo.msg;
			if (string.contains("快") ) {
				if (navigationWrapper.getNavigationFlag().isNight()) {
					color = Color.parseColor("#B354D192");
				} else {
					color = Color.parseColor("#B3009E4F");
				}
			} else if (string.contains("慢")) {
				if (navigationWrapper.getNavigationFlag().isNight()) {
					color = Color.parseColor("#B3DE5954");
				} else {
					color = Color.parseColor("#B3F2514B");
				}
			} else {
				if (navigationWrapper.getNavigationFlag().isNight()) {
					color = Color.parseColor("#B34DACF0");
				} else {
					color = Color.parseColor("#B31D98F0");
				}
			}
			Bitmap markerBitmap = this.markerBitmapUtil.getMarkerBitmap_V2(context, markerInfo.msg, 18.0f, color, markerIconName, fontSize, paddings);
			float anchorX = markerIconName.equals(getArrowTextureName(-1)) ? 0 : 1;
			MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
					.anchor(anchorX,1);
			markerOptions.title(markerInfo.msg);
			markerOptions.zIndex(98.0F);
			markerOptions.autoOverturnInfoWindow(false);
			markerOptions.draggable(true);
			markerOptions.setNoDistanceScale(true);
			markerOptions.is3D(false);
			markerOptions.visible(this.isTrafficLightShown);
			if (!markerInfo.msg.trim().equals("hidden")) {
				Marker marker = this.map.addMarker(markerOptions);
				if (marker != null) {
					marker.setInfoWindowEnable(true);
					marker.setLableType(4);
					this.collideMarkers.add(marker);
					marker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
						@Override
						public boolean onMarkerClick(Marker clickedMarker) {
							return false;
						}
					});
					marker.setVisible(this.isTrafficLightShown);
					return;
				}
			}
		}
	}

	/**
	 * Draws one route line and records it: a selected line replaces externalMainPolyline, any
	 * other joins alternativeRoutePolylines, and both join allPolylines. Returns null without a
	 * map, route, points or traffic list.
	 */
	public final Polyline addRoutePolyline(Route route, final boolean isSelected) {
		// Set before validation, so it is true even when nothing is drawn.
		this.routeLineAdded = true;
		// 判断数据合法性
		if (this.map != null && route != null && route.points != null && route.trafficIndexList != null) {
			PolylineOptions polylineOptions = new PolylineOptions();
			ArrayList<LatLng> routeList = route.points;
			// set route points
			ArrayList<LatLng> list = new ArrayList<>(routeList.size());
			for (int i = 0; i < routeList.size(); ++i) {
				LatLng point = routeList.get(i);
				if (point != null) {
					LatLng clone = new LatLng(point);
					list.add(clone);
				}
			}
			polylineOptions.setLatLngs(list);
			// set traffic color
			StringBuilder builder = new StringBuilder();
			List<Integer> trafficIndexList = route.trafficIndexList;
			// This loop only reports the first null traffic index; colours still come from
			// getTrafficColors.
			Iterator iterator = trafficIndexList.iterator();
			while(iterator.hasNext()) {
				Integer integer = (Integer)iterator.next();
				if (integer == null) {
					builder.append("route.getRouteTrafficIndex() item == null, routeid = ").append(this.navigationManager.getCurrentRouteId());
					OmegaUtils.navException(builder.toString());
					break;
				}
			}
			polylineOptions.setLineTraffics(route.getTrafficColors());
			polylineOptions.setLineType(0);

			// 设置colorTexture
			if (isSelected) {
				polylineOptions.addAllRoadNames(this.navigationWrapper.getNavigationFlag().getCurNaviMapMode() != 2 && this.navigationWrapper.getNavigationFlag().getCurNaviMapMode()
				!= 5 ?
						filterBlueBubbleSections(route.roadnames,
				route.points) :  route.roadnames);
				polylineOptions.addAllFishBoneRoadNames(route.fishboneRoadnames);
				polylineOptions.arrow(this.overlayStatus.showCompass);
				polylineOptions.zIndex(50.0F);
				polylineOptions.setMainRoute(true);
				polylineOptions.collisionEnable(
						ApolloHawaii.isCollisionMainRoute);
				if (this.navigationWrapper.getNavigationFlag().isNight()) {
					polylineOptions.setColorTexture(COLOR_TEXTURES[1], "", 1);
				} else {
					polylineOptions.setColorTexture(COLOR_TEXTURES[0], "", 1);
				}
				// A new selected line is transparent after arrival or during either selection
				// scene.
				polylineOptions.alpha((!this.isArrived && !this.isSelectingRoute && !this.avoidJamScene) ? 1.0F : 0.0F);
			} else {
				polylineOptions.arrow(false);
				polylineOptions.zIndex(10.0F);
				polylineOptions.setMainRoute(false);
				polylineOptions.addAllRoadNames(route.roadnames);
				if (this.navigationWrapper.getNavigationFlag().isNight()) {
					polylineOptions.setColorTexture(COLOR_TEXTURES[3], "", 1);
				} else {
					polylineOptions.setColorTexture(COLOR_TEXTURES[2], "", 1);
				}
				polylineOptions.alpha((this.avoidJamScene || this.isSelectingRoute) ? 0.0F : 1.0F);
			}
			long routeId = Long.valueOf(route.getRouteId());
			polylineOptions.setRouteId(routeId);
			// Visibility follows showDestArea, the main-route switch.
			polylineOptions.visible(this.overlayStatus.showDestArea);
			polylineOptions.lineCap(true);
			polylineOptions.setErase(this.overlayStatus.showTraffic);
			if (this.lineWidth != 0) {
				polylineOptions.width(this.lineWidth);
			}

			Polyline polyLine = this.map.addPolyline(polylineOptions);
			if (isSelected) {
				polyLine.setArrowAnimationEnable(this.arrowJudge.isArrowEnabledWithCarMoving());
				polyLine.setArrowAnimationSpeed(30.0F);
			}
			HWLog.i("hw", "addPolyline=" + routeId + "_selected=" + isSelected);

			if (polyLine != null) {
				if (!this.enabled) {
					setPolylineVisibleAlpha(polyLine, false);
				}
				// 设置获取点
				RGGPSPoint_t ggs = this.navigationManager.getMatchedPoint(routeId);
				if (ggs != null) {
					RGMapRoutePoint_t routePoint = ggs.getRouteMapPos();
					RGGeoPoint_t point = routePoint.getGeoPoint();
					LatLng latLng = MercatorUtils.mercator2LatLng(point.getLng(), point.getLat());
					polyLine.insertPoint(routePoint.getCoorIdx(), latLng, routePoint.getCoorIdx(), routePoint.getCoorIdx());
				}

				polyLine.setRouteId(routeId);
				// 保持所有lines
				if (isSelected) {
					polyLine.setNaviRouteLineErase(this.overlayStatus.showTraffic); // 设置naviRouteLineErase
					try {
						if (this.externalMainPolyline != null) {
							StringBuilder errBulder = new StringBuilder();
							errBulder.append("addPoly remove from list:").append(this.externalMainPolyline.getId()).append(" ");
							errBulder.append(this.externalMainPolyline.getRouteId());
							HWLog.i("NavigationView", errBulder.toString());
							this.allPolylines.remove(this.externalMainPolyline);
							this.externalMainPolyline.remove();
							this.externalMainPolyline = null;
						}
					} catch (Exception e) {
						CrashTryCatcher.logCrash(e);
					}

					this.externalMainPolyline = polyLine;
				} else {
					polyLine.setNaviRouteLineErase(this.overlayStatus.showTraffic); // 设置naviRouteLineErase
					this.alternativeRoutePolylines.add(polyLine);
					// Alternatives are visible only while multi routes are shown outside both
					// selection scenes, and transparent while hidden.
					setPolylineVisibleAlpha(polyLine, this.overlayStatus.showCar && !this.avoidJamScene && !this.isSelectingRoute);
					if (this.overlayStatus.showCar) {
						polyLine.setAlpha((shouldHideMultiRoute() || this.avoidJamScene || this.isSelectingRoute) ? 0.0F : 1.0F);
					}
				}

				this.allPolylines.add(polyLine);
			}

			return polyLine;
		} else {
			HWLog.i("navoverlay", "addPolyLine_return");
			return null;
		}
	}

	@Override
	public boolean getCameraVisibleForOverlayStatus() {
		return this.overlayStatus == null ? false : this.overlayStatus.showBubble;
	}

	@Override
	public LatLng getCarPosition() {
		return this.vehicle == null ? null : this.vehicle.getPosition();
	}

	/**
	 * Label manager rects plus the screen rects of visible dynamic markers; a marker whose rect
	 * extends past the map edges is skipped.
	 */
	@Override
	public List<Rect> getCollideRects() {
		ArrayList<Rect> collideRectList = new ArrayList<>();
		if (this.map != null) {
			collideRectList.addAll(this.map.getLableMarkerCallback().getCollideRects());
		}

		Iterator<Marker> markerIterator = this.dynamicMarkers.iterator();

		while(markerIterator.hasNext()) {
			Marker marker = markerIterator.next();
			if (marker != null && marker.isVisible()) {
				Rect rect = marker.getScreenRect();
				DidiMap map = this.getDidiMap();
				if (map != null && map.getMapView() != null) {
					if (rect != null) {
						int left = rect.left;
						int top = rect.top;
						int right = rect.right;
						int bottom = rect.bottom;
						if (left < 0 || top < 0 || bottom > map.getHeight() || right > map.getWidth()) {
							continue;
						}
					}

					collideRectList.add(marker.getScreenRect());
				}
			}
		}

		return collideRectList;
	}

	@Override
	public boolean getCompassMode() {
		return this.compassMode;
	}

	@Override
	public List<IMapElement> getContainMapElements() {
		return this.mainRouteDrawer.getContainMapElements();
	}

	@Override
	public DidiMap getDidiMap() {
		return this.map;
	}

	@Override
	public LatLng getGuidePoint() {
		return this.mapCenterLatLng;
	}

	@Override
	public Locator getMapVehicle() {
		return this.vehicle;
	}

	/**
	 * Converts the manager's matched Mercator point for the current route to LatLng; null when the
	 * manager has none.
	 */
	@Override
	public LatLng getMatchedPoint() {
		long routeId = this.navigationManager.getCurrentRouteId();
		RGGPSPoint_t ggs = this.navigationManager.getMatchedPoint(routeId);
		if (ggs != null) {
			RGMapRoutePoint_t routePoint = ggs.getRouteMapPos();
			RGGeoPoint_t point = routePoint.getGeoPoint();
			LatLng latLng = MercatorUtils.mercator2LatLng(point.getLng(), point.getLat());
			HWLog.i("NavigationView", "getMatchedPoint, id=" + routeId + ",latlng:" + latLng);
			return latLng;
		} else {
			return null;
		}
	}


	public ArrayList<Polyline> getMultiLineList() {
		return this.alternativeRoutePolylines;
	}


	public ArrayList<Polyline> getMultiLineListInSelectScene() {
		return this.routeSelectBoard.getMultiLine();
	}

	@NonNull
	public NavAccidentManager getNavAccidentManager() {
		return this.accidentManager;
	}

	@Override
	public int getNaviBarBottom() {
		return this.lastTargetIndex;
	}

	@Override
	public int getNaviBarHight() {
		return this.bottomPadding;
	}

	/**
	 * Returns null without route, map or points; otherwise bounds of all non-null route points
	 * plus the non-null entries of list.
	 */
	@Override
	public LatLngBounds getRouteBounds(List<LatLng> list) {
		HWLog.i("hw", "getRouteBounds");
		Route route = this.navigationManager.getCurrentRoute();
		if (route == null) {
			return null;
		} else if (this.map == null) {
			return null;
		} else if (route.points == null) {
			return null;
		} else {
			int size = route.points.size();
			if (size <= 0) {
				return null;
			} else {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();

				LatLng point;
				for(int i = 0; i < size; ++i) {
					point = (LatLng)route.points.get(i);
					if (point != null) {
						point = new LatLng(point);
						builder.include(point);
					}
				}

				if (list != null) {
					for(int i = 0; i < list.size(); ++i) {
						point = (LatLng)list.get(i);
						if (point != null) {
							LatLng latLng = new LatLng(point);
							builder.include(latLng);
						}
					}
				}

				LatLngBounds bounds = builder.build();
				return bounds;
			}
		}
	}

	@Override
	public int getUpdateCount() {
		return this.updateCount;
	}

	/**
	 * Reports whether the camera is currently following the car.
	 */
	@Override
	public boolean hasUpdated() {
		return this.compassFollowing;
	}

	/**
	 * Ends the avoid-jam scene: the board hides, every line is shown again, and the highlighted
	 * line reference is dropped.
	 */
	@Override
	public void hideAvoidJamSelectRouteScene() {
		this.avoidJamRouteSelectBoard.show(false);
		this.avoidJamScene = false;
		if (!CollectionsUtils.isEmpty(this.allPolylines)) {
			Iterator iterator = this.allPolylines.iterator();

			while(iterator.hasNext()) {
				Polyline p = (Polyline)iterator.next();
				setPolylineVisibleAlpha(p, true);
			}
		}

		this.avoidJamSelectedPolyline = null;
	}

	/**
	 * Ends route selection; alternative lines, labels and multi-route bubbles return only when the
	 * navigation option does not hide multi routes.
	 */
	@Override
	public void hideSelectRouteScene() {
		this.routeSelectBoard.show(false);
		this.isSelectingRoute = false;
		if (this.externalMainPolyline != null) {
			setPolylineVisibleAlpha(this.externalMainPolyline, true);
		}

		if (!this.navigationManager.getNaviFlag().getOption().isMultiRouteHidden()) {

			Iterator<Polyline> lineIterator = this.alternativeRoutePolylines.iterator();

			while(lineIterator.hasNext()) {
				Polyline line = lineIterator.next();
				if (line != null) {
					setPolylineVisibleAlpha(line, true);
				}
			}

			this.setMultiMakerVisible(true);
			LableMarkerManager.BubblesSwitch bubblesSwitch = this.map.getLableMarkerCallback().getBubbleSwitch();
			bubblesSwitch.muitlRouteBubbleVisible = true;
			this.setRoadNameMarkerVisible(true, bubblesSwitch);
		}

		this.avoidJamSelectedPolyline = null;
	}

	/**
	 * Highlights the route, then rebuilds avoid-jam bubbles with it as origin so the highlighted
	 * route has no bubble.
	 */
	@Override
	public void highLightAvoidJamMapLine(long routeId) {
		HWLog.i("AvoidJam", "highLightMapLine:" + routeId);
		this.avoidJamRouteSelectBoard.highLightRoute(routeId);
		this.addMultiRouteMarkerAsync(this.navigationManager.getCurrentRouteId(), routeId, 1);
	}

	@Override
	public void highLightMapLine(long routeId) {
		this.routeSelectBoard.highLightRoute(routeId);
	}

	@Override
	public boolean isHideMultiRoute() {
		return this.cameraMoved;
	}

	/**
	 * MJO mode needs MJO enabled through setMJOEnabled and either an MJO showing or isDestroyed
	 * set.
	 */
	@Override
	public boolean isInMJOMode() {
		return (this.isDestroyed || this.isMJOShowing) && this.isFlashEnabled;
	}

	@Override
	public boolean isNavigationLineNull() {
		return this.externalMainPolyline == null;
	}

	/**
	 * True whenever an order id exists; used to shrink the locator and its offsets.
	 */
	public boolean isOptimizeView() {
		return !TextUtils.isEmpty(NavigationGlobal.getOrderId());
	}

	/**
	 * The array is read as left, right, top and bottom margins. Default: width 1000, height 2000
	 * and bottomPadding 100 give offset 200, so x at most 0 or above 1000, y below 300 or above
	 * 1800 count as outside. Null, all-zero points or missing projection give false.
	 */
	@Override
	public boolean isOutScreen(LatLng latLng) {
		if (latLng != null && (latLng.latitude != 0.0D || latLng.longitude != 0.0D) && this.map != null && this.map.getProjection() != null) {
			Point point = ((DidiMapExt)this.map).toScreenLocation(latLng);
			if (point == null) {
				return false;
			} else {
				int[] screenPaddings;
				if (!this.customPadding) {
					int offset = (int)((double)this.map.getMapView().getWidth() * 0.2D);
					screenPaddings = new int[]{0, 0, this.bottomPadding + offset, offset};
				} else {
					screenPaddings = new int[]{this.paddingLeft, this.paddingTop, this.paddingRight, this.lastTargetIndex};
				}

				if (screenPaddings.length != 4) {
					return false;
				} else {
					return point.x <= screenPaddings[0] || point.x > this.map.getMapView().getWidth() - screenPaddings[1] || point.y < screenPaddings[2] || point.y > this.map.getMapView().getHeight() - screenPaddings[3];
				}
			}
		} else {
			return false;
		}
	}

	@Override
	public boolean isTurning() {
		return !this.goingStraight;
	}

    /**
     * Draws the arrow only during navigation (status 1) with the 3D arrow switch on; in any other
     * state the arrow is cleared.
     */
    public final void addTurnArrow(int index, double startRatio, int iconStartDistance,
                                   int minDistanceTime, int maxzoom, int param) {
        HWLog.i(TAG, "addTurnArrow:index=" + index + ",length=" + iconStartDistance + ", maxLength="
                + minDistanceTime + " startRatio:" + startRatio + " tailMaxActionLength:" + maxzoom + " useNewLen:" + param);
        if (externalMainPolyline != null) {
            final int naviStatus = navigationWrapper.getNavigationFlag().getNavigationStatus();
            if (naviStatus == 1 && overlayStatus.showLimitSpeed) {
                externalMainPolyline.addTurnArrow(index, startRatio, iconStartDistance, minDistanceTime, maxzoom, param);
            } else {
                // an index of -1 clears the turn arrow
                externalMainPolyline.addTurnArrow(-1, 0.0, 0, 0, 0, 0);
            }
        }
    }

    /**
     *
     * @param position 当前位置信息
     * @param angle 当前角度信息
     */
    public final synchronized void addVehicleMarker(LatLng position, float angle) {
        // Runs once until removeFromMap resets isOverviewLocked: loads the two locator icons,
        // takes the map's locator, sets its icon by mode, shows it at the position and angle, and
        // sets the navigation center.
        if (map == null || position == null) {
            return;
        }

        if (!isOverviewLocked) {
            arrowBitmapDay = BitmapDescriptorFactory.fromBitmap(NaviUtil.adaptFromXhResource(
                    NavigationWrapperUtil_V2.readAssetsImg(map.getMapView()
                            .getContext(), "hawaii_locator_light.png", false)));
            arrowBitmap = BitmapDescriptorFactory.fromBitmap(NaviUtil.adaptFromXhResource(
                    NavigationWrapperUtil_V2.readAssetsImg(map.getMapView()
                            .getContext(), "hawaii_locator_light_grey.png", false)));
            if (arrowBitmapOther != null && null != map && null != map.getMapView()&&arrowBitmapOther.getBitmap(map.getMapView().getContext()) == null) {
                HWLog.i("hw", "mBitmapVehicle not null , mBitmapVehicle.getBitmap is null");
            }
            vehicle = ((DidiMapExt) map).getLocator();

            if (vehicle != null) {
                LatLng cameraTarget = position;
                HWLog.i("navsdk", "addVehicleMarker:" + vehicle.toString() + "@" + cameraTarget);

                vehicle.setCarIcon(
                        getCarIcon(navigationWrapper.getNavigationFlag()
                                .getCurNaviMapMode() == 2));
                setVehicleMode(navigationWrapper.getNavigationFlag().getCurNaviMapMode());

                vehicle.setCarVisible(true);
                vehicle.setPositionAndAngle(cameraTarget, angle);
                // A z-index of 0 means unset, so 99 is used.
                vehicle.setCarZIndex(carZIndex == 0.0F ? 99.0F : carZIndex);

                GeoPoint point = MapUtil.getGeoPointFromLatLng(cameraTarget);
                map.setNaviCenter(point.getLatitudeE6(), point.getLongitudeE6());
                // Outside navigation all fishbone bubbles are shown; during navigation only the
                // grey ones.
                if (navigationWrapper.getNavigationFlag().getNavigationStatus() == 0) {
                    setFishBoneGrayBubbleOnly(false);
                } else {
                    setFishBoneGrayBubbleOnly(true);
                }
                setVehicleMode(navigationWrapper.getNavigationFlag().getCurNaviMapMode());
            } else {
                HWLog.i("hw", "addVehicleMarker markerVehicle addMarker error, map.isDestroyed:" + map.isDestroyed());
            }
            isOverviewLocked = true;
        }
    }

    /**
     * Custom padding uses the four margins; otherwise only bottomPadding is applied, in the third
     * padding slot.
     */
    public final void animateCameraWithMargin(LatLngBounds latLngBounds) {
        if (map == null) {
            return;
        }
        HWLog.i("hw", "navOverlay animateCameraWithMargin");
        if (customPadding) {
            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, paddingLeft, paddingTop, paddingRight, paddingBottom));
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, 0, 0, bottomPadding, 0));
        }

    }

    /**
     * Delegates to setNavAccidentBubbleVisible, which recomputes visibility from needBubbleShow.
     */
    @Override
    public void notifyBubbleScaleChange() {
        int curMapMode = navigationWrapper.getNavigationFlag().getCurNaviMapMode();
        boolean visible = curMapMode != 5;
        setNavAccidentBubbleVisible(visible);
    }

    /**
     * 无路可走的情况下，进行2D地图移动
     */
    @Override
    public void moveCameraForNoRoute(LatLng geoPoint) {
        // Scene -1 leaves the camera untouched; otherwise it jumps to the point at zoom 17, flat
        // and north up.
        int dragMapStatus = navigationWrapper.getNavigationFlag().getNaviScene();
        if (dragMapStatus == -1) {
            return;
        }
        float forceZoom = 17;
        float mTilt = 0;
        float mBearing = 0;

        if (map != null) {
            CameraPosition cameraPosition = new CameraPosition(geoPoint, forceZoom, mTilt, mBearing);
            map.moveCamera(
                    CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Frames a box centered on the car, sized by the largest offset to any non-zero waypoint: car
     * (30.0, 120.0) and waypoint (30.02, 119.95) give bounds (29.98, 119.95) to (30.02, 120.05).
     * Without waypoints or bounds it zooms to the car at 16.
     */
    @Override
    public void moveToCarPosition(List<LatLng> wayPoints) {
        LatLng carPosition;
        LatLngBounds latLngBounds = null;
        if (wayPoints != null && wayPoints.size() > 0) {
            if (wayPoints.size() > 0 && (carPosition = this.getCarPosition()) != null) {
                double maxOffsetLongitude = 0.0D;
                double maxOffsetLatitude = 0.0D;

                for (int i = 0; i < wayPoints.size(); ++i) {
                    LatLng itemPoint = wayPoints.get(i);
                    if (itemPoint != null && (itemPoint.latitude != 0.0D || itemPoint.longitude != 0.0D)) {
                        double offsetLatitude = carPosition.latitude - itemPoint.latitude;
                        maxOffsetLatitude = Math.max(Math.abs(offsetLatitude), maxOffsetLatitude);
                        double offsetLongitude = carPosition.longitude - itemPoint.longitude;
                        maxOffsetLongitude = Math.max(Math.abs(offsetLongitude), maxOffsetLongitude);
                    }
                }
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(new LatLng(carPosition.latitude + maxOffsetLatitude, carPosition.longitude + maxOffsetLongitude));
                builder.include(new LatLng(carPosition.latitude - maxOffsetLatitude, carPosition.longitude - maxOffsetLongitude));
                latLngBounds = builder.build();
            } else {
                latLngBounds = null;
            }
            if (latLngBounds != null) {
                animateCameraWithMargin(latLngBounds);
                return;
            }
        }
        carPosition = this.getCarPosition();
        if (carPosition != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(carPosition, 16.0f));
        }

    }

    /**
     * Targets within 30 screens of the view, or within 30 screens of the current center, are
     * animated over 850 ms with label markers hidden; farther targets jump, e.g. width 1080 allows
     * up to 32400 pixels. Full view uses centered proportions in modes 2 and 22.
     */
    public final void animateCameraWithPosition(CameraPosition position, boolean fullView) {
        if (map != null && position != null) {
            HWLog.i("hw", "NavigationView animateCameraWithPosition new cameraPosition = " + position);
            CameraUpdate update;
            if (fullView) {
                update = CameraUpdateFactory.newCameraPosition4FullView(position);
                int curNaviMapMode = navigationWrapper.getNavigationFlag().getCurNaviMapMode();
                if (curNaviMapMode == 2 || curNaviMapMode == 22) {
                    update = CameraUpdateFactory.newCameraPosition4FullView(position, 0.5F, 0.5F);
                }
            } else {
                update = CameraUpdateFactory.newCameraPosition(position);
            }
            LatLng target = position.target;
            int width = map.getWidth();
            int height = map.getHeight();
            Point targetPoint = map.getProjection().toScreenLocation(target);
            boolean targetNearScreen = false;
            boolean centerNearTarget = false;
            if (targetPoint != null) {
                int maxX = width * 30;
                targetNearScreen = targetPoint.x >= 0 && targetPoint.x <= maxX
                        && targetPoint.y >= 0 && targetPoint.y <= height * 30;
                Point centerPoint = map.getProjection().toScreenLocation(map.getCameraPosition().target);
                if (centerPoint != null) {
                    double distanceX = Math.abs(centerPoint.x - targetPoint.x);
                    double distanceY = Math.abs(centerPoint.y - targetPoint.y);
                    centerNearTarget = distanceX <= maxX && distanceY <= height * 30;
                }
            }
            // a target far away from the current view is jumped to instead of animated
            if (!targetNearScreen && !centerNearTarget) {
                map.moveCamera(update);
            } else {
                map.animateCamera(update, 850L, new DidiMap.CancelableCallback() {
                    @Override
                    public final void onCancel() {
                        NavigationView.this.setNaviAnimationState(false);
                    }

                    @Override
                    public final void onFinish() {
                        NavigationView.this.setNaviAnimationState(false);
                    }
                });
                setNaviAnimationState(true);
            }
            return;
        }
        HWLog.i("hw", "zoom animateCameraWithPosition ,error return map:" + map + "  position:" + position);
    }

    /**
     * Stores big mode in BestView and here, then refreshes the traffic icon and locator scale,
     * both of which read it.
     */
    @Override
    public void notifyBigShow(boolean stretchMode, float ratio) {
        bestView.setBigMode(stretchMode, ratio);
        bigShow = stretchMode;
        refreshTrafficIconState();
        updateLocatorScale(stretchMode);
    }

    /**
     * 更新queryMjoPosition
     */
    public final void updateMap(NavigationAttachResult result) {
        // Moves the car along the MJO: link index -1 hides the MJO, four consecutive bind failures
        // hide it, and three consecutive draw failures hide it, each tracked with its own back
        // event code.
        INavigationManager navigationManager = this.navigationManager;
        long mjoID = navigationManager.getMJOId();
        int linkIndex = navigationManager.getMJOLinkIndex();
        HWLog.d("mjo", "updateMap linkIndex :" + linkIndex);
        if (linkIndex == -1) {
            processMjoHide();
            OmegaUtils.trackMJOBackEvent(mjoID, 4);
        } else {
            NavigationAttachResult realAttachPosition = new NavigationAttachResult();
            boolean isSuccess = this.mjoEngine.bindMJOMatch(result, realAttachPosition);

            if (!isSuccess) {
                bindFailCount++;
                HWLog.e(1, "mjo", "mjo bindFailCount=" + bindFailCount);
                if (bindFailCount >= 4) {
                    processMjoHide();
                    OmegaUtils.trackMJOBackEvent(mjoID, 5);
                }
            } else {
                if (vehicle != null) {
                    long routeId = Long.parseLong(navigationManager.getCurrentRouteFromManager().getRouteId());

                    boolean breath = breathAnimEnabled && isDestroyed;
                    boolean needHighLight = isDestroyed;
                    boolean drawSuccess = vehicle.navigateToPosition(breath, realAttachPosition.attached, realAttachPosition.direction,
                            realAttachPosition.direction, realAttachPosition.prePointIndex, linkIndex, needHighLight, mjoID, routeId);
                    if (drawSuccess) {
                        failCount = 0;
                    } else {
                        failCount++;
                        if (failCount > 2) {
                            processMjoHide();
                            OmegaUtils.trackMJOBackEvent(mjoID, 6);
                        }
                    }
                    breathAnimEnabled = true;
                    bindFailCount = 0;
                }
            }
        }
    }

    /**
     * With the new bubble switch, builds a multi-route bubble label at the first segment's start
     * point and a point area of all segments; type 1 becomes a tag-only type-3 bubble, type 2 a
     * type-4 bubble, other types add nothing. Without the switch the map's own method is called.
     */
    public final void addRouteNameSegments(ArrayList<RouteSectionWithName> segments, long routeId, List<LatLng> points, int addRouteId, int diffTime, String chargePrice, String lable, int lightSize, int diffDistance, String routeTag) {
        if(com.didi.map.common.ApolloHawaii.USE_NEWBUBBLE) {
            if (map != null) {
                if (CollectionsUtils.isEmpty(points) || CollectionsUtils.isEmpty(segments)) {
                    HWLog.i(TAG, "addRouteNameSegmentsForMultiRouteBubble-return:" + CollectionsUtils.size(points) + " " + CollectionsUtils.size(segments));

                    return;
                }

                LableMarkerManager_v3 mLableMarkerManager_v3 = (LableMarkerManager_v3) map.getLableMarkerCallback();

                TextLableOnRoute mTextLabel = new TextLableOnRoute();
                // The first segment's startNum must be a valid index into points.
                mTextLabel.name = MapSerializeUtil.bytesToString((segments.get(0)).roadName);
                LatLng pt = points.get((segments.get(0)).startNum);
                mTextLabel.position.x = pt.longitude;
                mTextLabel.position.y = pt.latitude;
                mTextLabel.chargeInfo = chargePrice;
                mTextLabel.diffDistance = diffDistance;
                mTextLabel.diffTime = diffTime;
                mTextLabel.diffTrafficLights = lightSize;
                mTextLabel.routeID = routeId;
                mTextLabel.lable = lable;
                mTextLabel.routeTag = routeTag;
                mTextLabel.bubbleStyle = navigationWrapper.getNavigationFlag().getOption().isBTSScene() ? 1 : 0;
                long curRouteId = Long.parseLong(navigationWrapper.getCurrentRoute().getRouteId());
                // Price difference is this route's money minus the current route's.
                mTextLabel.chargePriceDiff = navigationWrapper.getRouteMoney(routeId) - navigationWrapper.getRouteMoney(curRouteId);
                // On order trips with type 2 and a non-empty tag, only the tag is shown when the
                // remote switch allows it.
                if (ApolloHawaii.enableMultiRouteTag() && navigationWrapper.getNavigationFlag()
                        .isOnOrderTravel() && addRouteId == 2 && !TextUtils.isEmpty(routeTag)) {
                    mTextLabel.onlyShowRouteTag = true;
                }


                mTextLabel.name = mTextLabel.name + ";" + mTextLabel.routeID + ";," + mTextLabel.diffDistance + "," + mTextLabel.diffTrafficLights + "," + mTextLabel.type;
                final INavigationManager naviManager = this.navigationManager;
                boolean isCharge1 = naviManager.isCharge(curRouteId) && navigationWrapper.getRouteMoney(curRouteId) > 0;
                boolean isCharge2 = naviManager.isCharge(routeId) && navigationWrapper.getRouteMoney(routeId) > 0;
                // Example: 12 against 10 gives a difference of 2, appended with the more-money
                // text; equal charges on two charged routes get their own text; otherwise an empty
                // field keeps the field count fixed.
                if (mTextLabel.chargePriceDiff != 0) {
                    mTextLabel.name += "," + (mTextLabel.chargePriceDiff > 0 ? "多":"少") + Math.abs(mTextLabel.chargePriceDiff) + "元";
                } else if (isCharge1 && isCharge2) {
                    mTextLabel.name += ",附加费相同";
                } else {
                    mTextLabel.name += ",";
                }

                String bubbleTag = naviManager.getBubbleTag(routeId);
                String routeTag1 = naviManager.getRoute(routeId).getRouteTag();
                // 拥堵少
                if ("拥堵少".equals(bubbleTag)
                        || "拥堵少".equals(routeTag1)) {
                    mTextLabel.name += ",拥堵少";
                } else {
                    mTextLabel.name += ",";
                }

                if (isCharge1 && !naviManager.isCharge(routeId)) {
                    mTextLabel.name += ",免费";
                } else {
                    mTextLabel.name += ",";
                }


                // One start and end index pair per segment, in the same order as segments.
                Bubble.PointArea pointArea = new Bubble.PointArea();
                pointArea.points = points;
                pointArea.sectionCount = segments.size();
                pointArea.startNums = new int[pointArea.sectionCount];
                pointArea.endNums = new int[pointArea.sectionCount];
                for (int i = 0; i < pointArea.sectionCount; i++) {
                    pointArea.startNums[i] = segments.get(i).startNum;
                    pointArea.endNums[i] = segments.get(i).endNum;
                }
                pointArea.routeID = routeId;
                if (addRouteId == 1) {
                    mTextLabel.onlyShowRouteTag = true;
                    mTextLabel.type = 3;
                    mLableMarkerManager_v3.addMultiBubble(mTextLabel, pointArea, false);
                } else if (addRouteId == 2) {
                    mTextLabel.type = 4;
                    mLableMarkerManager_v3.addMultiBubble(mTextLabel, pointArea, true);
                }
            }

            return;
        }

        DidiMap map = this.map;
        if (map != null) {
            map.addRouteNameSegmentsForMultiRouteBubble(segments, routeId, points, addRouteId, diffTime, chargePrice, lable, lightSize, diffDistance);
        }

    }

    /**
     * Detaches the listeners addToMap and setMap attached, drops the map and clears block bubbles.
     */
    @Override
    public synchronized void onDestroy() {
        if (map != null ) {
            map.getMapView().removeSurfaceChangeListener(surfaceChangeListener);
            ((DidiMapExt) map).removeScaleChangeListener(mapScaleListener);
        }

        map = null;
        blockManager.clear();
    }

    /**
     * Only while a mission is drawn: it clears the mission event and asks the listener to hide it.
     */
    @Override
    public void onWayOut() {
        if (this.drawing) {
            this.clearTrafficEvent();
            HWLog.i("Mission", "onWayOut naviMission hide");
            DidiMap didiMap = getDidiMap();
            if (didiMap != null) {
                if (missionListener != null) {
                    missionListener.needHideMission();
                }
            }
        }
    }

    @Override
    public void naviMissionDialogDisMiss() {
        this.clearTrafficEvent();
        DidiMap didiMap = getDidiMap();
        if (didiMap != null) {
            HWLog.i("Mission", "naviMissionDialogDisMiss");
        }
    }

    /**
     * Needs a stored info with position and data for the id; then it places the mission marker,
     * hides normal traffic events, passes the mission data to the map, tracks the filter and marks
     * drawing.
     */
    @Override
    public void naviMissionDialogShow(long missionID) {
        DidiMap didiMap = getDidiMap();
        if (didiMap != null) {
            NaviMissionListener.NavInternalMissionInfo internalMissionInfo = this.missionInfoMap.get(missionID);
            if (internalMissionInfo != null && internalMissionInfo.missionPos != null && internalMissionInfo.missionPbData != null) {
                this.arrowBitmapUnselected = BitmapDescriptorFactory.fromBitmap(
                        NaviUtil.adaptFromXhResource(
                                NavigationWrapperUtil_V2.readAssetsImg(didiMap.getMapView()
                                        .getContext(), "mission.png", true)));
                this.carMarker = didiMap.addMarker(
                        new MarkerOptions(internalMissionInfo.missionPos)
                                .anchor(0.5F, 1.0F)
                                .icon(this.arrowBitmapUnselected)
                                .is3D(true)
                                .zIndex(10.0F));
                this.missionId = missionID;
                didiMap.showTrafficEvent(false);
                didiMap.setZhongYanEventData(internalMissionInfo.missionPbData, internalMissionInfo.missionPbData.length);
                boolean re = containsOptionalRouteId(internalMissionInfo.routeId);
                OmegaUtils.trackMissionFilter(internalMissionInfo.routeId, internalMissionInfo.missionId, 0, null, re ? 1 : 0);
                this.drawing = true;

                HWLog.i("Mission", "naviMissionDialogShow");
            }

        }
    }

    /**
     * Runs only while the hide flag is set: alternatives become transparent and, if bubbles were
     * added, they are removed.
     */
    @Override
    public void naviModeChange() {
        if (!cameraMoved) {
            return;
        }
        HWLog.d(TAG, "naviModeChange:"+ shouldHideMultiRoute() + " "+isLabelRefreshing+" "+avoidJamScene);
        if (this.alternativeRoutePolylines != null && this.alternativeRoutePolylines.size()>0) {
            int size = this.alternativeRoutePolylines.size();
            for (int  i = 0; i<size;i++) {
                Polyline polyline = this.alternativeRoutePolylines.get(i);
                if (null != polyline) {
                    polyline.setAlpha((shouldHideMultiRoute() || avoidJamScene) ? 0.0F : 1.0F);
                }
            }
        }

        if (shouldHideMultiRoute()) {
            if (isLabelRefreshing && map != null && this.map.getLableMarkerCallback() != null) {
                this.map.getLableMarkerCallback().clearRefeshData();
                ((LableMarkerManager_v3) this.map.getLableMarkerCallback()).removeAllMultiBubble();
                isLabelRefreshing = false;
            }
        } else {
            if (!isLabelRefreshing) {
                if (this.avoidJamScene) {
                    if (null != this.avoidJamRouteSelectBoard){
                        this.addMultiRouteMarker(navigationManager.getCurrentRouteId(), this.avoidJamRouteSelectBoard.getCurrentHighlightRoute(), 1);
                    }
                } else {
                    this.addMultiRouteMarker(navigationManager.getCurrentRouteId(), navigationManager.getCurrentRouteId(), 2);
                }
            }
        }
    }

    /**
     * Converts a horizontal ratio inside the padded area into a ratio of the whole map view width.
     */
    public final float adjustHorizontalRatio(float f7) {
        // Example: width 1000 with paddings 100 and 100, ratio 0.25 gives (200 + 100) / 1000 =
        // 0.3, and 0.5 stays 0.5.
        View mapView = this.map.getMapView();
        if (mapView == null) {
            return f7;
        }
        if (mapView.getWidth() == 0 || mapView.getHeight() == 0) {
            return f7;
        }
        return ((f7 * (mapView.getWidth() - this.paddingLeft - this.paddingRight)) + this.paddingLeft) / mapView.getWidth();
    }

    /**
     * Redraws the route asynchronously and places start and end markers when the guide switch is
     * on, or moves existing ones to the current route's endpoints.
     */
    public void populate(Context context, boolean z) {
        ensureOverlaysReady();
        if (this.map == null) {
            HWLog.i("hw", "populate map == null");
            return;
        }
        updateRouteLineAsyn();
        Route currentRoute = this.navigationManager.getCurrentRoute();
        if (currentRoute == null) {
            HWLog.i("hw", "populate naviRout == null");
            return;
        }
        if (this.startMarker == null) {
            if (this.overlayStatus.showGuideLine) {
                Bitmap bitmap = NaviUtil.adaptFromXhResource(NavigationWrapperUtil_V2.readAssetsImg(context,
                        "line_strat_point.png", false));
                LatLng latLng = MapUtil.getLatLngFromGeoPoint(currentRoute.getFrom().point);
                Marker marker = this.map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .position(latLng).anchor(0.5f, 0.5f));
                this.startMarker = marker;
                if (marker != null) {
                    marker.setInfoWindowEnable(false);
                } else {
                    HWLog.i("hw", "populate markerStart addMarker error, map.isDestroyed:" + this.map.isDestroyed());
                }
            }
        } else {
            LatLng latLng = MapUtil.getLatLngFromGeoPoint(currentRoute.getFrom().point);
            this.startMarker.setPosition(latLng);
        }
        if (this.endMarker == null) {
            if (this.overlayStatus.showGuideLine) {
                Bitmap bitmap = NaviUtil.adaptFromXhResource(NavigationWrapperUtil_V2.readAssetsImg(context,
                        "line_end_point.png", false));
                LatLng latLng = MapUtil.getLatLngFromGeoPoint(currentRoute.getTo().point);
                Marker marker = this.map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .position(latLng).anchor(0.5f, 0.5f));
                this.endMarker = marker;
                if (marker != null) {
                    marker.setInfoWindowEnable(false);
                } else {
                    HWLog.i("hw", "populate markerEnd addMarker error, map.isDestroyed:" + this.map.isDestroyed());
                }
            }
        } else {
            LatLng latLng = MapUtil.getLatLngFromGeoPoint(currentRoute.getTo().point);
            this.endMarker.setPosition(latLng);
        }
    }

    /**
     * Converts a vertical ratio inside the padded area into a ratio of the whole map view height;
     * in map mode 1 the center is placed above the road name view instead.
     */
    public final float adjustVerticalRatio(float f7) {
        View mapView = this.map.getMapView();
        if (mapView == null) {
            return f7;
        }
        if (mapView.getWidth() == 0 || mapView.getHeight() == 0) {
            return f7;
        }
        // Example: height 2000 with paddings 15, ratio 0.73 gives (1438.1 + 15) / 2000, about
        // 0.727.
        float height = ((f7 * (mapView.getHeight() - this.paddingTop - this.paddingBottom)) + this.paddingTop) / mapView.getHeight();
        if (this.navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 1) {
            RoadNameView roadNameView2 = this.roadNameView;
            float roadNameViewHeight = roadNameView2 != null ? roadNameView2.getRoadNameViewHeight() : 0.0f;
            float f10 = (this.bigShow && isOptimizeView()) ? 0.65f : 1.0f;
            float f11 = isOptimizeView() ? 4.0f : 28.0f;
            // Mode 1 example: height 2000, compass 76, no order, paddingBottom 15, road name 60
            // gives 2000 - 38 - 15 - 28 - 60 = 1859, ratio 0.93; results below 0.5 become 0.5.
            float centerY = mapView.getHeight() - f10 * this.compassHeight / 2.0f - this.paddingBottom - f11 - roadNameViewHeight;
            HWLog.i("roadNameView", "wayNameSpace=" + roadNameViewHeight + ",iMarginBottom=" + this.paddingBottom + ",centerY=" + centerY);
            float height3 = centerY / mapView.getHeight();
            return height3 < 0.5f ? 0.5f : height3;
        }
        return height;
    }

    /**
     * Road name shows only while guiding, isDestroyed off, and in map mode 1 or 3.
     */
    public final boolean shouldShowRouteName() {
        if (this.isDestroyed || !this.guiding) {
            return false;
        }
        NavigationWrapper_V2 navigationWrapper2 = this.navigationWrapper;
        if (navigationWrapper2.getNavigationFlag().getCurNaviMapMode() == 1 || navigationWrapper2.getNavigationFlag().getCurNaviMapMode() == 3) {
            return true;
        }
        return false;
    }

    @Override
    public void refreshGuideInfo() {
        this.guideDestArea.invalidate();
        refreshGuideStatus();
    }

    /**
     * Needs an icon, map and main line; shows the hint with the stored barn and notifies
     * listeners, or removes it when shouldShowGuideIcon refuses.
     */
    @Override
    public void refreshTrafficIconState() {
        if (this.trafficIcon != null && this.map != null && this.externalMainPolyline != null) {
            if (shouldShowGuideIcon()) {
                this.map.showTrafficHintIcon(this.trafficIcon.getId(), this.externalMainPolyline.getRouteId(), TrafficHintShowBarn.makeBarn(this.routeDistance, this.anchorPoint, this.pivotPoint, this.distanceBuffer));
                this.navigationWrapper.navigationManager.notifyTrafficEventListChanged(this.externalMainPolyline.getRouteId(), this.trafficIcon.getCoorIndex(), this.trafficIcon.getShapeOffset());
                return;
            }
            this.map.removeTrafficHintIcon();
        }
    }

    /**
     * Tears down in order: MJO closed, route names cleared and callbacks unregistered, which
     * happen even without a map; then animation stopped, cameras, bubbles, markers, resources,
     * breath and locator dropped, lines removed and the road name view destroyed.
     */
    @Override
    public synchronized void removeFromMap() {
        HWLog.i("naviView", "removeFromMap");
        closeCurrentMJO(false);
        clearRouteNames();
        INavigationManager iNavigationManager = this.navigationManager;
        if (iNavigationManager != null) {
            iNavigationManager.setOverlayNaviCallback(null);
            this.navigationManager.setNavInternalOverlayCallback(null);
        }
        DidiMap didiMap = this.map;
        if (didiMap == null) {
            return;
        }
        didiMap.stopAnimation();
        this.map.getLableMarkerCallback().setOnSelectMapRouteIdListener(null);
        ICameraDisplay iCameraDisplay = this.cameraDisplay;
        if (iCameraDisplay != null) {
            iCameraDisplay.clearCamera();
            this.cameraDisplay.onDestroy();
        }
        this.accidentManager.removeBubble();
        Locator locator = this.vehicle;
        if (locator != null) {
            locator.setCompassVisible(false);
        }
        Marker marker = this.endMarker;
        if (marker != null) {
            marker.remove();
            this.endMarker = null;
        }
        Marker marker2 = this.startMarker;
        if (marker2 != null) {
            marker2.remove();
            this.startMarker = null;
        }
        clearMainRouteDraw();
        this.dayDarkResources.recycleResources();
        if (ApolloHawaii.isCanShowLocatorBreath()) {
            Locator locator2 = this.vehicle;
            if (locator2 != null) {
                locator2.setLocatorBreathAnimHidden(true);
            } else {
                HWLog.i("naviView", "STS--breath-reset-vehicle=null");
            }
            this.breathAnimHidden = true;
            this.breathReset = true;
        }
        Locator locator3 = this.vehicle;
        if (locator3 != null) {
            locator3.setCarVisible(false);
            this.vehicle = null;
            this.vehicleAdded = false;
            this.isOverviewLocked = false;
        }
        this.mainHandler.post(new NavigationView$7(this));
        removeAllPolylines();
        this.guideLine.stop();
        clearTrafficLightMarker();
        RoadNameView roadNameView2 = this.roadNameView;
        if (roadNameView2 != null) {
            roadNameView2.destroy();
            this.roadNameView = null;
        }
        if (this.arrowBitmapOther != null) {
            this.arrowBitmapOther = null;
        }
        if (this.arrowBitmapDay != null) {
            this.arrowBitmapDay = null;
        }
        if (this.arrowBitmap != null) {
            this.arrowBitmap = null;
        }
    }

    /**
     * Posts the same cleanup task as removeFromMap and removes alternative lines from the map.
     */
    @Override
    public synchronized void removeLineFromMap() {
        this.mainHandler.post(new NavigationView$7(this));
        removeAllPolylines();
    }

    /**
     * Bubble events and events without an icon are removed as special bubbles; icon events lose
     * their line section and marker. The list is emptied afterwards.
     */
    @Override
    public void removeNaviBubble() {
        HWLog.i("NavigationView", "removeNaviBubble");
        Iterator it = this.illegalParkMsgs.iterator();
        while (it.hasNext()) {
            IllegalParkMsg illegalParkMsg = (IllegalParkMsg) it.next();
            if (illegalParkMsg.showType != 0 || illegalParkMsg.iconMarker == null) {
                DidiMap didiMap = this.map;
                if (didiMap != null) {
                    ((DidiMapExt) didiMap).removeSpecialBubble(illegalParkMsg.eventId);
                }
            } else {
                Polyline polyline = this.externalMainPolyline;
                int i10 = illegalParkMsg.eventId;
                if (polyline != null) {
                    polyline.removeViolationParkingSection(i10);
                }
                illegalParkMsg.iconMarker.remove();
            }
        }
        this.illegalParkMsgs.clear();
        long j7 = this.createTime;
        if (j7 != -1) {
            DidiMap didiMap2 = this.map;
            if (didiMap2 != null) {
                ((DidiMapExt) didiMap2).removeSpecialBubble(j7);
            }
        }
    }

    /**
     * Removes every line, clearing route names first, then empties the alternative list, markers,
     * drawer, pending points and cameras, resets BestView and forgets the main line.
     */
    @Override
    public void removePolyline() {
        ArrayList arrayList = this.allPolylines;
        if (arrayList != null && arrayList.size() > 0) {
            Iterator it = this.allPolylines.iterator();
            clearRouteNames();
            while (it.hasNext()) {
                Polyline polyline = (Polyline) it.next();
                if (polyline != null) {
                    polyline.remove();
                }
                it.remove();
            }
        }
        this.alternativeRoutePolylines.clear();
        clearDynamicMarker();
        clearMultiMarker();
        clearMainRouteDraw();
        this.pendingItems.clear();
        this.cameraDisplay.clearCamera();
        this.bestView.resetStatus();
        this.externalMainPolyline = null;
    }

    /**
     * Removes a route's name segments and its multi-route bubble.
     */
    public void removeRoadNames(long j7) {
        DidiMap didiMap = this.map;
        if (didiMap != null) {
            didiMap.deleteRouteNameSegments(j7);
        }
        DidiMap didiMap2 = this.map;
        if (didiMap2 != null) {
            ((LableMarkerManager_v3) didiMap2.getLableMarkerCallback()).removeMultiBubble(j7);
        }
    }

    @Override
    public void removeToggleTollMarker(long j7) {
        this.mainRouteDrawer.removeToggleTollMarker(j7);
    }

    /**
     * Rotates back to north only in 2D, outside mode 2.
     */
    @Override
    public void resetMapForNorthMode() {
        if (!this.is3D && this.map != null && this.navigationWrapper.getNavigationFlag().getCurNaviMapMode() != 2) {
            this.map.animateCamera(CameraUpdateFactory.rotateTo(0.0f, 0.0f));
        }
    }

    /**
     * Clears every line and marker, then redraws the current route through updateRouteLineAsyn;
     * runs inline on the UI thread and is posted otherwise.
     */
    @Override
    public void resetPolylineAsyn() {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                NavigationView navigationView = NavigationView.this;
                ArrayList arrayList = navigationView.allPolylines;
                if (arrayList != null) {
                    Iterator it = arrayList.iterator();
                    navigationView.clearRouteNames();
                    while (it.hasNext()) {
                        Polyline polyline = (Polyline) it.next();
                        if (polyline != null) {
                            polyline.remove();
                        }
                        it.remove();
                    }
                    if (navigationView.externalMainPolyline != null) {
                        navigationView.externalMainPolyline = null;
                    }
                    ArrayList<Polyline> arrayList2 = navigationView.alternativeRoutePolylines;
                    if (arrayList2 != null) {
                        arrayList2.clear();
                    }
                }
                navigationView.clearMainRouteDraw();
                navigationView.updateRouteLineAsyn();
                navigationView.clearDynamicMarker();
                navigationView.clearMultiMarker();
                navigationView.cameraDisplay.clearCamera();
                navigationView.bestView.resetStatus();
            }
        };
        if (SystemUtil.isUIThread()) {
            runnable.run();
        } else {
            this.mainHandler.post(runnable);
        }
    }

    @Override
    public void resetVehicleMode4Gesture() {
        Locator locator = this.vehicle;
        if (locator != null) {
            locator.setNaviMode(0);
        }
    }

    /**
     * Compares str with each optional route id as decimal text; false without a manager or ids.
     */
    public final boolean containsOptionalRouteId(String str) {
        INavigationManager iNavigationManager = this.navigationManager;
        if (iNavigationManager != null) {
            List<Long> optionalRouteIds = iNavigationManager.getOptionalRouteIds();
            if (optionalRouteIds != null && optionalRouteIds.size() > 0) {
                for (Long next : optionalRouteIds) {
                    if (str.equals(String.valueOf(next.longValue()))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void set3D(boolean z) {
        this.is3D = z;
    }

    /**
     * Hiding is always applied; showing only while navigation status is not 0. The arrow is
     * redrawn from the stored guidance fields.
     */
    @Override
    public void set3DArrowVisible(boolean z) {
        AppStateListener.logFlag("set3DArrowVisible = ", "nv", z);
        if (!z || this.navigationWrapper.getNavigationFlag().getNavigationStatus() != 0) {
            this.overlayStatus.showLimitSpeed = z;
            Polyline polyline = this.externalMainPolyline;
            if (polyline != null) {
                polyline.setTurnArrowVisible(z);
            }
            addTurnArrow(this.targetCoorIndex, this.newTargetOffsetRate, this.actionLength, this.maxActionLength, this.tailMaxActionLength, this.hasNewTargetPoint ? 1 : 0);
        }
    }

    /**
     * The route arrow switch is kept in showCompass so new main lines use it.
     */
    public void setArrow(boolean z) {
        AppStateListener.logFlag("setArrow = ", "nv", z);
        this.overlayStatus.showCompass = z;
        Polyline polyline = this.externalMainPolyline;
        if (polyline != null) {
            polyline.setArrow(z);
        }
    }

    /**
     * The arrow animates only when the judge allows it with the car's current motion.
     */
    @Override
    public void setArrowAnimationEnable(boolean z) {
        RouteArrowJudge routeArrowJudge = this.arrowJudge;
        routeArrowJudge.updateArrowEnabled(z);
        HWLog.i("NavigationView", "setArrowAnimationEnable " + z + "," + routeArrowJudge.isArrowEnabledWithCarMoving());
        Polyline polyline = this.externalMainPolyline;
        if (polyline != null) {
            polyline.setArrowAnimationEnable(routeArrowJudge.isArrowEnabledWithCarMoving());
        }
    }

    /**
     * In mode 1 compass following is reset so the next update realigns.
     */
    @Override
    public void setAssistCompassMode(boolean z) {
        this.assistCompassMode = z;
        if (this.navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 1) {
            this.compassFollowing = false;
        }
    }

    /**
     * Cameras show at zoom 15 or more with the camera switch on; zoom 14.9 hides them.
     */
    @Override
    public void setCameraVisible(float f7) {
        setVisibleCamera(f7 >= 15.0f && this.overlayStatus.showBubble);
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        this.arrowBitmapOther = bitmapDescriptor;
        Locator locator = this.vehicle;
        if (locator != null && bitmapDescriptor != null) {
            locator.setCarIcon(bitmapDescriptor);
        }
    }

    @Override
    public void setCarMarkerZIndex(float f7) {
        this.carZIndex = f7;
        Locator locator = this.vehicle;
        if (locator != null) {
            locator.setCarZIndex(f7);
        }
    }

    @Override
    public void setCompassMode(boolean z) {
        this.compassMode = z;
    }

    @Override
    public void setCurRouteNameViewSpace(int i10, int i11, int i12, int i13) {
        HWLog.i("nv", y.j(i10, i11, "setCurRouteNameViewSpace = |", "|", "|").append(i12).append("|").append(i13).toString());
        RoadNameView roadNameView2 = this.roadNameView;
        if (roadNameView2 != null) {
            roadNameView2.setMargin(i10, i11, i12, i13);
        }
    }

    /**
     * Showing still requires shouldShowRouteName.
     */
    @Override
    public void setCurRouteNameVisible(boolean z) {
        if (this.roadNameView != null) {
            if (!z || !shouldShowRouteName()) {
                this.roadNameView.updateVisibility(false);
            } else {
                this.roadNameView.updateVisibility(true);
            }
        }
    }

    /**
     * Also stores guiding, which shouldShowRouteName reads.
     */
    @Override
    public void setCurRouteNameVisibleOut(boolean z) {
        if (z) {
            this.guiding = true;
        } else {
            this.guiding = false;
        }
        if (this.roadNameView != null) {
            if (!z || !shouldShowRouteName()) {
                this.roadNameView.updateVisibility(false);
            } else {
                this.roadNameView.updateVisibility(true);
            }
        }
    }

    /**
     * Reads BestView's class only; the polygon is not stored.
     */
    @Override
    public void setDestinationAOI(Polygon polygon) {
        this.bestView.getClass();
    }

    /**
     * Hiding is always applied; showing only during navigation. A hidden compass stays hidden
     * during tunnels.
     */
    @Override
    public void setDirectionVisible(boolean z) {
        if (!z || this.navigationWrapper.getNavigationFlag().getNavigationStatus() != 0) {
            this.overlayStatus.showRoute = z;
            Locator locator = this.vehicle;
            if (locator != null) {
                if (this.compassHidden) {
                    locator.setCompassVisible(false);
                } else {
                    locator.setCompassVisible(z);
                }
            }
        }
    }

    /**
     * Stores the flag so later lines follow it, and applies it to the main line, alternatives and
     * guide line.
     */
    public void setDrawPolyline(boolean z) {
        this.enabled = z;
        Polyline polyline = this.externalMainPolyline;
        if (polyline != null) {
            polyline.setVisible(z);
        }
        int i10 = 0;
        while (true) {
            ArrayList<Polyline> arrayList = this.alternativeRoutePolylines;
            if (i10 < arrayList.size()) {
                Polyline polyline2 = arrayList.get(i10);
                if (polyline2 != null) {
                    polyline2.setVisible(z);
                }
                i10++;
            } else {
                this.guideLine.setGuideLineVisible(z);
                return;
            }
        }
    }

    /**
     * Also makes the main line opaque outside selection scenes and sets the navigation frame rate.
     */
    @Override
    public void setDuringAnimate(boolean z) {
        AppStateListener.logFlag("setDuringAnimate:", "NavigationView", z);
        this.animateRoutes = z;
        Polyline polyline = this.externalMainPolyline;
        if (!(polyline == null || this.avoidJamScene || this.isSelectingRoute)) {
            polyline.setAlpha(1.0f);
        }
        setFPSMode(2);
        setFPS(NavigationWrapper_V2.NAVI_FPS);
    }

    /**
     * Stored so later dynamic bubbles get the same visibility.
     */
    @Override
    public void setDynamicMakerVisible(boolean z) {
        this.bubbleVisible = z;
        int i10 = 0;
        while (true) {
            ArrayList arrayList = this.dynamicMarkers;
            if (i10 < arrayList.size()) {
                ((Marker) arrayList.get(i10)).setVisible(z);
                i10++;
            } else {
                return;
            }
        }
    }

    @Override
    public void setElementsInDestBestView(Map<IMapElement, Integer> map, boolean z) {
        this.destBestViewElements = map;
        this.arrowOn = z;
    }

    @Override
    public void setFPS(int i10) {
        DidiMap didiMap = this.map;
        if (didiMap != null) {
            didiMap.setFPS(i10);
        }
    }

    @Override
    public void setFPSMode(int i10) {
        DidiMap didiMap = this.map;
        if (didiMap != null) {
            didiMap.setFpsMode(i10);
        }
    }

    /**
     * Full screen hides the compass; otherwise it is hidden in tunnels and for styles 2 and 4. The
     * car icon is rechosen with z as the tilt argument.
     */
    @Override
    public void setFullScreen(boolean z) {
        if (z) {
            setDirectionVisible(false);
        } else if (this.compassHidden) {
            setDirectionVisible(false);
        } else {
            OverlayStatus overlayStatus2 = this.overlayStatus;
            if (overlayStatus2.carStyle == 4 || overlayStatus2.carStyle == 2) {
                setDirectionVisible(false);
            } else {
                setDirectionVisible(true);
            }
        }
        Locator locator = this.vehicle;
        if (locator != null) {
            locator.setCarIcon(getCarIcon(z));
        }
    }

    /**
     * The destination end marker, when present, is handed to the wrapper for full-screen framing.
     */
    @Override
    public void setGuideInfo(NaviPoi naviPoi, String poiId) {
        GuideDestArea guideDestArea = this.guideDestArea;
        guideDestArea.set(naviPoi, poiId);
        ArrayList<IMapElement> els = new ArrayList<>();
        IMapElement iDest = guideDestArea.getEndMarker();
        if (iDest != null) {
            els.add(iDest);
        }
        navigationWrapper.setElements4FullScreen(els);
        refreshGuideOverlay();
    }

    @Override
    public void setGuideVisible(boolean visible) {
        LogHelper.logBoolean("setGuideVisible = ", "nv", visible);
        overlayStatus.showCamera = visible;
        guideLine.setGuideLineVisible(visible);
    }

    /**
     * Null is ignored; the point is copied before being stored.
     */
    @Override
    public void setGuidelineDest(LatLng latLng) {
        if (latLng == null) {
            return;
        }

        mapCenterLatLng = new LatLng(latLng.latitude, latLng.longitude);
        guideLine.setGuideLineEnd(latLng);
    }

    @Override
    public void setHideMultiRoute(boolean hideMulti) {
        this.cameraMoved = hideMulti;
    }

    /**
     * Stored so new lines use it, and applied to every existing line.
     */
    @Override
    public void setIsEraseLine(boolean bool) {
        overlayStatus.showTraffic = bool;
        LogHelper.logBoolean("navOverlay setIsEraseLine ", "hw", bool);
        if (null != externalMainPolyline) {
            externalMainPolyline.setNaviRouteLineErase(bool);
        }
        for (int i = 0; i < alternativeRoutePolylines.size(); i++) {
            Polyline polyline = alternativeRoutePolylines.get(i);
            if (polyline != null) {
                polyline.setNaviRouteLineErase(bool);
            }
        }
    }

    /**
     * Labels show only when cameras are enabled and route bubbles are on; the bubble switch is
     * applied in every case.
     */
    @Override
    public void setLableMarkerVisible(boolean visible, LableMarkerManager.BubblesSwitch bubbleSwitch) {
        LogHelper.appendAndLog(LogHelper.buildWithBoolean("setLableMarkerVisible--visible:", " boIsNavigation:", visible)
                .append(isCameraEnabled).append(" roadNameMarkerVisible:"), TAG, isRouteBubbleEnabled);
        if(map != null) {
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
        // Switches BestView and the resource holder to landscape, then refreshes the locator icons
        // and breath image.
        bestView.setUseHighOffset(useOffsite);
        dayDarkResources.landMode = useOffsite;
        if (this.vehicle != null) {
            int curNaviMapMode = navigationWrapper.getNavigationFlag().getCurNaviMapMode();
            boolean threeD = curNaviMapMode == 2;
            vehicle.setCarIcon(getCarIcon(threeD));
            vehicle.setCompassIcon(dayDarkResources.getCompassDescriptor());
            updateBreathImage();
        }
    }

    @Override
    public void setLightsVisible(boolean visible) {
        LogHelper.logBoolean("setLightsVisible = ", "nv", visible);
        overlayStatus.showRoadName = visible;
        if (visible) {
            addLights();
        } else {
            clearLights();
        }
    }

    /**
     * Enabling creates the engine and memory monitor if needed; disabling closes the MJO and
     * destroys the engine. Without a map nothing changes, not even isFlashEnabled.
     */
    @Override
    public void setMJOEnabled(boolean visible) {
        if (visible) {
            HWLog.i(TAG, "mjo MASS=" + com.didi.map.common.ApolloHawaii.IS_OPEN_MSAA + ",shareContext="
                    + com.didi.map.common.ApolloHawaii.USE_SHARE_CONTEXT);
            LogHelper.appendAndLog(new StringBuilder("mjoNewBind apollo is:"), TAG, ApolloHawaii.HAWAII_NAVI_MJO_BIND);
        }
        if (map == null) {
            HWLog.e(1, "mjo", "map == null," + visible);
            return;
        }
        this.isFlashEnabled = visible;
        LogHelper.logBoolean("setMJOEnabled:", "mjo", visible);
        if (visible) {
            if (mjoEngine == null) {
                mjoEngine = new MJOEngineImpl("MJOBind");
                mjoEngine.initEngine();
            }
            if (mjoMemoryMonitor == null && com.didi.map.common.ApolloHawaii.IS_MJO_MEMORY_LIMIT) {
                mjoMemoryMonitor = new MJOMemoryMonitor();
            }
        } else {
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
        // Repeated values return without touching the line.
        LogHelper.logBoolean("setMainRouteVisible = ", "nv", bool);
        if (overlayStatus.showDestArea == bool) {
            return;
        }
        overlayStatus.showDestArea = bool;

        if (externalMainPolyline != null) {
            externalMainPolyline.setVisible(bool);
        }
    }

    /**
     * 设置 map
     *
     * @param map 地图
     */
    @Override
    public void setMap(DidiMap map) {
        // Replaces the map only with a different non-null one, attaching the surface listener and
        // refetching the locator if one was in use.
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
        // Without a map nothing changes.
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
        overlayStatus.showGuideLine = visible;
    }

    /**
     * Stored so later traffic labels get the same visibility.
     */
    @Override
    public void setMultiMakerVisible(boolean bool) {
        isTrafficLightShown = bool;
        for (int i = 0; i < collideMarkers.size(); i++) {
            ((Marker) collideMarkers.get(i)).setVisible(bool);
        }
    }

    /**
     * 设置备线路
     */

    @Override
    public void setMultiRouteVisible(boolean bool) {
        // Alternatives are shown only outside both selection scenes; traffic labels and dynamic
        // bubbles follow the flag directly.
        LogHelper.logBoolean("setMultiRouteVisible = ", "nv", bool);
        overlayStatus.showCar = bool;
        for (Polyline polyline : alternativeRoutePolylines) {
            if (polyline != null) {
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

    /**
     * First value is the top bar height, second the bottom bar height as used by isOutScreen.
     */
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

    /**
     * The map call takes right, left, bottom and top in that order, as in startNavi, and is
     * skipped with autoZoom on. BestView gets the 2D margin and bubble padding is updated.
     */
    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        HWLog.i("navsdk", "setNavigationLineMargin " + left + ":" + top + ":" + right + ":" + bottom);
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        customPadding = true;

        if (!autoZoom && map != null) {
            map.setNavigationLineMargin(paddingRight, paddingLeft, paddingBottom, paddingTop);
        }

        bestView.setMargin2D(left, top, right, bottom);
        if (map != null) {
            float topOff = 0;
            if (bubbleTopAdjust) {
                topOff += bestView.margin3D.top > 0 ? bestView.margin3D.top : 0;
            }
            ((DidiMapExt) map).setBubbleEdgePadding(paddingLeft, paddingRight + topOff, paddingTop, paddingBottom);
        }
    }

    /**
     * Only the 3D offset and bubble padding change; the 2D margins stay.
     */
    @Override
    public void setNavigationLineMargin3DOffset(int left, int top, int right, int bottom) {
        bestView.setMargin3DOffset(left, top, right, bottom);
        if (map != null) {
            float topOff = 0;
            if (bubbleTopAdjust) {
                topOff += bestView.margin3D.top > 0 ? bestView.margin3D.top : 0;
            }
            ((DidiMapExt) map).setBubbleEdgePadding(paddingLeft, paddingRight + topOff, paddingTop, paddingBottom);
        }
    }

    /**
     * The main line is updated only when the width changes; the value is stored for later lines.
     */
    @Override
    public void setNavigationLineWidth(int width) {
        if (lineWidth != width) {
            if (null != externalMainPolyline) {
                externalMainPolyline.setWidth(width);
            }
        }
        lineWidth = width;

    }

    /**
     * Only events shown as icons are affected.
     */
    @Override
    public void setNoParkMarkerVisible(boolean visible) {
        LogHelper.logBoolean("IllegalPark--Bubble--ParkVisible:", TAG, visible);
        this.followCar = visible;
        int ms = illegalParkMsgs.size();
        for (int i = 0; i < ms; i++) {
            IllegalParkMsg illegalParkMsg = (IllegalParkMsg) illegalParkMsgs.get(i);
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
        // Route selection keeps multi-route bubbles off regardless of visible.
        this.isRouteBubbleEnabled = visible;
        if (this.isSelectingRoute) {
            bubblesSwitch.muitlRouteBubbleVisible = false;
        }
        setLableMarkerVisible(visible, bubblesSwitch);
    }

    /**
     * Road names show only in map modes 2 and 5; there bool decides when route bubbles are
     * enabled, and they always show when disabled.
     */
    @Override
    public void setRouteNameVisible(boolean bool) {
        boolean navState;
        NavigationWrapper_V2 naviExpo = navigationWrapper;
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
        viewBoundsList = tmpViewBounds;
        cameraPadding = edgePadding;
    }

    public void setTrafficEventData(byte[] data) {
        if (ApolloHawaii.isTrafficEventOpen() && map != null) {
            map.setTrafficEventData(data);
        }
    }

    /**
     * Stores the barn, marks it initialized and reshows the icon.
     */
    @Override
    public void setTrafficGuideBarn(double routeDistance, PointF anchorPoint,
                                    PointF pivotPoint, double distanceBuffer) {
        this.routeDistance = routeDistance;
        this.anchorPoint = anchorPoint;
        this.pivotPoint = pivotPoint;
        this.distanceBuffer = distanceBuffer;
        initialized = true;
        refreshTrafficIconState();
    }

    @Override
    public void setTrafficGuideIconState(boolean show) {
        if (isGuideIconEnableState == show) {
            return;
        } else {
            isGuideIconEnableState = show;
        }
        refreshTrafficIconState();
    }

    /**
     * Visibility of traffic light bubbles is delegated to the label manager.
     */
    @Override
    public void setTrafficLightVisible(boolean visible) {
        LableMarkerManager_v3 lableMarkerManager_v3 = (LableMarkerManager_v3) map.getLableMarkerCallback();
        lableMarkerManager_v3.setTrafficLightVisible(visible);
    }

    @Override
    public void setVehicleMapCenterProportion(int ratio, boolean animation) {
        adjustMapCenter(ratio, animation, false);
    }

    /**
     * Modes map to locator modes: 1 stays 1, 3 becomes 2, and any other becomes 0.
     */
    @Override
    public void setVehicleMode(int mode) {
        if (vehicle == null) {
            return;
        }
        if (ApolloHawaii.isCanShowLocatorBreath()) {
            updateLocatorBreath(mode);
        }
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

    /**
     * Both camera displays follow the switch.
     */
    @Override
    public void setVisibleCamera(boolean visible) {
        overlayStatus.showBubble = visible;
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
        // Needs more than one route; lines and traffic labels are hidden, multi-route bubbles
        // switched off and the board shown.
        if (navigationManager.getAllRoutes().size() <= 1) {
            return;
        }
        if (this.externalMainPolyline != null) {
            setPolylineVisibleAlpha(this.externalMainPolyline, false);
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
        this.isSelectingRoute = true;
    }

    /**
     * Resets follow state and missions, enables cameras, builds the road name view, pushes margins
     * when autoZoom is off, and starts guide line and destination area on the map.
     */
    @Override
    public void startNavi(boolean autoZoom) {
        this.autoZoom = autoZoom;
        animating = true;
        updateCount = 0;
        compassFollowing = false;

        if (walkingCarUpdater != null) {
            synchronized (walkingCarUpdater) {
                walkingCarUpdater.lastInsertIndex = 0;
            }
        }
        missionInfoMap.clear();
        missionId = -1;
        isCameraEnabled = true;
        initRoadNameView();

        updateCompassHeight();

        int left = paddingLeft;
        int top = paddingTop;
        int right = paddingRight;
        int bottom = paddingBottom;
        if (!autoZoom && map != null) {
            map.setNavigationLineMargin(right, left, bottom, top);
        }

        if (map != null) {
            LatLng dest = mapCenterLatLng;
            if (dest == null && navigationWrapper != null && navigationWrapper.getDestinationPosition() != null) {
                dest = navigationWrapper.getDestinationPosition();
            }
            guideLine.init(dest, map);
            guideDestArea.init(map);
            this.setGuideVisible(overlayStatus.showCamera);
        }
    }

    @Override
    public void stopAnimation() {
        if (map != null) {
            map.stopAnimation();
        }
    }

    /**
     * Undoes navigation: boards and bubbles cleared, MJO closed, engine and monitor destroyed,
     * lines and cameras removed, labels hidden, locator stopped, then camera rotated north, frame
     * rate 1 and V4 enlarge view closed.
     */
    @Override
    public void stopNavi() {
        routeSelectBoard.show(false);
        avoidJamRouteSelectBoard.show(false);

        if (map != null) {
            LableMarkerManager_v3 pointManager = (LableMarkerManager_v3) map.getLableMarkerCallback();
            pointManager.clearBubble4StopNavi();
            map.getMapView().removeSurfaceChangeListener(surfaceChangeListener);
        }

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

        if (mjoMemoryMonitor != null) {
            mjoMemoryMonitor.stopMonitor();
            mjoMemoryMonitor = null;
        }

        navigationWrapper.getLocationSwitchStateManager().setInTunnel(false);
        compassHidden = false;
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
            breathAnimHidden = true;
            breathReset = true;
        }

        if (map != null) {
            map.stopAnimation();
            map.moveCamera(CameraUpdateFactory.rotateTo(0, 0));
            setFPS(1);
            if (map.isEnlargeViewV4Existed()) {
                map.showEnlargeViewV4(null, false, 0);
            }
        }
    }

    /**
     * Null is ignored; textures follow the index roles of COLOR_TEXTURES.
     */
    public void switchPolylineColor(Polyline polyline, boolean isCurrentRoute, boolean bDark) {
        if (polyline == null) {
            return;
        }
        if (isCurrentRoute) {
            if (bDark) {
                polyline.setColorTexture(COLOR_TEXTURES[1], "", 1);
            } else {
                polyline.setColorTexture(COLOR_TEXTURES[0], "", 1);
            }
        } else {
            if (bDark) {
                polyline.setColorTexture(COLOR_TEXTURES[3], "", 1);
            } else {
                polyline.setColorTexture(COLOR_TEXTURES[2], "", 1);
            }
        }

    }


    /**
     * Restores normal traffic events and clears mission data only while a mission is drawn.
     */
    public final void clearTrafficEvent() {
        if (carMarker != null) {
            carMarker.remove();
        }
        if (drawing) {
            drawing = false;
            missionInfoMap.remove(missionId);
            DidiMap map = getDidiMap();
            if (map != null) {
                map.showTrafficEvent(true);
                map.setZhongYanEventData(null, 0L);
            }
        }
    }

    /**
     * During navigation status 0 the locator and compass are hidden before the locator moves.
     */
    @Override
    public void updateDefaultPosition(LatLng latlng, float angle) {
        if (latlng == null || map == null) {
            return;
        }
        updateCarPosition(latlng, angle);
        if (this.navigationWrapper.getNavigationFlag().getNavigationStatus() == 0) {
            this.setLocatorVisible(false);
            this.setDirectionVisible(false);
        }

        if (this.vehicle != null) {
            this.vehicle.navigateToPosition(true, latlng, angle);
        }
    }

    @Override
    public void toggleAccidBubbleNight(boolean bDark) {
     this.accidentManager.toggleAccidBubbleNight(bDark);
     this.blockManager.toggleBubbleNight(bDark);
    }

    @Override
    public void toggleCameraDayNight(boolean nightMode) {
        this.cameraDisplay.toggleCameraDayNight(nightMode);
        this.cameraLimitSpeedDisplay.toggleCameraDayNight(nightMode);
    }

    /**
     * Needs a locator; switches resources, compass and car icon to the given mode.
     */
    @Override
    public void toggleLocatorAndCompassDayNight(boolean nightMode) {
        if (vehicle == null) {
            return;
        }

        if (dayDarkResources.nightMode != nightMode) {
            dayDarkResources.nightMode = nightMode;
        }
        guideDestArea.setNight(nightMode);
        vehicle.setCompassIcon(dayDarkResources.getCompassDescriptor());
        refreshCompass();
        vehicle.setCarIcon(getCarIcon(navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 2));

    }

    @Override
    public void toggleReasonDayNight(boolean bDark) {
        unreasonableRouteDisplay.toggleReasonDayNight(bDark);
    }

    /**
     * Current and avoid-jam lines get the current textures; alternatives and board lines the
     * others. In the avoid-jam scene bubbles are rebuilt for the new mode.
     */
    @Override
    public void toggleRouteTextureDayNight(boolean bDark) {
        if (externalMainPolyline != null) {
            if (bDark) {
                externalMainPolyline.setColorTexture(COLOR_TEXTURES[1], "", 1);
            } else {
                externalMainPolyline.setColorTexture(COLOR_TEXTURES[0], "", 1);
            }
        }
        if (avoidJamSelectedPolyline != null) {
            if (bDark) {
                avoidJamSelectedPolyline.setColorTexture(COLOR_TEXTURES[1], "", 1);
            } else {
                avoidJamSelectedPolyline.setColorTexture(COLOR_TEXTURES[0], "", 1);
            }
        }
        for (Polyline polyline : alternativeRoutePolylines) {
            if (polyline != null) {
                if (bDark) {
                    polyline.setColorTexture(COLOR_TEXTURES[3], "", 1);
                } else {
                    polyline.setColorTexture(COLOR_TEXTURES[2], "", 1);
                }
            }
        }
        for (Polyline polyline : routeSelectBoard.getOptionalMultiLine()) {
            if (polyline != null) {
                if (bDark) {
                    polyline.setColorTexture(COLOR_TEXTURES[3], "", 1);
                } else {
                    polyline.setColorTexture(COLOR_TEXTURES[2], "", 1);
                }
            }

        }
        if (bDuringAvoidJamSelectRouteScene()) {
            avoidJamRouteSelectBoard.toggleDayNight(bDark);
            addMultiRouteMarkerAsync(navigationManager.getCurrentRouteId(), avoidJamRouteSelectBoard.getCurrentHighlightRoute(), 1);
        }

    }

    /**
     * isEnlargeVisible holds the last night flag; only a change updates resources, compass and
     * destination area.
     */
    @Override
    public void toggleVehicleStyle(boolean bDark) {
        if (this.isEnlargeVisible != bDark) {
            this.isEnlargeVisible = bDark;

            if (dayDarkResources.nightMode != bDark) {
                dayDarkResources.nightMode = bDark;
            }

            if (vehicle != null) {
                vehicle.setCompassIcon(dayDarkResources.getCompassDescriptor());
                refreshCompass();
            }

            guideDestArea.setNight(bDark);
        }
    }

    /**
     * Clears route name segments and refreshed labels, then all multi-route bubbles.
     */
    public final void clearRouteNames() {
        if (map != null) {
            map.clearRouteNameSegments();
            this.map.getLableMarkerCallback().clearRefeshData();
            LableMarkerManager_v3 manager = (LableMarkerManager_v3) this.map.getLableMarkerCallback();
            manager.removeAllMultiBubble();
        }

    }

    /**
     * Creates the locator if needed and lets BestView follow it; animation is skipped while
     * animating is set.
     */
    @Override
    public void updateCarForNullRoute(NavigationAttachResult gpsResult) {
        createDirectionMarker2(gpsResult);
        bestView.updateForNullRoute(gpsResult, !animating);

    }

    /**
     * Non-current lines with positive ids get the other-route texture.
     */
    @Override
    public void updateDynamicLineColor() {
        if (navigationManager != null) {
            if (allPolylines != null && allPolylines.size() > 0) {
                for (int index = 0; index < allPolylines.size(); index++) {
                    Polyline polyline = (Polyline) allPolylines.get(index);
                    if (navigationWrapper != null && polyline != null && polyline.getRouteId() > 0L
                            && polyline.getRouteId() != navigationManager.getCurrentRouteId()) {
                        updateDynamicLineColor(polyline);
                    }
                }
            }
        }
    }

    /**
     * Only with the bind switch and a shown MJO; the raw GPS fix becomes an attach result for the
     * car.
     */
    @Override
    public void updateLocation4MJO(NavigationGpsDescriptor gpsSnapshot) {
        if (ApolloHawaii.HAWAII_NAVI_MJO_BIND && isMJOShowing) {
            NavigationAttachResult result = new NavigationAttachResult();
            result.attached = new LatLng(gpsSnapshot.latitude, gpsSnapshot.longitude);
            result.direction = gpsSnapshot.direction;
            result.locationAccuracy = gpsSnapshot.accuracy;
            result.velocity = gpsSnapshot.velocity;
            result.timeStamp = gpsSnapshot.time;
            HWLog.i("mjoNewBind", "updateLocation4MJO origin gps");
            this.updateCarByAttachResult(result);
        }
    }

    /**
     * Passes the fix to the vector enlarge view when a map exists.
     */
    @Override
    public void updateLocation4VecEnlarge(NavigationGpsDescriptor gpsSnapshot) {
        HWLog.i("NavigationView", "updateLocation4VecEnlarge " + gpsSnapshot);
        DidiMap map = getDidiMap();
        if (map != null) {
            ((DidiMapExt) map).setVecEnlargeGpsBind(gpsSnapshot.latitude, gpsSnapshot.longitude, gpsSnapshot.direction, gpsSnapshot.accuracy, gpsSnapshot.velocity, gpsSnapshot.time);
        }


    }

    /**
     * Posted to the main thread and run under the view's lock: copies guidance into the arrow
     * fields, rebuilds pendingItems, then creates the main line or refreshes its points, traffic,
     * road names and texture. Afterwards BestView resets, the arrow redraws when autoZoom is off
     * outside mode 2, and the line is erased to the matched point.
     */
    @Override
    public synchronized void updateRouteLineAsyn() {

        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (NavigationView.this) {
                        if (map == null || navigationManager == null || walkingCarUpdater == null) {
                        return;
                    }
                    Route currentRoute = navigationManager.getCurrentRoute();
                    if (currentRoute == null) {
                        return;
                    }
                    if (pendingItems != null) {
                        pendingItems.clear();
                    } else {
                        pendingItems = new ArrayList<>();
                    }
                    RouteGuidanceJniWrapper.GuidInfo guidInfo = navigationManager.getGuidInfo();
                    if (guidInfo != null) {
                        targetCoorIndex = guidInfo.hasNewTargetPoint ? guidInfo.newTargetCoorIndex : guidInfo.targetCoorIndex;
                        actionLength = guidInfo.actionLength;
                        maxActionLength = guidInfo.maxActionLength;
                        tailMaxActionLength = guidInfo.tailMaxActionLength;
                        newTargetOffsetRate = guidInfo.newTargetOffsetRate;
                        hasNewTargetPoint = guidInfo.hasNewTargetPoint;
                        drawOrder = guidInfo.turnIcon;
                        HWLog.i("3dArrow", "updateRouteLine---:" + guidInfo.toString());
                    } else {
                        targetCoorIndex = -1;
                        actionLength = 0;
                        maxActionLength = 0;
                        newTargetOffsetRate = 0;
                        tailMaxActionLength = 0;
                        hasNewTargetPoint = false;
                        drawOrder = 0;
                    }
                    synchronized (walkingCarUpdater) {
                        walkingCarUpdater.mLastInsertIndex = 0;
                    }
                    ArrayList<LatLng> points = currentRoute.points;
                    if (points != null) {
                        int pointCnt = points.size();
                        if (pointCnt > 0) {
                            for (int index = 0; index < pointCnt; index++) {
                                LatLng point = points.get(index);
                                if (point != null) {
                                    pendingItems.add(new LatLng(point));
                                }
                            }
                            if (externalMainPolyline == null) {
                                HWLog.i("NavigationView", "updateRouteLine---:");
                                addRouteLine(currentRoute, true);
                            } else {
                                externalMainPolyline.setRouteId(currentRoute.getRouteId());
                                externalMainPolyline.setBoTrafficUpdate(false);
                                ArrayList<Integer> traffics = navigationManager.getCurrentRoute().trafficIndexList;
                                if (traffics != null) {
                                    for (Integer traffic : traffics) {
                                        if (traffic == null) {
                                            OmegaUtils.navException("insertNewRouteLatLngs list item == null, routeid = " + navigationManager.getCurrentRouteId());
                                            break;
                                        }
                                    }
                                    externalMainPolyline.getPolylineOptions().setLatLngs(MapUtil.getLatLngsFromLatLngs(currentRoute.points));
                                    externalMainPolyline.getPolylineOptions().setLineTraffics(navigationManager.getCurrentRoute().getTrafficColors());
                                     if(externalMainPolyline.getPolylineOptions().getColors()!=null){
                                        externalMainPolyline.setPoints(externalMainPolyline.getPolylineOptions().getNewPoints()
                                                ,externalMainPolyline.getPolylineOptions().getColors()[1],externalMainPolyline.getPolylineOptions().getColors()[0]);
                                     }
                                }

                                boolean b = navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 2 ||
                                        navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 5;
                                // Modes 2 and 5 keep all road names; other modes filter them.
                                externalMainPolyline.addAllRoadNames(b ? currentRoute.roadnames:filterRoadNames(currentRoute.roadnames, currentRoute.points));
                                externalMainPolyline.addAllFishBoneRoadNames(currentRoute.fishboneRoadnames);

                                if (navigationWrapper.getNavigationFlag().isNight()) {
                                    externalMainPolyline.setColorTexture(COLOR_TEXTURES[1], "", 1);
                                } else {
                                    externalMainPolyline.setColorTexture(COLOR_TEXTURES[0], "", 1);
                                }
                                if (lineWidth != 0) {
                                    if (externalMainPolyline.getWidth() != lineWidth) {
                                        externalMainPolyline.setWidth(lineWidth);
                                    }
                                }

                                if (traffics != null && externalMainPolyline != null) {
                                    externalMainPolyline.setColor();
                                }
                            }
                            bestView.resetStatus();
                            if (externalMainPolyline != null && !autoZoom && navigationWrapper.getNavigationFlag().getCurNaviMapMode()!=2) {
                                updateTurnArrow(targetCoorIndex, newTargetOffsetRate, actionLength, maxActionLength, tailMaxActionLength, hasNewTargetPoint ? 1 : 0);
                            }
                            if (walkingCarUpdater != null) {
                                walkingCarUpdater.insertFirstPoint();
                            }
                            if (externalMainPolyline != null) {
                                RGGPSPoint_t matchPoint = navigationManager.getMatchedPoint(externalMainPolyline.getRouteId());
                                if (matchPoint != null) {
                                    RGMapRoutePoint_t matchMapPos = matchPoint.getRouteMapPos();
                                    RGGeoPoint_t geoPoint = matchMapPos.getGeoPoint();
                                    LatLng point = MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat());
                                    externalMainPolyline.insertPoint(matchMapPos.getCoorIdx(),point, matchMapPos.getCoorIdx(), matchMapPos.getCoorIdx());
                                }
                            }
                        }
                    }
                }
            }
        };
        mainHandler.post(task);
    }

    /**
     * Sets the locator up once, with the current night flag stored in isEnlargeVisible, then moves
     * the car on every call with a non-null result.
     */
    public final void createDirectionMarker2(NavigationAttachResult gpsResult) {
        if (!directionMarkerCreated && this.map != null) {
            isEnlargeVisible = navigationWrapper.getNavigationFlag().isNight();
            if (dayDarkResources.nightMode != isEnlargeVisible) {
                dayDarkResources.nightMode = isEnlargeVisible;
            }

            guideDestArea.setNight(isEnlargeVisible);

            DidiMapExt mapExt = (DidiMapExt) this.map;
            vehicle = mapExt.getLocator();
            vehicle.setCarVisible(true);
            vehicle.setCarIcon(getCarIcon(navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 2));
            vehicle.setCompassIcon(dayDarkResources.getCompassDescriptor());
            refreshCompass();

            vehicle.setCompassVisible(!compassHidden);
            vehicle.setPositionAndAngle(gpsResult.attached, gpsResult.direction);

            StringBuilder builder = new StringBuilder("createDirectionMarker() called with: bDark=").append(isEnlargeVisible)
                    .append(", marker=").append(vehicle == null ? "null" : vehicle.toString())
                    .append(", curNaviMapMODE=").append(navigationWrapper.getNavigationFlag().getCurNaviMapMode())
                    .append(", ").append(this).append(", visible=");
            LogHelper.appendAndLog(builder, "DirectionMarker", !compassHidden);
            if (vehicle != null) {
                setVehicleMode(navigationWrapper.getNavigationFlag().getCurNaviMapMode());
                vehicle.setCompassZIndex(carZIndex == 0 ? 99 : carZIndex);
                setDirectionVisible(overlayStatus.showRoute);
            } else {
                HWLog.i("hw", "onUpdateMapView markerDirection addMarker error, map.isDestroyed:" + map.isDestroyed());
            }
            directionMarkerCreated = true;
        }
        if (gpsResult != null) {
            updateCarPosition(gpsResult.attached, gpsResult.direction);
        }
    }



    /**
     * With navigation status 0 a custom icon wins. While navigating and not tilted, the locator
     * resources are used, grey for style 4. Otherwise style 4 gives the grey arrow and others the
     * default arrow.
     */
    public final BitmapDescriptor getCarIcon(boolean tilt) {
        boolean bEnlarged = navigationWrapper.getNavigationFlag().getNavigationStatus() == 0;
        if (bEnlarged && arrowBitmapOther != null) {
            HWLog.i("NavigationView","getCar return seticon");
            return arrowBitmapOther;
        } else {
            OverlayStatus overlayStatus=this.overlayStatus;
            if (!bEnlarged && !tilt) {
                BitmapDescriptor defaultCarDscriptor = dayDarkResources.getLocatorDescriptor();
                switch (overlayStatus.routeStyle) {
                    case 1:
                    case 2:
                    case 3:
                        defaultCarDscriptor = dayDarkResources.getLocatorDescriptor();
                        break;
                    case 4:
                        dayDarkResources.loadResources();
                        if (dayDarkResources.nightMode) {
                            defaultCarDscriptor = dayDarkResources.landMode ? dayDarkResources.locatorLandNightGrey : dayDarkResources.locatorNightGrey;
                        } else {
                            defaultCarDscriptor = dayDarkResources.landMode ? dayDarkResources.locatorLandDayGrey : dayDarkResources.locatorDayGrey;
                        }
                        break;
                }
                return defaultCarDscriptor;
            } else {
                return overlayStatus.routeStyle == 4 ? arrowBitmap : arrowBitmapDay;
            }
        }
    }

    /**
     * Day or night and density pick the texture; negative orders give the Back variant.
     */
    public final String getArrowTextureName(int order) {
        boolean dark = navigationWrapper.getNavigationFlag().isNight();
        if (!dark) {
            boolean isHighQuality = BitmapUtil.fDensityXH >= 1;
            if (isHighQuality) {
                return order < 0 ? dayArrowHighDensityBack : dayArrowHighDensity;
            } else {
                return order < 0 ? dayArrowLowDensityBack : dayArrowLowDensity;
            }
        } else {
            boolean isHighQuality = BitmapUtil.fDensityXH >= 1;
            if (isHighQuality) {
                return order < 0 ? markerIconName : arrowIconName;
            } else {
                return order < 0 ? destIconName : carIconName;
            }
        }

    }

    /**
     * The paddings are passed positionally as top, bottom, right and left; the camera is animated
     * to the computed position.
     */
    @Override
    public void zoomAndOverview(List<IMapElement> mapelements, int top, int right, int bottom, int left) {
        final DidiMap map = this.map;
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(map.calculateZoomToSpanLevel(mapelements, null, top, bottom, right, left));
        map.animateCamera(update);
    }

    /**
     * Posted to the main thread. Bounds come from the visible rect, zero-free extra points and
     * car, falling back to getRouteBounds. Padding defaults to 10% of width; with custom padding
     * only zero left and top are replaced. Full view is used only during navigation.
     */
    @Override
    public void zoomTo(final List<LatLng> latLngList, final List<IMapElement> markers, int num) {
        mainHandler.post(() -> {
            LatLngBounds RouteBounds = null;
            Rect rect = null;
            if (null != externalMainPolyline) {
                rect = externalMainPolyline.getNaviRouteLineVisibleRect(num);
                externalMainPolyline.getNaviRouteLineVisibleRect();
            }

            if (null != rect && (rect.bottom != 0 || rect.top != 0 || rect.left != 0 || rect.right != 0)) {
                LatLng southwest = new LatLng((double) rect.bottom * 1.0 / 1000000, (double) rect.left * 1.0 / 1000000);
                LatLng northeast = new LatLng((double) rect.top * 1.0 / 1000000, (double) rect.right * 1.0 / 1000000);

                final LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(southwest);
                builder.include(northeast);
                if (latLngList != null && latLngList.size() > 0) {
                    for (int i = 0; i < latLngList.size(); i++) {
                        LatLng tempLatlon = latLngList.get(i);
                        if (null != tempLatlon && (0 != tempLatlon.latitude || 0 != tempLatlon.longitude)) {
                            builder.include(tempLatlon);
                        }
                    }
                }
                LatLng currentPostion = getCarPosition();
                if (null != currentPostion && (0 != currentPostion.latitude || 0 != currentPostion.longitude)) {
                    builder.include(currentPostion);
                }

                RouteBounds = builder.build();


            } else {
                RouteBounds = null;
            }

            if (RouteBounds == null || (RouteBounds.southwest.latitude == 0 && RouteBounds.southwest.longitude == 0
                    && RouteBounds.northeast.latitude == 0 && RouteBounds.northeast.longitude == 0)) {
                RouteBounds = getRouteBounds(latLngList);
            }

            CameraPosition cp = null;
            if (null != RouteBounds && null != map) {
                ArrayList positionList = new ArrayList();
                ArrayList<LatLng> leftPointsList = new ArrayList<LatLng>();
                leftPointsList.add(RouteBounds.northeast);
                leftPointsList.add(RouteBounds.southwest);
                if (null != vehicle && vehicle.isCarVisible()) {
                    positionList.add(vehicle);
                }
                if (null != vehicle && vehicle.isCompassVisible()) {
                    positionList.add(vehicle);
                }
                if (null != markers) {
                    positionList.addAll(markers);
                }
                int cameraPadding = (int) (map.getMapView().getWidth() * 0.1);

                if (customPadding) {
                    int paddingLeftZoomLevel = paddingLeft;
                    int paddingTopZoomLevel = paddingTop;
                    int paddingRightZoomLevel = paddingRight;
                    int paddingBottomZoomLevel = paddingBottom;
                    if (paddingLeftZoomLevel == 0) {
                        paddingLeftZoomLevel = cameraPadding;
                    }

                    if (paddingTopZoomLevel == 0) {
                        paddingTopZoomLevel = cameraPadding;
                    }
                    if (map != null) {
                        cp = map.calculateZoomToSpanLevel(positionList, leftPointsList, paddingLeftZoomLevel, paddingTopZoomLevel, paddingRightZoomLevel, paddingBottomZoomLevel);
                    }
                } else {
                    if (map != null) {
                        cp = map.calculateZoomToSpanLevel(positionList, leftPointsList, cameraPadding, cameraPadding, 0, 0);
                    }
                }
            }


            HWLog.i("hw", "PassengerOverlay zoomToLeftRoute");

            animateCameraWithPosition(cp, navigationWrapper.getNavigationFlag().getNavigationStatus() == 1);


        });
    }

    /**
     * Full view animation only when navigation status is 1.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> latLngList, List<IMapElement> markers) {
        int status = navigationWrapper.getNavigationFlag().getNavigationStatus();
        zoomToLeftRoute2(latLngList, markers, status == 1);
    }

    /**
     * Frames the visible rect plus the car, falling back to the route bounds; an all-zero rect
     * counts as missing.
     */
    @Override
    public void zoomToLeftRoute2D() {
        LatLngBounds bounds;
        Rect rect = null;
        if (null != externalMainPolyline) {
            rect = externalMainPolyline.getNaviRouteLineVisibleRect();
        }
        if (null != rect && (rect.bottom != 0 || rect.top != 0 || rect.left != 0 || rect.right != 0)) {
            LatLng southwest = new LatLng((double) rect.bottom * 1.0 / 1000000, (double) rect.left * 1.0 / 1000000);
            LatLng northeast = new LatLng((double) rect.top * 1.0 / 1000000, (double) rect.right * 1.0 / 1000000);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(southwest);
            builder.include(northeast);

            LatLng currentPostion = getCarPosition();
            if (null != currentPostion && (0 != currentPostion.latitude || 0 != currentPostion.longitude)) {
                builder.include(currentPostion);
            }

            bounds = builder.build();
        } else {
            bounds = null;
        }
        if (bounds == null || (bounds.southwest.latitude == 0 && bounds.southwest.longitude == 0
                && bounds.northeast.latitude == 0 && bounds.northeast.longitude == 0)) {
            bounds = getRouteBounds(null);
        }
        if (bounds != null) {
            animateCameraWithMargin(bounds);
        }
    }

    /**
     * Same framing without the full view camera update.
     */
    @Override
    public void zoomToLeftRouteForSecond(List<LatLng> latLngList, List<IMapElement> markers) {
        this.zoomToLeftRoute2(latLngList, markers, false);
    }

    /**
     * 显示当前导航路线及自车位置
     */
    @Override
    public void zoomToNaviRoute() {
        // Skipped until setZoomToRouteAnimateEnable allows it; frames the whole current route and
        // the car.
        HWLog.i("hw", "zoomToNaviRoute");
        if (!isTurnFinished) {
            return;
        }
        Route currentRoute = navigationManager.getCurrentRoute();
        if (currentRoute == null) {
            return;
        }
        if (map == null) {
            return;
        }
        ArrayList<LatLng> routeLatLngItems = currentRoute.points;
        if (routeLatLngItems == null) {
            return;
        }
        int size = routeLatLngItems.size();
        if (size <= 0) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < size; i++) {
            LatLng current = routeLatLngItems.get(i);
            if (current != null) {
                builder.include(new LatLng(current));
            }
        }
        LatLng currentPostion = getCarPosition();
        if (null != currentPostion && (0 != currentPostion.latitude || 0 != currentPostion.longitude)) {
            builder.include(currentPostion);
        }
        animateCameraWithMargin(builder.build());
    }

    /**
     * Parameters map to displayRouteId, originRid and type of addMultiRouteMarker.
     */
    @Override
    public void addMultiRouteMarkerAsync(long routeId, long fromIdx, int endIdx) {

        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                addMultiRouteMarker(routeId, fromIdx, endIdx);

            }
        };

        mainHandler.post(mRunnable);
    }

    /**
     * Replaces traffic labels on the main thread; the first two markers get opposite textures by
     * longitude, the rest the forward texture, and the list is then given to the label manager.
     */
    @Override
    public void addMultiRouteMarkerAsync(final List<RouteGuidanceJniWrapper.MarkerInfo> markers) {

        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                HWLog.i("nv_bubble", "addMultiRouteMarker");
                clearMultiMarker();

                if (markers != null && markers.size() > 0) {
                    int size = markers.size();
                    List<String> textureBitmaps = new ArrayList<>(size);
                    if (size == 1) {
                        RouteGuidanceJniWrapper.MarkerInfo markerInfo = markers.get(0);
                        String textureName = markers.get(0).msg;

                        addTrafficLabelMarker(markerInfo, getArrowTextureName(1));

                    } else {
                        for (int i = 1; i < size; i++) {
                            if (i == 1) {
                                boolean isBigToSmall = markers.get(0).mPos.longitude <= markers.get(1).mPos.longitude;
                                int firstDirection;
                                int secondDirection;
                                String texture1;
                                String texture2;
                                if (isBigToSmall) {
                                    firstDirection = 1;
                                    texture1 = markers.get(0).msg;
                                    textureBitmaps.add(getArrowTextureName(firstDirection));

                                    secondDirection = -1;
                                    texture2 = markers.get(1).msg;
                                    textureBitmaps.add(getArrowTextureName(secondDirection));

                                } else {
                                    firstDirection = -1;
                                    texture1 = markers.get(0).msg;
                                    textureBitmaps.add(getArrowTextureName(firstDirection));

                                    secondDirection = 1;
                                    texture2 = markers.get(1).msg;
                                    textureBitmaps.add(getArrowTextureName(secondDirection));
                                }

                                addTrafficLabelMarker(markers.get(0), textureBitmaps.get(0));
                                addTrafficLabelMarker(markers.get(1), textureBitmaps.get(1));
                            } else {
                                RouteGuidanceJniWrapper.MarkerInfo markerInfo = markers.get(i);
                                String textureName = markers.get(i).msg;

                                addTrafficLabelMarker(markerInfo, getArrowTextureName(1));
                            }
                        }


                    }

                    if (map != null) {
                        if (map.getLableMarkerCallback() != null) {
                            map.getLableMarkerCallback().setCollideMarkers(collideMarkers);
                        }
                    }
                }


            }
        };

        mainHandler.post(mRunnable);
    }

    @Override
    public void setCarOrDirectionNaviState(boolean isCar, boolean navSuccess) {

    }

    @Override
    public void toggleBubbleDayNight(boolean mapDayNight) {

    }

    @Override
    public void setUseDefaultRes(boolean isUseDefault) {

    }

    public void setCarAnimateEnable(boolean enable) {

    }

    @Override
    public void hideLocatorInfoWindow() {

    }

    @Override
    public void showLocatorInfoWindow(final DidiMap.MultiPositionInfoWindowAdapter adapter) {

    }

    /**
     * This view exposes the locator through getMapVehicle instead; this returns null.
     */
    @Override
    public Marker getMarkerVehicle() {
        return null;
    }

    /**
     * The texture is set on the options and the options reapplied to the line.
     */
    public void updateDynamicLineColor(Polyline polyline) {
        PolylineOptions options = polyline.getPolylineOptions();
        if (navigationWrapper.getNavigationFlag().isNight()) {
            options.setColorTexture(COLOR_TEXTURES[3], "", 1);
        } else {
            options.setColorTexture(COLOR_TEXTURES[2], "", 1);
        }
        polyline.setPolylineOptions(options);
    }

    /**
     * Hides every line and shows the avoid-jam board with the description.
     */
    @Override
    public void showSelectRouteScene(String avoidJamDesc) {
        if (!CollectionsUtils.isEmpty(allPolylines)) {
            for (Polyline polyline : (ArrayList<Polyline>) allPolylines) {
                NavigationView.setPolylineVisibleAlpha(polyline, false);
            }
        }

        avoidJamRouteSelectBoard.show(true, AvoidJamRouteSelectBoard.RouteSelectBoardMode.AVOID_JAM, avoidJamDesc);
        avoidJamScene = true;
    }

    /**
     * 删除路线
     *
     * @param offRoute true 删除全部路线，false 只删除非当前路线
     */
    @Override
    public void removePolyline(boolean offRoute) {
        // offRoute removes every line and forgets the main one; otherwise lines with positive ids
        // other than the current route are removed with their road names. Cameras are cleared only
        // for offRoute.
        if (null != allPolylines && allPolylines.size() > 0) {
            Iterator iterator = allPolylines.iterator();
            if (offRoute) {
                clearRouteNames();
            }
            while (iterator.hasNext()) {
                Polyline polyline = (Polyline) iterator.next();
                if (offRoute || polyline.getRouteId() > 0 && polyline.getRouteId() != Long.valueOf(navigationManager.getCurrentRoute().getRouteId())) {
                    if (!offRoute) {
                        removeRoadNames(polyline.getRouteId());
                    }
                    polyline.remove();
                    iterator.remove();
                    if (offRoute) {
                        externalMainPolyline = null;
                    }

                }
            }
            HWLog.i("hw", "removePolyline = " + offRoute + " other size = " + allPolylines.size());
        }
        alternativeRoutePolylines.clear();
        clearMainRouteDraw();
        //清除动态站牌
        clearDynamicMarker();
        clearMultiMarker();
        if (offRoute) {
            //删除自车镜头
            cameraDisplay.clearCamera();
        }
        bestView.resetStatus();
    }

    @Override
    public void notifyTrafficDialogShow(long routeId, boolean show) {

    }

    @Override
    public void setShowNaviBar(boolean showNaviBar) {

    }

    /**
     * Moves the walked point along the main line as the car updates. Positions come through
     * onCarUpdated, are posted to the main-thread handler, and are inserted only when they lie on
     * a pendingItems segment at or after the last insert.
     */
    public class NavWalkingCarUpdater implements NavCarUpdater {

        /**
         * Index of the last inserted segment; the search never goes back before it.
         */
        public int lastInsertIndex = 0;

        /**
         * Upper bound of the segment search, clamped to the last pending index.
         */
        public int searchEndIndex = 0;

        /**
         * arg1 carries the countdown used as search start; null points, negative indices, an unset
         * search end with a positive index, or a missing main line are ignored.
         */
        public final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    int index = msg.arg1;
                    final LatLng point = (LatLng) msg.obj;

                    if (point == null) {
                        return;
                    }

                    if ((searchEndIndex == 0 && index > 0) || index < 0) {
                        return;
                    }

                    if (outerView().externalMainPolyline == null) {
                        return;
                    }
                    int nearestIndex = findNearestPointIndex(NavWalkingCarUpdater.this, index, point);
                    if (nearestIndex == outerView().pendingItems.size() - 1 && !point.equals(outerView().pendingItems.get(nearestIndex))) {
                        return;
                    }
                    if (nearestIndex + 1 < outerView().pendingItems.size()) {
                        boolean t = isPointNearSegment((LatLng) outerView().pendingItems.get(nearestIndex), (LatLng) outerView().pendingItems.get(nearestIndex + 1), point);
                        if (!t) {
                            return;
                        }
                    }

                    lastInsertIndex = nearestIndex;
                    outerView().externalMainPolyline.insertPoint(nearestIndex, point);

                } catch (final Exception e) {
                }
            }
        };

        /**
         * Searches from the later of lastInsertIndex and remainPointIndex to searchEndIndex for a
         * segment holding the point, returning the last index when reached, the start when nothing
         * matches, and size minus one when the start is past the list.
         */
        public static int findNearestPointIndex(NavWalkingCarUpdater updater, int remainPointIndex, LatLng currentPosition) {
            int searchStartIndex = Math.max(updater.lastInsertIndex, remainPointIndex);

            if (searchStartIndex < 0) {
                searchStartIndex = 0;
            }

            if (searchStartIndex < updater.outerView().pendingItems.size()) {
                if (updater.searchEndIndex >= updater.outerView().pendingItems.size()) {
                    updater.searchEndIndex = updater.outerView().pendingItems.size() - 1;
                }
                for (int i = searchStartIndex; i < updater.searchEndIndex; ++i) {
                    if (i == updater.outerView().pendingItems.size() - 1) {
                        return i;
                    }
                    if (updater.outerView().pendingItems.size() <= 0) {
                        return i;
                    }
                    boolean t = isPointNearSegment((LatLng) updater.outerView().pendingItems.get(i), (LatLng) updater.outerView().pendingItems.get(i + 1), currentPosition);

                    if (t) {
                        return i;
                    }
                }
                return Math.max(updater.lastInsertIndex, remainPointIndex);
            } else {
                return updater.outerView().pendingItems.size() - 1;
            }
        }

        /**
         * Point C is on segment AB when AC plus CB differs from AB by under 0.2 in distanceBetween
         * units: AB 100, AC 40, CB 60 gives 0 and true; AC 40.3, CB 60.2 gives 0.5 and false.
         */
        public static boolean isPointNearSegment(LatLng A, LatLng B, LatLng C) {
            if (A == null || B == null) {
                return false;
            }
            boolean biggerJ = Math.abs(TransformUtil.distanceBetween(A.latitude, A.longitude, B.latitude, B.longitude)
                    - TransformUtil.distanceBetween(A.latitude, A.longitude, C.latitude, C.longitude)
                    - TransformUtil.distanceBetween(C.latitude, C.longitude, B.latitude, B.longitude)) < 0.2f;
            return biggerJ;
        }

        /**
         * Inserts the first route point at index 0 so the erase starts at the route origin;
         * exceptions are logged.
         */
        public final synchronized void insertFirstPoint() {
            try {
                if (outerView().externalMainPolyline != null && outerView().pendingItems != null && outerView().pendingItems.size() > 0) {
                    outerView().externalMainPolyline.insertPoint(0, (LatLng) outerView().pendingItems.get(0));
                }
            } catch (Exception e) {
                CrashTryCatcher.logCrash(e);
            }
        }

        /**
         * Only countdown and point are forwarded; step and isFakeLocation are not used.
         */
        @Override
        public final void onCarUpdated(int countdown, int step, LatLng point, boolean isFakeLocation) {
            Message message = new Message();
            message.arg1 = countdown;
            message.obj = point;
            handler.sendMessage(message);
        }

        /**
         * Gives the static helpers access to the outer view's lines and points.
         */
        private NavigationView outerView() {
            return NavigationView.this;
        }
    }
}
