/*
 * Runs one update of the pickup (departure) point. A static start method builds a task from the
 * controller's current state. The task then either reuses a known point locally or asks
 * DepartureLocationStore for a reverse station lookup. The response goes to handleDistanceIllegal,
 * which picks a point in this order: an exact match among the returned recommended points, a
 * recommend-absorb point, a sensing point on manual refresh, and otherwise the plain
 * reverse-lookup address. Each stage compares taskId with the controller's latest task id, so
 * starting a newer task makes older ones stop quietly. Results are written to the shared
 * DepartureLocationStore singleton, and tracking and logging calls mark which path was taken.
 */
package com.didi.sdk.map.mappoiselect;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.DeparturePrickModel;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.map.mappoiselect.util.PinActionUtil;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.TrackMainPageElementLaunch;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.util.List;

/**
 * 更新出发点的总逻辑任务
 */
public class DepartureLoadingTask {
    private final String tag = DepartureLoadingTask.class.getSimpleName();

    /**
     * Caller-assigned id that is compared with controller.getLatestTaskId() at each stage, so only
     * the newest task may change shared state.
     */
    private int taskId;
    private DepartureController controller;
    private DepartureLatLngInfo latLngInfo;
    /**
     * Captured once at construction, so the async callbacks use the source that was in effect when
     * the task started.
     */
    private int locationSource;
    /**
     * 当前位置
     */
    private Location location;
    /**
     * 是否允许吸附
     */
    private boolean allowAbsorb = true;
    /**
     * True only for a manual refresh. It enables sensing absorb and suppresses the launch-page pin
     * records, which require !isRefresh.
     */
    private boolean isRefresh = false;
    private boolean shouldTrack = true;
    /**
     * Supplies the map whose camera position is read for sensing and for deciding whether to
     * animate the camera.
     */
    private IDepartureParamModel paramModel;
    /**
     * Tracking payload. The constructor sets refresh and firstLaunch once, and recordPrick fills
     * lat, lng and pinType before each send.
     */
    private DeparturePrickModel prickModel;
    /**
     * Static and process-wide: both start methods clear it right after constructing, so only the
     * first task created gets firstLaunch = 1.
     */
    private static boolean firstLaunch = true;

    /**
     * 使用控制器当前的位置信息，先尝试本地吸附，否则反查
     */
    public static void startTaskWithoutInfo(
            DepartureLatLngInfo latLng, DepartureController controller,
            boolean refresh, int taskId,
            boolean allowAbsorb, boolean shouldTrack) {
        // Does nothing when there is no controller or param model. Passing null as the info makes
        // the constructor fall back to controller.getLatLngInfo().
        if (controller != null && controller.getParamModel() != null) {
            DepartureLoadingTask task =
                    new DepartureLoadingTask(null, controller,
                            taskId, refresh,
                            firstLaunch, allowAbsorb, shouldTrack);
            // Cleared after the constructor has read it, so later tasks report firstLaunch = 0.
            firstLaunch = false;
            // Tries a local match first, which may finish without any network request.
            task.tryAbsorbLocalPoi();
        }
    }

    public static void startTaskWithInfo(
            DepartureLatLngInfo info, DepartureController controller,
            boolean refresh, int taskId, boolean isBackCurrentPos) {
        // Always allows absorb and tracking, though the constructor overrides this for a refresh.
        // It skips local matching and goes straight to the reverse lookup.
        if (controller != null && controller.getParamModel() != null) {
            DepartureLoadingTask task =
                    new DepartureLoadingTask(info, controller, taskId, refresh, firstLaunch,
                            true, true);
            firstLaunch = false;
            task.requestReverseLocation();
        }
    }

    private DepartureLoadingTask(
            DepartureLatLngInfo latLng, DepartureController controller,
            int taskId, boolean refresh,
            boolean isFirstLaunch, boolean allowAbsorb, boolean shouldTrack) {
        this.controller = controller;
        // The controller must be non-null here, which both start methods ensure before
        // constructing.
        this.locationSource = controller.getLocationSource();
        this.taskId = taskId;
        // With null info the task targets the controller's current lat/lng info.
        this.latLngInfo = (latLng == null) ? controller.getLatLngInfo() : latLng;
        // Location stays null when the controller has none and is passed on as is to the fetch.
        if (controller.getLocation() != null) {
            this.location = controller.getLocation();
        }
        this.prickModel = new DeparturePrickModel();
        // Flags are stored as 1/0 integers for the tracking payload.
        this.prickModel.refresh = refresh ? 1 : 0;
        this.prickModel.firstLaunch = isFirstLaunch ? 1 : 0;
        if (controller != null) {
            this.paramModel = controller.getParamModel();
        }

        this.allowAbsorb = allowAbsorb;
        this.shouldTrack = shouldTrack;

        // 手动刷新时不吸附，且始终埋点
        if (refresh) {
            // Forcing allowAbsorb off also means absorb after the lookup happens only inside a
            // fence with a non-empty id, or in server-controlled mode.
            this.isRefresh = true;
            this.allowAbsorb = false;
            this.shouldTrack = true;
        }
    }

    /**
     * 判断是否有可以吸附的点，否则调用逆地址解析
     */
    private void tryAbsorbLocalPoi() {
        // A newer task exists, so this one stops before touching the store or the animator.
        if (!isLatestTask()) {
            return;
        }

        // Starts true; each successful local match clears it, so the network request is skipped.
        boolean needReverse = true;
        // Local matching runs only when recommendations are shown, local absorb is enabled, and
        // the store does not report a rec/sug source. Otherwise the task goes straight to the
        // reverse lookup.
        if (controller.getRecommendManager().isShowRecommend()
                && DepartureUtil.isLocalAbsorbEnabled()
                && !DepartureLocationStore.getInstance().isRecOrSugSource()) {
            // 1. 优先匹配推荐点
            RpcPoi recommPoi = findPoiAtLocation(
                    DepartureLocationStore.getInstance().getRecPoiList(), latLngInfo.latLng);
            // Copied onto a matched point only when non-empty, so a point keeps its own list when
            // the store has none.
            String specialPoiList = DepartureLocationStore.getInstance().getSpecialPoiList();
            if (recommPoi != null) {
                if (!TextUtils.isEmpty(specialPoiList)) {
                    recommPoi.specialPoiList = specialPoiList;
                }
                // The second argument is true here, which marks the address as recommended; the
                // departure-address branch passes its stored isRecommend() value in that position.
                DepartureLocationStore.getInstance().updateAboardAddress(recommPoi,
                        true, latLngInfo.latLng, locationSource, true,
                        LocaleCodeHolder.getInstance().getLocaleCode(),
                        DepartureLocationStore.getInstance().getRequestSrcType());
                FenceInfo fenceInfo = DepartureLocationStore.getInstance().getFenceInfo();
                DepartureTrack.trackDeparturePoiInfo(true, true,
                        DepartureLocationStore.getInstance().getRequestSrcType()
                                + "_task_start_asborb_recommend",
                        (fenceInfo == null) ? "task_start_no_fence" : fenceInfo.fenceId,
                        recommPoi.searchId, recommPoi.base_info);
                L.logInfo("departuretask", "task_start_asborb_recommend same point move to %s", recommPoi.toString());
                // pinType 1 marks a recommended point; the departure-address branch sends 0.
                recordPrick(1, recommPoi);

                Logger.withTag("DepartureController").warn("推荐点不需要反查");
                needReverse = false; // 推荐点命中，不需要反查
            }

            // 2. 查询是否有当前出发点
            DepartureAddress departure = DepartureLocationStore.getInstance().getDepartureAddress();
            if (needReverse && departure != null) {
                RpcPoi u = departure.getPoi();
                // Matches only when the stored address's base_info coordinates equal the target
                // according to LatLngUtil.isSameLatLng; the address is then re-applied with its
                // original recommend flag.
                if (u.base_info != null
                        && LatLngUtil.isSameLatLng(latLngInfo.latLng,
                        new LatLng(u.base_info.lat, u.base_info.lng))) {
                    // 当前有出发点、且位置与当前点相同
                    if (!TextUtils.isEmpty(specialPoiList)) {
                        u.specialPoiList = specialPoiList;
                    }
                    DepartureLocationStore.getInstance().updateAboardAddress(u,
                            departure.isRecommend(), latLngInfo.latLng, locationSource, true,
                            LocaleCodeHolder.getInstance().getLocaleCode(),
                            DepartureLocationStore.getInstance().getRequestSrcType());
                    FenceInfo fenceInfo = DepartureLocationStore.getInstance().getFenceInfo();
                    DepartureTrack.trackDeparturePoiInfo(true, true,
                            DepartureLocationStore.getInstance().getRequestSrcType()
                                    + "_task_start_departure",
                            (fenceInfo == null) ? "task_start_no_fence" : fenceInfo.fenceId,
                            u.searchId, u.base_info);
                    L.logInfo("departuretask", "task_start_departure same point move to %s", u.toString());
                    recordPrick(0, u);

                    Logger.withTag("DepartureController").warn("非推荐点不需要反查");
                    needReverse = false;
                }
            }
        }
        // No local match, or local matching was not allowed, so the task asks the server.
        if (needReverse) {
            requestReverseLocation();
        }
    }

    /**
     * Copies the point's coordinates and the given pin type into the shared prickModel and sends
     * it, along with the constructor's refresh and firstLaunch flags. A null point sends nothing,
     * and base_info must be non-null.
     */
    private void recordPrick(int i, RpcPoi u) {
        if (u == null) {
            return;
        }
        prickModel.lat = u.base_info.lat;
        prickModel.lng = u.base_info.lng;
        prickModel.pinType = i;
        DepartureTrack.trackPinMove(prickModel);
    }

    private void requestReverseLocation() {
        // Stale tasks return before starting the animator, so they never leave it running.
        if (!isLatestTask()) {
            Logger.withTag("DepartureController").warn("isLatestTask == false return.");
            return;
        }
        // Started here and stopped only in the callbacks, and only while this task is still the
        // latest; a newer task takes over the animator after that.
        if (controller.getLoadingAnimator() != null) {
            controller.getLoadingAnimator().start();
            Logger.withTag("DepartureController").warn("startLoadingAnimation");
        }
        // Launch-page pin tracking covers only automatic, tracked, absorb-allowed tasks; the same
        // condition guards the response records.
        if (allowAbsorb && !isRefresh && shouldTrack) {
            TrackMainPageElementLaunch.getInstance().recordPinRequest(
                    latLngInfo.latLng.longitude, latLngInfo.latLng.latitude, System.currentTimeMillis());
        }
        DepartureTrack.trackPoiInfoRequest(latLngInfo.latLng);
        // Captured before the async request so the handler sees the values from request time, even
        // if later tasks change the store.
        final String requestSrcType = DepartureLocationStore.getInstance().getRequestSrcType();
        final RpcPoi selectedPoi = DepartureLocationStore.getInstance().getSelectedPoi();
        requestStations(new FetchCallback<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo resultObj) {
                // Status 1 is recorded on success, and the error code on failure.
                if (allowAbsorb && !isRefresh && shouldTrack) {
                    TrackMainPageElementLaunch.getInstance().recordPinResponse(
                            latLngInfo.latLng.longitude, latLngInfo.latLng.latitude,
                            1, System.currentTimeMillis());
                    // Up to the first three recommended start points are recorded in separate
                    // slots, and null entries are skipped. For example, a list of two records only
                    // result 1 and result 2.
                    List<RpcPoi> recStartPoints = resultObj.getRecStartPoints();
                    if (!CollectionUtil.isEmpty(recStartPoints)) {
                        int size = recStartPoints.size();
                        if (size > 0 && recStartPoints.get(0) != null) {
                            TrackMainPageElementLaunch.getInstance().recordPinResult1(
                                    recStartPoints.get(0).base_info.lng,
                                    recStartPoints.get(0).base_info.lat);
                        }
                        if (size >= 2 && recStartPoints.get(1) != null) {
                            TrackMainPageElementLaunch.getInstance().recordPinResult2(
                                    recStartPoints.get(1).base_info.lng,
                                    recStartPoints.get(1).base_info.lat);
                        }
                        if (size >= 3 && recStartPoints.get(2) != null) {
                            TrackMainPageElementLaunch.getInstance().recordPinResult3(
                                    recStartPoints.get(2).base_info.lng,
                                    recStartPoints.get(2).base_info.lat);
                        }
                    }
                }
                DepartureTrack.trackPoiInfoResponse(latLngInfo.latLng, 1);
                // Response tracking above runs even for stale tasks; state changes below happen
                // only for the latest one.
                if (!isLatestTask()) {
                    Logger.withTag("DepartureController").warn("isLatestTask2 == false return.");
                    return;
                }
                if (controller.getLoadingAnimator() != null) {
                    Logger.withTag("DepartureController").warn("stop Departure animation");
                    controller.getLoadingAnimator().stop();
                }
                checkDistanceThenHandle(requestSrcType, selectedPoi, resultObj);
            }

            @Override
            public void onFail(int errorCode) {
                // Failure tracking uses the same gating as success.
                if (allowAbsorb && !isRefresh && shouldTrack) {
                    TrackMainPageElementLaunch.getInstance().recordPinResponse(
                            latLngInfo.latLng.longitude, latLngInfo.latLng.latitude,
                            errorCode, System.currentTimeMillis());
                }
                DepartureTrack.trackPoiInfoResponse(latLngInfo.latLng, errorCode);
                L.logWarning("departure", "error code %d", errorCode);
                Logger.withTag("DepartureController").warn("reverseDepartureLocation failed.");
                // A stale failure leaves the store, the managers and the animator to the newer
                // task.
                if (!isLatestTask()) {
                    return;
                }
                if (controller.getLoadingAnimator() != null) {
                    controller.getLoadingAnimator().stop();
                }
                // Failure clears the store and dispatches a modify-aboard event carrying 2 and the
                // target lat/lng. It then clears recommendations and fences and hides and clears
                // the rec card, so nothing from an earlier point stays on screen.
                DepartureLocationStore.getInstance().reset();
                Logger.withTag("DepartureLocationStore").debug("地址获取失败");
                DepartureLocationStore.getInstance().dispatchEvent(
                        new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 2, latLngInfo.latLng));
                controller.getRecommendManager().clear();
                controller.getFenceManager().clear();
                controller.getRecCardManager().hide();
                controller.getRecCardManager().clear();
            }
        });
    }

    /**
     * If the controller is null the request is dropped and the handler never runs. Otherwise the
     * controller's center moves to the target before the fetch, with the controller's current
     * params and extras.
     */
    private void requestStations(FetchCallback<ReverseStationsInfo> handler) {
        if (controller == null) {
            return;
        }
        controller.updateCenter(latLngInfo.latLng, latLngInfo.moveReason);
        DepartureLocationStore.getInstance().fetchDepartureLocation(paramModel,
                latLngInfo, location, controller.getRequestParams(), controller.getRequestExtras(), handler);
    }

    private void checkDistanceThenHandle(
            String requestSrcType, RpcPoi selectedPoi, ReverseStationsInfo resultObj) {
        // Checked again because the async response can arrive after a newer task has started.
        if (!isLatestTask()) {
            L.logInfo("departuretask", "checkDistance taskid is same operation: "
                    + requestSrcType);
            return;
        }
        handleDistanceIllegal(requestSrcType, selectedPoi, resultObj);
    }

    /**
     * 距离合法时的处理
     * 判断是否可以吸附
     */
    private void handleDistanceIllegal(final String requestSrcType, final RpcPoi selectedPoi,
            ReverseStationsInfo resultObj) {
        // handleDistanceIllegal is reachable only through checkDistanceThenHandle in this class,
        // so this repeats the staleness check right after it.
        if (!isLatestTask()) {
            L.logInfo("departuretask",
                    "handleDistanceLlegal taskid is same operation: " + requestSrcType);
            return;
        }
        Logger.withTag("DepartureController").warn("handleDistanceLlegal.");
        // 站点气泡不可用时清除站点信息
        if (!controller.getFenceManager().isStationEnabled()) {
            resultObj.startFenceInfo = null;
            resultObj.showStationInfo = 0;
            resultObj.stationInfo = null;
        }
        // Stored after the station fields may have been cleared, so with stations disabled the
        // store never holds station data from this response.
        DepartureLocationStore.getInstance().setReverseStationsInfo(resultObj);
        RpcPoi departure = resultObj.getDepartureAddress();
        List<RpcPoi> recPoiList = resultObj.getRecStartPoints();
        // Built only for the log line: "no_rec_start" for a null or empty list, otherwise one line
        // per non-null point.
        String recPoiDes = "no_rec_start";
        if (!CollectionUtil.isEmpty(recPoiList)) {
            StringBuilder recBuilder = new StringBuilder();
            for (RpcPoi rpcPoi : recPoiList) {
                if (rpcPoi != null) {
                    recBuilder.append(rpcPoi.toString());
                    recBuilder.append("\n");
                }
            }
            recPoiDes = recBuilder.toString();
        }
        L.logInfo("departuretask", "handleDistanceLlegal departure:%s recstart:%s",
                departure == null ? "no_departure" : departure.toString(), recPoiDes);

        String specialPoiList = resultObj.specialPoiList;
        // 不显示推荐点时直接拿departure_address作为起点
        if (!controller.getRecommendManager().isShowRecommend()) {
            // On this path the fence and the rec card are not updated from the response.
            updateDepartureAddress(resultObj, specialPoiList, requestSrcType);
            // Read again because updateDepartureAddress has just overwritten its coordinates with
            // the target.
            departure = resultObj.getDepartureAddress();
            FenceInfo fenceInfo = DepartureLocationStore.getInstance().getFenceInfo();
            DepartureTrack.trackDeparturePoiInfo(true, false,
                    requestSrcType + "_no_show_rec",
                    (fenceInfo == null) ? "no_rec_no_fence" : fenceInfo.fenceId,
                    (departure == null) ? "no_search_id" : departure.searchId,
                    (departure == null) ? null : departure.base_info);
            L.logInfo("departuretask", "handleDistanceLlegal no_show_rec move to %s",
                    (departure == null) ? "no_start" : departure.toString());
            return;
        }
        // 获取到的围栏信息更新
        controller.getFenceManager().updateFence(resultObj.startFenceInfo);
        // Runs before any absorb decision, so the rec card reflects this response whichever point
        // is chosen.
        updateRecCard(resultObj);

        RpcPoi absorbPoi = null;
        RpcPoi staticRecPoi = null;
        RpcPoi dynamicSensingPoi = null;
        // 当前点与某个推荐上车点重合时直接使用该点
        RpcPoi departurePoi = findPoiAtLocation(resultObj.getRecStartPoints(), latLngInfo.latLng);
        if (departurePoi != null) {
            // The target lat/lng is passed as the position, because the matched point lies at that
            // same location.
            DepartureLocationStore.getInstance().updateStationsWithPoi(resultObj, latLngInfo.latLng,
                    departurePoi, specialPoiList, locationSource, shouldTrack, requestSrcType);
            FenceInfo fenceInfo = DepartureLocationStore.getInstance().getFenceInfo();
            DepartureTrack.trackDeparturePoiInfo(true, true,
                    requestSrcType + "_just_same_absorb",
                    (fenceInfo == null) ? "same_departure_no_fence" : fenceInfo.fenceId,
                    departurePoi.searchId, departurePoi.base_info);
            L.logInfo("departuretask",
                    "handleDistanceLlegal just_same_absorb move to " + departurePoi);
            controller.onAbsorbPoi(departurePoi);
            recordPrick(1, departurePoi);
            return;
        }
        // DepartureApollo.isByServer selects the absorb rule. Server mode takes the first
        // is_recommend_absorb point regardless of fence or allowAbsorb. Local mode also requires a
        // fence with a non-empty id, or allowAbsorb.
        if (DepartureApollo.isByServer()) {
            L.logInfo("departuretask", "absorb control by server is true");
            RpcPoi serverAbsorbPoi =
                    findRecommendAbsorbPoi(DepartureLocationStore.getInstance().getRecPoiList());
            if (serverAbsorbPoi != null) {
                // Absorbing moves to the absorb point's own coordinates, not to the target.
                LatLng latLng = new LatLng(
                        serverAbsorbPoi.base_info.lat, serverAbsorbPoi.base_info.lng);
                DepartureLocationStore.getInstance().updateStationsWithPoi(
                        resultObj, latLng, serverAbsorbPoi,
                        specialPoiList, locationSource, shouldTrack, requestSrcType);
                FenceInfo fenceInfo = DepartureLocationStore.getInstance().getFenceInfo();
                DepartureTrack.trackDeparturePoiInfo(true, true,
                        requestSrcType + "_absorb_by_server",
                        (fenceInfo == null) ? "absorb_no_fence" : fenceInfo.fenceId,
                        serverAbsorbPoi.searchId, serverAbsorbPoi.base_info);
                L.logInfo("departuretask", "handleDistanceLlegal absorb_by_server move to " + serverAbsorbPoi);
                controller.onAbsorbPoi(serverAbsorbPoi);
                return;
            }
        } else {
            L.logInfo("departuretask", "absorb control by server is false");
            // 在围栏内或允许吸附时，吸附到推荐吸附点
            FenceInfo fenceInfo = DepartureLocationStore.getInstance().getFenceInfo();
            // Example: on a manual refresh allowAbsorb is false, so absorb here needs a fence with
            // a non-empty id. An automatic task with allowAbsorb true absorbs even with no fence.
            if ((fenceInfo != null && !TextUtils.isEmpty(fenceInfo.fenceId)) || allowAbsorb) {
                absorbPoi = findRecommendAbsorbPoi(
                        DepartureLocationStore.getInstance().getRecPoiList());
                if (absorbPoi != null) {
                    LatLng latLng = new LatLng(
                            absorbPoi.base_info.lat, absorbPoi.base_info.lng);
                    DepartureLocationStore.getInstance().updateStationsWithPoi(
                            resultObj, latLng, absorbPoi, specialPoiList,
                            locationSource, shouldTrack, requestSrcType);
                    DepartureTrack.trackDeparturePoiInfo(true, true,
                            requestSrcType + "_absorb_in_fence_or_by_flow",
                            (fenceInfo == null) ? "absorb_no_fence" : fenceInfo.fenceId,
                            absorbPoi.searchId, absorbPoi.base_info);
                    L.logInfo("departuretask",
                            "handleDistanceLlegal absorb_in_fence_or_by_flow move to " + absorbPoi);
                    controller.onAbsorbPoi(absorbPoi);
                    return;
                }
            }
        }
        // 手动刷新时尝试感知吸附
        if (isRefresh && DepartureApollo.isSensingEnabled()) {
            L.logInfo("departuretask", "check is absorb_5");
            // Sensing looks around the map camera's current target rather than latLngInfo, using
            // the store's recommended list.
            dynamicSensingPoi = controller.getRecommendManager().findSensingPoi(
                    paramModel.getMap().getCameraPosition().target,
                    DepartureLocationStore.getInstance().getRecPoiList());
            if (dynamicSensingPoi != null) {
                LatLng latLng = new LatLng(dynamicSensingPoi.base_info.lat, dynamicSensingPoi.base_info.lng);
                DepartureLocationStore.getInstance().updateStationsWithPoi(resultObj,
                        latLng, dynamicSensingPoi, specialPoiList,
                        locationSource, shouldTrack, requestSrcType);
                FenceInfo fenceInfo = DepartureLocationStore.getInstance().getFenceInfo();
                DepartureTrack.trackDeparturePoiInfo(true, true,
                        requestSrcType + "_sensing",
                        (fenceInfo == null) ? "absorb_5_no_fence" : fenceInfo.fenceId,
                        dynamicSensingPoi.searchId, dynamicSensingPoi.base_info);
                L.logInfo("departuretask",
                        "handleDistanceLlegal sensing move to " + dynamicSensingPoi);
                controller.onAbsorbPoi(dynamicSensingPoi);
                return;
            }
        }
        // Sent before updateDepartureAddress overwrites the coordinates, so it records the
        // server's address position with pinType 0.
        recordPrick(0, resultObj.getDepartureAddress());
        // 未吸附：使用反查返回的上车地址
        updateDepartureAddress(resultObj, specialPoiList, requestSrcType);
        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getFenceInfo();
        departure = resultObj.getDepartureAddress();
        DepartureTrack.trackDeparturePoiInfo(true, false,
                requestSrcType + "_no_absorb",
                (fenceInfo == null) ? "no_fence" : fenceInfo.fenceId,
                (departure == null) ? "no_search_id" : departure.searchId,
                (departure == null) ? null : departure.base_info);
        L.logInfo("departuretask", "handleDistanceLlegal no_absorb move to " + departure);
        // Reports to the controller that nothing was absorbed.
        controller.onNoAbsorbPoi(staticRecPoi);
    }

    /**
     * Overwrites the returned address's coordinates with the target so the pin stays where it was
     * placed, then stores the stations. getDepartureAddress() and its base_info must be non-null.
     */
    private void updateDepartureAddress(ReverseStationsInfo resultObj, String specialPoiList,
            String requestSrcType) {
        resultObj.getDepartureAddress().base_info.lat = latLngInfo.latLng.latitude;
        resultObj.getDepartureAddress().base_info.lng = latLngInfo.latLng.longitude;
        DepartureLocationStore.getInstance().updateStations(resultObj, latLngInfo.latLng,
                specialPoiList, locationSource, shouldTrack, requestSrcType);
        // 地图中心不在该点时才移动地图
        if (!LatLngUtil.isSameLatLng(latLngInfo.latLng, paramModel.getMap().getCameraPosition().target)) {
            PinActionUtil.animateCameraTo(paramModel.getMap(), latLngInfo.latLng);
        }
    }

    /**
     * 满足吸附条件的返回，否则返回null
     */
    static RpcPoi findRecommendAbsorbPoi(List<RpcPoi> list) {
        // Returns the first entry, in list order, whose is_recommend_absorb equals 1. Entries and
        // their base_info are dereferenced without null checks, and a null or empty list gives
        // null.
        if (list != null && !list.isEmpty()) {
            for (RpcPoi rpcPoi : list) {
                if (1 == rpcPoi.base_info.is_recommend_absorb) {
                    return rpcPoi;
                }
            }
        }
        return null;
    }

    /**
     * 更新推荐卡片
     */
    private void updateRecCard(ReverseStationsInfo resultObj) {
        // Resets first, then shows the card only when all of these hold: rec card info is present,
        // gray start points are non-empty, and a recommend-absorb point exists among this
        // response's rec start points. Otherwise the card is hidden.
        controller.getRecCardManager().reset();
        // 满足推荐卡片条件
        boolean showRecCard = false;
        RpcPoi recommendPoi;
        if (resultObj != null && resultObj.depatureRecCardInfor != null
                && !CollectionUtil.isEmpty(resultObj.grayStartPoints)
                && (recommendPoi = findRecommendAbsorbPoi(resultObj.getRecStartPoints())) != null
                && controller != null) {
            showRecCard = true;
            controller.getRecCardManager().show(recommendPoi);
        }
        if (!showRecCard) {
            controller.getRecCardManager().hide();
        }
    }

    /**
     * 判断当前任务是否是最新任务
     */
    private boolean isLatestTask() {
        // Any id other than the controller's latest counts as stale, whether it is older or the
        // latest id has changed for another reason.
        return taskId == controller.getLatestTaskId();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 同indexPoint相同的点
     */
    static RpcPoi findPoiAtLocation(List<RpcPoi> recStartPoints, LatLng indexPoint) {
        // Returns the first non-null entry whose base_info coordinates equal indexPoint according
        // to LatLngUtil.isSameLatLng. A null point, a null list or an empty list gives null, and
        // non-null entries must have base_info.
        if (indexPoint == null
                || recStartPoints == null
                || recStartPoints.isEmpty()) {
            return null;
        }
        for (RpcPoi poi : recStartPoints) {
            if (poi == null) {
                continue;
            }
            LatLng latLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
            if (LatLngUtil.isSameLatLng(latLng, indexPoint)) {
                return poi;
            }
        }
        return null;
    }
}
