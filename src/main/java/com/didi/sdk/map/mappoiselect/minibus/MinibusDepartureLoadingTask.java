/*
 * Runs one minibus pickup-point lookup for a map position and applies its result. The static
 * performNewTask entry points build a task that keeps the id, controller, business id and position
 * given at creation. The task reverse-geocodes through the controller and, on success, snaps the
 * pin to the first recommended or listed point and publishes it to the shared
 * DepartureLocationStore. Every step first compares its id with the controller's taskIdCounter, so
 * a lookup that a newer one has overtaken stops before touching the marker or the store. The
 * six-argument overload can skip the lookup and reuse the stored address when the position has not
 * moved.
 */
package com.didi.sdk.map.mappoiselect.minibus;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureControllerType;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.DepartureStoreInfo;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.util.List;

/**
 * 小巴加载地址任务
 * <p>
 * 判断是当前的 task 是否加载最新的地址
 */
public class MinibusDepartureLoadingTask {
    /**
     * 当前加载地址的id
     */
    public final int taskId;

    /**
     * Supplies the marker, the reverse lookup, the task id counter and moveToPoi used throughout
     * the task.
     */
    @NonNull
    public final MinibusDepartureController controller;

    /**
     * Taken from the controller's param model at construction, or 0 when that model is null;
     * passed on with address change notifications.
     */
    public final int bizId;

    /**
     * The position to reverse-geocode, fixed at construction; falls back to the controller's
     * current marker position when none is given.
     */
    public final  DepartureLatLngInfo latLngInfo;

    /**
     * 是否强制加载起点
     */
    public boolean forceLoad;

    /**
     * The controller's param model at construction; its departure type picks the store event type
     * and the store info for notifications.
     */
    @NonNull
    public final IDepartureParamModel paramModel;

    public MinibusDepartureLoadingTask(DepartureLatLngInfo latLngInfo,
                                        final @NonNull MinibusDepartureController controller,
                                        boolean fromInit, int taskId,
                                        boolean forceLoad) {
        this.controller = controller;
        this.bizId = (controller.paramModel == null ? 0 : controller.paramModel.getBizId());
        this.taskId = taskId;
        // A null argument means "use wherever the pin is now".
        this.latLngInfo = (latLngInfo == null ? this.controller.getDepartureMarkerLatLng() : latLngInfo);

        this.paramModel = controller.paramModel;
        this.forceLoad = forceLoad;

        // A task created during initialisation always loads, whatever forceLoad was passed.
        if (fromInit) {
            this.forceLoad = true;
        }
    }

    /**
     * 当前任务是否已不是最新的地址获取任务
     */
    public final boolean isLatestTask() {
        // Read at call time, so the answer changes as soon as the controller issues a newer id.
        final int departureMarkerTaskId = controller.taskIdCounter.get();
        // True means the task is stale, not the newest: e.g. taskId 5 against a counter of 6 gives
        // true and callers abort; 6 against 6 gives false and they continue.
        return this.taskId != departureMarkerTaskId;
    }

    /**
     * 开始执行 loading 任务
     */
    public final void startLoadingTask() {
        // Stale tasks return before any marker animation or network request.
        if (isLatestTask()) {
            L.i("MinibusDepartureLoadingTask", "isLatestTask == false return.");
            return;
        }

        if (controller.getHpDepartureMarker() != null) {
            controller.getHpDepartureMarker().startLoadingAnimation();
            L.i("MinibusDepartureLoadingTask", "startLoadingAnimation");
        }

        //在重新解析出来地址后才认为地址被加载过
        controller.isHasGetDeparture = true;

        // Operation and suggested POI are read before the asynchronous lookup, so the callbacks
        // work with the values current when this task started rather than when the reply arrives.
        final String operation = DepartureLocationStore.getInstance().getOperation();
        final RpcPoi sugPoi = DepartureLocationStore.getInstance().getSugRpcPoi();

        // The lookup reply comes back later, so both callbacks check staleness again before
        // acting.
        reverseDepartureLocation(new FetchCallback() {

            @Override
            public void onFail(int error) {

                L.e("departure", "error code %d", error);
                L.i("MinibusDepartureLoadingTask", "reverseDepartureLocation failed.");

                // A newer task now owns the marker and store, so a stale failure leaves them
                // untouched.
                if (isLatestTask()) {
                    L.i("MinibusDepartureLoadingTask", "onFailtaskid 80 is same operation: "
                                    + operation);
                    return;
                }

                if (controller.getHpDepartureMarker() != null) {
                    controller.getHpDepartureMarker().setNormal();
                }

                // Clears the store and then dispatches an event with code 2 and the requested
                // position, so listeners learn that no address was found for it.
                DepartureLocationStore.getInstance().clear();
                L.i("MinibusDepartureLoadingTask", "地址获取失败");
                String eventType = DepartureLocationStore.getInstance().getEventType(paramModel.getDepartureType());
                DepartureLocationStore.getInstance().dispatchEvent(new DefaultEvent(eventType,
                        2, latLngInfo.latLng));
            }

            @Override
            public void onSuccess(Object infoObj) {
                // A null result ends the task without resetting the marker or sending any event.
                ReverseStationsInfo reverseInfo = (ReverseStationsInfo) infoObj;
                if (reverseInfo == null) {
                    return;
                }

                if (isLatestTask()) {
                    L.i("MinibusDepartureLoadingTask", "isLatestTask2 == false return.");
                    return;
                }

                if (controller.getHpDepartureMarker() != null) {
                    L.i("MinibusDepartureLoadingTask", "stop Departure animation");
                    controller.getHpDepartureMarker().setNormal();
                }

                // Checked again after stopping the animation, just before the result is applied to
                // the store.
                if (isLatestTask()) {
                    L.i("MinibusDepartureLoadingTask",
                            "checkDistance taskid is same operation: " + operation);
                    return;
                }

                handleDistanceLegal(operation, sugPoi, reverseInfo);
            }

        }, operation);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 反向解析地址（根据经纬点信息获取地址信息）
     * @param callback callback
     */
    public void reverseDepartureLocation(FetchCallback<ReverseStationsInfo> callback, String operation) {
        // Without a controller no lookup is made and the callback is never called.
        if (controller == null) {
            return;
        }
        controller.reverseDepartureLocation(callback, latLngInfo, operation);
    }

    /**
     * Picks the point to snap to: the first recommended point if there are any, otherwise the
     * first listed point, otherwise null. Example: recs empty and predicts [A, B] gives A; both
     * null or empty gives null.
     */
    public static RpcPoi findAdsorbPoint(List<RpcPoi> recs, List<RpcPoi> predicts) {
        RpcPoi poi = null;
        if (recs != null && !recs.isEmpty()) {
            poi = recs.get(0);
            return poi;
        }

        if (predicts != null && !predicts.isEmpty()) {
            poi = predicts.get(0);
            return poi;
        }
        return poi;
    }

    /**
     * Applies a successful lookup: stores the result, logs the recommended points, then either
     * snaps the pin to the chosen point or reports that nothing was found.
     */
    public void handleDistanceLegal(String operation, RpcPoi sugPoi, @NonNull ReverseStationsInfo reverseInfo) {
        if (isLatestTask()) {
            L.i("MinibusDepartureLoadingTask",
                    "handleDistanceLlegal taskid is same operation: " + operation);
            return;
        }

        L.i("MinibusDepartureLoadingTask", "handleDistanceLlegal.");
        // Station type info is updated before the result is stored, so the store receives the
        // updated object.
        reverseInfo.updateStationTypeInfo();
        DepartureLocationStore.getInstance().setReverseResult(reverseInfo);

        RpcPoi departureAddress = reverseInfo.getDepartureAddress();
        // 推荐上车点链表
        List<RpcPoi> recStartPoints = reverseInfo.getRecStartPoints();

        // log: recommend departure point info
        String s;
        if (!CollectionUtil.isEmpty(recStartPoints)) {
            StringBuilder builder = new StringBuilder();
            for (RpcPoi startPoint : recStartPoints) {
                if (startPoint != null) {
                    builder.append(startPoint.toString());
                    builder.append("\n");
                }
            }
            s = builder.toString();
        } else {
            s = "no_rec_start";
        }
        L.i("MinibusDepartureLoadingTask",
                "handleDistanceLlegal departure:%s recstart:%s",
                departureAddress == null ? "no_departure" : departureAddress.toString(), s);

        String specialPoiList = reverseInfo.specialPoiList;

        L.i("MinibusDepartureLoadingTask", "absorb control by server is true");
        // Recommended pickup points take priority over the plain reverse-geocoded list.
        RpcPoi poi = findAdsorbPoint(reverseInfo.getRecStartPoints(), reverseInfo.getList());
        // No point to snap to: same code 2 event as a failed lookup, sent with the requested
        // position.
        if (poi == null) {
            L.i("MinibusDepartureLoadingTask",
                    "获取地址成功，但是没有要吸附的推荐点或者反解点");
            String eventType = DepartureLocationStore.getInstance().getEventType(paramModel.getDepartureType());
            DepartureLocationStore.getInstance().dispatchEvent(new DefaultEvent(eventType,
                    2, latLngInfo.latLng));
        } else {
            LatLng startLatLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
            // Published as a "backend" result with this task's forceLoad and minibus controller
            // type before the map moves to the point.
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseInfo,
                    startLatLng,
                    poi, specialPoiList,
                    bizId,
                    forceLoad, operation, "backend",
                    paramModel.getDepartureType(), DepartureControllerType.DEPARTURE_MINIBUS);
            L.i("MinibusDepartureLoadingTask",
                    "handleDistanceLlegal absorb_by_server move to " + poi);
            controller.moveToPoi(poi);
        }
    }

    /**
     * Runs a lookup straight away; does nothing when the controller or its param model is null.
     */
    public static void performNewTask(DepartureLatLngInfo latLngInfo,
                                       MinibusDepartureController controller, boolean fromInit, int taskId, boolean forceLoad) {
        if (controller == null) {
            return;
        }
        if (controller.paramModel == null) {
            return;
        }
        MinibusDepartureLoadingTask task = new MinibusDepartureLoadingTask(latLngInfo, controller, fromInit, taskId, forceLoad);
        task.startLoadingTask();
    }

    /**
     * Like the other overload, but first tries to reuse the stored address instead of asking
     * again.
     */
    public static void performNewTask(DepartureLatLngInfo latLngInfo, MinibusDepartureController controller, boolean fromInit, int taskId, final boolean extraFlag, boolean forceLoad) {
        if (controller == null) {
            return;
        }
        if (controller.paramModel == null) {
            return;
        }
        MinibusDepartureLoadingTask task = new MinibusDepartureLoadingTask(latLngInfo, controller, fromInit, taskId, forceLoad);
        if (task.isLatestTask()) {
            L.i("MinibusDepartureLoadingTask", "start()80  isLatestTask == false return.");
            return;
        }
        // A language change or a "change_sub_product" operation always forces a fresh lookup.
        if (!DepartureUtil.isSameLanguage() || TextUtils.equals(DepartureLocationStore.getInstance().getOperation(), "change_sub_product")) {
            task.startLoadingTask();
            return;
        }
        String newSpecialPoiList = DepartureLocationStore.getInstance().getSpecialPoiList();
        DepartureAddress depAddressStoreInfo = DepartureLocationStore.getInstance().getDepartureAddress();
        // Any missing piece of the stored address (address info, minibus station info,
        // coordinates) means there is nothing to reuse, so the lookup runs.
        if (depAddressStoreInfo == null) {
            task.startLoadingTask();
            return;
        }
        if (depAddressStoreInfo.getMiniBusStationInfo() == null) {
            task.startLoadingTask();
            return;
        }
        RpcPoi oldRpcPoi = depAddressStoreInfo.getAddress();

        if (oldRpcPoi.base_info == null) {
            task.startLoadingTask();
            return;
        }

        DepartureLatLngInfo newDepartureLatLngInfo = task.latLngInfo;
        LatLng oldLatLng = new LatLng(oldRpcPoi.base_info.lat, oldRpcPoi.base_info.lng);

        // Reuse happens only when the task position matches the stored address coordinates, as
        // judged by LatLngUtil.isSameLatLng; otherwise the lookup runs.
        if (!LatLngUtil.isSameLatLng(newDepartureLatLngInfo.latLng, oldLatLng)) {
            task.startLoadingTask();
            return;
        }

        //表示新老地址相同
        if (!TextUtils.isEmpty(newSpecialPoiList)) {
            //两次拖动后特殊点是否变化
            oldRpcPoi.specialPoiList = newSpecialPoiList;
        }
        DepartureLocationStore.getInstance().getOperation();
        // Moves the map to the stored point and republishes it as a "frontend" result with the
        // force flag set and the current language, with no network call.
        task.controller.moveToPoi(oldRpcPoi);
        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(oldRpcPoi,
                depAddressStoreInfo.isRecommendPoi(),
                newDepartureLatLngInfo.latLng,
                task.bizId,
                true,
                LocaleCodeHolder.getInstance().getCurrentLang(),
                DepartureLocationStore.getInstance().getOperation(), "frontend",
                DepartureStoreInfo.getDepartureStoreInfo(task.paramModel.getDepartureType(), DepartureControllerType.DEPARTURE_MINIBUS, false));
        L.i("MinibusDepartureLoadingTask",
                "task_start_departure same point move to %s", oldRpcPoi.toString());
        L.i("MinibusDepartureLoadingTask", "当前位置和缓存信息一致。不需要反解");
    }
}
