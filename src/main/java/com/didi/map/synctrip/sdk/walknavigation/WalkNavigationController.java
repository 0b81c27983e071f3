/*
 * Draws walking lines for a trip order on a given map. updateOrderProperty builds a
 * WalkNaviEntrance from the first order that has a start position, then reacts to stage changes.
 * Entering stage 3 requests a line from the current location to the get-on point, and entering
 * stage 4 removes it; lastStep limits each action to the transition itself. The provider from
 * getWalkInfoProvider runs a second guide line through WalkNavigationManager and keeps that line's
 * ends for framing the map. Callbacks from both lines cache results and forward them. destroy
 * removes the entrance line and releases the manager.
 */
package com.didi.map.synctrip.sdk.walknavigation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.map.sdk.proto.passenger.DoubleGeo;
import com.didi.map.synctrip.sdk.SyncTripType;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.bean.WalkLineOption;
import com.didi.map.synctrip.sdk.common.IWalkNavigationController;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.sdk.map.walknavi.DrawWalkLineCallback;
import com.didi.sdk.map.walknavi.UserType;
import com.didi.sdk.map.walknavi.WalkNaviEntrance;
import com.didi.sdk.map.walknavi.WalkNaviLineType;
import com.didi.sdk.map.walknavi.WalkParams;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;
import com.didi.sdk.walknavigationline.WalkNavigationLineCallback;
import com.didi.sdk.walknavigationline.WalkNavigationManager;
import com.didi.sdk.walknavigationline.WalkNavigationParams;
import com.didi.sdk.walktime.WalkingGuideInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行导航控制器
 * 进入等待接驾阶段时画出从当前位置到上车点的步行线，进入送驾阶段时移除
 */

public class WalkNavigationController implements IWalkNavigationController {

    /**
     * Holds the latest non-null order. Provider calls that need an order do nothing until the
     * first update arrives.
     */
    private SyncTripOrderProperty orderProperty;
    private final Context appContext;
    /**
     * Built once, from the first order with orderStartPosition. Its WalkParams keep that order's
     * values and are not rebuilt for later orders.
     */
    private WalkNaviEntrance naviEntrance;
    private SyncTripCommonInitInfo initInfo;
    private SyncTripType syncTripType;
    private final Map map;
    /**
     * Points of the last line drawn through naviEntrance; set to null after an error.
     */
    private List<LatLng> routePoints;
    /** Walk guide line (WalkNavigationManager) to the point the trip asks for, with its ends. */
    private WalkNavigationManager walkGuideManager;
    /**
     * Set when a guide line succeeds and cleared on failure or removal. getPointsRelateToWalkLine
     * returns them only when both are set.
     */
    private volatile LatLng walkGuideStart;
    private volatile LatLng walkGuideEnd;
    private ISyncTripWalkLineInfoListener walkLineListener;
    /**
     * Starts at 0, so the very first update already in stage 3 or 4 still counts as a transition.
     */
    private int lastStep = 0;  //上一次的订单阶段
    //该开关控制方法能否画线,默认true
    private volatile boolean walkLineEnabled = true;
    public WalkNavigationController(
            Context aplicationCtx,
            @NonNull Map mapInstance,
            SyncTripType tripType,
            SyncTripCommonInitInfo commonInitInfo) {
        map = mapInstance;
        // Only the application context is kept. A null context argument throws here.
        appContext = aplicationCtx.getApplicationContext();
        this.initInfo = commonInitInfo;
        this.syncTripType = tripType;
        SyncTripTraceLog.log("WalkNavigationController was init");
    }

    /**
     * 更新订单参数
     *
     * @param syncTripOrderProperty 订单参数
     * @param isFullUpdate  全量更新时，拼车订单已有旧拼车站点则不处理
     */
    @Override
    public final void updateOrderProperty(SyncTripOrderProperty syncTripOrderProperty, boolean isFullUpdate) {
        // For either carpool type, a full update whose order has an old carpool station point is
        // dropped. The stored order and lastStep stay unchanged.
        if (isFullUpdate && (syncTripType == SyncTripType.STATION_CARPOOL_SYNC_TRIP
                || syncTripType == SyncTripType.CARPOOL_SYNC_TRIP)
                && syncTripOrderProperty != null
                && syncTripOrderProperty.oldCarpoolStationPoint != null) {
            return;
        }
        if (syncTripOrderProperty == null) {
            SyncTripTraceLog.log("WalkNavigationController-setSyncTripOrderProperty():property=null,just return");
            return;
        }
        orderProperty = syncTripOrderProperty;
        // Built before the stage checks so that a stage-3 line has an entrance to draw with.
        ensureNaviEntrance();
        // Acts only on entry: going from stage 2 to 3 draws once, and a repeated 3 does nothing.
        if (lastStep != 3 && orderProperty.orderStage == 3) {
            SyncTripTraceLog.log("****** 进入等待接驾段 ******");
            // The line is requested only when the init info asks for it.
            if (initInfo != null && initInfo.isShowWalkLine()) {
                walkLineEnabled = initInfo.isShowWalkLine();
                addWalkLine();
            }
        } else if (lastStep != 4 && orderProperty.orderStage == 4) {
            // walkLineEnabled is only ever set to true, so every entry into stage 4 removes the
            // line.
            SyncTripTraceLog.log("****** 进入送驾段 ******");
            if (walkLineEnabled) {
                removeWalkLine();
            }
        }
        // Stored after the checks so that the next update compares against this stage.
        lastStep = orderProperty.orderStage;
    }

    @Override
    public final IWalkInfoProvider getWalkInfoProvider() {
        // Returns the same provider instance each time, and it shares this controller's state.
        return infoProvider;
    }

    //若当前没有导航入口则生成
    private void ensureNaviEntrance() {
        // buildWalkParams reads orderStartPosition directly, so the entrance waits for an order
        // that has one.
        if (orderProperty == null || orderProperty.orderStartPosition == null) {
            return;
        }
        if (naviEntrance != null) {
            return;
        }
        naviEntrance = new WalkNaviEntrance(buildWalkParams());
        naviEntrance.setDrawWalkLineCallback(drawCallback);
    }

    //显示当前位置到上车点的步行线路
    private void addWalkLine() {

        // Gets null, and so requests no line, when both coordinates are exactly zero.
        LatLng fromll = getCurrentLocation(appContext);
        // No retry follows a missing fix: lastStep still becomes 3, so later stage-3 updates do
        // not call this again.
        if (fromll == null) {
            return;
        }
        // The line runs to the order's get-on point, not to its start position.
        DidiNavigation.RouteSearchOptions op =
                new DidiNavigation.RouteSearchOptions(fromll, orderProperty.orderGetOnPosition);
        // The entrance is null when no order with a start position has arrived yet, and then no
        // line is drawn.
        if (naviEntrance != null) {
            SyncTripTraceLog.log("****** WalkNavigationController-addWalkLine() ******");
            naviEntrance.drawWalkLine(op);
        }
    }

    //移除上一次的线路
    private void removeWalkLine() {

        if (naviEntrance != null) {
            SyncTripTraceLog.log("****** WalkNavigationController-removeWalkLine() ******");
            naviEntrance.removeWalkLine();
        }
    }

    //生成步行导航参数
    private WalkParams buildWalkParams() {

        WalkParams params = new WalkParams();
        params.orderId = orderProperty.orderId;
        params.map = map;
        params.context = appContext;
        params.enableDottedLineDowngrade = true;
        // Counts as carpool only when bizType is 260 and the trip type is not NORMAL_SYNC_TRIP.
        params.isCarpool = orderProperty != null && orderProperty.bizType == 260 && syncTripType != SyncTripType.NORMAL_SYNC_TRIP;
        params.userType = UserType.USER_TYPE_WAIT_PICK;
        //乘客电话
        params.phoneNum = initInfo != null ? initInfo.getPassengerPhoneNum() : "";
        //订单类型
        params.productId = orderProperty != null ? orderProperty.bizType : -1;
        params.token = orderProperty != null ? orderProperty.token : "";

        //开始设置查询起点用的逆地理编码相关参数
        ReverseParam reverseParam = new ReverseParam();
        //产品线id
        reverseParam.productid = orderProperty.bizType;
        //逆地理编码的经纬度
        reverseParam.reverseLat = orderProperty.orderStartPosition.latitude;
        reverseParam.reverseLng = orderProperty.orderStartPosition.longitude;
        // The user position is read only once, when the entrance is built.
        reverseParam.userLat = getCurrentLatitude(appContext);
        reverseParam.userLng = getCurrentLongitude(appContext);
        //乘客id
        reverseParam.passengerId = initInfo != null ? initInfo.getExtraInfo() : "";
        reverseParam.phoneNum = initInfo != null ? initInfo.getPassengerPhoneNum() : "";
        reverseParam.isFence = true;
        // Both fields are "didi" for the DIDI vendor and "soso" for any other vendor.
        reverseParam.mapSdkType = map.getMapVendor() == MapVendor.DIDI ? "didi" : "soso";
        reverseParam.mapType = map.getMapVendor() == MapVendor.DIDI ? "didi" : "soso";
        //加密串
        reverseParam.accKey = orderProperty.accKey;
        params.reverseParam = reverseParam;
        return params;
    }

    private LatLng getCurrentLocation(Context context) {

        // Both coordinates at zero count as no fix, and a null context also gives null.
        double latitude = getCurrentLatitude(context);
        double longitude = getCurrentLongitude(context);
        //没有取到经纬度时返回null
        return context != null && !(latitude == 0.0 && longitude == 0.0) ? new LatLng(latitude, longitude) : null;
    }

    private double getCurrentLatitude(Context context) {

        DIDILocation loc = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (loc != null) {
            return loc.getLatitude();
        }
        return 0.0;
    }

    private double getCurrentLongitude(Context context) {

        DIDILocation loc = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (loc != null) {
            return loc.getLongitude();
        }
        return 0.0;
    }

    /**
     * Receives the entrance's results. A drawn route replaces routePoints and an error clears
     * them. A null route changes nothing and is not forwarded.
     */
    private DrawWalkLineCallback drawCallback =
            new DrawWalkLineCallback() {

                @Override
                public final void onRouteDrawn(NaviRoute naviRoute, int ret, WalkNaviLineType lineType) {
                    if (naviRoute != null) {
                        routePoints = naviRoute.getPoints();
                        if (walkLineListener != null) {
                            // Forwarded only when a listener is set.
                            walkLineListener.onRouteDrawn(naviRoute, ret, lineType);
                        }
                    }
                }

                @Override
                public final void onError(int code) {
                    routePoints = null;
                    if (walkLineListener != null) {
                        walkLineListener.onError(code);
                    }
                }
            };
    private IWalkInfoProvider infoProvider = new IWalkInfoProvider() {
        @Override
        public final List<LatLng> getRoutePoints() {
            // Never returns null. The cached list itself is returned when present, so callers see
            // the same instance.
            if (routePoints == null) {
                return new ArrayList<LatLng>();
            }
            return routePoints;
        }

        @Override
        public final void updateOrderProperty(SyncTripOrderProperty syncTripOrderProperty) {
            // Passes false as a partial update, so the carpool full-update check never drops these
            // calls.
            WalkNavigationController.this.updateOrderProperty(syncTripOrderProperty, false);
        }

        @Override
        public final List<LatLng> getPointsRelateToWalkLine() {
            List<LatLng> points = new ArrayList<>();
            // Holds only the two ends, and only while a successful guide line has set both of
            // them.
            if (walkGuideStart != null && walkGuideEnd != null) {
                points.add(walkGuideStart);
                points.add(walkGuideEnd);
            }
            return points;
        }

        @Override
        public final void removeWalkNavigationLine() {
            // The ends are cleared first, so framing stops using them even when no manager exists.
            walkGuideStart = null;
            walkGuideEnd = null;
            if (walkGuideManager != null) {
                walkGuideManager.removeWalkNavigationLine();
            }
        }

        @Override
        public final void updateWalkLine(LatLng end, final WalkNavigationLineCallback callback, WalkingGuideInfo guideInfo) {
            // Needs a location fix, an end point and an order. Without them nothing is requested
            // and the callback is never called.
            LatLng start = getCurrentLocation(appContext);
            if (end == null || start == null || orderProperty == null) {
                return;
            }
            WalkNavigationParams params = new WalkNavigationParams(start, end, orderProperty.token,
                    initInfo != null ? initInfo.getUserId() : "", orderProperty.bizType, orderProperty.orderId, 4,
                    initInfo != null ? initInfo.getPassengerPhoneNum() : "",
                    new WalkNavigationLineCallback() {
                        @Override
                        public void onSuccess(@NonNull WalkNavigationParams result, @Nullable List<DoubleGeo> points, int pathId, int endId) {
                            // Start and end of the drawn line join the best view.
                            walkGuideStart = result.getStartPoint();
                            // The ends stored here are read by getPointsRelateToWalkLine and
                            // cleared again by onFail or removeWalkNavigationLine.
                            walkGuideEnd = result.getEndPoint();
                            if (callback != null) {
                                callback.onSuccess(result, points, pathId, endId);
                            }
                        }

                        @Override
                        public void onFail(int errorType) {
                            // A failed request drops the old ends, so the map no longer frames a
                            // line that is gone.
                            walkGuideStart = null;
                            walkGuideEnd = null;
                            if (callback != null) {
                                callback.onFail(errorType);
                            }
                        }
                    }, false, orderProperty.callerId);
            params.setMapBizType(orderProperty.mapBizType);
            params.setWalkingGudieInfo(guideInfo);
            // The first call creates the manager and draws with it. Later calls reuse it with new
            // params, so one manager serves every update until destroy.
            if (walkGuideManager == null) {
                walkGuideManager = new WalkNavigationManager(appContext, map, params, "sync_trip");
                walkGuideManager.drawWalkNavigationLine();
            } else {
                walkGuideManager.requestWalkNaviLine(params);
            }
        }

        @Override
        public final void setWalkLineOption(WalkLineOption option, WalkNavigationLineCallback callback, WalkingGuideInfo guideInfo) {
            // The line is drawn only when showWalkLine is set and an end is given. Any other
            // option, including null, removes it.
            if (option != null && option.showWalkLine && option.walkLineEnd != null) {
                updateWalkLine(option.walkLineEnd, callback, guideInfo);
            } else {
                removeWalkNavigationLine();
            }
        }
    };

    /**
     * Padding, start3 and pause do nothing here and have no effect on either walking line.
     */
    @Override
    public final void setMapPadding(int left, int top, int right, int bottom) {
    }

    @Override
    public final void start3() {

    }

    @Override
    public final void pause() {

    }

    @Override
    public final void destroy() {
        // Removes the entrance line first, then destroys the guide manager; naviEntrance itself is
        // kept.
        removeWalkLine();
        if (walkGuideManager != null) {
            walkGuideManager.onDestroy();
            // Nulled so that a later updateWalkLine creates a new manager instead of using the
            // destroyed one.
            walkGuideManager = null;
        }
        SyncTripTraceLog.log("****** WalkNavigationController-onDestory() ******");
    }

}
