/*
 * Declares the map-drawing side of navigation as an interface with no method bodies: vehicle style
 * codes with a source-only marker annotation, a bit-flag constant, and methods that show or hide
 * route lines, markers, bubbles and the car, move the camera and switch day or night textures.
 * Most methods return void and take booleans, ids or margins. A few queries return map objects
 * such as Locator, Marker, DidiMap, Polyline and LatLngBounds. Nothing here holds state or fixes
 * an order of calls.
 */
package com.didi.hawiinav.outer.navigation;

import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

/**
 * Every constant declared here is implicitly public static final and every method public abstract;
 * no default methods are present.
 */
public interface INavigationView {

    /**
     * With SOURCE retention the annotation is discarded at compile time and cannot be read by
     * reflection at run time; it declares no elements and tags the int parameter of
     * changeVehicleStyle.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface VehicleStyle { };

    /**
     * The four style codes are the distinct ints 1 to 4, meant for changeVehicleStyle.
     */
    int VEHICLE_STYLE_NORMAL = 1;
    int VEHICLE_STYLE_VDR = 2;

    int VEHICLE_STYLE_TUNNEL = 3;
    int VEHICLE_STYLE_GPSWEAK = 4;

    /**
     * This String is a compile-time constant, so its value is inlined into any class that
     * references it, and changing it means recompiling those classes.
     */
    String NAVI_LOCATION_NAME = "navi_marker_location_new.png";

    /**
     * The four shifts give 1|2|4|8 = 15, binary 1111, so this flag sets exactly the four lowest
     * bits.
     */
    int FLAG_SCALE_RED_GREEN_LIGHT = 1<<0 | 1<<1 | 1<<2 | 1<<3;

    void setMainRouteVisible(boolean isVisible);

    void onDestroy();

    void setNavigationLineWidth(int lineWidth);

    void setShowNaviBar(boolean isShow);

    void setCurRouteNameVisible(boolean isVisible);

    void setRouteNameVisible(boolean isVisable);

    void setArrowAnimationEnable(boolean isEnable);

    void setZoomToRouteAnimateEnable(boolean isEnable);

    void showSelectRouteScene();

    /**
     * Overload of the no-argument form that also takes a String tip.
     */
    void showSelectRouteScene(String tip);

    void hideSelectRouteScene();

    void setDuringAnimate(boolean isAnim);

    void setHideMultiRoute(boolean hide);

    boolean isHideMultiRoute();

    void setLightsVisible(boolean isVisible);

    void animateCameraForNorthMode();

    void animateMapFor3DNavigation();

    void resetMapForNorthMode();

    void moveCameraForNoRoute(LatLng point);

    LatLng getCarPosition();

    LatLng getGuidePoint();

    void updateCarForNullRoute(NavigationAttachResult attachResult);

    void updateRouteLineAsyn();

    /**
     * Overloaded further down with a boolean isWithAA argument.
     */
    void removePolyline();

    void updateDynamicLineColor();

    void setLandScapeView(boolean isLandScape);

    void changeCurRouteNameNightDayMode(boolean isNight);

    void addLights();

    void clearLights();

    void clearMultiMarker();

    void addToMap(DidiMap map, boolean isAnimate);

    void removeFromMap();

    void hideAvoidJamSelectRouteScene();

    void highLightMapLine(long naviId);

    void highLightAvoidJamMapLine(long naviId);

    boolean isOutScreen(LatLng point);

    void onWayOut();
    boolean isTurning();

    void setMapVisibility(boolean isVisible);

    void removeToggleTollMarker(long routeId);

    void setMapZoomGesture4Navi(boolean isEnable);

    void setMapGestureRule(boolean isEnable);

    Locator getMapVehicle();

    Marker getMarkerVehicle();

    void setVehicleVisiable(boolean visiable);

    int getNaviBarHight();

    void setNaviBarHigh(int naviBarHight, int naviBarBottom);

    int getNaviBarBottom();

    void set3D(boolean is3D);

    void zoomToNaviRoute();

    void setFPSMode(int mode);

    void setFPS(int fps);

    /**
     * Takes a list of DidiMap.ViewBounds along with a Rect, rather than a single bound.
     */
    void setTmpViewBoundAndEdge(List<DidiMap.ViewBounds> polygons, Rect r);

    void setFullScreen(boolean isFull);

    void setDestinationAOI(Polygon polygon);

    /**
     * Each map element is paired with an Integer, and the boolean says whether rotation and skew
     * may change.
     */
    void setElementsInDestBestView(Map<IMapElement, Integer> originalElements, boolean changeMapRotateSkew);

    /**
     * The four padding ints follow the left, top, right, bottom order that the margin setters
     * below also use.
     */
    void zoomAndOverview(List<IMapElement> elements, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom);

    /**
     * A 3D-specific counterpart of setNavigationLineMargin with the same left, top, right, bottom
     * parameters.
     */
    void setNavigationLineMargin3DOffset(int left, int top, int right, int bottom);

    void setNavigationLineMargin(int left, int top, int right, int bottom);

    /**
     * Returns an array of LatLng rather than a LatLngBounds, unlike getRouteBounds.
     */
    LatLng[] calculateScreenMarginBound();

    List<Rect> getCollideRects();

    void resetPolylineAsyn();

    void removePolyline(boolean isWithAA);

    void setMap(DidiMap map);

    void setCompassMode(boolean isEnable);

    boolean getCompassMode();

    void setAssistCompassMode(boolean isEnable);

    void setVisibleCamera(boolean isVisble);

    /**
     * Takes a float alpha, while setVisibleCamera above takes a plain boolean.
     */
    void setCameraVisible(float alpha);

    boolean getCameraVisibleForOverlayStatus();

    void setTrafficLightVisible(boolean isVisible);

    void setNavAccidentBubbleVisible(boolean isVisible);

    void setCurRouteNameViewSpace(int top, int bottom, int left, int right);

    void setDirectionVisible(boolean visible);

    void notifyBubbleScaleChange();

    void notifyTrafficDialogShow(long naviId, boolean show);

    void setMarkerOverlayVisible(boolean isVisible);

    /**
     * Both this and setRoadNameMarkerVisible take a LableMarkerManager.BubblesSwitch next to the
     * boolean.
     */
    void setLableMarkerVisible(boolean visible, LableMarkerManager.BubblesSwitch bubblesSwitch);

    void setNoParkMarkerVisible(boolean isVisible);

    void setRoadNameMarkerVisible(boolean isVisible, LableMarkerManager.BubblesSwitch bubblesSwitch);

    void setReasonIconVisible(boolean isVisible);

    void setReasonBubbleVisible(boolean isVisible);

    void toggleBubbleDayNight(boolean isNight);

    void toggleReasonDayNight(boolean isNight);

    void toggleRouteTextureDayNight(boolean isNight);

    void toggleLocatorAndCompassDayNight(boolean isNight);

    void toggleCameraDayNight(boolean isNight);

    void toggleAccidBubbleNight(boolean isNight);

    void toggleVehicleStyle(boolean isNight);

    void set3DArrowVisible(boolean isVisible);

    void setCurRouteNameVisibleOut(boolean visibleOut);

    void setCarMarkerBitmap(BitmapDescriptor bitmap);

    /**
     * Takes an angle as double, two PointF screen positions and a double minimum pixel distance.
     */
    void setTrafficGuideBarn(double rangle, PointF position, PointF outPosition, double minPixelDis);

    void updateDefaultPosition(LatLng latLng, float ratio);

    void setTrafficGuideIconState(boolean needTrafficGuide);

    void stopAnimation();

    void showLocatorInfoWindow(DidiMap.MultiPositionInfoWindowAdapter adapter);

    void hideLocatorInfoWindow();

    void naviModeChange();

    LatLngBounds getRouteBounds(List<LatLng> routePoints);

    void setNaviFixingProportion(float widthPro, float heightPro);

    void setIsEraseLine(boolean isEraseLine);

    void setMapRotateAndSkew(float mapRotateAngle, float mapSkewAngle);

    void drawRouteTollMarker(long naviId);

    void drawToggleTollMarker(long naviId);


    void setGuideInfo(NaviPoi mNaviPoi, String eta);

    void setGuideVisible(boolean isSuc);

    void setGuidelineDest(LatLng dest);

    void naviMissionDialogShow(long naviId);

    void naviMissionDialogDisMiss();

    void setNaviMissionListener(NaviMissionListener listener);

    void drawRouteTollAndInnerRouteMarker(long tollId, long onInnerId);

    void setCarMarkerZIndex(float zIndex);

    /**
     * A 2D counterpart of setNaviFixingProportion, taking two floats in the same way.
     */
    void setNaviFixingProportion2D(float fx, float fy);

    /**
     * The int is tagged with the VehicleStyle annotation, which is for reading only and does not
     * limit the value; the boolean result reports the outcome.
     */
    boolean changeVehicleStyle(@VehicleStyle int style);

    void setCarOrDirectionNaviState(boolean isCarNavi,boolean isShowVehicle);

    void setUseDefaultRes(boolean use);

    void resetVehicleMode4Gesture();

    DidiMap getDidiMap();

    List<IMapElement> getContainMapElements();

    void clearDynamicMarker();

    void clearTrafficLightMarker();

    void clearMainRouteDraw();

    void addDynamicRouteMarkerAsync(List<RouteGuidanceJniWrapper.MarkerInfo> markerInfos);

    void removeLineFromMap();

    boolean bDuringAvoidJamSelectRouteScene();

    void setDynamicMakerVisible(boolean isShow);

    void refreshGuideInfo();

    void setMJOEnabled(boolean bEnable);
    boolean isNavigationLineNull();
    void closeCurrentMJO(boolean bWayOutRerouteSuccess);

    void updateLocation4MJO(NavigationGpsDescriptor navigationGpsDescriptor);
    boolean isInMJOMode();
    void cachedMJOExtendData(byte[] extendData);

    /**
     * Returns nothing, while addPolyLineExtra below returns the Polyline it adds.
     */
    void addPolyLineAsyn(NavigationPlanDescriptor_V2 navigationPlanDescriptor, boolean isMianTrs,boolean needAnimate);
    Polyline addPolyLineExtra(NavigationPlanDescriptor_V2 navigationPlanDescriptor, boolean isMainTrs);

    void refreshTrafficIconState();

    void moveToCarPosition(List<LatLng> listPoints);

    void updateLocation4VecEnlarge(NavigationGpsDescriptor navigationGpsDescriptor);
    /**
     * Three overloads follow: one takes a route id and index, one a set route id with best route
     * id and index, and one a ready list of MarkerInfo.
     */
    void addMultiRouteMarkerAsync(long realRouteID, int idx);

    void addMultiRouteMarkerAsync(long setRouteId, long bestrouteid, int bestindex);

    void addMultiRouteMarkerAsync(List<RouteGuidanceJniWrapper.MarkerInfo> mulRouteMarkers);

    /**
     * Takes no id, unlike the manager's getMatchedPoint, and returns a plain LatLng.
     */
    LatLng getMatchedPoint();

    void setVehicleMapCenterProportion(int proportion, boolean fullNextRoadName);

    /**
     * The two list-taking variants share the same parameters; zoomToLeftRoute2D takes none.
     */
    void zoomToLeftRoute(List<LatLng> mOriginPatch, List<IMapElement> lineExForNavi);
    void zoomToLeftRoute2D();
    void zoomToLeftRouteForSecond(List<LatLng> mOriginPatch, List<IMapElement> lineExForNavi);

    void notifyBigShow(boolean bigShow, float yOfRatio);

    void setMultiMakerVisible(boolean carBubbleVisble);


    void setVehicleMode(int mode);
    void zoomTo(List<LatLng> points, List<IMapElement> elements, int padding);

    void setMultiRouteVisible(boolean bVisible);

    int getUpdateCount();

    boolean hasUpdated();

    void removeNaviBubble();

    /**
     * Start takes a boolean streetViewStartNavi flag, while stopNavi takes nothing.
     */
    void startNavi(boolean streetViewStartNavi);

    void stopNavi();


}
