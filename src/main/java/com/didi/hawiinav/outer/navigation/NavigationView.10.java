package com.didi.hawiinav.outer.navigation;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LogHelper;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.outer.navigation.bubble.NavAccidentManager;
import com.didi.hawiinav.outer.navigation.bubble.NavBlockManager;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NavigationView implements INavigationView {
    // Route textures: selected day, selected night, unselected day, unselected night
    public static final String[] COLOR_TEXTURES = {"color_texture.png", "color_texture_night.png", "color_texture_unselected.png",
            "color_texture_unselected_night.png"};
    public final OverlayStatus overlayStatus;
    public int lineWidth = 0;
    public boolean drawing;
    public long missionId;
    public int updateCount = 0;

    public double distanceBuffer;
    public boolean enabled = true;
    public float carZIndex;
    public int drawOrder;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Marker carMarker;
    public boolean followCar = true;
    public final HashMap<Long, NaviMissionListener.NavInternalMissionInfo> missionInfoMap;
    public final String arrowIconName;
    public final String markerIconName;
    public final String destIconName;
    public final String carIconName;
    public DidiMap map;
    public Locator vehicle;
    public BitmapDescriptor arrowBitmapDay;
    public BitmapDescriptor arrowBitmap;
    public BitmapDescriptor arrowBitmapOther;
    public final String dayArrowHighDensity;
    public final String dayArrowHighDensityBack;
    public final String dayArrowLowDensity;
    public final String dayArrowLowDensityBack;
    public Polyline mainRoutePolyline;
    public final ArrayList<Polyline> alternativeRoutePolylines;
    public final ArrayList multiRoutePolylines;
    public Polyline avoidJamSelectedPolyline;
    public boolean guiding;
    public boolean compassHidden;

    public boolean isEnlargeVisible;
    public boolean isMJOEnabled;
    public boolean isMJOShowing;
    public boolean directionMarkerCreated;
    public boolean destroyed;
    public boolean autoZoom;
    public final BestView bestView;
    public boolean animating = false;

    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;

    public final INavigationManager navigationManager;

    public final GuideDestArea guideDestArea;

    public final MainRouteDrawer mainRouteDrawer;

    public final CameraDisplay_v2 cameraDisplay;
    public final CameraLimitSpeedDisplay_v2 cameraLimitSpeedDisplay;
    public final ReasonForUnreasonableRouteDisplay unreasonableRouteDisplay;
    public final AvoidJamRouteSelectBoard avoidJamRouteSelectBoard;

    @NonNull
    public final NavAccidentManager accidentManager;

    @NonNull
    public final NavBlockManager blockManager;
    public final RouteSelectBoard routeSelectBoard;
    public final long createTime;
    public final DayDarkResourcesHolder dayDarkResources;
    public final NavWalkingCarUpdater walkingCarUpdater;
    public int targetCoorIndex;
    public int actionLength;
    public int maxActionLength;
    public int tailMaxActionLength;
    public float newTargetOffsetRate;
    public boolean hasNewTargetPoint;
    public ArrayList pendingItems;

    public static class OverlayStatus {
        public boolean routeVisible, alphaEnabled, arrowEnabled, eraseEnabled, bubbleVisible,
                arrow3DVisible, showBubbles, guideLineVisible, blinking, cameraVisible;
        public int carStyle;

        /**
         * Defaults show the route, arrows, bubbles, guide line and camera icons with car style 1;
         * erasing and blinking start off.
         */
        public OverlayStatus() {
            routeVisible = true;
            alphaEnabled = true;
            arrowEnabled = true;
            carStyle = 1;
            eraseEnabled = false;
            bubbleVisible = true;
            arrow3DVisible = true;
            showBubbles = true;
            guideLineVisible = true;
            blinking = false;
            cameraVisible = true;
        }
    }

    /**
     * A null polyline is ignored. Selected routes use indices 0 and 1 and others 2 and 3, with the
     * night texture chosen when bDark is set.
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
     * The car marker is always removed. Map event display is restored and event data cleared only
     * when drawing was on, and that mission's info is dropped at the same time.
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

    @Override
    public void updateDefaultPosition(LatLng latlng, float angle) {
        if (latlng == null || map == null) {
            return;
        }
        // The car is moved before hiding, so the stored position is current when status 0 hides
        // the locator and direction.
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

    @Override
    public void toggleLocatorAndCompassDayNight(boolean nightMode) {
        // Without a locator nothing is switched, including the destination area, which is
        // otherwise updated here.
        if (vehicle == null) {
            return;
        }

        if (dayDarkResources.nightMode != nightMode) {
            dayDarkResources.nightMode = nightMode;
        }
        guideDestArea.setNight(nightMode);
        vehicle.setCompassIcon(dayDarkResources.getCompassDescriptor());
        refreshCompass();
        // Mode 2 asks for the tilted car icon.
        vehicle.setCarIcon(getCarIcon(navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 2));

    }

    @Override
    public void toggleReasonDayNight(boolean bDark) {
        unreasonableRouteDisplay.toggleReasonDayNight(bDark);
    }

    /**
     * The main and avoid-jam selected lines use the selected textures; alternatives and optional
     * multi-route lines use the unselected ones.
     */
    @Override
    public void toggleRouteTextureDayNight(boolean bDark) {
        if (mainRoutePolyline != null) {
            if (bDark) {
                mainRoutePolyline.setColorTexture(COLOR_TEXTURES[1], "", 1);
            } else {
                mainRoutePolyline.setColorTexture(COLOR_TEXTURES[0], "", 1);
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
            // Markers for the avoid-jam board are rebuilt so their colors match the new mode.
            addMultiRouteMarkerAsync(navigationManager.getCurrentRouteId(), avoidJamRouteSelectBoard.getCurrentHighlightRoute(), 1);
        }

    }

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

    public final void clearRouteNames() {
        if (map != null) {
            map.clearRouteNameSegments();
            this.map.getLableMarkerCallback().clearRefeshData();
            // Assumes the label callback is a LableMarkerManager_v3; any other implementation
            // throws on this cast.
            LableMarkerManager_v3 manager = (LableMarkerManager_v3) this.map.getLableMarkerCallback();
            manager.removeAllMultiBubble();
        }

    }

    @Override
    public void updateCarForNullRoute(NavigationAttachResult gpsResult) {
        createDirectionMarker2(gpsResult);
        // The best view is refreshed with animation only when no camera animation is already
        // running.
        bestView.updateForNullRoute(gpsResult, !animating);

    }

    /**
     * Repaints only alternative lines: polylines without a positive route id, and the current
     * route, are skipped.
     */
    @Override
    public void updateDynamicLineColor() {
        if (navigationManager != null) {
            if (multiRoutePolylines != null && multiRoutePolylines.size() > 0) {
                for (int index = 0; index < multiRoutePolylines.size(); index++) {
                    Polyline polyline = (Polyline) multiRoutePolylines.get(index);
                    if (navigationWrapper != null && polyline != null && polyline.getRouteId() > 0L
                            && polyline.getRouteId() != navigationManager.getCurrentRouteId()) {
                        updateDynamicLineColor(polyline);
                    }
                }
            }
        }
    }

    /**
     * Active only with the MJO bind switch on and MJO showing. The raw GPS fix is wrapped as an
     * attach result and drawn without route matching.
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

    @Override
    public void updateLocation4VecEnlarge(NavigationGpsDescriptor gpsSnapshot) {
        HWLog.i("NavigationView", "updateLocation4VecEnlarge " + gpsSnapshot);
        DidiMap map = getDidiMap();
        // Requires the map to be a DidiMapExt; the raw fix is forwarded unchanged.
        if (map != null) {
            ((DidiMapExt) map).setVecEnlargeGpsBind(gpsSnapshot.latitude, gpsSnapshot.longitude, gpsSnapshot.direction, gpsSnapshot.accuracy, gpsSnapshot.velocity, gpsSnapshot.time);
        }


    }

    /**
     * Only queues the rebuild on the main looper. Every field it reads or writes is refreshed
     * inside the posted task, not at the time of this call.
     */
    @Override
    public synchronized void updateRouteLineAsyn() {

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // This runs later on the main thread, after the synchronized method has already
                // returned and released its lock, so it takes the lock on this view again before
                // touching the route fields.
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
                        // When guidance has a new target point, its index replaces the normal
                        // target index. The offset rate and flag below are stored alongside so
                        // updateTurnArrow gets a consistent set.
                        targetCoorIndex = guidInfo.hasNewTargetPoint ? guidInfo.newTargetCoorIndex : guidInfo.targetCoorIndex;
                        actionLength = guidInfo.actionLength;
                        maxActionLength = guidInfo.maxActionLength;
                        tailMaxActionLength = guidInfo.tailMaxActionLength;
                        newTargetOffsetRate = guidInfo.newTargetOffsetRate;
                        hasNewTargetPoint = guidInfo.hasNewTargetPoint;
                        drawOrder = guidInfo.turnIcon;
                        HWLog.i("3dArrow", "updateRouteLine---:" + guidInfo.toString());
                    } else {
                        // Without guidance info every arrow parameter is reset: index -1 and zero
                        // lengths, so no stale turn arrow is drawn from an earlier route.
                        targetCoorIndex = -1;
                        actionLength = 0;
                        maxActionLength = 0;
                        newTargetOffsetRate = 0;
                        tailMaxActionLength = 0;
                        hasNewTargetPoint = false;
                        drawOrder = 0;
                    }
                    // Resetting the insert index under the updater's own lock keeps it in step
                    // with insertFirstPoint and insertPoint below, which start a fresh run of
                    // inserted points on the new geometry.
                    synchronized (walkingCarUpdater) {
                        walkingCarUpdater.mLastInsertIndex = 0;
                    }
                    ArrayList<LatLng> points = currentRoute.points;
                    if (points != null) {
                        int pointCnt = points.size();
                        // An empty or missing point list leaves the polyline, turn arrow and
                        // camera status untouched.
                        if (pointCnt > 0) {
                            for (int index = 0; index < pointCnt; index++) {
                                LatLng point = points.get(index);
                                if (point != null) {
                                    // Copies each point and skips null entries, so pendingItems
                                    // can be shorter than the route's point list.
                                    pendingItems.add(new LatLng(point));
                                }
                            }
                            // First draw creates the line; later calls reuse the existing polyline
                            // and replace its route id, points, traffic, names and texture.
                            if (mainRoutePolyline == null) {
                                HWLog.i("NavigationView", "updateRouteLine---:");
                                addRouteLine(currentRoute, true);
                            } else {
                                mainRoutePolyline.setRouteId(currentRoute.getRouteId());
                                mainRoutePolyline.setBoTrafficUpdate(false);
                                ArrayList<Integer> traffics = navigationManager.getCurrentRoute().trafficIndexList;
                                if (traffics != null) {
                                    for (Integer traffic : traffics) {
                                        // Only the first null traffic entry is reported; the loop
                                        // stops there and the geometry and traffic colors are
                                        // still applied.
                                        if (traffic == null) {
                                            OmegaUtils.navException("insertNewRouteLatLngs list item == null, routeid = " + navigationManager.getCurrentRouteId());
                                            break;
                                        }
                                    }
                                    mainRoutePolyline.getPolylineOptions().setLatLngs(MapUtil.getLatLngsFromLatLngs(currentRoute.points));
                                    mainRoutePolyline.getPolylineOptions().setLineTraffics(navigationManager.getCurrentRoute().getTrafficColors());
                                     // Points are pushed to the line only when the options already
                                     // hold a color pair; element 1 and element 0 go in that
                                     // order.
                                     if(mainRoutePolyline.getPolylineOptions().getColors()!=null){
                                        mainRoutePolyline.setPoints(mainRoutePolyline.getPolylineOptions().getNewPoints()
                                                ,mainRoutePolyline.getPolylineOptions().getColors()[1],mainRoutePolyline.getPolylineOptions().getColors()[0]);
                                     }
                                }

                                // In map modes 2 and 5 all road names are shown; in other modes
                                // they pass through filterRoadNames with the route points first.
                                boolean b = navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 2 ||
                                        navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 5;
                                mainRoutePolyline.addAllRoadNames(b ? currentRoute.roadnames:filterRoadNames(currentRoute.roadnames, currentRoute.points));
                                mainRoutePolyline.addAllFishBoneRoadNames(currentRoute.fishboneRoadnames);

                                if (navigationWrapper.getNavigationFlag().isNight()) {
                                    mainRoutePolyline.setColorTexture(COLOR_TEXTURES[1], "", 1);
                                } else {
                                    mainRoutePolyline.setColorTexture(COLOR_TEXTURES[0], "", 1);
                                }
                                if (lineWidth != 0) {
                                    if (mainRoutePolyline.getWidth() != lineWidth) {
                                        mainRoutePolyline.setWidth(lineWidth);
                                    }
                                }

                                if (traffics != null && mainRoutePolyline != null) {
                                    mainRoutePolyline.setColor();
                                }
                            }
                            bestView.resetStatus();
                            // The turn arrow is redrawn only when auto zoom is off and the map is
                            // not in mode 2.
                            if (mainRoutePolyline != null && !autoZoom && navigationWrapper.getNavigationFlag().getCurNaviMapMode()!=2) {
                                updateTurnArrow(targetCoorIndex, newTargetOffsetRate, actionLength, maxActionLength, tailMaxActionLength, hasNewTargetPoint ? 1 : 0);
                            }
                            if (walkingCarUpdater != null) {
                                walkingCarUpdater.insertFirstPoint();
                            }
                            if (mainRoutePolyline != null) {
                                RGGPSPoint_t matchPoint = navigationManager.getMatchedPoint(mainRoutePolyline.getRouteId());
                                if (matchPoint != null) {
                                    RGMapRoutePoint_t matchMapPos = matchPoint.getRouteMapPos();
                                    RGGeoPoint_t geoPoint = matchMapPos.getGeoPoint();
                                    LatLng point = MercatorUtils.mercator2LatLng(geoPoint.getLng(), geoPoint.getLat());
                                    // The matched position is inserted at its own coordinate
                                    // index, so the line starts drawing from the car's matched
                                    // spot rather than from the route start.
                                    mainRoutePolyline.insertPoint(matchMapPos.getCoorIdx(),point, matchMapPos.getCoorIdx(), matchMapPos.getCoorIdx());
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
     * The locator is set up only once per view and only while a map is attached; the position
     * update at the end runs on every call.
     */
    public final void createDirectionMarker2(NavigationAttachResult gpsResult) {
        if (!directionMarkerCreated && this.map != null) {
            // isEnlargeVisible holds the current night state here; toggleVehicleStyle compares
            // against it to detect a change.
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
                // A zero carZIndex is treated as unset and falls back to 99.
                vehicle.setCompassZIndex(carZIndex == 0 ? 99 : carZIndex);
                setDirectionVisible(overlayStatus.routeVisible);
            } else {
                HWLog.i("hw", "onUpdateMapView markerDirection addMarker error, map.isDestroyed:" + map.isDestroyed());
            }
            // Set even when no locator came back, so setup is not retried on later fixes.
            directionMarkerCreated = true;
        }
        if (gpsResult != null) {
            updateCarPosition(gpsResult.attached, gpsResult.direction);
        }
    }



    /**
     * Status 0 counts as the enlarged state. An explicitly set arrowBitmapOther wins there.
     * Otherwise the flat locator icon is used only when not enlarged and not tilted, and the arrow
     * bitmaps cover both other cases.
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
                // Styles 1 to 3 share the default locator; style 4 picks a grey icon by night and
                // land mode; any other value keeps the default set above.
                switch (overlayStatus.carStyle) {
                    case 1:
                    case 2:
                    case 3:
                        defaultCarDscriptor = dayDarkResources.getLocatorDescriptor();
                        break;
                    case 4:
                        // Grey descriptors are read straight from the holder, so resources are
                        // loaded first.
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
                return overlayStatus.carStyle == 4 ? arrowBitmap : arrowBitmapDay;
            }
        }
    }

    /**
     * A negative order selects the "back" variant. Density at or above 1 picks the high-density
     * set. Night mode draws from the four icon-name fields instead of the day arrow names.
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

    @Override
    public void zoomAndOverview(List<IMapElement> mapelements, int top, int right, int bottom, int left) {
        final DidiMap map = this.map;
        // The map call takes the margins as top, bottom, right, left, so they are reordered from
        // this method's parameters.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(map.calculateZoomToSpanLevel(mapelements, null, top, bottom, right, left));
        map.animateCamera(update);
    }

}
