/*
 * Toggles the saved state of a route on a server and shows the outcome in a collect view. After
 * start stores a RouteCollectParam, toggleRouteCollect records a RouteCollectTask per route id and
 * runs it on a single background thread. The task builds a protobuf request, sends it over one of
 * two network paths and parses the reply with Wire. The outcome is posted back to the main thread,
 * where handleRouteCollectResult updates the icon, shows a toast, notifies the callback and frees
 * the route id for the next toggle.
 */
package com.didi.sdk.psgroutechooser.ui.collect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.PassengerCollectRouteReq;
import com.didi.map.sdk.proto.passenger.PassengerCollectRouteRes;
import com.didi.map.sdk.proto.passenger.VisitorInfo;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.psgroutechooser.utils.RCApolloUtil;
import com.didi.sdk.psgroutechooser.utils.RCTraceLog;
import com.sdk.poibase.ILinkBaseApi;
import com.sdk.poibase.LinkBaseApiFactroy;
import com.sdk.poibase.util.NetUtils;
import com.squareup.wire.Wire;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RouteCollectPresenter implements IRouteCollectContract.IRouteCollectPresenter {

    public final IRouteCollectContract.IRouteCollectView view;

    /**
     * Results are posted to the main looper, so view updates and collectTasks removal run on the
     * UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One worker thread, so requests run one at a time in the order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public IRouteCollectContract.RouteCollectParam routeParam;

    /**
     * Route ids with a request in flight; an id present here blocks further toggles of that route
     * until its result arrives.
     */
    public HashMap<Long, RouteCollectTask> collectTasks;

    public final ILinkBaseApi linkBaseApi;

    public RouteCollectPresenter(IRouteCollectContract.IRouteCollectView view, Context context) {
        this.view = view;
        this.linkBaseApi = LinkBaseApiFactroy.createLinkBaseApi(context);
    }

    public static void logInfo(String text) {
        RCTraceLog.i("RouteCollectPresenter  " + text);
    }

    @Override
    public void start(@NonNull IRouteCollectContract.RouteCollectParam param) {
        // The param object itself is kept, so a successful toggle later updates the caller's
        // isCollect too.
        this.routeParam = param;
        boolean isCollect = param.isCollect;
        if (param != null) {
            param.isCollect = isCollect;
            view.updateCollectView(isCollect);
        }
    }

    @Override
    public void toggleRouteCollect() {
        // Does nothing until start has been called.
        if (routeParam == null) {
            return;
        }

        logInfo("toggleRouteCollect()  uiRouteId:" + routeParam.routeId
                + ", isCollect:" + routeParam.isCollect + ", taskMap:" + (collectTasks != null ? collectTasks.keySet().toString() : "null"));

        // 当前UI的切换的路线是否已经在切换了？
        if (collectTasks != null && collectTasks.containsKey(routeParam.routeId)) {
            return;
        }

        // 通知外部发起收藏点击埋点
        if (routeParam.toggleCallback != null) {
            // The click is tracked with the target state, the inverse of the current one.
            routeParam.toggleCallback.trackClickEvent(routeParam.orderId, routeParam.passengerId, !routeParam.isCollect);
        }

        if (collectTasks == null) {
            collectTasks = new HashMap<>();
        }
        // The task keeps a reference to this param, so its result can be matched against whatever
        // param is current when it returns.
        RouteCollectTask task = new RouteCollectTask(routeParam);
        collectTasks.put(routeParam.routeId, task);
        executor.execute(task);
    }

    public class RouteCollectTask implements Runnable {

        public final IRouteCollectContract.RouteCollectParam routeParam;

        public RouteCollectTask(@NonNull IRouteCollectContract.RouteCollectParam param) {
            this.routeParam = param;
        }

        @Override
        public final void run() {
            final IRouteCollectContract.RouteCollectParam param = this.routeParam;
            if (param == null) {
                return;
            }

            // isCollect here is the state before the toggle; the request asks for the opposite,
            // and the result reports !isCancelCollect as the new state, so a route not yet
            // collected comes back as true.
            final boolean isCollect = param.isCollect;
            final boolean isCancelCollect = isCollect;

            RouteCollectRequestCallback callback = new RouteCollectRequestCallback() {
                @Override
                public void handleResult(boolean isCollect, boolean hasMessage,
                                         int errNo, String errMsg, @Nullable String toastMsg) {
                    handleRouteCollectResult(routeParam, hasMessage, isCollect, errNo, errMsg, toastMsg);
                }
            };

            // One builder serves both points; every field is set again before the second build, so
            // the end point inherits nothing from the start.
            DoublePoint.Builder builder = new DoublePoint.Builder();
            // A missing LatLng becomes 0, 0, and coordinates are narrowed to float.
            DoublePoint start = builder
                    .lat(routeParam.startLatLng != null ? (float) routeParam.startLatLng.latitude : 0f)
                    .lng(routeParam.startLatLng != null ? (float) routeParam.startLatLng.longitude : 0f)
                    .UID(routeParam.startPoiId)
                    .name(routeParam.startPoiName)
                    .build();
            DoublePoint end = builder
                    .lat(routeParam.endLatLng != null ? (float) routeParam.endLatLng.latitude : 0f)
                    .lng(routeParam.endLatLng != null ? (float) routeParam.endLatLng.longitude : 0f)
                    .UID(routeParam.endPoiId)
                    .name(routeParam.endPoiName)
                    .build();

            long passengerId = 0;
            try {
                // A null or non-numeric passenger id throws NumberFormatException and leaves 0.
                passengerId = Long.parseLong(routeParam.passengerId);
            } catch (NumberFormatException e) {
                // 解析失败时乘客ID保持为0
            }
            VisitorInfo visitor = new VisitorInfo.Builder()
                    .imei("").OS(enumOSType.Android).token(routeParam.token)
                    .didiVersion(routeParam.appVersion).phoneNum("")
                    .lang(LocaleCodeHolder.getInstance().getCurrentLang()).build();

            // operationType is 1 when isCollect is true and 2 when it is false.
            PassengerCollectRouteReq request = new PassengerCollectRouteReq.Builder()
                    .visitorInfo(visitor).routeType(routeParam.routeType)
                    .operationType(isCancelCollect ? 1 : 2)
                    .start(start).end(end).passengerId(passengerId).routeId(routeParam.routeId)
                    .bizType(routeParam.bizType).build();

            byte[] params = request.toByteArray();
            // Even this early failure is posted to the main thread, so the task entry is still
            // removed.
            if (params == null) {
                logInfo("requestRouteCollect() params is Empty!");
                RouteCollectPresenter.this.mainHandler
                        .post(() -> callback.handleResult(!isCancelCollect, false, -1, "params is empty", null));
                return;
            }

            byte[] responseBytes = null;
            PassengerCollectRouteRes routeRes = null;
            try {
                // linkBaseApi is used only when it exists and
                // RCApolloUtil.isUseRabbitNetForBubblePreSetting is true; otherwise the bytes are
                // posted to the URL taken from the kf.link.url system property.
                if (linkBaseApi != null && RCApolloUtil.isUseRabbitNetForBubblePreSetting()) {
                    responseBytes = linkBaseApi.collectRoutePath(params);
                }else {
                    // replaceAll strips one trailing slash so the appended path does not begin
                    // with a doubled slash.
                    responseBytes = NetUtils.doPost(System.getProperty("kf.link.url", "https://map-api.example").replaceAll("/$", "") + "/navi/v1/passenger/collect/", params);
                }
                Wire wire = new Wire();
                routeRes = wire.parseFrom(responseBytes, PassengerCollectRouteRes.class);
            } catch (Throwable e) {
                logInfo("requestRouteCollect() Error: " + e);
            }

            logInfo("requestRouteCollect() routeId:" + param.routeId + ", response:"
                    + (routeRes != null ? "ret:" + routeRes.ret + ", msg:" + routeRes.msg : null));

            final PassengerCollectRouteRes result = routeRes;
            // A response with ret 0 is a success; a missing response or any other ret is a failure.
            RouteCollectPresenter.this.mainHandler.post(() -> {
                if (result == null) {
                    callback.handleResult(!isCancelCollect, false, -1, "", null);
                } else {
                    // A null ret counts as -1, and the response msg serves as both error message
                    // and toast text.
                    int ret = result.ret != null ? result.ret : -1;
                    callback.handleResult(!isCancelCollect, ret == 0, ret, result.msg, result.msg);
                }
            });
        }

    }

    /**
     * hasMessage carries whether the request succeeded, and isCollect carries the target state.
     */
    private void handleRouteCollectResult(@NonNull IRouteCollectContract.RouteCollectParam requestParam,
                                          boolean hasMessage, boolean isCollect,
                                          int errNo, String errMsg, @Nullable String toastMsg) {
        if (requestParam == null) {
            return;
        }

        // 当前UI上路线ID，切换状态的路线ID
        logInfo("handleRouteCollectResult()  uiRouteId:" + (routeParam != null ? routeParam.routeId : "null")
                + ", requestRouteId:" + requestParam.routeId + ", requestSuccess:" + hasMessage
                + ", isCollect:" + isCollect + ", retCode:" + errNo + ", retMsg:" + errMsg + ", toast:" + toastMsg);

        // Request Result Toast
        if (hasMessage) {
            // And Handle Collect Icon State ChangHere
            if (routeParam != null && routeParam.routeId == requestParam.routeId
                    && routeParam != null) {
                // The state changes only when the view still shows the route this request was for;
                // if start switched routes meanwhile, the new route's icon is left alone.
                routeParam.isCollect = isCollect;
                view.updateCollectView(isCollect);
            }

            // On success the toast is the API text when the param asks for it and the text is
            // non-empty, else the updated toast when the callback reports the route already
            // collected, else the plain success toast.
            if (isCollect) {
                // Check Api Response Toast Config
                if (requestParam.toastApiTextWhenSucceed && !TextUtils.isEmpty(toastMsg)) {
                    view.showCollectSucceedToast(toastMsg);
                } else if (requestParam.toggleCallback != null && requestParam.toggleCallback.isExistCollected()) {
                    view.showCollectUpdatedToast();
                } else {
                    view.showCollectSuccessToast();
                }
            }else {
                view.showCancelCollectSuccessToast();
            }

        } else {
            // On failure the toast follows the state the user asked for.
            if (isCollect) {
                view.showCollectFailedToast();
            } else {
                view.showCancelCollectFailedToast();
            }
        }

        // Callback Result
        if (hasMessage && requestParam.toggleCallback != null) {
            // The callback hears only about successful toggles.
            requestParam.toggleCallback.toggleChange(requestParam.routeId, isCollect);
        }
        // Removing the id on success or failure lets the next tap on this route start a new
        // request.
        if (collectTasks != null) {
            collectTasks.remove(requestParam.routeId);
        }
    }

    /**
     * 路线收藏状态回调
     */
    public interface RouteCollectRequestCallback {

        void handleResult(boolean isCollect, boolean hasMessage, int errNo, String errMsg, @Nullable String toast);
    }

}
