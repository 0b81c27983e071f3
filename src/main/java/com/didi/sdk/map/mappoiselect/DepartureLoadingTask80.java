/*
 * Resolves a departure address for one map pin position and applies it to the shared departure
 * state. A task is created through a static performNewTask, which registers its id with
 * DepartureRequestQueue. It then either asks for a reverse lookup at once, or first runs start(),
 * which reuses a recommended point or the stored address sitting at the same LatLng. The lookup
 * goes through DepartureLocationStore.fetchDepartureLocation60, and its callback hands the reply
 * to handleDistanceLlegal. That method picks one outcome in order: an exact recommended match, a
 * server-flagged absorb point, a sensed point, or the plain reverse result via
 * applyReverseStations. Each stage re-checks isInQueueLast for the task id, and state is shared
 * through the DepartureLocationStore singleton, the controller's fields and the static isFirstTask
 * flag.
 */
package com.didi.sdk.map.mappoiselect;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.element.draw.marker.MapHighlightSpanFactory;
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
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.util.List;

/**
 * One instance holds the inputs of a single lookup; all its fields are final or set in the
 * constructor, so a new position needs a new task.
 */
public class DepartureLoadingTask80 {
    /**
     * Static and shared by every task and controller: both performNewTask overloads read it into
     * the new task and then set it false, so only the first task built in the process records
     * if_first = 1.
     */
    public static boolean isFirstTask = true;
    public final DepartureController80 controller;
    /**
     * Read from the param model at construction, falling back to 0 when that model is null; it is
     * passed to every notifyDepartureAddressChanged call.
     */
    public final int bizId;
    public final IDepartureParamModel paramModel;
    /**
     * Position being resolved; it falls back to the controller's current marker position when the
     * caller passes null.
     */
    public final DepartureLatLngInfo latLngInfo;
    /**
     * Id registered with DepartureRequestQueue; every stage compares it with isInQueueLast before
     * it acts.
     */
    public final int taskId;
    /**
     * Tracking payload: method and if_first are fixed in the constructor, while lat, lng and type
     * are overwritten by each tracePrick call.
     */
    public final DeparturePrickModel prickModel;
    /**
     * Together with !forceSensing and isUserAction, this gates the pin request and response
     * tracking, so requests and responses are recorded under the same condition.
     */
    public boolean pinTrackEnabled = true;
    /**
     * When true, handleDistanceLlegal may run recommendController.sensing if no server absorb
     * point exists.
     */
    public boolean forceSensing = false;
    public boolean isUserAction = true;

    /**
     * Always uses pinTrackEnabled = true and skips start(), so it goes straight to a reverse
     * lookup with no local reuse. It creates nothing when the controller or its param model is
     * null, or when addQueue rejects the id.
     */
    public static void performNewTask(DepartureLatLngInfo latLngInfo, DepartureController80 controller, boolean forceSensing, int taskId, boolean userAction) {
        if (controller == null || controller.departureParamModel == null || !DepartureRequestQueue.addQueue(taskId)) {
            return;
        }
        // The task is built before the flag is cleared, so it captures the old value: the first
        // call gets if_first = 1 and later calls get 0.
        DepartureLoadingTask80 task = new DepartureLoadingTask80(latLngInfo, controller, taskId, forceSensing, isFirstTask, true, userAction);
        isFirstTask = false;
        task.requestDepartureLocation(DepartureLocationStore.getInstance().getOperation());
    }

    /**
     * The caller chooses isBuildReal, which becomes pinTrackEnabled, and the task runs through
     * start(), so a matching local point can avoid the network request.
     */
    public static void performNewTask(DepartureLatLngInfo latLngInfo, DepartureController80 controller, boolean forceSensing, int taskId, boolean isBuildReal, boolean userAction) {
        if (controller == null || controller.departureParamModel == null || !DepartureRequestQueue.addQueue(taskId)) {
            return;
        }
        DepartureLoadingTask80 task = new DepartureLoadingTask80(latLngInfo, controller, taskId, forceSensing, isFirstTask, isBuildReal, userAction);
        isFirstTask = false;
        task.start(DepartureLocationStore.getInstance().getOperation());
    }

    /**
     * Dereferences controller without a check, so callers must pass a non-null one; the static
     * entries guarantee this. Example: forceSensing = true, isBuildReal = true and isUserAction =
     * false give method = 1, pinTrackEnabled = false and isUserAction = true.
     */
    public DepartureLoadingTask80(DepartureLatLngInfo latLngInfo, DepartureController80 controller, int taskId, boolean forceSensing, boolean isFirstTask, boolean isBuildReal, boolean isUserAction) {
        this.controller = controller;
        this.bizId = controller.departureParamModel == null ? 0 : controller.departureParamModel.getBizId();
        this.taskId = taskId;
        // A null position means the lookup uses wherever the controller's departure marker
        // currently is.
        if (latLngInfo == null) {
            this.latLngInfo = controller.getDepartureMarkerLatLng();
        } else {
            this.latLngInfo = latLngInfo;
        }
        this.prickModel = new DeparturePrickModel();
        this.prickModel.method = forceSensing ? 1 : 0;
        this.prickModel.if_first = isFirstTask ? 1 : 0;
        this.paramModel = controller.departureParamModel;
        this.pinTrackEnabled = isBuildReal;
        this.isUserAction = isUserAction;
        // Forced sensing overrides both flags whatever the caller passed: pin tracking is switched
        // off and the task counts as a user action.
        if (forceSensing) {
            this.forceSensing = true;
            this.pinTrackEnabled = false;
            this.isUserAction = true;
        }
    }

    // Reuses a recommended point or the stored departure address at the same position; otherwise requests a reverse lookup.
    private void start(String operation) {
        // A task that fails this check only logs and returns, leaving the marker, the store and
        // the queue untouched.
        if (!DepartureRequestQueue.isInQueueLast(this.taskId)) {
            L.i(DepartureLoadingTask80.class.getSimpleName(), "start()80  isLatestTask == false return.");
            return;
        }
        boolean isShowAbsorbMark = false;
        RpcPoi foundAddress;
        // Local reuse is tried only while recommended markers are shown, the language check passes
        // and the store does not report a sug-or-rec operation; otherwise isShowAbsorbMark stays
        // false and a reverse lookup follows.
        if (this.controller.recommendController.isShowMarker() && DepartureUtil.isSameLanguage() && !DepartureLocationStore.getInstance().isSugOrRecOperation()) {
            foundAddress = findPoiByLatLng(DepartureLocationStore.getInstance().getRecommendDepartureAddressList(), this.latLngInfo.latLng);
            String specialPoiList = DepartureLocationStore.getInstance().getSpecialPoiList();
            if (foundAddress != null) {
                // The store's specialPoiList is copied onto the reused POI only when it is
                // non-empty, so an empty store value never clears one the POI already carries.
                if (!TextUtils.isEmpty(specialPoiList)) {
                    foundAddress.specialPoiList = specialPoiList;
                }
                // A matched recommended point is applied with the recommend flag true and source
                // "frontend", without any network call.
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(foundAddress, true, this.latLngInfo.latLng, this.bizId, true, LocaleCodeHolder.getInstance().getCurrentLang(), operation, "frontend", DepartureStoreInfo.getDepartureStoreInfo(this.paramModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8, false));
                FenceInfo fence = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                // The literal label stands in the tracking event when the store has no current
                // fence.
                String fenceID = fence == null ? "task_start_no_fence" : fence.fenceId;
                DepartureTrack.trackDeparturePoiInfo(true, true, operation + "_task_start_asborb_recommend", fenceID, foundAddress.searchId, foundAddress.base_info);
                L.i("departuretask", "task_start_asborb_recommend same point move to %s", foundAddress.toString());
                // Type 1 marks a recommended-point match; the stored-address path below records
                // type 0.
                tracePrick(1, foundAddress);
                L.i(DepartureLoadingTask80.class.getSimpleName(), "推荐点不需要反查");
                isShowAbsorbMark = true;
            }
            // The stored address is checked only when no recommended point matched.
            DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
            if (!isShowAbsorbMark && departureAddress != null) {
                foundAddress = departureAddress.getAddress();
                // The stored address is reused only when it has base_info and
                // LatLngUtil.isSameLatLng matches it against the task position; its own
                // isRecommendPoi flag is passed through instead of true.
                if (foundAddress.base_info != null && LatLngUtil.isSameLatLng(this.latLngInfo.latLng, new LatLng(foundAddress.base_info.lat, foundAddress.base_info.lng))) {
                    if (!TextUtils.isEmpty(specialPoiList)) {
                        foundAddress.specialPoiList = specialPoiList;
                    }
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(foundAddress, departureAddress.isRecommendPoi(), this.latLngInfo.latLng, this.bizId, true, LocaleCodeHolder.getInstance().getCurrentLang(), operation, "frontend", DepartureStoreInfo.getDepartureStoreInfo(this.paramModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8, false));
                    FenceInfo fence2 = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    String fenceID2 = fence2 == null ? "task_start_no_fence" : fence2.fenceId;
                    DepartureTrack.trackDeparturePoiInfo(true, true, operation + "_task_start_departure", fenceID2, foundAddress.searchId, foundAddress.base_info);
                    L.i("departuretask", "task_start_departure same point move to %s", foundAddress.toString());
                    isShowAbsorbMark = true;
                    tracePrick(0, foundAddress);
                    L.i(DepartureLoadingTask80.class.getSimpleName(), "非推荐点不需要反查");
                }
            }
        }
        // Reached with false when reuse was not allowed or neither candidate matched, so only then
        // is a request sent.
        if (!isShowAbsorbMark) {
            requestDepartureLocation(operation);
        }
    }

    /**
     * Copies the position from poi.base_info, which must be non-null, and sends the shared
     * prickModel; a null poi records nothing. Because the same model is reused, each call
     * overwrites the previous lat, lng and type.
     */
    public final void tracePrick(int type, RpcPoi poi) {
        if (poi == null) {
            return;
        }
        this.prickModel.lat = poi.base_info.lat;
        this.prickModel.lng = poi.base_info.lng;
        this.prickModel.type = type;
        DepartureTrack.traceDepartureMarkerPrick(this.prickModel);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Starts the marker loading animation, records request tracking, sets
     * controller.isHasGetDeparture and reads the store's sug POI before sending, so
     * handleDistanceLlegal later receives the value read at request time. When this task fails
     * isInQueueLast, nothing is sent.
     */
    public final void requestDepartureLocation(final String operation) {
        if (DepartureRequestQueue.isInQueueLast(this.taskId)) {
            if (this.controller.gethpNewCommonPoiMarker() != null) {
                this.controller.gethpNewCommonPoiMarker().startLoadingAnimation();
                L.i(DepartureLoadingTask80.class.getSimpleName(), "startLoadingAnimation");
            }
            if (this.pinTrackEnabled && !this.forceSensing && this.isUserAction) {
                TrackMainPageElementLaunch.getInstance().trackPinRequest(this.latLngInfo.latLng.longitude, this.latLngInfo.latLng.latitude, System.currentTimeMillis());
            }
            // DepartureTrack request tracking runs for every request, unlike the pin tracking
            // above.
            DepartureTrack.trackPoiinfoRequest(this.latLngInfo.latLng);
            this.controller.isHasGetDeparture = true;
            final RpcPoi beforeAddress = DepartureLocationStore.getInstance().getSugRpcPoi();
            reverseDepartureLocation(new FetchCallback<ReverseStationsInfo>() {
                @Override
                public void onSuccess(ReverseStationsInfo result) {
                    // A null result records no tracking and does not call setNormal, so the marker
                    // keeps whatever state the loading animation left.
                    if (result != null) {
                        List<RpcPoi> recStartList;
                        if (DepartureLoadingTask80.this.pinTrackEnabled && !DepartureLoadingTask80.this.forceSensing && DepartureLoadingTask80.this.isUserAction) {
                            TrackMainPageElementLaunch.getInstance().trackPinResponse(DepartureLoadingTask80.this.latLngInfo.latLng.longitude, DepartureLoadingTask80.this.latLngInfo.latLng.latitude, 1, System.currentTimeMillis());
                            recStartList = result.getRecStartPoints();
                            // Tracks up to the first three recommended start points, each only
                            // when the list is long enough and the entry is non-null. Example: two
                            // points send results 1 and 2 and skip 3. Each tracked entry needs a
                            // non-null base_info.
                            if (!CollectionUtil.isEmpty(recStartList)) {
                                int recStartNum = recStartList.size();
                                if (recStartNum >= 1 && recStartList.get(0) != null) {
                                    TrackMainPageElementLaunch.getInstance().trackPinSuccessResult1(recStartList.get(0).base_info.lng, recStartList.get(0).base_info.lat);
                                }
                                if (recStartNum >= 2 && recStartList.get(1) != null) {
                                    TrackMainPageElementLaunch.getInstance().trackPinSuccessResult2(recStartList.get(1).base_info.lng, recStartList.get(1).base_info.lat);
                                }
                                if (recStartNum >= 3 && recStartList.get(2) != null) {
                                    TrackMainPageElementLaunch.getInstance().trackPinSuccessResult3(recStartList.get(2).base_info.lng, recStartList.get(2).base_info.lat);
                                }
                            }
                        }
                        // The response code is 1 on success; onFail passes the failure code
                        // instead.
                        DepartureTrack.trackPoiinfoResponse(DepartureLoadingTask80.this.latLngInfo.latLng, 1);
                        // The reply is acted on only if this task still passes isInQueueLast when
                        // it arrives. The marker is set back to normal, then the check runs again
                        // before handleDistanceLlegal.
                        if (DepartureRequestQueue.isInQueueLast(DepartureLoadingTask80.this.taskId)) {
                            if (DepartureLoadingTask80.this.controller.gethpNewCommonPoiMarker() != null) {
                                L.i(DepartureLoadingTask80.class.getSimpleName(), "stop Departure animation");
                                DepartureLoadingTask80.this.controller.gethpNewCommonPoiMarker().setNormal();
                            }
                            if (!DepartureRequestQueue.isInQueueLast(DepartureLoadingTask80.this.taskId)) {
                                L.i("departuretask", "checkDistance taskid is same operation: " + operation);
                                return;
                            }
                            DepartureLoadingTask80.this.handleDistanceLlegal(operation, beforeAddress, result);
                            return;
                        }
                        L.i(DepartureLoadingTask80.class.getSimpleName(), "isLatestTask2 == false return.");
                    }
                }

                @Override
                public void onFail(int code) {
                    // Pin response tracking uses the same three-flag condition as the request, so
                    // failed requests are paired too.
                    if (DepartureLoadingTask80.this.pinTrackEnabled && !DepartureLoadingTask80.this.forceSensing && DepartureLoadingTask80.this.isUserAction) {
                        TrackMainPageElementLaunch.getInstance().trackPinResponse(DepartureLoadingTask80.this.latLngInfo.latLng.longitude, DepartureLoadingTask80.this.latLngInfo.latLng.latitude, code, System.currentTimeMillis());
                    }
                    DepartureTrack.trackPoiinfoResponse(DepartureLoadingTask80.this.latLngInfo.latLng, code);
                    L.e("departure", "error code %d", Integer.valueOf(code));
                    L.i(DepartureLoadingTask80.class.getSimpleName(), "reverseDepartureLocation failed.");
                    // Only a task that passes isInQueueLast resets the visible state: marker
                    // normal, store cleared, an event carrying 2 and the task position dispatched,
                    // recommended marks and fence removed, and the parking line removed when a
                    // callback exists. Otherwise it only logs.
                    if (DepartureRequestQueue.isInQueueLast(DepartureLoadingTask80.this.taskId)) {
                        if (DepartureLoadingTask80.this.controller.gethpNewCommonPoiMarker() != null) {
                            DepartureLoadingTask80.this.controller.gethpNewCommonPoiMarker().setNormal();
                        }
                        // The store is cleared before the event is dispatched, so listeners of
                        // that event read an empty store.
                        DepartureLocationStore.getInstance().clear();
                        L.i(DepartureLoadingTask80.class.getSimpleName(), "地址获取失败");
                        DepartureLocationStore.getInstance().dispatchEvent(new DefaultEvent(DepartureLocationStore.getInstance().getEventType(DepartureLoadingTask80.this.paramModel.getDepartureType()), 2, DepartureLoadingTask80.this.latLngInfo.latLng));
                        DepartureLoadingTask80.this.controller.recommendController.removeRecommendDepartureMarks();
                        DepartureLoadingTask80.this.controller.fenceController.removeFence();
                        if (DepartureLoadingTask80.this.controller.getDepartureParkingCallBack() != null) {
                            DepartureLoadingTask80.this.controller.getDepartureParkingCallBack().onRemoveParkingLine();
                            return;
                        }
                        return;
                    }
                    L.i("departuretask", "onFailtaskid 80 is same operation: " + operation);
                }
            }, operation);
        } else {
            L.i(DepartureLoadingTask80.class.getSimpleName(), "isLatestTask == false return.");
        }
    }

    /**
     * With a null controller the fetch is never made and the callback is never invoked.
     */
    public void reverseDepartureLocation(FetchCallback<ReverseStationsInfo> callback, String operation) {
        if (this.controller != null) {
            DepartureLatLngInfo departureLatLngInfo = this.latLngInfo;
            final LatLng latLng = departureLatLngInfo.latLng;
            final String coordinateType = departureLatLngInfo.coordinateType;
            // The needNotifyAddress flag is set even when notifyEnabled is false.
            this.controller.needNotifyAddress = true;
            if (this.controller.notifyEnabled) {
                // notifyAddress is posted rather than called, so it runs later on the UI thread
                // with the position and coordinate type captured into final locals.
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DepartureLoadingTask80.this.controller.notifyAddress(latLng, coordinateType);
                    }
                });
            }
            // The callback receives the reply; requestDepartureLocation relies on it for every
            // outcome, including stopping the loading animation.
            DepartureLocationStore.getInstance().fetchDepartureLocation60(operation, this.paramModel, this.latLngInfo, this.controller.currentDidiLocation, this.controller.callerId, this.controller.extendParams, callback);
        }
    }

    /**
     * Decides which address the reply leads to and applies it. The order is: recommended markers
     * hidden, then an exact recommended match, then a server absorb point, then a sensed point
     * when forceSensing is on, and finally the plain reverse result. Only the first applicable
     * outcome runs.
     */
    public void handleDistanceLlegal(String operation, RpcPoi beforeAddress, ReverseStationsInfo reverseStationsInfo) {
        if (DepartureRequestQueue.isInQueueLast(this.taskId)) {
            L.i("DepartureLoadingTask80", "handleDistanceLlegal.");
            // updateStationTypeInfo runs before the fence fields are cleared and before the result
            // is stored, so the stored result already includes its effect.
            reverseStationsInfo.updateStationTypeInfo();
            String recStartStr;
            // With fences disabled, the fence and station fields are cleared before
            // setReverseResult, so neither the store nor fenceDrawOrRemove below sees them.
            if (!this.controller.fenceController.isFenceEnable()) {
                reverseStationsInfo.startFenceInfo = null;
                reverseStationsInfo.showStationInfo = 0;
                reverseStationsInfo.stationInfo = null;
            }
            DepartureLocationStore.getInstance().setReverseResult(reverseStationsInfo);
            RpcPoi departureInfo = reverseStationsInfo.getDepartureAddress();
            List<RpcPoi> pois = reverseStationsInfo.getRecStartPoints();
            // The recommended list is rendered only for the log line: null entries are skipped and
            // each POI ends with a newline, while a null or empty list logs "no_rec_start".
            if (CollectionUtil.isEmpty(pois)) {
                recStartStr = "no_rec_start";
            } else {
                StringBuilder builder = new StringBuilder();
                int size = pois.size();
                for (int index = 0; index < size; index++) {
                    RpcPoi poi = pois.get(index);
                    if (poi != null) {
                        builder.append(poi.toString());
                        builder.append("\n");
                    }
                }
                recStartStr = builder.toString();
            }
            L.i("departuretask", "handleDistanceLlegal departure:%s recstart:%s", departureInfo == null ? "no_departure" : departureInfo.toString(), recStartStr);
            String specialPoiList = reverseStationsInfo.specialPoiList;
            // Fences, the parking line and absorption apply only while recommended markers are
            // shown; otherwise the reply is applied directly at the end of the method.
            if (this.controller.recommendController.isShowMarker()) {
                this.controller.fenceController.fenceDrawOrRemove(reverseStationsInfo.startFenceInfo, reverseStationsInfo.fenceList);
                RpcPoi adsorbPoint;
                // The assignment inside the condition fetches the absorb point. The parking line
                // is drawn only when lineType is non-empty, that point exists and a callback is
                // set; any other case with a callback removes the line.
                if (!TextUtils.isEmpty(reverseStationsInfo.lineType) && (adsorbPoint = reverseStationsInfo.getRecDeparAddress()) != null && this.controller.getDepartureParkingCallBack() != null) {
                    L.i("departuretask", "handleNeedRequestParkingArea--onGetParkingLine--lineType==" + reverseStationsInfo.lineType + "---adsorbPoint=" + adsorbPoint);
                    this.controller.getDepartureParkingCallBack().onGetParkingLine(adsorbPoint);
                } else if (this.controller.getDepartureParkingCallBack() != null) {
                    L.i("departuretask", "handleNeedRequestParkingArea--onRemoveParkingLine()");
                    this.controller.getDepartureParkingCallBack().onRemoveParkingLine();
                }
                List<RpcPoi> recommends = reverseStationsInfo.getRecStartPoints();
                // First priority: a recommended point at exactly the task position is applied, the
                // camera moves to it, type 1 is traced and the method returns.
                RpcPoi justSamePoi = findPoiByLatLng(recommends, this.latLngInfo.latLng);
                if (justSamePoi != null) {
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseStationsInfo, this.latLngInfo.latLng, justSamePoi, specialPoiList, this.bizId, this.isUserAction, operation,
                            "backend", this.paramModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8);
                    FenceInfo fence = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    String fenceID;
                    if (fence == null) {
                        fenceID = "same_departure_no_fence";
                    } else {
                        fenceID = fence.fenceId;
                    }
                    DepartureTrack.trackDeparturePoiInfo(true, true, operation + "_just_same_absorb", fenceID, justSamePoi.searchId, justSamePoi.base_info);
                    L.i("departuretask", MapHighlightSpanFactory.concat(justSamePoi, "handleDistanceLlegal just_same_absorb move to "));
                    this.controller.moveCameraToPoi(justSamePoi, operation);
                    tracePrick(1, justSamePoi);
                    return;
                }
                L.i("departuretask", "absorb control by server is true");
                // Second priority is the first entry of the store's recommended list with
                // is_recommend_absorb == 1. Each entry is dereferenced directly, so entries and
                // their base_info must be non-null.
                List<RpcPoi> recommendDepartureAddressList = DepartureLocationStore.getInstance().getRecommendDepartureAddressList();
                RpcPoi absorbAddress = null;
                if (recommendDepartureAddressList != null && !recommendDepartureAddressList.isEmpty()) {
                    for (RpcPoi candidate : recommendDepartureAddressList) {
                        if (1 == candidate.base_info.is_recommend_absorb) {
                            absorbAddress = candidate;
                            break;
                        }
                    }
                }
                // The address is applied at the absorb point's position rather than the pin's, and
                // the camera moves there; no tracePrick is recorded on this path.
                if (absorbAddress != null) {
                    LatLng absorbLatLng = new LatLng(absorbAddress.base_info.lat, absorbAddress.base_info.lng);
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseStationsInfo, absorbLatLng, absorbAddress, specialPoiList, this.bizId, this.isUserAction, operation, "backend", this.paramModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8);
                    FenceInfo fence2 = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    String fenceID2;
                    if (fence2 == null) {
                        fenceID2 = "absorb_no_fence";
                    } else {
                        fenceID2 = fence2.fenceId;
                    }
                    DepartureTrack.trackDeparturePoiInfo(true, true, operation + "_absorb_by_server", fenceID2, absorbAddress.searchId, absorbAddress.base_info);
                    L.i("departuretask", MapHighlightSpanFactory.concat(absorbAddress, "handleDistanceLlegal absorb_by_server move to "));
                    this.controller.moveCameraToPoi(absorbAddress, operation);
                } else if (this.forceSensing && DepartureApollo.isEnableDistanceAdsorbAfterPoi()) {
                    RpcPoi recPoi;
                    L.i("departuretask", "check is absorb_5");
                    recPoi = this.controller.recommendController.sensing(this.paramModel.getMap().getCameraPosition().target, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                    if (recPoi != null) {
                        LatLng latLng = new LatLng(recPoi.base_info.lat, recPoi.base_info.lng);
                        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseStationsInfo, latLng, recPoi, specialPoiList, this.bizId, this.isUserAction, operation, "backend", this.paramModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8);
                        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                        String fenceID3;
                        if (fenceInfo == null) {
                            fenceID3 = "absorb_5_no_fence";
                        } else {
                            fenceID3 = fenceInfo.fenceId;
                        }
                        DepartureTrack.trackDeparturePoiInfo(true, true, operation + "_sensing", fenceID3, recPoi.searchId, recPoi.base_info);
                        L.i("departuretask", MapHighlightSpanFactory.concat(recPoi, "handleDistanceLlegal sensing move to "));
                        this.controller.moveCameraToPoi(recPoi, operation);
                        return;
                    }
                    // When sensing finds nothing, the plain reverse result is applied and traced
                    // as type 0. dispatchAdsorbPoi is then called with nulls and true, exactly as
                    // in the default branch below.
                    tracePrick(0, reverseStationsInfo.getDepartureAddress());
                    applyReverseStations(reverseStationsInfo, specialPoiList, operation);
                    FenceInfo fence3 = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    RpcPoi departureAddress = reverseStationsInfo.getDepartureAddress();
                    DepartureTrack.trackDeparturePoiInfo(true, false, operation + "_no_absorb", fence3 == null ? "no_fence" : fence3.fenceId, departureAddress != null ? departureAddress.searchId : "no_search_id", departureAddress == null ? null : departureAddress.base_info);
                    L.i("departuretask", MapHighlightSpanFactory.concat(departureAddress, "handleDistanceLlegal no_absorb move to "));
                    this.controller.dispatchAdsorbPoi(null, null, true, null);
                    return;
                } else {
                    // Default when no absorb point exists and sensing does not apply: same
                    // handling as a failed sensing.
                    tracePrick(0, reverseStationsInfo.getDepartureAddress());
                    applyReverseStations(reverseStationsInfo, specialPoiList, operation);
                    FenceInfo fence2 = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    RpcPoi departureAddress = reverseStationsInfo.getDepartureAddress();
                    String fenceID4;
                    if (fence2 == null) {
                        fenceID4 = "no_fence";
                    } else {
                        fenceID4 = fence2.fenceId;
                    }
                    DepartureTrack.trackDeparturePoiInfo(true, false, operation + "_no_absorb", fenceID4, departureAddress != null ? departureAddress.searchId : "no_search_id", departureAddress == null ? null : departureAddress.base_info);
                    L.i("departuretask", MapHighlightSpanFactory.concat(departureAddress, "handleDistanceLlegal no_absorb move to "));
                    this.controller.dispatchAdsorbPoi(null, null, true, null);
                    return;
                }
                return;
            }
            // With recommended markers hidden, the reply is applied directly, with no fence
            // drawing, no parking callback and no dispatchAdsorbPoi.
            applyReverseStations(reverseStationsInfo, specialPoiList, operation);
            RpcPoi departureAddress = reverseStationsInfo.getDepartureAddress();
            FenceInfo fence4 = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            DepartureTrack.trackDeparturePoiInfo(true, false, operation + "_no_show_rec", fence4 == null ? "no_rec_no_fence" : fence4.fenceId, departureAddress != null ? departureAddress.searchId : "no_search_id", departureAddress != null ? departureAddress.base_info : null);
            L.i("departuretask", "handleDistanceLlegal no_show_rec move to %s", departureAddress == null ? "no_start" : departureAddress.toString());
            return;
        }
        L.i("departuretask", "handleDistanceLlegal taskid is same operation: " + operation);
    }

    /**
     * Works in two modes chosen by DepartureApollo.isMoveRgeoPosition. In the first, the address
     * is notified at the pin position; in the second, at the address's own base_info position.
     * Example: pin at A and address at B notify A in the first mode but B in the second, with the
     * camera animated to B.
     */
    public final void applyReverseStations(ReverseStationsInfo result, String specialPoiList, String operation) {
        // This branch reads result without a null check, so callers must pass a non-null result.
        if (DepartureApollo.isMoveRgeoPosition()) {
            // Unless isRemoveGeoReplace is on, the address's coordinates are overwritten in place
            // with the pin position, so later readers of this result object see the pin's
            // coordinates.
            if (!DepartureApollo.isRemoveGeoReplace() && result.getDepartureAddress() != null) {
                result.getDepartureAddress().base_info.lat = this.latLngInfo.latLng.latitude;
                result.getDepartureAddress().base_info.lng = this.latLngInfo.latLng.longitude;
            }
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(result, this.latLngInfo.latLng, specialPoiList, this.bizId, this.isUserAction, operation, "none", this.paramModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8);
            // The camera is animated only when its target differs from the pin, so an unchanged
            // camera triggers no animation.
            if (!LatLngUtil.isSameLatLng(this.latLngInfo.latLng, this.paramModel.getMap().getCameraPosition().target)) {
                PinActionUtil.animateCamera(this.paramModel.getMap(), this.latLngInfo.latLng);
            }
            return;
        }
        // This mode does nothing when the result, its departure address or that address's
        // base_info is null.
        if (result != null) {
            if (result.getDepartureAddress() != null) {
                if (result.getDepartureAddress().base_info != null) {
                    LatLng latLng = new LatLng(result.getDepartureAddress().base_info.lat, result.getDepartureAddress().base_info.lng);
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(result, latLng, specialPoiList, this.bizId, this.isUserAction, operation, "none", this.paramModel.getDepartureType(), DepartureControllerType.DEPARTURE_V8);
                    if (!LatLngUtil.isSameLatLng(latLng, this.paramModel.getMap().getCameraPosition().target)) {
                        PinActionUtil.animateCamera(this.paramModel.getMap(), latLng);
                    }
                }
            }
        }
    }

    /**
     * Returns the first entry, in list order, whose position LatLngUtil.isSameLatLng matches the
     * target. A null target or a null or empty list gives null. Null entries are skipped; every
     * other entry needs a non-null base_info.
     */
    public static RpcPoi findPoiByLatLng(List<RpcPoi> recommends, LatLng targetLatLng) {
        if (!(targetLatLng == null || recommends == null || recommends.isEmpty())) {
            for (RpcPoi recommend : recommends) {
                if (recommend != null && LatLngUtil.isSameLatLng(new LatLng(recommend.base_info.lat, recommend.base_info.lng), targetLatLng)) {
                    return recommend;
                }
            }
        }
        return null;
    }

    /** First point of the list marked for absorption (is_recommend_absorb == 1), or null. */
    public static RpcPoi findRecommendAdsorbPoint(List<RpcPoi> list) {
        if (list != null) {
            for (RpcPoi poi : list) {
                // Null entries and entries without base_info are skipped rather than dereferenced;
                // a null or empty list gives null.
                if (poi != null && poi.base_info != null && poi.base_info.is_recommend_absorb == 1) {
                    return poi;
                }
            }
        }
        return null;
    }

    /** First point of the list standing at latLng, or null. */
    public static RpcPoi findSameLatLngPoi(List<RpcPoi> list, LatLng latLng) {
        if (list == null || latLng == null) {
            return null;
        }
        for (RpcPoi poi : list) {
            // Unlike findPoiByLatLng, entries with a null base_info are skipped, and an empty list
            // just loops zero times and returns null.
            if (poi != null && poi.base_info != null
                    && LatLngUtil.isSameLatLng(new LatLng(poi.base_info.lat, poi.base_info.lng), latLng)) {
                return poi;
            }
        }
        return null;
    }
}
