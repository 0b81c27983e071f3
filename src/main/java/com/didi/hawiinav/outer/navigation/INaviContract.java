/*
 * Declares the model side of a navigation contract: route planning, rerouting, route refresh and
 * traffic data, plus setters for the listeners and downloader that receive results. Planning calls
 * come in two styles. Synchronous calls return a NavigationPlanResult, and asynchronous calls
 * report through a plan or lost listener passed in. Traffic work is split into building a request,
 * parsing a response, and starting or stopping a traffic task.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.RouteStrategy;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.navigation.OnNavigationListener;

import java.util.HashMap;
import java.util.List;

public interface INaviContract {
    /**
     * Nested, so implementations are referred to as INaviContract.IModel; every member is
     * implicitly public and abstract.
     */
    interface IModel {

        void postArrived();

        /**
         * Marked deprecated; it yields a plan result from supplied bytes instead of running a
         * search.
         */
        @Deprecated
        NavigationPlanResult setTestData(byte[] data);

        /**
         * Returns the request body as bytes. Its map pairs long keys with attach points, the same
         * shape searchTrafficData takes, so one map can serve both calls.
         */
        byte[] getTrafficRequest(String type,boolean isRemainMySelf, HashMap<Long, NavAttachedPoint> routeAttachPointMap,boolean hasCong);

        NavigationData searchTrafficData(String response, boolean isRethink, HashMap<Long,NavAttachedPoint> attachedPointHashMap,boolean hasCong);
        /**
         * Parses a response together with a separate byte payload, unlike searchTrafficData, which
         * takes attach points and flags.
         */
        NavigationData parseTrafficData(String response, byte[] gBfpvData);

        /**
         * 引导路线规划
         * @param context context
         * @param start 起点坐标
         * @param end 目的地坐标
         * @param routeAvoidSuggest 是否规避拥堵
         */
        NavigationPlanResult searchDriveRoute(Context context, LatLng start, LatLng end, float avoid, boolean trafficPreferType, boolean routeAvoidSuggest,
                                              boolean navigator, boolean needTryGNavi, List<LatLng> waypointsArray, int splittingType, float originGeofenceRadius, String entry, int userRole, int routeEntry, long startTime) throws Exception;

        /**
         * Same as the overload above plus one flag, tryCounWay, placed before routeEntry. Both
         * overloads declare Exception, so callers must catch or propagate it.
         */
        NavigationPlanResult searchDriveRoute(Context context, LatLng start, LatLng end, float avoid, boolean trafficPreferType, boolean routeAvoidSuggest,
                                              boolean navigator, boolean needTryGNavi, List<LatLng> waypointsArray, int splittingType, float originGeofenceRadius, String entry, int userRole, boolean tryCounWay, int routeEntry, long startTime) throws Exception;

        /**
         * Takes a listener type nested in NavigationWrapper, not in INaviWrapper like several of
         * the plan listeners here.
         */
        void setNavigationRequestStateListener(NavigationWrapper.OnNavigationRequestStateListener listener);

        void cancelOffRouteSearch();

        void stopAllTrafficTask();

        /**
         * Dynamic variant that adds routeId, sessionKey and rejectAvoidJam, and takes post_data
         * where the plain search takes needTryGNavi; it also throws Exception.
         */
        NavigationPlanResult searchDynamicDriveRoute(Context context, LatLng start, LatLng end, float avoid, boolean trafficPreferType, boolean routeAvoidSuggest, boolean navigator,
                                                     boolean post_data, List<LatLng> waypointsArray, int splittingType, float originGeofenceRadius, String entry, int userRole, int routeEntry, String routeId, long startTime, String sessionKey, boolean rejectAvoidJam) throws Exception;

        /**
         * Reroute search given the old route, a candidate new route, the current GPS fix and a
         * timeout; unlike the searches above, it declares no checked exception.
         */
        NavigationPlanResult searchOffRoute(int origin, int strategy, int userRole, long startTime, Route oldRoute, Route newRoute, NavigationGpsDescriptor gps, int timeout);

        /**
         * Returns a boolean in addition to reporting through the plan listener.
         */
        boolean calculateRoute(int pageSize, INaviWrapper.OnNavigationPlanListener listener);

        void setNaviCallback(OnNavigationListener listener);

        void startTrafficTask(com.didi.navi.outer.navigation.OnTrafficForPushListener listener);

        void destroy();
        void setDefaultRetryTimes(int times);
        /**
         * Returns void and takes no listener, so any result reaches callers only through listeners
         * or downloaders set by the other setters.
         */
        void calculateMultiRoute(int pageSize, String naviEnd, List<LatLng> reqWayPoints, NavigationGpsDescriptor locationPoint, LatLng reqTerminalPoint, String reqStartCityID, String naviStartTime, boolean naviTime2Auto);

        void setRouteDownloader(OnNavigationDataDownloaderJson downloader);

        void setUserAttachPoints(List<NavigationGpsDescriptor> points);

        void setTrafficDataForPush(byte[] data);

        /**
         * Takes a single NaviPoi and a list of them, an int isMultiVia flag and a strategy, and
         * reports through the plan listener.
         */
        void changeDestByUser(DriverRouteParamReq naviFormInput, LatLng terminalPoi, NaviPoi naviPoi, List<NaviPoi> naviPois, NavigationGpsDescriptor navigationGpsDescriptor, long serviceOrderExt, int isMultiVia, RouteStrategy strategy, INaviWrapper.OnNavigationPlanListener onNavigationPlanListener);

        void setBusUserPoints(List<LatLng> userPoints);

        /**
         * The next method's name differs only in case. This one returns a boolean and takes a
         * NavigationWrapper listener; the next returns void and takes an INaviWrapper listener
         * plus a downloader.
         */
        boolean startExtraRoutesearch(final NavigationWrapper.OnNavigationPlanListener onNavigationPlanListener, LatLng start, LatLng end, float avoid, boolean trafficPreferType, boolean routeAvoidSuggest, boolean navigator, boolean needTryGNavi, List<LatLng> waypointsArray, int splittingType, String routeId);

        void startExtraRouteSearch(String routeId, INaviWrapper.OnNavigationPlanListener onNavigationPlanListener, OnNavigationDataDownloaderJson downloader, LatLng start, LatLng end, float avoid, boolean trafficPreferType, boolean routeAvoidSuggest, boolean navigator, boolean needTryGNavi, List<LatLng> waypointsArray, int splittingType, int userRole, float originGeofenceRadius, String entry, int routeEntry, int pageSize);

        void calculateDynamicRoute(int pageSize, String naviEnd, List<LatLng> reqWayPoints, NavigationGpsDescriptor locationPoint, LatLng reqTerminalPoint, String reqStartCityID);

        /**
         * Reports through a lost listener rather than a plan listener, as doWayOutSearchRouteTask
         * does.
         */
        void calculatePassengerMutilRoute(NavigationGpsDescriptor locationPoint, LatLng reqTerminalPoint, List<LatLng> reqWayPoints, String reqStartCityID, NavigationWrapper.OnNavigationLostListener lostListener);

        void calculateOrderRoute(int pageSize, NavigationGpsDescriptor locationPoint, LatLng reqTerminalPoint, List<LatLng> reqWayPoints, String reqStartCityID, NavigationWrapper.OnNavigationPlanListener planListener);

        /**
         * Takes both a lost listener and an OnNavigationListener, plus an int type that selects
         * nothing visible in the signature.
         */
        void doWayOutSearchRouteTask(int orderStatus, NavigationGpsDescriptor locationPoint, LatLng reqTerminalPoint, List<LatLng> reqWayPoints, String reqStartCityID, NavigationWrapper.OnNavigationLostListener lostListener, OnNavigationListener callback, int type);

        /**
         * Rerouting for self-drive starts from the engine's WayOutInfo and reports through a lost
         * listener.
         */
        void rerouteForSelfDrive(CarNavInternalEngine.WayOutInfo wayOutInfo, int pageSize, DriverRouteParamReq naviFormInput, NavigationGpsDescriptor gPSDescriptor, long mServiceOrderExt, int mIsMultiVia, LatLng terminalPoi, LatLng startPoint, List<NaviPoi> poiList, RouteStrategy strategy, INaviWrapper.OnNavigationLostListener naviListener);

        void setRouteId(String routeId);

        /**
         * 刷新路线
         * @param pageSize 引导路线规划页面类型
         * @param planRouteState 规划路线类型
         * @param isMultiRoute 是否为多路线规划
         * @param routeId 路线id
         * @param isDispatched 是否指派
         * @param formParams 请求体参数
         * @param avoidType 路线规避类型
         * @param startPoint 起点坐标
         * @param endPoint 终点坐标
         * @param entry 传参entry
         * @param strategy 策略
         */
        void refreshRoute4Dolphin(int pageSize, int planRouteState, List<NaviPoi> naviCities, int isMultiRoute, String routeId, boolean isDispatched, long orderId, DriverRouteParamReq formParams, NavigationGpsDescriptor locationPoint, long refreshTime, int avoidType, LatLng startPoint, LatLng endPoint, String entry, RouteStrategy strategy, INaviWrapper.OnNavigationPlanListener listener, boolean isRejectJam, @Nullable INaviWrapper.RefreshOption option);

        /**
         * Boolean setter with no return; any effect on later requests depends on the
         * implementation.
         */
        void setIsFirstRoute(boolean firstRoute);
    }
}
