package com.didi.hawiinav.outer.navigation;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.CollectionsUtils;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.model.car.MJOEngineImpl;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.guide.GuideLine;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.navigation.bubble.NavBlockManager;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.core.SurfaceChangeListener;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NavigationView implements INavigationView {

    private static final String TAG = "NavigationView";

    public MJOEngineImpl mjoEngine;
    public double distanceBuffer;
    public float carZIndex;
    public Locator vehicle;
    public boolean guiding;
    public boolean bigShow;
    public boolean enabled = true;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<Marker> markers = new ArrayList<>();
    public float anchorY = 0.5f;
    public boolean followCar = true;
    public boolean destroyed;
    public boolean isFlashEnabled;
    public boolean breathAnimEnabled;
    public int bindFailCount;
    public int failCount;
    public NaviMissionListener missionListener;
    public final HashMap<Long, NaviMissionListener.NavInternalMissionInfo> missionInfoMap;
    public Marker carMarker;
    public long missionId;
    public long lastLinkIndex;
    public boolean avoidJamScene;
    public final boolean fullScreenMode;
    public boolean cameraMoved;
    @NonNull
    public final OnMapScaleChangedListener mapScaleListener;
    public DidiMap map;
    public BitmapDescriptor arrowBitmapDay;
    public BitmapDescriptor arrowBitmap;
    public BitmapDescriptor arrowBitmapUnselected;
    public BitmapDescriptor arrowBitmapOther;
    public boolean isOverviewLocked;
    public Polyline mainRoutePolyline;
    public final ArrayList<Polyline> alternativeRoutePolylines;
    public int bottomPadding;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public boolean customPadding;
    public boolean drawing;
    public final SurfaceChangeListener surfaceChangeListener;
    public boolean animateRoutes;
    public boolean isLabelRefreshing;
    public final String markerIconName;
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
    public final INavigationManager navigationManager;
    public final BestView bestView;
    public final OverlayStatus overlayStatus;
    public final GuideLine guideLine;
    public final GuideDestArea guideDestArea;
    public final MainRouteDrawer mainRouteDrawer;
    @NonNull
    public final NavBlockManager blockManager;
    public final AvoidJamRouteSelectBoard avoidJamRouteSelectBoard;

    public final void addTurnArrow(int index, double startRatio, int iconStartDistance,
                                   int minDistanceTime, int maxzoom, int param) {
        HWLog.i(TAG, "addTurnArrow:index=" + index + ",length=" + iconStartDistance + ", maxLength="
                + minDistanceTime + " startRatio:" + startRatio + " tailMaxActionLength:" + maxzoom + " useNewLen:" + param);
        if (mainRoutePolyline != null) {
            final int naviStatus = navigationWrapper.getNavigationFlag().getNavigationStatus();
            // The turn arrow is drawn only while navigation status is 1 and the 3D arrow is
            // visible. In every other state it is cleared.
            if (naviStatus == 1 && overlayStatus.arrow3DVisible) {
                mainRoutePolyline.addTurnArrow(index, startRatio, iconStartDistance, minDistanceTime, maxzoom, param);
            } else {
                // an index of -1 clears the turn arrow
                mainRoutePolyline.addTurnArrow(-1, 0.0, 0, 0, 0, 0);
            }
        }
    }

    /**
     *
     * @param position 当前位置信息
     * @param angle 当前角度信息
     */
    public final synchronized void addVehicleMarker(LatLng position, float angle) {
        if (map == null || position == null) {
            return;
        }

        // isOverviewLocked makes this a one-shot setup. It is set to true even when no locator was
        // obtained, so later calls do nothing until the flag is cleared.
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
                // A carZIndex of 0 is treated as unset and falls back to 99.
                vehicle.setCarZIndex(carZIndex == 0.0F ? 99.0F : carZIndex);

                GeoPoint point = MapUtil.getGeoPointFromLatLng(cameraTarget);
                // setNaviCenter takes E6 coordinates, which are degrees times 1,000,000. For
                // example, latitude 39.9 becomes 39900000.
                map.setNaviCenter(point.getLatitudeE6(), point.getLongitudeE6());
                // Navigation status 0 shows full fish-bone bubbles. Any other status limits them
                // to the gray bubble only.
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

    public final void animateCameraWithMargin(LatLngBounds latLngBounds) {
        if (map == null) {
            return;
        }
        HWLog.i("hw", "navOverlay animateCameraWithMargin");
        // With customPadding, all four stored margins are used. Otherwise bottomPadding is the
        // only non-zero margin.
        if (customPadding) {
            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, paddingLeft, paddingTop, paddingRight, paddingBottom));
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, 0, 0, bottomPadding, 0));
        }

    }

    @Override
    public void notifyBubbleScaleChange() {
        int curMapMode = navigationWrapper.getNavigationFlag().getCurNaviMapMode();
        // Accident bubbles are hidden only in map mode 5.
        boolean visible = curMapMode != 5;
        setNavAccidentBubbleVisible(visible);
    }

    /**
     * 无路可走的情况下，进行2D地图移动
     */
    @Override
    public void moveCameraForNoRoute(LatLng geoPoint) {
        int dragMapStatus = navigationWrapper.getNavigationFlag().getNaviScene();
        // Scene -1 disables the no-route camera move. Otherwise the camera goes to zoom 17, flat
        // and north-up.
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

    @Override
    public void moveToCarPosition(List<LatLng> wayPoints) {
        LatLng carPosition;
        LatLngBounds latLngBounds = null;
        // The bounds are symmetric around the car, so the car stays centred. The box is the car
        // position plus or minus the largest latitude and longitude offset of any way point. For
        // example, a car at (30.0, 120.0) with way points (30.01, 120.02) and (29.97, 119.99)
        // gives offsets 0.03 and 0.02. The box is then 29.97..30.03 by 119.98..120.02.
        if (wayPoints != null && wayPoints.size() > 0) {
            if (wayPoints.size() > 0 && (carPosition = this.getCarPosition()) != null) {
                double maxOffsetLongitude = 0.0D;
                double maxOffsetLatitude = 0.0D;

                for (int i = 0; i < wayPoints.size(); ++i) {
                    LatLng itemPoint = wayPoints.get(i);
                    // Null way points and points at exactly (0, 0) are skipped, so they cannot
                    // stretch the box.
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
        // With no usable way points, or no bounds, the camera zooms to the car at level 16. If the
        // car position is null, nothing moves.
        carPosition = this.getCarPosition();
        if (carPosition != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(carPosition, 16.0f));
        }

    }

    public final void animateCameraWithPosition(CameraPosition position, boolean fullView) {
        if (map != null && position != null) {
            HWLog.i("hw", "NavigationView animateCameraWithPosition new cameraPosition = " + position);
            CameraUpdate update;
            if (fullView) {
                update = CameraUpdateFactory.newCameraPosition4FullView(position);
                int curNaviMapMode = navigationWrapper.getNavigationFlag().getCurNaviMapMode();
                // In map modes 2 and 22, the full-view update is anchored at the centre of the
                // screen (0.5, 0.5).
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
                // A target counts as near when its screen point lies within 30 screen widths and
                // 30 screen heights of the origin. With a 1080 px wide view, maxX is 32400. The
                // camera centre also counts as near when it is within the same distances of the
                // target on each axis.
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
                // The animation state is set after the animation starts. Both onCancel and
                // onFinish set it back to false.
                setNaviAnimationState(true);
            }
            return;
        }
        HWLog.i("hw", "zoom animateCameraWithPosition ,error return map:" + map + "  position:" + position);
    }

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
        INavigationManager navigationManager = this.navigationManager;
        long mjoID = navigationManager.getMJOId();
        int linkIndex = navigationManager.getMJOLinkIndex();
        HWLog.d("mjo", "updateMap linkIndex :" + linkIndex);
        // A link index of -1 means the MJO no longer applies. The MJO is hidden and reported with
        // code 4.
        if (linkIndex == -1) {
            processMjoHide();
            OmegaUtils.trackMJOBackEvent(mjoID, 4);
        } else {
            NavigationAttachResult realAttachPosition = new NavigationAttachResult();
            boolean isSuccess = this.mjoEngine.bindMJOMatch(result, realAttachPosition);

            // Bind failures accumulate across calls and are reset only after a successful bind
            // with a locator present. A fourth failure hides the MJO and reports code 5.
            if (!isSuccess) {
                bindFailCount++;
                HWLog.e(1, "mjo", "mjo bindFailCount=" + bindFailCount);
                if (bindFailCount >= 4) {
                    processMjoHide();
                    OmegaUtils.trackMJOBackEvent(mjoID, 5);
                }
            } else {
                if (vehicle != null) {
                    // parseLong throws NumberFormatException if the route id is not numeric.
                    long routeId = Long.parseLong(navigationManager.getCurrentRouteFromManager().getRouteId());

                    // breathAnimEnabled becomes true only after the first drawn position, so the
                    // first navigateToPosition call never breathes.
                    boolean breath = breathAnimEnabled && destroyed;
                    boolean needHighLight = destroyed;
                    boolean drawSuccess = vehicle.navigateToPosition(breath, realAttachPosition.attached, realAttachPosition.direction,
                            realAttachPosition.direction, realAttachPosition.prePointIndex, linkIndex, needHighLight, mjoID, routeId);
                    if (drawSuccess) {
                        failCount = 0;
                    } else {
                        // Three draw failures in a row hide the MJO and report code 6. Any
                        // successful draw resets the count.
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

    public final void addRouteNameSegments(ArrayList<RouteSectionWithName> segments, long routeId, List<LatLng> points, int addRouteId, int diffTime, String chargePrice, String lable, int lightSize, int diffDistance, String routeTag) {
        // With the new bubble switch on, labels go through LableMarkerManager_v3. Otherwise the
        // map's own multi-route bubble call is used, and routeTag is not passed to it.
        if(com.didi.map.common.ApolloHawaii.USE_NEWBUBBLE) {
            if (map != null) {
                // Empty points or segments produce no bubble at all.
                if (CollectionsUtils.isEmpty(points) || CollectionsUtils.isEmpty(segments)) {
                    HWLog.i(TAG, "addRouteNameSegmentsForMultiRouteBubble-return:" + CollectionsUtils.size(points) + " " + CollectionsUtils.size(segments));

                    return;
                }

                LableMarkerManager_v3 mLableMarkerManager_v3 = (LableMarkerManager_v3) map.getLableMarkerCallback();

                TextLableOnRoute mTextLabel = new TextLableOnRoute();
                mTextLabel.name = MapSerializeUtil.bytesToString((segments.get(0)).roadName);
                // The label sits on the first point of the first segment. That segment's startNum
                // must be a valid index into points.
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
                mTextLabel.chargePriceDiff = navigationWrapper.getRouteMoney(routeId) - navigationWrapper.getRouteMoney(curRouteId);
                // On order travel, a secondary route (addRouteId 2) that has a route tag shows
                // only the tag.
                if (ApolloHawaii.enableMultiRouteTag() && navigationWrapper.getNavigationFlag()
                        .isOnOrderTravel() && addRouteId == 2 && !TextUtils.isEmpty(routeTag)) {
                    mTextLabel.onlyShowRouteTag = true;
                }


                // The label name packs fields into one string:
                // name;routeID;,diffDistance,diffTrafficLights,type, then the price, congestion
                // and free fields appended below. A field that does not apply still adds a bare
                // comma, so every field keeps its position.
                mTextLabel.name = mTextLabel.name + ";" + mTextLabel.routeID + ";," + mTextLabel.diffDistance + "," + mTextLabel.diffTrafficLights + "," + mTextLabel.type;
                final INavigationManager naviManager = this.navigationManager;
                boolean isCharge1 = naviManager.isCharge(curRouteId) && navigationWrapper.getRouteMoney(curRouteId) > 0;
                boolean isCharge2 = naviManager.isCharge(routeId) && navigationWrapper.getRouteMoney(routeId) > 0;
                // chargePriceDiff is this route's money minus the current route's. A diff of 5
                // appends ",多5元" and a diff of -3 appends ",少3元". The same-fee text is used only
                // when both routes are charged with money above zero.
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

                // The free tag needs the current route to be charged with money above zero and
                // this route to be uncharged. The money of this route is not checked.
                if (isCharge1 && !naviManager.isCharge(routeId)) {
                    mTextLabel.name += ",免费";
                } else {
                    mTextLabel.name += ",";
                }


                // The point area carries the start and end index of every segment, one array slot
                // per segment.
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
                // addRouteId 1 adds a type 3, tag-only bubble, and addRouteId 2 adds a type 4
                // bubble. Any other value builds the label but adds nothing.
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

    @Override
    public synchronized void onDestroy() {
        // Listeners are removed while the map is still referenced. The map is then nulled, which
        // turns the map-guarded methods into no-ops. Being synchronized, this cannot interleave
        // with addVehicleMarker.
        if (map != null ) {
            map.getMapView().removeSurfaceChangeListener(surfaceChangeListener);
            ((DidiMapExt) map).removeScaleChangeListener(mapScaleListener);
        }

        map = null;
        blockManager.clear();
    }

    @Override
    public void onWayOut() {
        // The mission is hidden only if naviMissionDialogShow has drawn one.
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

    @Override
    public void naviMissionDialogShow(long missionID) {
        DidiMap didiMap = getDidiMap();
        if (didiMap != null) {
            NaviMissionListener.NavInternalMissionInfo internalMissionInfo = this.missionInfoMap.get(missionID);
            // Nothing is shown unless the mission has both a position and pb data.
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
                // Traffic events are turned off while mission data is shown. The dismiss path
                // clears them with clearTrafficEvent.
                didiMap.showTrafficEvent(false);
                didiMap.setZhongYanEventData(internalMissionInfo.missionPbData, internalMissionInfo.missionPbData.length);
                boolean re = containsOptionalRouteId(internalMissionInfo.routeId);
                // The last argument is 1 when the mission's route is among the optional routes,
                // and 0 otherwise.
                OmegaUtils.trackMissionFilter(internalMissionInfo.routeId, internalMissionInfo.missionId, 0, null, re ? 1 : 0);
                this.drawing = true;

                HWLog.i("Mission", "naviMissionDialogShow");
            }

        }
    }

    @Override
    public void naviModeChange() {
        // Mode changes are ignored until the camera has been moved.
        if (!cameraMoved) {
            return;
        }
        HWLog.d(TAG, "naviModeChange:"+ shouldHideMultiRoute() + " "+isLabelRefreshing+" "+avoidJamScene);
        if (this.alternativeRoutePolylines != null && this.alternativeRoutePolylines.size()>0) {
            int size = this.alternativeRoutePolylines.size();
            for (int  i = 0; i<size;i++) {
                Polyline polyline = this.alternativeRoutePolylines.get(i);
                if (null != polyline) {
                    // Alternative routes are made fully transparent, not removed, when
                    // multi-routes are hidden or in the avoid-jam scene.
                    polyline.setAlpha((shouldHideMultiRoute() || avoidJamScene) ? 0.0F : 1.0F);
                }
            }
        }

        if (shouldHideMultiRoute()) {
            // isLabelRefreshing makes the bubble clearing run once per hide, and the re-adding
            // below run once per show.
            if (isLabelRefreshing && map != null && this.map.getLableMarkerCallback() != null) {
                this.map.getLableMarkerCallback().clearRefeshData();
                ((LableMarkerManager_v3) this.map.getLableMarkerCallback()).removeAllMultiBubble();
                isLabelRefreshing = false;
            }
        } else {
            if (!isLabelRefreshing) {
                // The avoid-jam scene passes the board's highlighted route with mode 1. Otherwise
                // the current route is passed twice with mode 2.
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

}
