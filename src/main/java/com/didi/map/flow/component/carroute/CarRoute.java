/*
 * Requests a car route between two places through DidiNavigation and draws the first route
 * returned as one line on the map. drawRoute passes through requestRoute, which drops a repeated
 * request id. doRequestRoute then builds the search options and a callback, and the callback
 * filters the route points and adds or updates the single routeLine. The fields routeLine,
 * routeRequestId and destroyed are shared by these steps. create or update should come before
 * drawing, since the order type and special-route checks read confirmParam and are skipped while
 * it is null. destroy removes the line and the gesture listener, and results arriving afterwards
 * are dropped.
 */
package com.didi.map.flow.component.carroute;

import android.graphics.PointF;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.util.SystemUtil;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.PassengerOrderRouteReqParam;
import com.didi.map.flow.scene.global.IUserInfoGetter;
import com.didi.map.flow.scene.order.confirm.BaseConfirmSceneParam;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.OnMapAllGestureAdapter;
import com.didi.map.flow.utils.MapFlowViewCommonUtils;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class CarRoute implements ICarRouteComponent<BaseConfirmSceneParam> {
    /**
     * Read by the route callback, which drops any result that arrives after destroy has set this
     * to true.
     */
    private volatile boolean destroyed;
    private MapView mapView;
    private volatile boolean active = false;
    private boolean multiColor;
    private DidiNavigation navigation;
    private Line routeLine;
    private int routeFailCount = 0;
    /**
     * Id of the last request sent, or -1 when none. clearRoute resets it, so the same id can be
     * drawn again after clearing.
     */
    private long routeRequestId = -1;
    private BaseConfirmSceneParam confirmParam;
    private MMapGestureListener gestureListener;

    public CarRoute(MapView mapView, boolean multiColor) {
        this.mapView = mapView;
        this.multiColor = multiColor;
        destroyed = false;
    }

    @Override
    public final boolean create(BaseConfirmSceneParam param) {
        return applyConfirmParam(param);
    }

    private boolean applyConfirmParam(BaseConfirmSceneParam param) {
        confirmParam = param;
        // Registers the listener at most once, because addGestureListener checks for an existing
        // listener, so repeated create or update calls add no duplicates.
        addGestureListener();
        return true;
    }

    @Override
    public final void show() {
        status = 2;
        active = false;
    }

    @Override
    public final void hide() {
        status = 1;
        active = true;
    }

    @Override
    public final void update(BaseConfirmSceneParam param) {
        updateConfirmParam(param);
    }

    private void updateConfirmParam(BaseConfirmSceneParam param) {
        confirmParam = param;
        addGestureListener();
    }

    @Override
    public final void destroy() {
        status = 0;
        destroyed = true;
        // navigation is only set once a route request was made, and routeLine can only be drawn
        // after that.
        if (navigation != null) {
            clearRoute();
        }
        removeGestureListener();
    }

    private void addGestureListener() {
        if (mapView != null && mapView.getMap() != null) {
            if (gestureListener == null) {
                gestureListener = new MMapGestureListener();
                mapView.getMap().addOnMapAllGestureListener(gestureListener);
            }
        }
    }

    private void removeGestureListener() {
        if (mapView != null && mapView.getMap() != null) {
            mapView.getMap().removeOnMapAllGestureListener(gestureListener);
        }
    }

    private void requestRoute(long requestId, IUserInfoGetter userInfoGetter,
            RpcPoiBaseInfo fromAddress, RpcPoiBaseInfo toAddress) {
        // a repeated request id is skipped unless repeated requests are switched on
        if (MapFlowApolloUtils.isRepeatRequestRouteEnabled() || routeRequestId != requestId) {
            // Stored before the request is sent, so a second drawRoute with the same id while the
            // first is still pending is also skipped. For example, ids 5 then 5 send one request,
            // but 5, clearRoute, 5 send two.
            routeRequestId = requestId;
            doRequestRoute(requestId, userInfoGetter, fromAddress, toAddress, multiColor);
        }
    }

    private void doRequestRoute(long requestId, IUserInfoGetter userInfoGetter,
            RpcPoiBaseInfo fromAddress, RpcPoiBaseInfo toAddress, final boolean multiColor) {
        // A missing address sends nothing, yet requestRoute has already recorded the id, so
        // retrying that id is skipped.
        if (fromAddress == null || toAddress == null) {
            return;
        }

        // Created lazily on the first request and reused by every later one.
        if (navigation == null) {
            navigation = new DidiNavigation(mapView.getContext(), mapView.getMap());
        }

        ISearchRouteCallback routeCallback = new ISearchRouteCallback() {
            @Override
            public synchronized void onSearchResult(ArrayList<NaviRoute> routes, String onSearchErrorMsg) {
                if (destroyed) {
                    return;
                }

                // An empty result counts as a failure and leaves any line already drawn unchanged.
                if (routes == null || routes.size() == 0 || routes.get(0) == null) {
                    routeFailCount++;
                    return;
                }

                routeFailCount = 0;

                // Only the first route of the result is drawn; any others are ignored.
                List<LatLng> points = routes.get(0).getPoints();
                if (points == null) {
                    return;
                }

                // Uses 30 px without a view; otherwise 10 dp in pixels, for example 30 px at
                // density 3.
                float lineWidth = 30f;
                if (mapView != null) {
                    lineWidth = SystemUtil.dp2px(mapView.getContext(), 10f);
                }

                LineOptions ops = new LineOptions();
                ops.lineType(1);
                ops.width(lineWidth);
                for (int i = 0; i < points.size(); i++) {
                    LatLng p = points.get(i);
                    // points with a zero latitude or longitude are skipped
                    if ((p == null) || (p.latitude == 0 || p.longitude == 0)) {
                        continue;
                    }
                    ops.add(p);
                }
                // Fewer than two valid points cannot form a line, so the earlier line stays as it
                // was.
                if (ops.getPoints().size() < 2) {
                    return;
                }

                // With multiColor, the route's colour segments are used when present and the
                // default look otherwise; without it, line style 6 is set instead.
                if (multiColor) {
                    LineOptions.MultiColorLineInfo[] infos = routes.get(0).getColorLineInfos();
                    if (infos != null && infos.length > 0) {
                        ops.multiColorLineInfo(infos);
                    }
                } else {
                    ops.lineStyle(6);
                }

                if (mapView.getMap() != null) {
                    // Checked again right before the map is touched, because destroy may have run
                    // since the start of the callback.
                    if (destroyed) {
                        return;
                    }
                    PoiBaseLog.info("MapFlowView", "CarRoute--addLine-Success--(mCurrentLine==null)="
                            + (routeLine == null));
                    // The first result adds the line and later results reuse it, so at most one
                    // route line is ever on the map.
                    if (routeLine == null) {
                        routeLine = mapView.getMap().addLine(ops);
                    } else {
                        routeLine.setOptions(ops);
                    }
                    // Checked a third time after adding, so a line added while destroy was running
                    // is removed at once.
                    if (destroyed) {
                        clearRoute();
                    }
                }
            }

            @Override
            public void onSearchStart() {
            }
        };

        navigation.disableAutoChooseRoute(false);
        navigation.hideOverlay(false);
        DidiNavigation.RouteSearchOptions searchOptions =
                new DidiNavigation.RouteSearchOptions(
                        new LatLng(fromAddress.lat, fromAddress.lng),
                        new LatLng(toAddress.lat, toAddress.lng));

        searchOptions.orderId = fromAddress.poi_id;
        searchOptions.departure = fromAddress.displayname;
        searchOptions.phoneNumber = fromAddress.srctag;
        searchOptions.token = toAddress.poi_id;
        searchOptions.businessType = toAddress.displayname;
        searchOptions.extra = toAddress.srctag;
        if (userInfoGetter != null) {
            String userId = userInfoGetter.getUserId();
            String phone = userInfoGetter.getUserPhone();
            String channel = userInfoGetter.getUserName();
            if (!TextUtils.isEmpty(userId)) {
                searchOptions.appVersion = userId;
            }
            if (!TextUtils.isEmpty(phone)) {
                searchOptions.sceneId = phone;
            }
            if (!TextUtils.isEmpty(channel)) {
                searchOptions.channel = channel;
            }
        }

        searchOptions.pooling = true;
        // The request id travels with the search as orderTime.
        searchOptions.orderTime = requestId;

        searchOptions.passengerOrderParam = new PassengerOrderRouteReqParam();

        // The business id becomes the order type; it is skipped while no confirm param has been
        // set.
        if (confirmParam != null && confirmParam.bizIdGetter != null) {
            searchOptions.passengerOrderParam.setOrderType(confirmParam.bizIdGetter.getBizId());
        }

        // When the switch reads 1, trip type 2 is requested.
        if (MapFlowApolloUtils.getTripTypeSwitch() == 1) {
            searchOptions.tripType = 2;
        }

        // A special route sets orderTime to 0 and trip type 2 whatever the switch says, overriding
        // both values set above.
        if (isSpecialRoute()) {
            searchOptions.orderTime = 0;
            searchOptions.tripType = 2;
        }

        navigation.searchRoute(searchOptions, routeCallback);
    }

    /** The route line now drawn, or null. */
    public final Line getCurrentLine() {
        return routeLine;
    }

    @Override
    public final void clearRoute() {
        // Nothing happens without a drawn line, and in that case routeRequestId also keeps its
        // value, so the id stays deduplicated.
        if (mapView != null && routeLine != null) {
            mapView.getMap().removeLine(routeLine);
            routeLine = null;
            routeRequestId = -1;
        }
    }

    private boolean isSpecialRoute() {
        // Returns false when there is no confirm param or business-id getter.
        if (confirmParam != null && confirmParam.bizIdGetter != null) {
            return MapFlowViewCommonUtils.isTargetStatus(confirmParam.bizIdGetter.getBizId());
        }
        return false;
    }

    @Override
    public final void drawRoute(IUserInfoGetter userInfo, RpcPoiBaseInfo start,
                                RpcPoiBaseInfo end, long requestId) {
        requestRoute(requestId, userInfo, start, end);
    }

    /**
     * 0 before show or after destroy, 1 hidden, 2 shown
     */
    private int status;

    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final String getID() {
        return "CAR_ROUTE_ID";
    }

    /**
     * Records whether a finger is down and whether the map scrolled since then; every boolean
     * callback returns false.
     */
    private static class MMapGestureListener extends OnMapAllGestureAdapter {
        private volatile boolean mapMoved;
        private volatile boolean fingerDown;

        @Override
        public boolean onSingleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onLongPress(float v, float v1) {
            return false;
        }

        @Override
        public boolean onDown(float v, float v1) {
            fingerDown = true;
            return false;
        }

        @Override
        public boolean onUp(float v, float v1) {
            fingerDown = false;
            // Resets both flags, so each gesture starts clean.
            mapMoved = false;
            return false;
        }

        @Override
        public boolean onScroll(float v, float v1) {
            mapMoved = true;
            return false;
        }

        @Override
        public boolean onFling(float v, float v1) {
            return false;
        }

        @Override
        public void onMapStable() {
        }

        public boolean onMapStop() {
            return false;
        }

        public boolean onTwoFingerGesture(PointF pointF, PointF pointF1, double v, double v1) {
            return false;
        }

        public void onMapIdle() {
        }

        public boolean onDragEnd(float x, float y) {
            // The drag event is sent only when onDragEnd arrives while the finger is still down
            // and at least one scroll happened since the last onUp.
            if (fingerDown) {
                if (mapMoved) {
                    Omega.trackEvent("order_confirm_drag_map");
                }
            }
            return false;
        }
    }
}
