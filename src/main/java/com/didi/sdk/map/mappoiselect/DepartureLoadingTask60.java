/*
 * Decides the departure address for a pin position on the map, and shows the result.
 * performNewTask registers a task id with DepartureRequestQueue and builds a task. Where it can,
 * it resolves the pin locally against a recommended point or the stored departure. Otherwise
 * startRequest shows a loading animation and calls reverseDepartureLocation, whose callback goes
 * to handleDistanceLlegal, which then applies the first of these that matches: same-point absorb,
 * server absorb, sensing, or the plain reverse result. Each stage checks
 * DepartureRequestQueue.isInQueueLast again, so a task that a newer one has overtaken stops
 * without touching the shared DepartureLocationStore or the map.
 */
package com.didi.sdk.map.mappoiselect;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.DeparturePrickModel;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.map.mappoiselect.util.PinActionUtil;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.TrackMainPageElementLaunch;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.util.List;

/**
 * Departure loading task
 *  1.loading animation
 *  2.reverse
 */

public class DepartureLoadingTask60 {
    /**
     * Shared by all tasks. Only the first task built by either performNewTask gets true as its
     * needQuery, so its prickModel.if_first is 1. Both overloads set this to false after building
     * a task.
     */
    public static boolean isFirstTask = true;
    /**
     * Compared against DepartureRequestQueue at every stage, including inside the async callbacks,
     * to tell whether this task is still the latest.
     */
    public final   int                taskId;
    /**
     * The pin position this task resolves. It is never null after construction when the controller
     * has a marker position, because a null argument falls back to the controller's marker.
     */
    public final   DepartureLatLngInfo     latLngInfo;
    public final   IDepartureParamModel paramModel;
    public final   DeparturePrickModel    prickModel;
    public final   DepartureController60  controller;
    public final   int                bizId;
    /**
     * Together with isMethodMode and needRecord, this gates the TrackMainPageElementLaunch pin
     * request and response events. They fire only when trackEnabled is true, isMethodMode is false
     * and needRecord is true.
     */
    public boolean trackEnabled;
    public boolean isMethodMode;
    /**
     * Passed to every notifyDepartureAddressChanged call made after the reverse request.
     */
    public boolean needRecord;


    /**
     * params must be non-null, because its departureParamModel is read unconditionally. The
     * needReverse and needAdsorpt arguments set only tracking and recording flags. For example,
     * method=false, needReverse=true and needAdsorpt=false give trackEnabled=true and
     * needRecord=false, so no pin tracking is sent. Any call with method=true forces
     * trackEnabled=false, isMethodMode=true and needRecord=true.
     */
    public DepartureLoadingTask60(DepartureLatLngInfo departureLatLngInfo,
                                  DepartureController60 params,
                                  int taskId, boolean method, boolean needQuery, boolean needReverse, boolean needAdsorpt) {
        this.trackEnabled = true;
        this.isMethodMode = false;
        this.needRecord = true;
        this.controller = params;
        // A missing param model gives bizId 0 instead of a failure here, but later steps read
        // paramModel without a check.
        this.bizId = params.departureParamModel == null ? 0 : params.departureParamModel.getBizId();
        this.taskId = taskId;
        if (departureLatLngInfo == null) {
            departureLatLngInfo = params.getDepartureMarkerLatLng();
        }
        this.latLngInfo = departureLatLngInfo;
        this.prickModel = new DeparturePrickModel();
        this.prickModel.method = method ? 1 : 0;
        this.prickModel.if_first = (needQuery ? 1 : 0);
        this.paramModel = params.departureParamModel;
        this.trackEnabled = needReverse;
        this.needRecord = needAdsorpt;
        // Method mode is applied last, so it overrides whatever the needReverse and needAdsorpt
        // arguments set above.
        if (method) {
            this.trackEnabled = false;
            this.isMethodMode = true;
            this.needRecord = true;
        }
    }

    /**
     * Returns the first POI in list order within LatLngUtil's same-point tolerance of latLng, or
     * null for a null latLng or a null or empty list. Null elements are skipped; every other
     * element must have a non-null base_info.
     */
    public static RpcPoi findSamePoi(List<RpcPoi> list, LatLng latLng) {
        if (latLng == null || list == null || list.isEmpty()) {
            return null;
        }
        for (RpcPoi poi : list) {
            if (poi == null) {
                continue;
            }
            // Every element that is not null must have a non-null base_info, or this line throws.
            LatLng newLatLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
            // 地址点和推荐点在误差值之内即认为是同一个点
            if (LatLngUtil.isSameLatLng(newLatLng, latLng)) {
                return poi;
            }
        }
        return null;
    }

    /**
     * The list order matters: a recommended point that matches the pin wins over the stored
     * departure address. A local match notifies the store with source "frontend" and records a
     * prick, and the reverse request is skipped. If the task id is no longer the latest in the
     * queue, the method returns before any request starts.
     */
    public static void performNewTask(final DepartureLatLngInfo departureLatLngInfo, final DepartureController60 controller,
                                      final boolean method, final int taskId, final boolean isFirstUpdateLoc,
                                      final boolean needAdsorpt) {
        if (controller == null || controller.departureParamModel == null) {
            return;
        }
        // If the queue reports that this id is not the latest, nothing is built and isFirstTask
        // stays unchanged.
        boolean isTaskLatest = DepartureRequestQueue.addQueue(taskId);
        if (!isTaskLatest) {
            return;
        }

        // isFirstTask fills the needQuery slot and isFirstUpdateLoc fills the needReverse slot, so
        // these two flags only reach prickModel.if_first and trackEnabled.
        final DepartureLoadingTask60 loadingTask60 = new DepartureLoadingTask60(departureLatLngInfo, controller, taskId, method, isFirstTask, isFirstUpdateLoc, needAdsorpt);
        isFirstTask = false;

        String popOperation = DepartureLocationStore.getInstance().getOperation();
        boolean needReverse = true;
        // Local matching is tried only when recommend markers are shown, the language check passes
        // and the current store operation is not a sug or rec one. Otherwise needReverse stays
        // true and the request always runs.
        if (loadingTask60.controller.recommendController.isShowMarker()
                && DepartureUtil.isSameLanguage()
                && !DepartureLocationStore.getInstance().isSugOrRecOperation()) {
            // 点查询
            List<RpcPoi> recommendList = DepartureLocationStore.getInstance().getRecommendDepartureAddressList();
            RpcPoi sameStartPoi = findSamePoi(recommendList, loadingTask60.latLngInfo.latLng);
            String specialPoiList = DepartureLocationStore.getInstance().getSpecialPoiList();
            IDepartureParamModel paramModel = loadingTask60.paramModel;
            // A match against the cached recommend list is reported with isRecommend true, and its
            // prick is recorded with type 1.
            if (sameStartPoi != null) {
                if (!TextUtils.isEmpty(specialPoiList)) {
                    sameStartPoi.specialPoiList = specialPoiList;
                }
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(
                        sameStartPoi,
                        true,
                        loadingTask60.latLngInfo.latLng,
                        loadingTask60.bizId,
                        true,
                        LocaleCodeHolder.getInstance().getCurrentLang(),
                        popOperation,
                        "frontend",
                        DepartureStoreInfo.getDepartureStoreInfo(
                                paramModel.getDepartureType(),
                                DepartureControllerType.DEPARTURE_V6, false));
                FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                DepartureTrack.trackDeparturePoiInfo(true, true,
                        popOperation + "_task_start_asborb_recommend",
                        fenceInfo == null ? "task_start_no_fence" : fenceInfo.fenceId,
                        sameStartPoi.searchId,
                        sameStartPoi.base_info);
                L.i("departuretask", "task_start_asborb_recommend same point " + "move to %s", sameStartPoi.toString());
                loadingTask60.recordPrick(1, sameStartPoi);
                needReverse = false;
                L.i("DepartureLoadingTask60", "推荐点不需要反查");
            }
            // Only when no recommended point matched, so a recommended match keeps priority.
            DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
            // The stored address is compared only when no recommended point matched. Its own
            // isRecommendPoi flag is passed on, and its prick type is 0.
            if (needReverse && departureAddress != null) {
                RpcPoi departure = departureAddress.getAddress();
                if (departure.base_info != null) {
                    LatLng originLatLng = new LatLng(departure.base_info.lat, departure.base_info.lng);
                    if (LatLngUtil.isSameLatLng(loadingTask60.latLngInfo.latLng, originLatLng)) {
                        if (!TextUtils.isEmpty(specialPoiList)) {
                            departure.specialPoiList = specialPoiList;
                        }
                        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(
                                departure,
                                departureAddress.isRecommendPoi(),
                                loadingTask60.latLngInfo.latLng,
                                loadingTask60.bizId,
                                true,
                                LocaleCodeHolder.getInstance().getCurrentLang(),
                                popOperation,
                                "frontend",
                                DepartureStoreInfo.getDepartureStoreInfo(
                                        paramModel.getDepartureType(),
                                        DepartureControllerType.DEPARTURE_V6, false));
                        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                        DepartureTrack.trackDeparturePoiInfo(true, true,
                                popOperation + "_task_start_departure",
                                fenceInfo == null ? "task_start_no_fence" : fenceInfo.fenceId,
                                departure.searchId,
                                departure.base_info);
                        L.i("departuretask", "task_start_departure same point " + "move to %s", departure.toString());
                        loadingTask60.recordPrick(0, departure);
                        needReverse = false;
                        L.i("DepartureLoadingTask60", "非推荐点不需要反查");
                    }
                }
            }
        }

        // 检测当前任务是否是最后一个任务
        boolean isInQueue = DepartureRequestQueue.isInQueueLast(loadingTask60.taskId);
        // The queue is checked again after the local work. A task that was overtaken meanwhile
        // neither requests nor animates, though a local match above may already have notified the
        // store.
        if (!isInQueue) {
            L.i("DepartureLoadingTask60", "start()60  isLatestTask == false return.");
            return;
        }
        if (needReverse) {
            loadingTask60.startRequest(popOperation);
        }
    }


    /**
     * Returns the first POI whose base_info.is_recommend_absorb equals 1, or null for a null or
     * empty list or when no POI has that value. Elements and their base_info are not null-checked.
     */
    private static RpcPoi getZeroRecommandPoi(List<RpcPoi> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (RpcPoi rpcPoi : list) {
            if (1 == rpcPoi.base_info.is_recommend_absorb) {
                return rpcPoi;
            }
        }
        return null;
    }

    /**
     * Publishes a reverse result and recenters the camera. When DepartureApollo.isMoveRgeoPosition
     * is on, the pin stays where the user dropped it: the store is told latLngInfo.latLng. Unless
     * isRemoveGeoReplace is also on, the returned address's coordinates are overwritten with the
     * pin's. When the flag is off, the address's own coordinates are used, and a null result,
     * address or base_info makes the whole call do nothing.
     */
    public final void applyReverseResult(ReverseStationsInfo result, String specialPoiList, String operation) {
        if (DepartureApollo.isMoveRgeoPosition()) {
            if (DepartureApollo.isRemoveGeoReplace()) {
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(result, latLngInfo.latLng, specialPoiList, bizId, needRecord, operation, "none", paramModel.getDepartureType(), DepartureControllerType.DEPARTURE_V6);
            } else {
                // This writes into the result object itself, so later reads of getDepartureAddress
                // in handleDistanceLlegal see the pin coordinates.
                if (result.getDepartureAddress() != null && result.getDepartureAddress().base_info != null) {
                    result.getDepartureAddress().base_info.lat = latLngInfo.latLng.latitude;
                    result.getDepartureAddress().base_info.lng = latLngInfo.latLng.longitude;
                }
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(result, latLngInfo.latLng, specialPoiList, bizId, needRecord, operation, "none", paramModel.getDepartureType(), DepartureControllerType.DEPARTURE_V6);
            }
            // The camera animates only when its target differs from the applied point by more than
            // LatLngUtil's same-point tolerance, which avoids an animation for a near-identical
            // position.
            if (!LatLngUtil.isSameLatLng(latLngInfo.latLng, paramModel.getMap().getCameraPosition().target)) {
                PinActionUtil.animateCamera(paramModel.getMap(), latLngInfo.latLng);
            }
        } else {
            if (result != null && result.getDepartureAddress() != null && result.getDepartureAddress().base_info != null) {
                LatLng latLng = new LatLng(result.getDepartureAddress().base_info.lat, result.getDepartureAddress().base_info.lng);
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(result, latLng, specialPoiList, bizId, needRecord, operation, "none", paramModel.getDepartureType(), DepartureControllerType.DEPARTURE_V6);
                if (!LatLngUtil.isSameLatLng(latLng, paramModel.getMap().getCameraPosition().target)) {
                    PinActionUtil.animateCamera(paramModel.getMap(), latLng);
                }
            }
        }
    }

    /**
     * isSensing is stored as prickModel.type. Callers pass 1 when the pin matched a recommended
     * point and 0 for a plain departure. A null departure records nothing. A non-null one must
     * have a non-null base_info.
     */
    public final void recordPrick(int isSensing, RpcPoi departure) {
        if (departure == null) {
            return;
        }
        RpcPoiBaseInfo baseInfo = departure.base_info;
        prickModel.lat = baseInfo.lat;
        prickModel.lng = baseInfo.lng;
        prickModel.type = isSensing;
        DepartureTrack.traceDepartureMarkerPrick(prickModel);
    }

    /**
     * Runs the network path. It rechecks that this task is still last, starts the marker's loading
     * animation, sends request tracking and marks that the controller has asked for a departure,
     * then calls reverseDepartureLocation. Every success or failure path that is not stale stops
     * the animation with setNormal. A null success result leaves it running.
     */
    public final void startRequest(String operation) {
        boolean isInQueue = DepartureRequestQueue.isInQueueLast(taskId);
        if (!isInQueue) {
            L.i("DepartureLoadingTask60", "isLatestTask == false return.");
            return;
        }

        // 开启loading动画
        if (controller.gethpNewCommonPoiMarker() != null) {
            controller.gethpNewCommonPoiMarker().startLoadingAnimation();
            L.i("DepartureLoadingTask60", "startLoadingAnimation");
        }
        if (trackEnabled && !isMethodMode && needRecord) {
            TrackMainPageElementLaunch.getInstance().trackPinRequest(latLngInfo.latLng.longitude, latLngInfo.latLng.latitude,
                    System.currentTimeMillis());
        }
        DepartureTrack.trackPoiinfoRequest(latLngInfo.latLng);
        controller.isHasGetDeparture = true;

        // Read before the asynchronous call, so the callback gets the sug POI as it was when the
        // request started.
        final RpcPoi sugRpcPoi = DepartureLocationStore.getInstance().getSugRpcPoi();
        reverseDepartureLocation(new FetchCallback<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo poiResult) {
                // A null result is ignored completely: no tracking, no queue check and no
                // animation stop.
                if (null != poiResult) {
                    //  完成埋点
                    if (trackEnabled && !isMethodMode && needRecord) {
                        TrackMainPageElementLaunch.getInstance().trackPinResponse(latLngInfo.latLng.longitude, latLngInfo.latLng.latitude,
                                1, System.currentTimeMillis());
                        List<RpcPoi> startPoints = poiResult.getRecStartPoints();
                        if (!CollectionUtil.isEmpty(startPoints)) {
                            // Up to the first three recommended start points are reported, one
                            // event per position. For example, a list of two gives only
                            // trackPinSuccessResult1 and trackPinSuccessResult2, and a null entry
                            // skips only its own event. Each entry that is not null must have a
                            // base_info.
                            int size = startPoints.size();
                            if (size >= 1) {
                                if (null != startPoints.get(0)) {
                                    TrackMainPageElementLaunch.getInstance().trackPinSuccessResult1(startPoints.get(0).base_info.lng, startPoints.get(0).base_info.lat);
                                }
                            }
                            if (size >= 2) {
                                if (null != startPoints.get(1)) {
                                    TrackMainPageElementLaunch.getInstance().trackPinSuccessResult2(startPoints.get(1).base_info.lng, startPoints.get(1).base_info.lat);
                                }
                            }
                            if (size >= 3) {
                                if (null != startPoints.get(2)) {
                                    TrackMainPageElementLaunch.getInstance().trackPinSuccessResult3(startPoints.get(2).base_info.lng, startPoints.get(2).base_info.lat);
                                }
                            }
                        }
                    }
                    DepartureTrack.trackPoiinfoResponse(latLngInfo.latLng, 1);
                    final int taskId = DepartureLoadingTask60.this.taskId;
                    boolean isInQueue = DepartureRequestQueue.isInQueueLast(taskId);
                    // The response can arrive after a newer task has started. A stale task returns
                    // here and leaves the marker animation to the newer task.
                    if (!isInQueue) {
                        L.i("DepartureLoadingTask60", "isLatestTask2 == false return.");
                        return;
                    } else if (controller.gethpNewCommonPoiMarker() != null) {
                        L.i("DepartureLoadingTask60", "stop Departure animation");
                        controller.gethpNewCommonPoiMarker().setNormal();
                    }
                    if (!DepartureRequestQueue.isInQueueLast(taskId)) {
                        L.i("departuretask", "checkDistance taskid is same operation: " + operation);
                        return;
                    } else {
                        handleDistanceLlegal(operation, sugRpcPoi, poiResult);
                        return;
                    }
                }
            }

            @Override
            public void onFail(int errorCode) {
                //  埋点
                if (trackEnabled && !isMethodMode && needRecord) {
                    TrackMainPageElementLaunch.getInstance().trackPinResponse(latLngInfo.latLng.longitude, latLngInfo.latLng.latitude,
                            errorCode, System.currentTimeMillis());
                }
                DepartureTrack.trackPoiinfoResponse(latLngInfo.latLng, errorCode);
                L.e("departure", "error code %d", errorCode);
                L.i("DepartureLoadingTask60", "reverseDepartureLocation failed.");
                final int taskId = DepartureLoadingTask60.this.taskId;
                if (!DepartureRequestQueue.isInQueueLast(taskId)) {
                    L.i("departuretask", "onFail" + "taskid" + " 60 is same operation: " + operation);
                    return;
                } else {
                    if (controller.gethpNewCommonPoiMarker() != null) {
                        controller.gethpNewCommonPoiMarker().setNormal();
                    }
                }

                DepartureLocationStore.getInstance().clear();
                L.i("DepartureLoadingTask60", "地址获取失败");
                // The event type is looked up after clear(), so the lookup relies only on the
                // departure type passed in.
                String eventType = DepartureLocationStore.getInstance().getEventType(paramModel.getDepartureType());
                DepartureLocationStore.getInstance().dispatchEvent(new DefaultEvent(eventType, 2, latLngInfo.latLng));
                controller.recommendController.removeRecommendDepartureMarks();
                controller.fenceController.removeFence();

                if (controller.getDepartureParkingCallBack() != null) {
                    controller.getDepartureParkingCallBack().onRemoveParkingLine();
                }
            }
        }, operation);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Handles a successful reverse result in a fixed order: normalize station data, store the
     * result, draw fence and parking line, then choose the departure. It picks the first that
     * applies: an exact match among the result's recommended start points, a server absorb point
     * from the store's list, a sensing point near the camera in method mode, or the plain reverse
     * address.
     */
    public void handleDistanceLlegal(String operation, RpcPoi sugRpcPoi,
                                     ReverseStationsInfo reverseStationsInfo) {
        if (!DepartureRequestQueue.isInQueueLast(taskId)) {
            L.i("departuretask", "handleDistanceLlegal" + "taskid" + " is same operation: " + operation);
            return;
        }
        L.i("DepartureLoadingTask60", "handleDistanceLlegal.");
        // Station types are refreshed before the fence check, because the check below may null out
        // the station fields.
        reverseStationsInfo.updateStationTypeInfo();  // 更新站点信息
        // 先判断围栏是否可用，如果不可用，清空围栏和站点信息
        if (!controller.fenceController.isFenceEnable()) {
            reverseStationsInfo.startFenceInfo = null;
            reverseStationsInfo.showStationInfo = 0;
            reverseStationsInfo.stationInfo = null;
        }
        // Stored before any decision, so all later reads through DepartureLocationStore see this
        // result, even on the early-return paths.
        DepartureLocationStore.getInstance().setReverseResult(reverseStationsInfo);

        RpcPoi departure = reverseStationsInfo.getDepartureAddress();
        IDepartureParamModel departureParamModel = paramModel;
        if (departureParamModel != null && departure != null) {
            departureParamModel.beforeDrawMapElements(departure);
        }
        String recStartPlacesStr = "no_rec_start";
        List<RpcPoi> recStartPoints = reverseStationsInfo.getRecStartPoints();
        if (!CollectionUtil.isEmpty(recStartPoints)) {
            StringBuilder sb = new StringBuilder();
            for (RpcPoi poi : recStartPoints) {
                if (poi == null) {
                    continue;
                }
                sb.append(poi.toString());
                sb.append("\n");
            }
            recStartPlacesStr = sb.toString();
        }
        L.i("departuretask", "handleDistanceLlegal departure:%s recstart:%s",
                departure == null ? "no_departure" : departure.toString(),
                recStartPlacesStr);
        String specialPoiList = reverseStationsInfo.specialPoiList;
        // 不处理推荐点，直接进行call back
        if (!controller.recommendController.isShowMarker()) {
            applyReverseResult(reverseStationsInfo, specialPoiList, operation);
            departure = reverseStationsInfo.getDepartureAddress();
            FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            DepartureTrack.trackDeparturePoiInfo(true, false,
                    operation + "_no_show_rec",
                    fenceInfo == null ? "no_rec_no_fence" : fenceInfo.fenceId,
                    departure == null ? "no_search_id" : departure.searchId,
                    departure == null ? null : departure.base_info);
            L.i("departuretask", "handleDistanceLlegal no_show_rec " + "move to %s", departure == null ? "no_start" : departure.toString());
            return;
        } else {
            // 围栏处理
            controller.fenceController.fenceDrawOrRemove(reverseStationsInfo.startFenceInfo,
                    reverseStationsInfo.fenceList);
        }

        // 处理车道线
        String lineType = reverseStationsInfo.lineType;
        RpcPoi rpcpoi;
        // A parking line is drawn only when lineType is not empty and the result has a recommended
        // departure address. In every other case an existing callback is asked to remove the line,
        // so an old line never survives a new result.
        if (!TextUtils.isEmpty(lineType) && (rpcpoi = reverseStationsInfo.getRecDeparAddress()) != null
                && controller.getDepartureParkingCallBack() != null) {
            L.i("departuretask", "handleNeedRequestParkingArea--onGetParkingLine--lineType==" + lineType + "---adsorbPoint=" + rpcpoi);
            controller.getDepartureParkingCallBack().onGetParkingLine(rpcpoi);
        } else if (controller.getDepartureParkingCallBack() != null) {
            L.i("departuretask", "handleNeedRequestParkingArea--onRemoveParkingLine()");
            controller.getDepartureParkingCallBack().onRemoveParkingLine();
        }
        // 点查询
        List<RpcPoi> recommendList = reverseStationsInfo.getRecStartPoints();
        RpcPoi sameStartPoi = findSamePoi(recommendList, latLngInfo.latLng);
        FenceInfo fenceInfo;
        if (sameStartPoi != null) {        // 和起点重合
            // Absorb onto an existing point: the store gets the pin position plus the matched POI
            // with source "backend". The camera then moves to the POI, and a type 1 prick is
            // recorded.
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(
                    reverseStationsInfo, latLngInfo.latLng, sameStartPoi, specialPoiList,
                    bizId, needRecord, operation, "backend",
                    paramModel.getDepartureType(), DepartureControllerType.DEPARTURE_V6);
            fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            DepartureTrack.trackDeparturePoiInfo(true, true
                    , operation + "_just_same_absorb"
                    , fenceInfo == null ? "same_departure_no_fence" : fenceInfo.fenceId
                    , sameStartPoi.searchId
                    , sameStartPoi.base_info);
            L.i("departuretask", "handleDistanceLlegal just_same_absorb move to " + sameStartPoi);
            controller.moveCameraToPoi(sameStartPoi, operation);
            recordPrick(1, sameStartPoi);
        } else {                    // 推荐吸附逻辑
            L.i("departuretask", "absorb control by server is true");
            // This uses the store's recommend list, read after setReverseResult above, and takes
            // the first entry flagged is_recommend_absorb = 1. Its own coordinates become the
            // departure position.
            RpcPoi absorbByServer = getZeroRecommandPoi(DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
            if (absorbByServer != null) {
                LatLng latLng = new LatLng(absorbByServer.base_info.lat, absorbByServer.base_info.lng);
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(
                        reverseStationsInfo, latLng, absorbByServer, specialPoiList, bizId, needRecord, operation, "backend",
                        paramModel.getDepartureType(), DepartureControllerType.DEPARTURE_V6);
                fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                DepartureTrack.trackDeparturePoiInfo(true, true
                        , operation + "_absorb_by_server"
                        , fenceInfo == null ? "absorb_no_fence" : fenceInfo.fenceId
                        , absorbByServer.searchId
                        , absorbByServer.base_info);
                L.i("departuretask", "handleDistanceLlegal absorb_by_server move to " + absorbByServer);
                controller.moveCameraToPoi(absorbByServer, operation);
            } else {
                // Sensing is tried only in method mode with the Apollo switch on. It runs against
                // the current camera target, not the task's pin. On a hit it returns before any
                // prick is recorded.
                if (isMethodMode && DepartureApollo.isEnableDistanceAdsorbAfterPoi()) {
                    L.i("departuretask", "check is absorb_5");
                    RpcPoi sensing = controller.recommendController.sensing(paramModel.getMap().getCameraPosition().target,
                            DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                    if (sensing != null) {
                        LatLng latLng = new LatLng(sensing.base_info.lat, sensing.base_info.lng);
                        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(
                                reverseStationsInfo, latLng, sensing, specialPoiList, bizId, needRecord, operation, "backend",
                                paramModel.getDepartureType(), DepartureControllerType.DEPARTURE_V6);
                        fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                        DepartureTrack.trackDeparturePoiInfo(true, true
                                , operation + "_sensing"
                                , fenceInfo == null ? "absorb_5_no_fence" : fenceInfo.fenceId
                                , sensing.searchId
                                , sensing.base_info);
                        L.i("departuretask", "handleDistanceLlegal sensing move to " + sensing);
                        controller.moveCameraToPoi(sensing, operation);
                        return;
                    }
                }
                // The fallback records a type 0 prick from the reverse address before
                // applyReverseResult, so the prick holds that address's own coordinates rather
                // than any pin overwrite.
                recordPrick(0, reverseStationsInfo.getDepartureAddress());
                applyReverseResult(reverseStationsInfo, specialPoiList, operation);
                fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                departure = reverseStationsInfo.getDepartureAddress();
                DepartureTrack.trackDeparturePoiInfo(true, false,
                        operation + "_no_absorb",
                        fenceInfo == null ? "no_fence" : fenceInfo.fenceId,
                        departure == null ? "no_search_id" : departure.searchId,
                        departure == null ? null : departure.base_info);
                L.i("departuretask", "handleDistanceLlegal no_absorb move to " + departure);
                // The arguments are null, null, true, null and false, so in this fallback the
                // controller refreshes recommend marks with no chosen point.
                controller.updateRecommendDepartureMarksAndAdsorb(null, null, true, null, false);
            }
        }
    }

    /**
     * 请求逆地址解析
     */
    public void reverseDepartureLocation(final FetchCallback<ReverseStationsInfo> callback, final String operation) {
        // The controller field is final and set in the constructor, so a null here would mean
        // startRequest had already failed on its own controller use.
        if (controller == null) {
            return;
        }
        final LatLng latLng = latLngInfo.latLng;
        final String coordinateType = latLngInfo.coordinateType;
        // needNotifyAddress is set even when notifyEnabled is false. The notify call itself is
        // posted to the UI thread, so it runs after this method returns. The fetch below does not
        // wait for it.
        controller.needNotifyAddress = true;
        if (controller.notifyEnabled) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    controller.notifyAddress(latLng, coordinateType);
                }
            });
        }
        // 请求逆地址解析
        DepartureLocationStore.getInstance().fetchDepartureLocation60(operation, paramModel,
                latLngInfo, controller.currentDidiLocation, controller.callerId, controller.extendParams, callback);
    }

    /**
     * A shorter entry point that skips local matching: a task that is the latest always goes
     * straight to startRequest. The needReverse slot is fixed at true, so trackEnabled is true
     * unless method is true.
     */
    public static void performNewTask(final DepartureLatLngInfo departureLatLngInfo, final DepartureController60 controller,
                                      final boolean method, final int taskId, final boolean needAdsorpt) {
        if (controller == null || controller.departureParamModel == null) {
            return;
        }
        boolean isTaskLatest = DepartureRequestQueue.addQueue(taskId);
        if (!isTaskLatest) {
            return;
        }

        final DepartureLoadingTask60 loadingTask60 = new DepartureLoadingTask60(departureLatLngInfo, controller
                , taskId, method, isFirstTask, true, needAdsorpt);
        isFirstTask = false;

        String popOperation = DepartureLocationStore.getInstance().getOperation();
        // No second queue check is needed here, because startRequest rechecks isInQueueLast before
        // doing anything.
        loadingTask60.startRequest(popOperation);
    }
}
