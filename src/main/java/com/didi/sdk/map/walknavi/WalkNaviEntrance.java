/*
 * Draws a walking route on a map from a start point to a destination and keeps redrawing it while
 * the user moves. drawWalkLine picks a line type from remote config. A reverse-geocode request
 * then decides whether a line is drawn at all. If it is, the route is searched through
 * DidiNavigation or DidiWalkLineManager, or drawn locally as a dotted straight line. Search
 * results pass through handleSearchResult, which draws the gray and blue lines or falls back to
 * the straight line, then schedules refreshWalkLineRunnable on a Handler. The isLineRemoved flag,
 * set by removeWalkLine or processWalkLineResult, blocks further drawing and rescheduling. Results
 * and error codes reach the caller through DrawWalkLineCallback.
 */
package com.didi.sdk.map.walknavi;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.sdk.map.walknavi.didiwalkline.CommonInitParams;
import com.didi.sdk.map.walknavi.didiwalkline.DidiWalkLineManager;
import com.didi.sdk.map.walknavi.didiwalkline.DidiWalkLineSearchOptions;
import com.didi.sdk.map.walknavi.didiwalkline.IDidiWalkLineSearchCallback;
import com.didi.sdk.map.walknavi.didiwalkline.convert.NativeStraightLineDelegate;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseEntrance;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseResult;
import com.didi.sdk.map.walknavi.util.DistanceUtil;
import com.didi.sdk.map.walknavi.util.OmegaUtil;
import com.didi.sdk.map.walknavi.util.WalkLineApolloUtil;
import com.didi.sdk.map.walknavi.util.WalkLineTraceLogUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WalkNaviEntrance {

    /**
     * 普通刷新间隔
     */
    private int normalFlushInterval = 10000;

    /**
     * 虚线刷新间隔
     */
    private int dottedFlushInterval = 5000;

    /**
     * 控制普通刷新间隔
     *
     * @param interval 间隔(单位:毫秒)
     */
    private void setNormalFlushInterval(int interval) {
        //间隔至少 4s
        if (interval < 4000) {
            // Values under 4000 ms are ignored and the previous interval stays; a configured 3000
            // keeps the default 10000.
            return;
        }
        this.normalFlushInterval = interval;
    }

    /**
     * 控制虚线刷新间隔
     *
     * @param interval 间隔(单位:毫秒)
     */
    private void setDottedFlushInterval(int interval) {
        //间隔至少 2s
        if (interval < 2000) {
            // Values under 2000 ms are ignored; a configured 1500 keeps 5000, or the last accepted
            // value.
            return;
        }
        this.dottedFlushInterval = interval;
    }

    /**
     * Holds the state strings used as the state key of the config lookup in getApolloLineConfig.
     */
    private static final class UserTypeCode {
        /**
         * 订单确认状态
         */
        private static final String USER_TYPE_ORDER_CONFIRM = "order_confirm";

        /**
         * 等待司机应答状态
         */
        private static final String USER_TYPE_WAIT_DRIVER_RESPONSE = "wait_driver_response";

        /**
         * 等待上车状态
         */
        private static final String USER_TYPE_WAIT_PICK = "wait_pick";

        /**
         * Private constructor, so the holder is never instantiated.
         */
        private UserTypeCode() {
        }
    }

    /**
     * aboardInfo 类型编码
     */
    private final String typeCodeOne = "1";

    /**
     * An aboardInfo type equal to typeCodeOne or typeCodeTwo means no line is drawn, and the
     * caller gets error code 2.
     */
    private final String typeCodeTwo = "2";

    /**
     * 参数集合
     */
    private WalkParams params;
    /**
     * 地图组件
     */
    private Map map;

    /**
     * 导航组件
     */
    private DidiNavigation navigation;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 标记本次是否 需要移除画线
     */
    private boolean isLineRemoved = false;

    /**
     * The latest search options, replaced on each draw and refresh. The refresh runnable reads its
     * destination, and handleSearchResult checks its distance. It is null until the first
     * drawWalkLine.
     */
    private DidiNavigation.RouteSearchOptions routeSearchOptions;

    /**
     * 画线回调
     */
    private DrawWalkLineCallback drawWalkLineCallback;

    /**
     * 首次画线埋点是否还未上报
     */
    private boolean isOmegaNotReport = true;

    /**
     * 保存上次画线起点坐标拿来判断两次画线之间的距离，用于比较以决定是否更新路线
     */
    private LatLng lastStartLocation = null;


    /**
     * 画线种类
     *
     * @see WalkNaviLineType
     */
    private WalkNaviLineType walkNaviLineType = WalkNaviLineType.TYPE_NULL;

    /**
     * Handler
     */
    private Handler handler = null;

    /**
     * 刷新的Runnable：取最新定位作为起点，逆地理编码后刷新画线
     */
    private Runnable refreshWalkLineRunnable = new Runnable() {
        // Runs on the looper of the thread that built this object, because the Handler is created
        // in the constructor.
        @Override
        public void run() {
            DIDILocationManager didiLocationManager = DIDILocationManager.getInstance(params.context);
            // Returning here does not reschedule, so the refresh chain ends once the line is
            // removed.
            if ((null == didiLocationManager) || (null == routeSearchOptions) || isLineRemoved) {
                return;
            }
            DIDILocation lastLocation = didiLocationManager.getLastKnownLocation();
            // With no last known location this tick ends without posting another, so refreshing
            // stops.
            if (null != lastLocation) {
                // Only the start point follows the user; the destination stays the one from the
                // first search.
                reverseGeoAndRefresh(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), routeSearchOptions.destination);
            }
        }
    };

    /**
     * 自己的步行画线管理器
     */
    private DidiWalkLineManager didiWalkLineManager = null;

    /**
     * Receives results of DidiWalkLineManager searches. Success goes through the same
     * handleSearchResult as navigation searches.
     */
    private IDidiWalkLineSearchCallback walkLineSearchCallback = new IDidiWalkLineSearchCallback() {
        @Override
        public final void onRoutesFound(ArrayList<NaviRoute> naviRoutes) {
            handleSearchResult(naviRoutes);
        }

        @Override
        public final void onError(IOException e) {
            // On a request failure, falls back to the local dotted straight line if params allow
            // it. Otherwise it reports code 1, removes the line and cancels refreshing.
            if ((null != params) && params.enableDottedLineDowngrade) {
                downGradeToDottedStraightLine();
            } else {
                processWalkLineResult(1);
                stopFlush();
            }
        }
    };

    /**
     * Must run on a thread with a Looper, because new Handler() binds to it. initParams throws on
     * null params before initNavigation can touch them.
     */
    public WalkNaviEntrance(WalkParams params) {
        this.params = params;
        handler = new Handler();
        initParams();
        initNavigation();
    }

    private void handleSearchResult(ArrayList<NaviRoute> naviRoutes) {
        // Results that arrive after removeWalkLine or an error report are dropped, so a removed
        // line is not redrawn.
        if (isLineRemoved) {
            WalkLineTraceLogUtil.log("****** (1)handleFinishToSearch isLineRemoved:" + this.isLineRemoved + " ******");
            return;
        }
        // Only the first route is used; a null or empty list counts as no route.
        if (null != naviRoutes && naviRoutes.size() > 0 && null != naviRoutes.get(0)) {
            NaviRoute naviRoute = naviRoutes.get(0);
            List<LatLng> naviRoutePoints = naviRoute.getPoints();
            if (null != naviRoutePoints && naviRoutePoints.size() != 0) {
                // A straight-line distance of 1000 m or more clears the lines and reports code 6.
                // isLineRemoved stays false and refreshing restarts, so the line can reappear once
                // the user is closer.
                if (routeSearchOptions != null && !checkDistanceAllow(routeSearchOptions.origin, routeSearchOptions.destination)) {
                    WalkLineTraceLogUtil.log("****** (4)handleFinishToSearch 起终点距离大于1000米 not draw walk line ******");

                    clearLines();
                    startFlushLine();
                    if (drawWalkLineCallback != null) {
                        drawWalkLineCallback.onError(6);
                    }
                    return;
                }
                // Draws the gray connector from the search origin to the first route point, then
                // the blue route itself.
                boolean isAdded = drawBlueLine(naviRoutePoints, naviRoutePoints.get(0));
                WalkLineTraceLogUtil.log("***** (5)handleFinishToSearch isAdded:" + isAdded + " isLineRemoved:" + this.isLineRemoved + " ******");
                // getRouteDistance also fires onRouteDrawn. The order distance is tracked only
                // when an order id is present.
                if (isAdded && !isLineRemoved) {
                    //画线成功
                    int distance = getRouteDistance(naviRoute);
                    if (params != null && !TextUtils.isEmpty(params.orderId)) {
                        OmegaUtil.trackOrderDistance(params.orderId, distance);
                    }
                    startFlushLine();
                }
            } else {
                // A route with no points is treated like no route: downgrade if enabled, otherwise
                // code 1 and stop.
                if ((null != params) && params.enableDottedLineDowngrade) {
                    downGradeToDottedStraightLine();
                } else {
                    WalkLineTraceLogUtil.log("****** (3)handleFinishToSearch with empty route points! ******");
                    processWalkLineResult(1);
                    stopFlush();
                }
            }
        } else {
            // Same fallback as the empty-points case, for a null or empty route list.
            if ((null != params) && params.enableDottedLineDowngrade) {
                downGradeToDottedStraightLine();
            } else {
                WalkLineTraceLogUtil.log("****** (2)handleFinishToSearch with empty route points! ******");
                processWalkLineResult(1);
                stopFlush();
            }
        }
    }

    /**
     * Sums the per-point distances of the searched route.
     */
    private int getRouteDistance(NaviRoute naviRoute) {
        return calculateRouteDistance(naviRoute, false);
    }

    /**
     * 计算路线长度
     *
     * @param naviRoute  本次搜到的来的
     * @param isNativeUn 未查询接口的情况下算出的长度
     */
    private int calculateRouteDistance(NaviRoute naviRoute, boolean isNativeUn) {
        // Also reports the distance through onRouteDrawn with the current line type, so every
        // caller of this method notifies the callback.
        int distance = 0;
        if (isNativeUn) {
            // The local straight line has only two points, so its length is the direct distance
            // between them.
            distance = (int) DistanceUtil.calculateDistance(naviRoute.getStartPoint(), naviRoute.getEndPoint());
        } else {
            // Sums getDistanceAt(i) over each point index; values 0, 40 and 60 give 100. An
            // exception at one index only drops that index's share.
            int pointSize = naviRoute.getPoints() != null ? naviRoute.getPoints().size() : 0;
            for (int i = 0; i < pointSize; i++) {
                try {
                    distance += naviRoute.getDistanceAt(i);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // The type passed here is walkNaviLineType at call time, so after a downgrade it is the
        // dotted straight-line type.
        if (null != drawWalkLineCallback) {
            drawWalkLineCallback.onRouteDrawn(naviRoute, distance, walkNaviLineType);
        }
        return distance;
    }

    private void downGradeToDottedStraightLine() {
        WalkLineTraceLogUtil.log("****** downGradeToDottedStraightLine() ******");
        // Switches the type before the checks, so later refreshes and startFlushLine use the
        // dotted branch and the dotted interval.
        walkNaviLineType = WalkNaviLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE;
        DIDILocationManager didiLocationManager = DIDILocationManager.getInstance(params.context);
        if ((null == didiLocationManager) || (null == routeSearchOptions) || isLineRemoved) {
            return;
        }
        DIDILocation lastLocation = didiLocationManager.getLastKnownLocation();
        // The straight line starts at the last known device location, not at the searched origin.
        if (null != lastLocation) {
            LatLng didiLocationLatLon = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            drawPointToPointLine(didiLocationLatLon, routeSearchOptions.destination);
        }
    }

    /**
     * 画本地点对点路线
     */
    private void drawPointToPointLine(LatLng start, LatLng end) {
        // Skips drawing, and also skips scheduling a refresh, once the line has been removed.
        if (isLineRemoved) {
            return;
        }
        // Dotted line, type 2, between two points. The later width(28.0) call replaces the
        // width(9.0) set before it.
        LineOptions options = new LineOptions();
        options.type(2);
        options.add(start);
        options.add(end);
        options.width(9.0);
        options.zIndex(65);
        options.lineEndType(1);
        options.width(28.0);
        options.spacing(100.0F);

        Line line = null;
        // Without a map nothing is drawn and no refresh is scheduled.
        if (null == map) {
            return;
        }
        // Removes the blue, gray and straight lines first, so only the new straight line can
        // remain.
        clearLines();
        boolean isDistanceAllow = checkDistanceAllow(start, end);
        // At 1000 m or more no line is added and code 6 is reported, but the refresh below still
        // runs.
        if (isDistanceAllow && !isLineRemoved) {
            line = map.addLine(LINE_KEY_POINT_TO_POINT, options);
        } else if (null != drawWalkLineCallback) {
            drawWalkLineCallback.onError(6);
        }
        if (null != line) {
            // Wraps the drawn line's points in a NaviRoute, so the distance comes from its two
            // endpoints.
            NaviRoute pointToPointRoute = new NaviRoute(new NativeStraightLineDelegate(line.getPoints()));
            calculateRouteDistance(pointToPointRoute, true);
        }
        // Schedules the next tick whether or not a line was added; startFlushLine itself skips
        // removed lines.
        startFlushLine();
    }

    /**
     * 判断距离是否允许
     *
     * @return 起终点直线距离小于 1000米 则返回 true, 否则返回 false
     */
    private boolean checkDistanceAllow(LatLng startP, LatLng endP) {
        double d = DistanceUtil.calculateDistance(startP, endP);
        // Strictly less than: exactly 1000 m counts as too far.
        if (d < 1000) {
            WalkLineTraceLogUtil.log("****** checkDistanceAllow():起终点直线距离［小于］ 1000米, 满足画线条件******");
            return true;
        }
        WalkLineTraceLogUtil.log("****** checkDistanceAllow():起终点直线距离［大于］ 1000米, 不满足画线条件******");
        return false;
    }

    private void initParams() {
        if (null == params) {
            // Only params is checked. A null map or context is allowed, but then navigation stays
            // null and drawWalkLine returns early.
            throw new IllegalArgumentException("Params null.");
        }
        map = params.map;
        context = params.context;
    }

    private void initNavigation() {
        // Without a map or context no navigation or walk-line manager is created.
        if ((null == map) || (null == context)) {
            return;
        }
        // Uses the application context, so the navigation does not hold the caller's Context.
        this.navigation = new DidiNavigation(params.context.getApplicationContext(), map);
        // Route type 2 is used for searches; onFinishToSearch sets it back to 1 after each result.
        navigation.setRouteType(2);
        navigation.disableAutoChooseRoute(false);
        navigation.disableNavigationOverlay(false);
        CommonInitParams commonInitParams = new CommonInitParams();
        commonInitParams.mapVendor = map != null ? map.getMapVendor(): null;
        // Each value prefers the field on params and falls back to params.reverseParam. A
        // productId of -1 means unset.
        if (params != null && !TextUtils.isEmpty(params.phoneNum)) {
            commonInitParams.phoneNum = params.phoneNum;
        } else if (params != null && params.reverseParam != null){
            commonInitParams.phoneNum = params.reverseParam.phoneNum;
        }

        if (params != null && params.productId != -1) {
            commonInitParams.productId = params.productId;
        } else if (params != null && params.reverseParam != null) {
            commonInitParams.productId = params.reverseParam.productid;
        }

        if (params != null && !TextUtils.isEmpty(params.token)) {
            commonInitParams.token = params.token;
        }
        // The manager reports through walkLineSearchCallback, which shares handleSearchResult with
        // navigation searches.
        didiWalkLineManager = new DidiWalkLineManager(context, commonInitParams);
        didiWalkLineManager.setSearchCallback(walkLineSearchCallback);
    }

    /**
     * 移除画线并回调错误码
     *
     * @param reportState 错误码：1 画线失败，2 上车点类型匹配不画线，3 逆地址请求失败，4 处理逆地址结果出现异常，5 画线种类为空
     */
    private  synchronized void processWalkLineResult(int reportState) {
        // Marks the line removed and clears it before notifying, so later search or reverse
        // results are dropped.
        markLineRemoved();
        if (null != drawWalkLineCallback) {
            drawWalkLineCallback.onError(reportState);
        }
    }

    /**
     * 反地理编码数据构造
     *
     * @param reversePoint 逆地理编码的坐标
     */
    private ReverseParam buildReverseParam(LatLng reversePoint) {
        //反地理编码
        ReverseParam reverseParam = new ReverseParam();
        // Copies every field from params.reverseParam except the coordinates, which come from the
        // new start point. params.reverseParam must be non-null here.
        ReverseParam firReverseParam = params.reverseParam;
        reverseParam.productid = firReverseParam.productid;
        reverseParam.reverseLat = reversePoint.latitude;
        reverseParam.reverseLng = reversePoint.longitude;
        reverseParam.phoneNum = firReverseParam.phoneNum;

        reverseParam.isFence = firReverseParam.isFence;
        reverseParam.mapSdkType = firReverseParam.mapSdkType;
        reverseParam.mapType = firReverseParam.mapType;
        reverseParam.accKey = firReverseParam.accKey;
        reverseParam.passengerId = firReverseParam.passengerId;
        // The token is the one drawWalkLineWithType copied into params.reverseParam from
        // params.token.
        reverseParam.token = firReverseParam.token;
        return reverseParam;
    }

    /**
     * 逆地理编码后刷新画线，需要两个点
     */
    private void reverseGeoAndRefresh(final LatLng startPoint, final LatLng endPoint) {
        // With no navigation or a missing point, the request is not sent and this tick does not
        // reschedule.
        if ((null == navigation) || (null == startPoint) || (null == endPoint)) {
            return;
        }
        ReverseEntrance entrance = new ReverseEntrance(params.context);
        ReverseParam reverseParam = buildReverseParam(startPoint);
        entrance.requestReverseLocation(params.context, map, reverseParam, new RpcService.Callback() {
            @Override
            public void onSuccess(Object response) {
                handleReverseResult((ReverseResult) response);
            }

            private void handleReverseResult(ReverseResult httpRpcResponse) {
                // A reverse result that arrives after removal is ignored.
                if (isLineRemoved) {
                    return;
                }
                int errno = httpRpcResponse.errno;
                // During refresh every failure reports code 1 and cancels the pending tick; the
                // first draw uses codes 3 and 4 instead.
                if (errno != 0) {
                    WalkLineTraceLogUtil.log("****** (1)autoRefresh-reverse-geo : errno = " + errno + ", not draw walk line ******");
                    processWalkLineResult(1);
                    stopFlush();
                    return;
                }
                try {
                    // New options pair the fresh start point with the fixed destination.
                    DidiNavigation.RouteSearchOptions routeOptions = new DidiNavigation.RouteSearchOptions(startPoint, endPoint);
                    if (null == httpRpcResponse.aboardInfo) {
                        WalkLineTraceLogUtil.log("****** (2)autoRefresh-reverse-geo : httpRpcResponse.aboardInfo == null , draw walk line ******");
                        refreshDrawWalkLineImplement(routeOptions);
                    } else if (typeCodeOne.equals(httpRpcResponse.aboardInfo.type) || typeCodeTwo.equals(httpRpcResponse.aboardInfo.type)) {
                        WalkLineTraceLogUtil.log("****** (3)autoRefresh-reverse-geo : type match , not draw walk line ******");
                        processWalkLineResult(2);
                        stopFlush();
                    } else {
                        WalkLineTraceLogUtil.log("****** (4)autoRefresh-reverse-geo : type not match , draw walk line ******");
                        refreshDrawWalkLineImplement(routeOptions);
                    }
                } catch (Exception e) {
                    WalkLineTraceLogUtil.log("****** (5)autoRefresh-reverse-geo : exception  , not draw walk line ******");
                    processWalkLineResult(1);
                    stopFlush();
                }
            }

            @Override
            public void onFailure(IOException e) {
                WalkLineTraceLogUtil.log("****** (6)autoRefresh-reverse-geo : request failed  , not draw walk line ******");
                processWalkLineResult(1);
                stopFlush();
            }
        });
    }

    /**
     * 按配置的画线种类画线
     *
     * @param walkRouteOptions 路线规划参数
     */
    public final synchronized void drawWalkLine(final DidiNavigation.RouteSearchOptions walkRouteOptions) {
        // The remote config id is mapped to a line type, and drawing then goes through the
        // reverse-geocode check.
        int apolloId = getApolloLineConfig();
        WalkNaviLineType lineType = toLineType(apolloId);
        WalkLineTraceLogUtil.log("****** WalkNaviEntrance-drawWalkLine()-WalkNaviLineType = " + lineType.name());
        drawWalkLineWithType(walkRouteOptions, lineType);
    }

    /**
     * Builds the four config keys: state, product id, order type and map SDK. Each starts at a
     * default when params is null.
     */
    private int getApolloLineConfig() {
        String tmpProductId = "default";
        String tmpMapSdk = getMapSdkName();
        String tmpState = "default";
        String tmpType = "normal";
        if (params != null) {
            // Known user types map to their state string; any other value keeps "default".
            switch (params.userType) {
                case USER_TYPE_ORDER_CONFIRM:
                    tmpState = UserTypeCode.USER_TYPE_ORDER_CONFIRM;
                    break;
                case USER_TYPE_WAIT_DRIVER_RESPONSE:
                    tmpState = UserTypeCode.USER_TYPE_WAIT_DRIVER_RESPONSE;
                    break;
                case USER_TYPE_WAIT_PICK:
                    tmpState = UserTypeCode.USER_TYPE_WAIT_PICK;
                    break;
                default:
                    tmpState = "default";
                    break;
            }

            String productIdStr = null;
            // Product id prefers params.productId unless it is -1, then reverseParam.productid,
            // then "default".
            if (params != null && params.productId != -1) {
                productIdStr = params.productId + "";
            } else if (params != null && params.reverseParam != null) {
                productIdStr = params.reverseParam.productid + "";
            }

            if (productIdStr != null) {
                tmpProductId = productIdStr;
            }

            // Carpool orders use the "carpool" type key instead of "normal".
            if (params.isCarpool) {
                tmpType = "carpool";
            }
        }

        return WalkLineApolloUtil.getConfigValue(tmpState, tmpProductId, tmpType, tmpMapSdk);
    }

    /**
     * Ids 0 and any unknown value become TYPE_NULL, which later reports error code 5.
     */
    private WalkNaviLineType toLineType(int apolloId) {
        WalkNaviLineType type;
        switch (apolloId) {
            case 0:
                type = WalkNaviLineType.TYPE_NULL;
                break;
            case 1:
                type = WalkNaviLineType.TYPE_CALCUTE_BY_TENCENT;
                break;
            case 2:
                type = WalkNaviLineType.TYPE_CALCUTE_BY_DIDI;
                break;
            case 3:
                type = WalkNaviLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE;
                break;
            default:
                type = WalkNaviLineType.TYPE_NULL;
                break;
        }
        return type;
    }

    /**
     * Vendors other than the three listed, or a null map, give an empty SDK name.
     */
    private String getMapSdkName() {
        String mapSdkName = "";
        if (null != map) {
            switch (map.getMapVendor()) {
                case TENCENT:
                    mapSdkName = "tencent";
                    break;
                case DIDI:
                    mapSdkName = "hawaii";
                    break;
                case GOOGLE:
                    mapSdkName = "google";
                    break;

            }
        }

        return mapSdkName;
    }


    /**
     * 画线方法
     *
     * @param searchParam  路线规划参数
     * @param lineTypeIn 指定画线类型
     */
    private synchronized void drawWalkLineWithType(final DidiNavigation.RouteSearchOptions searchParam, final WalkNaviLineType lineTypeIn) {
        // Stores the new options and type, and resets isLineRemoved so drawing works again after
        // an earlier removal. stopFlush cancels any pending tick from a previous line.
        this.routeSearchOptions = searchParam;
        walkNaviLineType = lineTypeIn;
        isLineRemoved = false;
        stopFlush();
        // A missing navigation or null options ends the call with no callback.
        if ((null == navigation) || (null == searchParam)) {
            return;
        }
        //请求反地理编码接口，获取 aboardInfo
        ReverseEntrance entrance = new ReverseEntrance(params.context);
        // The first request uses params.reverseParam with its own coordinates, not the search
        // origin, and writes the current token into it.
        ReverseParam reverseParam = this.params.reverseParam;
        reverseParam.token = this.params.token;

        entrance.requestReverseLocation(params.context, map, reverseParam, new RpcService.Callback() {
            @Override
            public void onSuccess(Object response) {
                handleReverseResult((ReverseResult) response);
            }

            private void handleReverseResult(ReverseResult httpRpcResponse) {
                // A nonzero errno reports code 3 and removes the line; refreshing was already
                // stopped at the start of the draw.
                int errno = httpRpcResponse.errno;
                if (errno != 0) {
                    processWalkLineResult(3);
                    WalkLineTraceLogUtil.log("****** (1)drawWalkLine-reverse-geo : errno = " + errno + ", not draw walk line ******");
                    return;
                }
                try {
                    if (null == httpRpcResponse.aboardInfo) {
                        WalkLineTraceLogUtil.log("****** (2)drawWalkLine-reverse-geo : httpRpcResponse.aboardInfo == null , draw walk line ******");
                        drawWalkLineImplement(searchParam);

                        // Reports the first draw only once per instance, even across later
                        // drawWalkLine calls.
                        reportOmega(httpRpcResponse.cityId, lineTypeIn, searchParam);
                    } else if (typeCodeOne.equals(httpRpcResponse.aboardInfo.type) || typeCodeTwo.equals(httpRpcResponse.aboardInfo.type)) {
                        WalkLineTraceLogUtil.log("****** (3)drawWalkLine-reverse-geo : type match , not draw walk line ******");
                        //类型匹配时不画线
                        processWalkLineResult(2);
                    } else {
                        WalkLineTraceLogUtil.log("****** (4)drawWalkLine-reverse-geo : type not match , draw walk line ******");
                        drawWalkLineImplement(searchParam);

                        reportOmega(httpRpcResponse.cityId, lineTypeIn, searchParam);
                    }
                } catch (Exception e) {
                    WalkLineTraceLogUtil.log("****** (5)drawWalkLine-reverse-geo : exception  , not draw walk line ******");
                    // Code 4 is reported when handling the reverse result throws, including errors
                    // from the draw itself.
                    processWalkLineResult(4);
                }
            }

            @Override
            public void onFailure(IOException e) {
                WalkLineTraceLogUtil.log("****** (6)drawWalkLine-reverse-geo : request failed  , not draw walk line ******");
                // A failed reverse request reports code 3.
                processWalkLineResult(3);
            }
        });

    }

    /**
     * 上报画线状态，只上报一次
     *
     * @param cityId 城市 id
     * @param lineTypeIn 画线类型
     * @param searchParam 路线规划参数
     */
    private void reportOmega(int cityId, WalkNaviLineType lineTypeIn, DidiNavigation.RouteSearchOptions searchParam) {
        // The flag is cleared before tracking, so a later call never reports again.
        if (isOmegaNotReport) {
            isOmegaNotReport = false;
            // Reports the straight-line distance between origin and destination, truncated to
            // whole meters.
            double distance = DistanceUtil.calculateDistance(searchParam.origin, searchParam.destination);
            OmegaUtil.trackFirstWalkNavi(params.userType, cityId, params.productId, lineTypeIn, map.getMapVendor(), (int) distance);
        }
    }

    //*********************************画线刷新*****************************************

    /**
     * 开启画线刷新
     */
    private void startFlushLine() {
        WalkLineTraceLogUtil.log("****** startFlushLine() ******");
        // The handler is created in the constructor, so this only matters if it were cleared.
        if (null == handler) {
            return;
        }
        // A removed line never schedules another refresh.
        if (isLineRemoved) {
            return;
        }

        //如果目前是降级原生虚线画线的状态，则用另一种刷新频率
        if (walkNaviLineType == WalkNaviLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE) {
            // The config interval is applied only if at least 2000 ms, then the delay is posted
            // once. Each tick schedules the next one.
            int nativeFlushInterval = WalkLineApolloUtil.getNativeStraightInterval();
            setDottedFlushInterval(nativeFlushInterval);
            handler.postDelayed(refreshWalkLineRunnable, dottedFlushInterval);
        } else {
            // The local variable hides the field, which is why the post uses
            // this.normalFlushInterval.
            int normalFlushInterval = WalkLineApolloUtil.getRequestServerInterval();
            setNormalFlushInterval(normalFlushInterval);
            handler.postDelayed(refreshWalkLineRunnable, this.normalFlushInterval);
        }
    }

    /**
     * 停止画线刷新
     */
    private void stopFlush() {
        WalkLineTraceLogUtil.log("****** stopFlush() ******");
        if (null == handler) {
            return;
        }
        // Removes only pending posts of refreshWalkLineRunnable, not a run already in progress.
        handler.removeCallbacks(refreshWalkLineRunnable);
    }

    /**
     * 实现首次画线
     *
     * @param routeSearchOptions 路线规划参数
     */
    private synchronized void drawWalkLineImplement(DidiNavigation.RouteSearchOptions routeSearchOptions) {
        // Stores the options and uses their origin as the baseline for the refresh distance check.
        this.routeSearchOptions = routeSearchOptions;
        lastStartLocation = routeSearchOptions.origin;
        if (null != lastStartLocation) {
            WalkLineTraceLogUtil.log("****** 首次画线调用drawWalkLineImplement() lastStartLocation[" + lastStartLocation.latitude + "," + lastStartLocation.longitude + "]");
        }
        // Picks the search path from walkNaviLineType. Results come back asynchronously through
        // routeSearchCallback or walkLineSearchCallback, except the straight line, which is drawn
        // at once.
        if (WalkNaviLineType.TYPE_CALCUTE_BY_TENCENT == walkNaviLineType) {
            navigation.setRouteType(2);
            navigation.searchRoute(routeSearchOptions, routeSearchCallback);
        } else if (WalkNaviLineType.TYPE_CALCUTE_BY_DIDI == walkNaviLineType) {
            DidiWalkLineSearchOptions walkLineSearchParam = new DidiWalkLineSearchOptions();
            walkLineSearchParam.startPoint = this.routeSearchOptions.origin;
            walkLineSearchParam.endPoint = this.routeSearchOptions.destination;
            didiWalkLineManager.startSearch(walkLineSearchParam);
        } else if (WalkNaviLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE == walkNaviLineType) {
            drawPointToPointLine(routeSearchOptions.origin, routeSearchOptions.destination);
        } else {
            // TYPE_NULL reports code 5 only when a callback is set; with no callback nothing is
            // drawn or removed.
            if (WalkNaviLineType.TYPE_NULL == walkNaviLineType) {
                if (null != drawWalkLineCallback) {
                    processWalkLineResult(5);
                    stopFlush();
                }
            }
        }
    }

    /**
     * 实现刷新画线
     *
     * @param routeSearchOptions 路线规划参数
     */
    private synchronized void refreshDrawWalkLineImplement(DidiNavigation.RouteSearchOptions routeSearchOptions) {
        this.routeSearchOptions = routeSearchOptions;

        // Minimum movement in meters from remote config before a refresh searches again.
        int startMinDistance = WalkLineApolloUtil.getStartMinDistance();
        // Distance from the baseline start to the new start; with a threshold of 20, a 15 m move
        // skips the search.
        int distance = (int) DistanceUtil.calculateDistance(lastStartLocation, routeSearchOptions.origin);
        //小于阈值,不刷新路线
        if (distance < startMinDistance) {
            if (null != routeSearchOptions.origin && lastStartLocation != null) {
                WalkLineTraceLogUtil.log("****** refreshDrawWalkLineImplement 本次起点经纬度[" + routeSearchOptions.origin.latitude + "," + routeSearchOptions.origin.longitude + "] 上次起点经纬度[" + lastStartLocation.latitude + "," + lastStartLocation.longitude + "]");
            }
            WalkLineTraceLogUtil.log("****** refreshDrawWalkLineImplement 本次和上次起点距离" + distance + "米 小于 " + startMinDistance + "米，不刷新路线 ******");
            // The baseline stays at the last searched start when the search is skipped, so
            // movement accumulates across ticks until it reaches the threshold.
            startFlushLine();
            return;
        }
        //大于阈值,刷新
        WalkLineTraceLogUtil.log("****** refreshDrawWalkLineImplement 本次和上次起点距离" + distance + "米 大于 " + startMinDistance + "米，刷新路线 ******");
        // The baseline moves only when a search is actually started.
        lastStartLocation = routeSearchOptions.origin;
        // Same dispatch as the first draw, but with the refreshed start point.
        if (WalkNaviLineType.TYPE_CALCUTE_BY_TENCENT == walkNaviLineType) {
            navigation.setRouteType(2);
            navigation.searchRoute(routeSearchOptions, routeSearchCallback);
        } else if (WalkNaviLineType.TYPE_CALCUTE_BY_DIDI == walkNaviLineType) {
            DidiWalkLineSearchOptions walkLineSearchParam = new DidiWalkLineSearchOptions();
            walkLineSearchParam.startPoint = this.routeSearchOptions.origin;
            walkLineSearchParam.endPoint = this.routeSearchOptions.destination;
            didiWalkLineManager.startSearch(walkLineSearchParam);
        } else if (WalkNaviLineType.TYPE_NATIVE_DOTTED_STRAIGHT_LINE == walkNaviLineType) {
            drawPointToPointLine(routeSearchOptions.origin, routeSearchOptions.destination);
        } else {
            if (WalkNaviLineType.TYPE_NULL == walkNaviLineType) {
                if (null != drawWalkLineCallback) {
                    processWalkLineResult(5);
                    stopFlush();
                }
            }
        }
    }

    /**
     * Stops the pending refresh, marks the line removed and clears all three line groups. Calling
     * drawWalkLine again resets the flag.
     */
    public final synchronized void removeWalkLine() {
        WalkLineTraceLogUtil.log("****** WalkNaviEntrance removeWalkLine() was called ******");
        isLineRemoved = true;
        stopFlush();
        markLineRemoved();
    }

    /**
     * Handles DidiNavigation search results; onBeginToSearch does nothing.
     */
    private ISearchRouteCallback routeSearchCallback = new ISearchRouteCallback() {
        @Override
        public final void onBeginToSearch() {

        }

        @Override
        public final void onFinishToSearch(ArrayList<NaviRoute> naviRoutes, String msg) {
            if (navigation != null) {
                // Restores route type 1 after each search; the next search sets 2 again before
                // searching.
                navigation.setRouteType(1);
            }
            handleSearchResult(naviRoutes);
        }
    };

    /**
     * 设置画线回调
     *
     * @param drawWalkLineCallback 画线回调
     */
    public final void setDrawWalkLineCallback(DrawWalkLineCallback drawWalkLineCallback) {
        // Any earlier callback is replaced; null turns off notifications.
        this.drawWalkLineCallback = drawWalkLineCallback;
    }

    //*********************************画线刷新****************************************


    /**
     * 灰色线
     */
    private static final String LINE_KEY_GRAY = "walknai_gray";

    /**
     * 蓝色线
     */
    private static final String LINE_KEY_BLUE = "walknai_blue";

    /**
     * 本地点对点直线
     */
    private static final String LINE_KEY_POINT_TO_POINT = "walkline_point_to_point";

    private boolean drawBlueLine(List<LatLng> midLatLngList, LatLng fromLatLng) {
        // Removes any straight dotted line first, even if the blue line is then not drawn.
        map.removeElementGroupByTag(LINE_KEY_POINT_TO_POINT);
        if ((null == routeSearchOptions) || isLineRemoved) {
            return false;
        }
        // The gray connector runs from the search origin to the route's first point, covering the
        // gap before the route starts.
        drawGrayLine(routeSearchOptions.origin, fromLatLng);
        LineOptions options = new LineOptions();
        options.type(2);
        options.dottedResType(1);
        options.zIndex(20);
        // Dash spacing is 32 dp and width 12 dp, converted with the display density.
        float lineWidth = dpToPx(32);
        options.spacing(lineWidth);
        options.width((double) dpToPx(12));
        options.add(midLatLngList);

        // The flag is checked again before the map is changed.
        if (isLineRemoved) {
            return false;
        }
        //先删除再添加蓝色线
        this.map.removeElementGroupByTag(LINE_KEY_BLUE);
        this.map.addLine(LINE_KEY_BLUE, options);
        return true;
    }

    /**
     * Either point null leaves any existing gray line unchanged.
     */
    private void drawGrayLine(LatLng fromLatLng, LatLng endLatLng) {
        if ((null == fromLatLng) || (null == endLatLng)) {
            return;
        }
        List<LatLng> list = new ArrayList<>();
        list.add(fromLatLng);
        list.add(endLatLng);
        LineOptions options = new LineOptions();
        options.type(2);
        // zIndex 25 places the gray connector above the blue route at 20.
        options.zIndex(25);
        options.dottedResType(2);
        float lineWidth = dpToPx(32);
        options.spacing(lineWidth);
        options.width((double) dpToPx(12));
        options.add(list);

        if (isLineRemoved) {
            return;
        }
        //先删除再添加灰色线
        this.map.removeElementGroupByTag(LINE_KEY_GRAY);
        this.map.addLine(LINE_KEY_GRAY, options);
    }

    /**
     * Both the public removal and every error path go through here, so the flag and the map stay
     * consistent.
     */
    private void markLineRemoved() {
        isLineRemoved = true;
        clearLines();
    }

    private void clearLines() {
        // Does nothing without a map; otherwise it removes the groups of all three line tags.
        if (null == this.map) {
            return;
        }
        map.removeElementGroupByTag(LINE_KEY_BLUE);
        map.removeElementGroupByTag(LINE_KEY_GRAY);
        map.removeElementGroupByTag(LINE_KEY_POINT_TO_POINT);
    }

    /**
     * 获取地图上的所有步行线元素
     */
    public final List<IMapElement> getLineElements() {
        // Collects the blue, gray and straight line groups in that order; empty or null groups are
        // skipped.
        List<IMapElement> iMapElementList = new ArrayList<>();
        List<IMapElement> list1 = map.getElementGroup(LINE_KEY_BLUE);
        if (null != list1 && list1.size() > 0) {
            iMapElementList.addAll(list1);
        }
        List<IMapElement> list2 = map.getElementGroup(LINE_KEY_GRAY);
        if (null != list2 && list2.size() > 0) {
            iMapElementList.addAll(list2);
        }
        List<IMapElement> list3 = map.getElementGroup(LINE_KEY_POINT_TO_POINT);
        if (null != list3 && list3.size() > 0) {
            iMapElementList.addAll(list3);
        }
        return iMapElementList;
    }

    private float dpToPx(float dp) {
        final float sc = context.getResources().getDisplayMetrics().density;
        // The 0.5 offset rounds for later integer use: 32 dp at density 2 gives 64.5.
        return dp * sc + 0.5f;
    }

    /**
     * Removes the line and stops refreshing before destroying navigation. The instance should not
     * be used to draw again after this.
     */
    public final void destroy() {
        removeWalkLine();
        if (navigation != null) {
            navigation.destroy();
        }
        WalkLineTraceLogUtil.log("WalkNaviEntrance destroy() was called");
    }
}
