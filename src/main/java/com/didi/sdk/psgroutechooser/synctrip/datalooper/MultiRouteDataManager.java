/*
 * Polls a server for the alternative routes of one order and hands each result to a
 * SearchMultiRouteCallback. The constructor reads settings and builds an RCLoopEngine. The
 * engine's background thread runs a task once per interval. The start, stop, pause and wake-up
 * methods only set that engine's flags or notify its lock. Each pass of MultiRouteDataLoopTask
 * sends a serialized request either over a push connection, whose reply comes back through
 * onPushMsgReceived, or over HTTP, whose reply it parses at once. parseResponse decodes the
 * protobuf reply with Wire, checks that it belongs to this order and converts it into a
 * PsgMultiRouteResponse.
 */
package com.didi.sdk.psgroutechooser.synctrip.datalooper;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteReq;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteRes;
import com.didi.map.sdk.proto.passenger.Route;
import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.bean.route.MDriverLocation;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.bean.route.PsgSelectedRouteInfo;
import com.didi.sdk.psgroutechooser.callbacks.IPushAbilityProvider;
import com.didi.sdk.psgroutechooser.callbacks.SearchMultiRouteCallback;
import com.didi.sdk.psgroutechooser.model.RouteChooserModel;
import com.didi.sdk.psgroutechooser.ui.debug.RouteChooserDebugCfgActivity;
import com.didi.sdk.psgroutechooser.utils.DebugDataUtil;
import com.didi.sdk.psgroutechooser.utils.RCApolloUtil;
import com.didi.sdk.psgroutechooser.utils.RCReqParamUtil;
import com.didi.sdk.psgroutechooser.utils.RCTraceLog;
import com.sdk.poibase.ILinkBaseApi;
import com.sdk.poibase.LinkBaseApiFactroy;
import com.sdk.poibase.util.NetUtils;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * 获取多路线Manager
 */

public class MultiRouteDataManager {

    /**
     * Both defaults are overwritten in the constructor, so these initial values never reach the
     * engine.
     */
    public int loopIntervalMs = 3 * 1000;
    public boolean usePushChannel = true;

    public final Context appContext;

    public final ChooseRouteParams routeParams;

    public RCLoopEngine loopEngine = null;
    public IPushAbilityProvider pushAbilityProvider;

    public final SearchMultiRouteCallback searchCallback;

    /**
     * Shared by the live and debug tasks, so onSearchStart fires once, on the first pass of
     * whichever task the engine runs.
     */
    public boolean isFirstSearch = true;
    /**
     * Pass counter shared across tasks. The live task increments it before its work and the debug
     * tasks after theirs, and NativeDebugTask2 also uses it as the groupId.
     */
    public int loopCount = 0;

    /**
     * A trailing slash on the property value is stripped before the path is appended, so a base
     * ending in "/" does not produce a double slash. In offline mode the constructor replaces the
     * whole value with a test host.
     */
    public String requestUrl = System.getProperty("kf.link.url", "https://api.routes.example").replaceAll("/$", "") + "/navi/v1/passenger/multiroute/list/";

    public final RequestRealTimeInfoGetter groupIdGetter;

    public final ILinkBaseApi linkBaseApi;

    public MultiRouteDataManager(Context context, ChooseRouteParams routeParams, final SearchMultiRouteCallback searchCallback,
                                 RequestRealTimeInfoGetter groupIdGetter) {
        this.routeParams = routeParams;
        this.appContext = context.getApplicationContext();
        this.searchCallback = searchCallback;
        this.groupIdGetter = groupIdGetter;

        // These reads must come before initRouteEngine, which copies loopIntervalMs into the
        // engine; if they moved after it, the engine would keep the 3000 ms field default.
        loopIntervalMs = RCApolloUtil.getTripDataLoopInterval();
        usePushChannel = RCApolloUtil.isUsePushChannel();
        boolean needOffline = RCApolloUtil.isUseOffline();
        // In offline mode the request goes to a test host, using the configured port string when
        // one is set and a fixed fallback otherwise.
        if (needOffline) {
            String testPort = RCApolloUtil.getTestPort();
            if (!TextUtils.isEmpty(testPort)) {
                requestUrl = "https://testapi.routes.example/" + testPort + "/navi/v1/passenger/multiroute/list/";
            } else {
                requestUrl = "https://testapi.routes.example/100.90.163.21:10086/navi/v1/passenger/multiroute/list/";
            }
        }
        // linkBaseApi is assigned after this call, which is harmless because no task runs before
        // startHttpLoopEngine.
        initRouteEngine(context);
        linkBaseApi = LinkBaseApiFactroy.createLinkBaseApi(context);
    }

    public void startHttpLoopEngine() {
        RCTraceLog.i("-- MultiRouteDataManager-startHttpLoopEngine() --");
        // Returns early if the engine is already looping. paused is cleared so that a pause left
        // over from earlier does not make the thread skip its passes.
        if (loopEngine == null) return;
        if (loopEngine.looping) return;
        loopEngine.looping = true;
        loopEngine.paused = false;
        synchronized (loopEngine) {
            // A thread is created only when none is recorded, and the check and the assignment
            // share the engine's monitor, so two concurrent starts cannot both create one.
            if (loopEngine.looperThread == null) {
                loopEngine.looperThread = loopEngine.new LooperThread();
                loopEngine.looperThread.start();
            }
        }
    }

    public void stopHttpLoopEngine() {
        RCTraceLog.i("-- MultiRouteDataManager-stopHttpLoopEngine() --");
        if (loopEngine == null) {
            return;
        }
        // stopRequested ends the thread's loop, and the notify wakes it from its interval wait so
        // it exits now instead of after up to loopIntervalMs. The looperThread reference stays in
        // place.
        loopEngine.looping = false;
        if (loopEngine.looperThread != null) {
            loopEngine.looperThread.stopRequested = true;
            synchronized (loopEngine.waitLock) {
                loopEngine.waitLock.notify();
            }
        }
    }

    public void wakeUpHttpLoop() {
        RCTraceLog.i("-- MultiRouteDataManager-wakeUpHttpLoop() --");
        // Cuts the current wait short so the next pass runs at once; while paused, the thread just
        // waits again.
        if (loopEngine != null && loopEngine.looperThread != null) {
            synchronized (loopEngine.waitLock) {
                loopEngine.waitLock.notify();
            }
        }
    }

    /**
     * Replies to requests sent over the push channel arrive here and take the same parsing path as
     * HTTP replies.
     */
    public void onPushMsgReceived(byte[] mainBody) {
        parseResponse(mainBody);
    }

    public void setPauseHttpLoop(boolean isPause) {
        RCTraceLog.i("-- MultiRouteDataManager-setPauseHttpLoop() isPause " + isPause + "--");
        if (loopEngine != null) {
            // Pausing keeps the thread alive and waking every interval; only the task is skipped.
            loopEngine.paused = isPause;
        }
    }

    public boolean isHttpLoopRunning() {
        if (loopEngine != null) {
            return loopEngine.looping;
        } else {
            return false;
        }
    }


    public void setPushAbilityProvider(IPushAbilityProvider pushAbilityProvider) {
        this.pushAbilityProvider = pushAbilityProvider;
    }

    public class MultiRouteDataLoopTask implements Runnable {
        @Override
        public final void run() {
            loopCount++;
            SearchMultiRouteCallback callback = searchCallback;
            // 0 is sent when no getter was given.
            long lastGroupId = 0L;
            if (groupIdGetter != null) {
                lastGroupId = groupIdGetter.getLastGroupId();
            }
            try {
                if (isFirstSearch) {
                    isFirstSearch = false;
                    //多路线第一次请求
                    if (callback != null) {
                        callback.onSearchStart();
                    }
                }
                // Push is used only when it is enabled, a provider is set and the provider reports
                // a live connection. This branch returns without a reply, which arrives later
                // through onPushMsgReceived.
                if (usePushChannel && pushAbilityProvider != null && pushAbilityProvider.isPushConnected()) {
                    RCTraceLog.i("-- MultiRouteDataManager-MultiRouteDataLoopTask-run-loop use Long Link channel-" +
                            "[ loopNum:" + loopCount + " ] [ lastGroupId:" + lastGroupId + " ]");
                    //多路线请求
                    byte[] req = RCReqParamUtil.generatePsgMultiRouteReq(routeParams, false, true, lastGroupId);
                    pushAbilityProvider.doPush(appContext, req);
                    return;
                } else {
                    RCTraceLog.i("-- MultiRouteDataManager-MultiRouteDataLoopTask-run-loop use http-" +
                            "loopNum:" + loopCount + " ] [ lastGroupId:" + lastGroupId + " ]");
                    byte[] req = RCReqParamUtil.generatePsgMultiRouteReq(routeParams, false, true, lastGroupId);
                    byte[] body = null;
                    // Otherwise the request goes over HTTP, through linkBaseApi when the flag
                    // allows it and as a direct POST to requestUrl when not. A null body is
                    // ignored by parseResponse.
                    if (linkBaseApi != null && RCApolloUtil.isUseRabbitNetForBubblePreSetting()) {
                        body = linkBaseApi.getRoutePath(req);
                    } else {
                        body = NetUtils.doPost(requestUrl, req);
                    }
                    parseResponse(body);

                }
            } catch (Exception e) {

                // Failures are mapped by exception type, and the log id is 0 because no reply was
                // read.
                if (callback != null) {
                    if (e instanceof ConnectException || e instanceof UnknownHostException) {
                        // no network
                        callback.onSearchFail(-3, 0);
                    } else if (e instanceof SocketTimeoutException) {
                        // request timed out
                        callback.onSearchFail(-4, 0);
                    } else {
                        // any other failure
                        callback.onSearchFail(-2, 0);
                    }
                }
            }
        }
    }

    public interface RequestRealTimeInfoGetter {
        long getLastGroupId();
    }

    public final void parseResponse(byte[] mainBody) {
        // A null body, or bytes Wire cannot parse, leave pmRes unusable, and then no callback
        // fires at all.
        if (mainBody == null) return;
        Wire wireParser = new Wire();
        PassengerMultiRouteRes pmRes;
        try {
            pmRes = wireParser.parseFrom(mainBody, PassengerMultiRouteRes.class);
        } catch (IOException e) {
            pmRes = null;
        }
        // Only a reply whose orderId matches this order becomes a result. A mismatching reply is
        // reported only as a failure, and only when a travel id is set and ret is non-zero.
        if (routeParams != null && pmRes != null && TextUtils.equals(pmRes.orderId, routeParams.getOrderId())) {
            if (pmRes.ret != null && pmRes.ret == 0) {
                PsgMultiRouteResponse response = new PsgMultiRouteResponse();
                response.preferMarkedToast = pmRes.preferMarkedToast;
                response.isFromCache = false;
                response.isNeedRefresh = true;
                response.isNeedRouteInfo = true;
                response.ret = pmRes.ret;
                response.msg = pmRes.msg != null ? pmRes.msg : "";
                // Missing numeric fields become -1, and a missing msg becomes an empty string.
                response.logId = pmRes.logId != null ? pmRes.logId : -1L;
                response.routeNum = pmRes.routeNum != null ? pmRes.routeNum : -1L;
                response.updateReason = pmRes.updateReason != null ? pmRes.updateReason : -1;
                response.groupId = pmRes.groupId != null ? pmRes.groupId : -1L;
                if (pmRes.driverLoc != null) {
                    MDriverLocation mDriverLocation = new MDriverLocation();
                    mDriverLocation.location = new LatLng(pmRes.driverLoc.point.lat.floatValue(), pmRes.driverLoc.point.lng.floatValue());
                    mDriverLocation.direction = pmRes.driverLoc.direction;
                    response.driverLocation = mDriverLocation;
                }
                PassengerMultiRouteRes.selectedRouteInfo sri = pmRes.selectedRoute;
                // The selected route is set only when it has both an id and a non-empty label.
                if (sri != null && sri.routeId != null && !TextUtils.isEmpty(sri.routeLabel)) {
                    response.selectedRouteInfo = new PsgSelectedRouteInfo(sri.routeId, sri.routeLabel);
                }

                //订单阶段
                if (pmRes.orderStage != null) {
                    response.orderStage = pmRes.orderStage;
                }

                //卡片页尾
                response.cardFooter = pmRes.cardFooter;

                //订单类型
                if (pmRes.orderType != null) {
                    response.orderType = pmRes.orderType;
                }

                //弹窗提示
                if (pmRes.popupInfo != null) {
                    response.popupInfo = pmRes.popupInfo;
                }

                //消息
                if (pmRes.noticeList != null) {
                    response.noticeList = pmRes.noticeList;
                }

                //列表页
                ArrayList<MRoute> routes = new ArrayList<>();

                if (pmRes.routes != null && !pmRes.routes.isEmpty()) {
                    for (int i = 0; i < pmRes.routes.size(); i++) {
                        Route route = pmRes.routes.get(i);
                        // Routes that parseRouteData returns as null are dropped; for example,
                        // three routes of which one parses give a one-route result.
                        MRoute mroute = RouteChooserModel.parseRouteData(route, false, pmRes.logId);
                        if (mroute != null) {
                            routes.add(mroute);
                        }
                    }
                }
                if (!routes.isEmpty()) {
                    response.routes = routes;
                }

                // A successful ret with no usable routes is reported as failure -2 with the
                // reply's log id, not as an empty success.
                if ((response.routes == null || response.routes.isEmpty()) && searchCallback != null) {
                    searchCallback.onSearchFail(-2, pmRes.logId != null ? pmRes.logId : 0);
                } else if (searchCallback != null) {
                    searchCallback.onSearchSuccess(response);
                }
            } else if (null != pmRes.ret && searchCallback != null) {
                searchCallback.onSearchFail(pmRes.ret, pmRes.logId != null ? pmRes.logId : 0, pmRes.toast);// 服务器错误
            }
        } else if (routeParams != null && pmRes != null && !TextUtils.isEmpty(routeParams.getTravelId())) {
            if (null != pmRes.ret && pmRes.ret != 0 && searchCallback != null) {
                searchCallback.onSearchFail(pmRes.ret, pmRes.logId != null ? pmRes.logId : 0, pmRes.toast);
            }
        }
    }

    public class NativeDebugTask1 implements Runnable {
        @Override
        public final void run() {
            if (isFirstSearch) {
                isFirstSearch = false;
                //多路线第一次请求
                if (searchCallback != null) {
                    searchCallback.onSearchStart();
                }
            }
            // Once loopCount exceeds 5 the route at index 1 is removed, and past 10 another is
            // removed. With loopCount 11, the routes first at indexes 1 and 2 are gone, so the
            // asset data needs at least three routes.
            PsgMultiRouteResponse routeResponse = DebugDataUtil.readDebugDataFromAssets(appContext.getApplicationContext());
            routeResponse.groupId = 123456L;
            if (loopCount > 5) {
                routeResponse.routes.remove(1);
            }
            if (loopCount > 10) {
                routeResponse.routes.remove(1);
            }
            searchCallback.onSearchSuccess(routeResponse);
            loopCount++;
        }
    }

    public class NativeDebugTask2 implements Runnable {
        @Override
        public final void run() {
            if (isFirstSearch) {
                isFirstSearch = false;
                //多路线第一次请求
                if (searchCallback != null) {
                    searchCallback.onSearchStart();
                }
            }
            PsgMultiRouteResponse data = DebugDataUtil.getDebugData(false, true);
            // Cycles through three shapes: loopCount 0, 3, 6 keep all routes; 1, 4, 7 drop one; 2,
            // 5, 8 drop two. The data must therefore hold at least three routes, and groupId
            // changes on every pass.
            data.groupId = loopCount;
            if (loopCount % 3 == 1) {
                data.routes.remove(1);
            }
            if (loopCount % 3 == 2) {
                data.routes.remove(1);
                data.routes.remove(1);
            }
            searchCallback.onSearchSuccess(data);

            loopCount++;
        }
    }

    private void initRouteEngine(Context context) {
        RCTraceLog.i("-- MultiRouteDataManager-initRouteEngine()- start--");
        // Built first with the live task. Modes 2 and 3 replace it with a debug task and the debug
        // interval, mode 1 rebuilds the same live setup, and any other mode keeps this one.
        loopEngine = new RCLoopEngine(new MultiRouteDataLoopTask());
        loopEngine.loopIntervalMs = loopIntervalMs;
        // the debug configuration may swap in local data sources
        int mDataMode = RouteChooserDebugCfgActivity.getDataMode(appContext);
        if (mDataMode == 1) {
            RCTraceLog.i("-- MultiRouteDataManager-initRouteEngine()- dataNode1--");
            loopEngine = new RCLoopEngine(new MultiRouteDataLoopTask());
            loopEngine.loopIntervalMs = loopIntervalMs;
        } else if (mDataMode == 2) {
            RCTraceLog.i("-- MultiRouteDataManager-initRouteEngine()- dataNode2--");
            loopEngine = new RCLoopEngine(new NativeDebugTask1());
            loopEngine.loopIntervalMs = RouteChooserDebugCfgActivity.getDebugLoopTime(appContext);
        } else if (mDataMode == 3) {
            RCTraceLog.i("-- MultiRouteDataManager-initRouteEngine()- dataNode2--");
            loopEngine = new RCLoopEngine(new NativeDebugTask2());
            loopEngine.loopIntervalMs = RouteChooserDebugCfgActivity.getDebugLoopTime(appContext);
        }
        // Left not looping so that the guard in startHttpLoopEngine lets the first start through.
        loopEngine.looping = false;
    }
}
