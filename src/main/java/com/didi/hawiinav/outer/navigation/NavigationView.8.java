package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.y;

import com.didi.common.map.model.AppStateListener;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MJOMemoryMonitor;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.guide.GuideLine;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.navigation.bubble.NavAccidentManager;
import com.didi.hawiinav.outer.ui.RoadNameView;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.bubble.TrafficHintShowBarn;
import com.didi.map.common.utils.SystemUtil;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.Polyline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NavigationView implements INavigationView {

    public MJOMemoryMonitor mjoMemoryMonitor;
    public double routeDistance;
    public PointF anchorPoint;
    public MapTrafficIcon trafficIcon;
    public PointF pivotPoint;
    public double distanceBuffer;
    public float carZIndex;
    public int compassHeight;
    public RoadNameView roadNameView;
    public Locator vehicle;
    public boolean bigShow;
    public int viewState = 0;
    public boolean compassFollowing = false;
    public boolean enabled = true;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public float centerXRatio = 0.5F;
    public float bottomRatio = 0.73F;
    public float anchorY = 0.5F;
    public float center3DXRatio = 0.5F;
    public final long createTime;
    public boolean destroyed;
    public boolean guiding;
    public int displayMode;
    public Marker carMarker;
    public boolean avoidJamScene;
    public boolean redrawPending;
    public boolean isSelectingRoute;
    public boolean arrowOn;
    public Map<IMapElement, Integer> destBestViewElements;
    public final RouteArrowJudge arrowJudge;
    public DidiMap map;
    public BitmapDescriptor arrowBitmapDay;
    public BitmapDescriptor arrowBitmap;
    public BitmapDescriptor arrowBitmapOther;
    public boolean isOverviewLocked;
    public boolean vehicleAdded;
    public Marker startMarker;
    public Marker endMarker;
    public Polyline mainRoutePolyline;
    public final ArrayList<Polyline> alternativeRoutePolylines;
    public final ArrayList allPolylines;
    public boolean compassMode;
    public boolean assistCompassMode;
    public ArrayList pendingItems;
    public boolean is3D;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int targetCoorIndex;
    public float newTargetOffsetRate;
    public int actionLength;
    public int maxActionLength;
    public int tailMaxActionLength;
    public boolean hasNewTargetPoint;
    public boolean compassHidden;
    public boolean breathAnimHidden;
    public boolean breathReset;
    public final ArrayList illegalParkMsgs;
    public boolean directionMarkerCreated;
    public boolean animateRoutes;
    public final ArrayList dynamicMarkers;
    public boolean bubbleVisible;
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
    public final INavigationManager navigationManager;
    public final BestView bestView;
    public final OverlayStatus overlayStatus;
    public final GuideLine guideLine;
    public final GuideDestArea guideDestArea;
    public final DayDarkResourcesHolder dayDarkResources;
    public final CameraDisplay_v2 cameraDisplay;
    public final MainRouteDrawer mainRouteDrawer;
    @NonNull
    public final NavAccidentManager accidentManager;

    /**
     * Converts a horizontal ratio inside the padded area into a ratio of the whole map view width.
     */
    public final float adjustHorizontalRatio(float f7) {
        View mapView = this.map.getMapView();
        if (mapView == null) {
            return f7;
        }
        // A view that has not been laid out yet has zero size, so the ratio is returned unchanged
        // instead of dividing by zero.
        if (mapView.getWidth() == 0 || mapView.getHeight() == 0) {
            return f7;
        }
        // Maps the ratio from the padded span onto the full width. For example, width 1000,
        // paddingLeft 100, paddingRight 200 and f7 0.5 give (0.5 * 700 + 100) / 1000 = 0.45.
        return ((f7 * (mapView.getWidth() - this.paddingLeft - this.paddingRight)) + this.paddingLeft) / mapView.getWidth();
    }

    public void populate(Context context, boolean z) {
        // Overlays are prepared before the map null check, so this step runs even when nothing
        // else can be drawn.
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
        // A start marker is only created while startEndMarkerVisible is set, which is false by
        // default. An existing marker is still moved to the new route start even if that flag was
        // cleared later.
        if (this.startMarker == null) {
            if (this.overlayStatus.startEndMarkerVisible) {
                Bitmap bitmap = NaviUtil.adaptFromXhResource(NavigationWrapperUtil_V2.readAssetsImg(context,
                        "line_strat_point.png", false));
                LatLng latLng = new LatLng(currentRoute.getFrom().point);
                Marker marker = this.map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .position(latLng).anchor(0.5f, 0.5f));
                this.startMarker = marker;
                // addMarker may return null. The field then stays null, so the next populate call
                // tries again.
                if (marker != null) {
                    marker.setInfoWindowEnable(false);
                } else {
                    HWLog.i("hw", "populate markerStart addMarker error, map.isDestroyed:" + this.map.isDestroyed());
                }
            }
        } else {
            LatLng latLng = new LatLng(currentRoute.getFrom().point);
            this.startMarker.setPosition(latLng);
        }
        // Same rules as the start marker, using the route's end point.
        if (this.endMarker == null) {
            if (this.overlayStatus.startEndMarkerVisible) {
                Bitmap bitmap = NaviUtil.adaptFromXhResource(NavigationWrapperUtil_V2.readAssetsImg(context,
                        "line_end_point.png", false));
                LatLng latLng = new LatLng(currentRoute.getTo().point);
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
            LatLng latLng = new LatLng(currentRoute.getTo().point);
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
        float height = ((f7 * (mapView.getHeight() - this.paddingTop - this.paddingBottom)) + this.paddingTop) / mapView.getHeight();
        // In map mode 1 the padded ratio computed above is discarded. The center is placed above
        // the compass, the bottom padding, a fixed gap and the road name view instead.
        if (this.navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 1) {
            RoadNameView roadNameView2 = this.roadNameView;
            float roadNameViewHeight = roadNameView2 != null ? roadNameView2.getRoadNameViewHeight() : 0.0f;
            float f10 = (this.bigShow && isOptimizeView()) ? 0.65f : 1.0f;
            float f11 = isOptimizeView() ? 4.0f : 28.0f;
            // For example, height 2000, compassHeight 100, bigShow with the optimized view (factor
            // 0.65, gap 4), paddingBottom 200 and road name height 60 give 2000 - 32.5 - 200 - 4 -
            // 60 = 1703.5, a ratio of about 0.852.
            float centerY = mapView.getHeight() - f10 * this.compassHeight / 2.0f - this.paddingBottom - f11 - roadNameViewHeight;
            HWLog.i("roadNameView", "wayNameSpace=" + roadNameViewHeight + ",iMarginBottom=" + this.paddingBottom + ",centerY=" + centerY);
            float height3 = centerY / mapView.getHeight();
            // Tall padding or a tall road name view would push the center above the middle, so the
            // ratio is never below 0.5.
            return height3 < 0.5f ? 0.5f : height3;
        }
        return height;
    }

    public final boolean shouldShowRouteName() {
        // Route names show only while guiding, before destroy, and in map modes 1 or 3.
        if (this.destroyed || !this.guiding) {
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

    @Override
    public void refreshTrafficIconState() {
        // If the icon, map or main polyline is missing, nothing happens, and an icon already shown
        // is not removed.
        if (this.trafficIcon != null && this.map != null && this.mainRoutePolyline != null) {
            if (shouldShowGuideIcon()) {
                this.map.showTrafficHintIcon(this.trafficIcon.getId(), this.mainRoutePolyline.getRouteId(), TrafficHintShowBarn.makeBarn(this.routeDistance, this.anchorPoint, this.pivotPoint, this.distanceBuffer));
                this.navigationWrapper.navigationManager.notifyTrafficEventListChanged(this.mainRoutePolyline.getRouteId(), this.trafficIcon.getCoorIndex(), this.trafficIcon.getShapeOffset());
                return;
            }
            this.map.removeTrafficHintIcon();
        }
    }

    @Override
    public synchronized void removeFromMap() {
        HWLog.i("naviView", "removeFromMap");
        // Callbacks are detached before the map checks, so they are cleared even when the map is
        // null.
        closeCurrentMJO(false);
        clearRouteNames();
        INavigationManager iNavigationManager = this.navigationManager;
        if (iNavigationManager != null) {
            iNavigationManager.setOverlayNaviCallback(null);
            this.navigationManager.setNavInternalOverlayCallback(null);
        }
        DidiMap didiMap = this.map;
        // Without a map the method stops here. Markers, the vehicle, polylines and the road name
        // view are then left as they are.
        if (didiMap == null) {
            return;
        }
        didiMap.stopAnimation();
        this.map.getLableMarkerCallback().setOnSelectMapRouteIdListener(null);
        ICameraDisplay iCameraDisplay = this.cameraDisplay;
        if (iCameraDisplay != null) {
            // The camera is cleared before the display is destroyed.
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
        // The breath animation is hidden while the vehicle reference is still held. The vehicle is
        // released only in the block below.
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
        // Dropping the vehicle also resets vehicleAdded and isOverviewLocked, so the next attach
        // starts from a fresh state.
        if (locator3 != null) {
            locator3.setCarVisible(false);
            this.vehicle = null;
            this.vehicleAdded = false;
            this.isOverviewLocked = false;
        }
        // This runs later on the main thread, after this synchronized method has finished removing
        // the polylines.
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

    @Override
    public synchronized void removeLineFromMap() {
        // Same posted task and polyline removal as removeFromMap, leaving markers and the vehicle
        // in place.
        this.mainHandler.post(new NavigationView$7(this));
        removeAllPolylines();
    }

    @Override
    public void removeNaviBubble() {
        HWLog.i("NavigationView", "removeNaviBubble");
        Iterator it = this.illegalParkMsgs.iterator();
        while (it.hasNext()) {
            IllegalParkMsg illegalParkMsg = (IllegalParkMsg) it.next();
            // Messages with showType 0 and an icon marker live on the main route as a section plus
            // a marker. Every other message is a special bubble on the map.
            if (illegalParkMsg.showType != 0 || illegalParkMsg.iconMarker == null) {
                DidiMap didiMap = this.map;
                if (didiMap != null) {
                    ((DidiMapExt) didiMap).removeSpecialBubble(illegalParkMsg.eventId);
                }
            } else {
                Polyline polyline = this.mainRoutePolyline;
                int i10 = illegalParkMsg.eventId;
                if (polyline != null) {
                    // The section can only be removed while a main polyline exists. The icon
                    // marker is removed either way.
                    polyline.removeViolationParkingSection(i10);
                }
                illegalParkMsg.iconMarker.remove();
            }
        }
        this.illegalParkMsgs.clear();
        // A createTime other than -1 is also used as a special bubble id and removed here.
        long j7 = this.createTime;
        if (j7 != -1) {
            DidiMap didiMap2 = this.map;
            if (didiMap2 != null) {
                ((DidiMapExt) didiMap2).removeSpecialBubble(j7);
            }
        }
    }

    @Override
    public void removePolyline() {
        ArrayList arrayList = this.allPolylines;
        // Route names are cleared only when there is at least one polyline. The iterator empties
        // allPolylines as it goes.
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
        // The main polyline reference is dropped last, after everything drawn from it has been
        // cleared.
        this.mainRoutePolyline = null;
    }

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

    @Override
    public void resetMapForNorthMode() {
        // The camera rotates back to north only in 2D and when the map mode is not 2.
        if (!this.is3D && this.map != null && this.navigationWrapper.getNavigationFlag().getCurNaviMapMode() != 2) {
            this.map.animateCamera(CameraUpdateFactory.rotateTo(0.0f, 0.0f));
        }
    }

    @Override
    public void resetPolylineAsyn() {
        // This work touches map overlays, so it runs inline on the UI thread and is otherwise
        // posted to the main looper.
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
                    // The main polyline and the alternatives are reset only when allPolylines is
                    // non-null. The clearing calls below run in every case.
                    if (navigationView.mainRoutePolyline != null) {
                        navigationView.mainRoutePolyline = null;
                    }
                    ArrayList<Polyline> arrayList2 = navigationView.alternativeRoutePolylines;
                    if (arrayList2 != null) {
                        arrayList2.clear();
                    }
                }
                navigationView.clearMainRouteDraw();
                // Route lines are requested again only after the old lines and the main route
                // drawing are cleared.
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

    public final boolean containsOptionalRouteId(String str) {
        INavigationManager iNavigationManager = this.navigationManager;
        if (iNavigationManager != null) {
            List<Long> optionalRouteIds = iNavigationManager.getOptionalRouteIds();
            if (optionalRouteIds != null && optionalRouteIds.size() > 0) {
                for (Long next : optionalRouteIds) {
                    // Ids are compared as decimal strings. str must not be null whenever ids
                    // exist, or equals throws a NullPointerException.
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

    @Override
    public void set3DArrowVisible(boolean z) {
        AppStateListener.logFlag("set3DArrowVisible = ", "nv", z);
        // Hiding is always applied. Showing takes effect only when the navigation status is not 0.
        if (!z || this.navigationWrapper.getNavigationFlag().getNavigationStatus() != 0) {
            this.overlayStatus.arrow3DVisible = z;
            Polyline polyline = this.mainRoutePolyline;
            if (polyline != null) {
                polyline.setTurnArrowVisible(z);
            }
            // The turn arrow is redrawn from the last stored target values, with hasNewTargetPoint
            // passed as 1 or 0.
            addTurnArrow(this.targetCoorIndex, this.newTargetOffsetRate, this.actionLength, this.maxActionLength, this.tailMaxActionLength, this.hasNewTargetPoint ? 1 : 0);
        }
    }

    public void setArrow(boolean z) {
        AppStateListener.logFlag("setArrow = ", "nv", z);
        this.overlayStatus.arrowEnabled = z;
        Polyline polyline = this.mainRoutePolyline;
        if (polyline != null) {
            polyline.setArrow(z);
        }
    }

    @Override
    public void setArrowAnimationEnable(boolean z) {
        RouteArrowJudge routeArrowJudge = this.arrowJudge;
        routeArrowJudge.updateArrowEnabled(z);
        HWLog.i("NavigationView", "setArrowAnimationEnable " + z + "," + routeArrowJudge.isArrowEnabledWithCarMoving());
        Polyline polyline = this.mainRoutePolyline;
        if (polyline != null) {
            // The polyline receives the judge's combined result, which can differ from z.
            polyline.setArrowAnimationEnable(routeArrowJudge.isArrowEnabledWithCarMoving());
        }
    }

    @Override
    public void setAssistCompassMode(boolean z) {
        this.assistCompassMode = z;
        // Only in map mode 1 does changing assist compass mode stop compass following.
        if (this.navigationWrapper.getNavigationFlag().getCurNaviMapMode() == 1) {
            this.compassFollowing = false;
        }
    }

    @Override
    public void setCameraVisible(float f7) {
        // Cameras are shown only when f7 is at least 15 and the overlay flag allows it.
        setVisibleCamera(f7 >= 15.0f && this.overlayStatus.cameraVisible);
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        // The descriptor is stored even without a vehicle. A null descriptor is stored but never
        // applied to the vehicle.
        this.arrowBitmapOther = bitmapDescriptor;
        Locator locator = this.vehicle;
        if (locator != null && bitmapDescriptor != null) {
            locator.setCarIcon(bitmapDescriptor);
        }
    }

    @Override
    public void setCarMarkerZIndex(float f7) {
        // The z-index is kept so it can be applied to a vehicle added later.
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

    @Override
    public void setCurRouteNameVisible(boolean z) {
        // This does not change guiding, so a true value has no effect unless guiding was already
        // set.
        if (this.roadNameView != null) {
            if (!z || !shouldShowRouteName()) {
                this.roadNameView.updateVisibility(false);
            } else {
                this.roadNameView.updateVisibility(true);
            }
        }
    }

    @Override
    public void setCurRouteNameVisibleOut(boolean z) {
        // guiding must be set before shouldShowRouteName runs, because that check reads it.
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

    @Override
    public void setDestinationAOI(Polygon polygon) {
        this.bestView.getClass();
    }

    @Override
    public void setDirectionVisible(boolean z) {
        // Same rule as set3DArrowVisible. When compassHidden is set, the compass stays hidden even
        // if z is true.
        if (!z || this.navigationWrapper.getNavigationFlag().getNavigationStatus() != 0) {
            this.overlayStatus.routeVisible = z;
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

    public void setDrawPolyline(boolean z) {
        // The flag is stored even without a main polyline. It covers the main route, every
        // alternative and the guide line.
        this.enabled = z;
        Polyline polyline = this.mainRoutePolyline;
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

    @Override
    public void setDuringAnimate(boolean z) {
        AppStateListener.logFlag("setDuringAnimate:", "NavigationView", z);
        this.animateRoutes = z;
        Polyline polyline = this.mainRoutePolyline;
        // Full opacity is restored unless the avoid-jam scene or route selection is active, which
        // may keep their own alpha.
        if (!(polyline == null || this.avoidJamScene || this.isSelectingRoute)) {
            polyline.setAlpha(1.0f);
        }
        // The FPS mode and rate are set the same way whether z is true or false.
        setFPSMode(2);
        setFPS(NavigationWrapper_V2.NAVI_FPS);
    }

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

    @Override
    public void setFullScreen(boolean z) {
        // Direction stays visible only outside full screen, while the compass is not hidden and
        // the car style is neither 2 nor 4.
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
            // The car icon is refreshed for the new full-screen state in every branch.
            locator.setCarIcon(getCarIcon(z));
        }
    }

    /**
     * Defaults for overlay visibility. startEndMarkerVisible starts false, so populate creates no
     * start or end markers until it is enabled.
     */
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
        public boolean startEndMarkerVisible = false;
        public boolean cameraVisible = true;
    }

    /**
     * One illegal parking event. showType together with iconMarker decides whether
     * removeNaviBubble treats it as a route section or a map bubble.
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
}
