/*
 * Reverse-geocodes the map's center pin in a single pass, tagged with a task id so that results
 * from passes that have been superseded are dropped. performNewTask builds a task from the
 * controller's config. If the language is unchanged, isSugOrRecOperation is false, and the stored
 * destination lies on the same point, that destination is re-announced and no fetch is made.
 * Otherwise it starts the marker's loading animation and asks the location store to fetch. On
 * success, handleDistanceLegal stores the result, pins the first POI to the center coordinates,
 * notifies the store and moves the camera if needed. On failure, the store is cleared, an event is
 * dispatched, and the recommend markers, fence and search elements are removed. isLatestTask is
 * checked before each step because the controller's latest id can change while a fetch is pending.
 */
package com.didi.sdk.map.common.poi;

import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

/**
 * 用于标示点沉底的task
 */
public class PoiSearchLoadingTask {

    /**
     * Returns without work when the controller or its config is null. A null latLngInfo falls back
     * to the center marker position on the config's map. absorbEnabled ends up equal to
     * isOperationFromMap, or true when forceNotifyAddressWhenMapFinished is set. For example,
     * force=true with isOperationFromMap=false gives true, and false with false gives false.
     */
    public static void performNewTask(CommonLatLngInfo latLngInfo, PoiSearchController poiSearchController, boolean forceNotifyAddressWhenMapFinished, int taskId, boolean isOperationFromMap) {
        if (poiSearchController == null || poiSearchController.getParamConfig() == null) {
            return;
        }
        PoiSearchLoadingTask poiSearchLoadingTask = new PoiSearchLoadingTask();
        poiSearchLoadingTask.absorbEnabled = true;
        poiSearchLoadingTask.poiSearchController = poiSearchController;
        poiSearchLoadingTask.taskId = taskId;
        poiSearchLoadingTask.paramConfig = poiSearchController.getParamConfig();
        poiSearchLoadingTask.bizId = poiSearchLoadingTask.paramConfig.getBizId();
        poiSearchLoadingTask.latLngInfo = latLngInfo == null ? CommonPoiSelectUtil.getCenterMarkerLatLng(poiSearchLoadingTask.paramConfig.getMap()) : latLngInfo;
        poiSearchLoadingTask.absorbEnabled = isOperationFromMap;
        if (forceNotifyAddressWhenMapFinished) {
            poiSearchLoadingTask.absorbEnabled = true;
        }
        // 判断当前任务是不是最新的异步任务
        if (!poiSearchLoadingTask.isLatestTask()) {
            return;
        }

        // 判断语言是否切换 或者 是否是推荐点操作 如果是就去反查，如果不是就不用反查了
        if (CommonPoiSelectUtil.isSameLanguage(PoiSearchLocationStore.getInstance().getCurrentStoreLang()) &&
                !PoiSearchLocationStore.getInstance().isSugOrRecOperation()) {
            // Reuse path: a stored destination whose coordinates match the pin is announced again
            // with the source "frontend", and the task ends without a fetch.
            CommonAddressResult addressResult = PoiSearchLocationStore.getInstance().getDestinationAddress();
            if (addressResult != null) {
                RpcPoi destRpcPoi = addressResult.getAddress();
                if (destRpcPoi.base_info != null) {
                    RpcPoiBaseInfo baseInfo = destRpcPoi.base_info;
                    if (LatLngUtil.isSameLatLng(poiSearchLoadingTask.latLngInfo.latLng, new LatLng(baseInfo.lat, baseInfo.lng))) {
                        PoiSearchLocationStore.getInstance().notifyDestinationAddressChanged(destRpcPoi, addressResult.isRecommendPoi(), poiSearchLoadingTask.latLngInfo.latLng, LocaleCodeHolder.getInstance().getCurrentLang(), PoiSearchLocationStore.getInstance().getOperation(), "frontend");
                        L.i("PoiSearchLoadingTask", "task_start_destination same point move to %s", destRpcPoi);
                        Logger.t("PoiSearchLoadingTask").i("非推荐点不需要反查");
                        return;
                    }
                }
            }
        }
        // The operation and suggestion POI are read before the asynchronous fetch, so the
        // callbacks use the values from when this task started, even if the store changes later.
        final String operation = PoiSearchLocationStore.getInstance().getOperation();
        final RpcPoi sugRpcPoi = PoiSearchLocationStore.getInstance().getSugRpcPoi();
        if (!poiSearchLoadingTask.isLatestTask()) {
            Logger.t("PoiSearchLoadingTask").i("isLatestTask == false return." + "--op==" + operation);
            return;
        }
        // The loading animation runs only for the fetch path; both callbacks return the marker to
        // normal unless the task is stale by then.
        if (poiSearchLoadingTask.poiSearchController.getHpCommonPoiMarker() != null) {
            poiSearchLoadingTask.poiSearchController.getHpCommonPoiMarker().startLoadingAnimation();
        }

        poiSearchLoadingTask.reverseDestinationLocation(new FetchCallback<ReverseGeoResult>() {

            @Override
            public void onSuccess(ReverseGeoResult result) {
                // A callback can arrive after a newer task has taken over; a stale task then
                // leaves the marker and the store untouched, so the newer task's state wins.
                if (!poiSearchLoadingTask.isLatestTask()) {
                    L.i("PoiSearchLoadingTask", "isLatestTask2 == false return");
                    return;
                }
                if (poiSearchLoadingTask.poiSearchController.getHpCommonPoiMarker() != null) {
                    poiSearchLoadingTask.poiSearchController.getHpCommonPoiMarker().setNormal();
                }
                // Records on the controller which operation triggered this reverse-geocode.
                poiSearchLoadingTask.poiSearchController.triggerRgoOperation = operation;
                L.i("PoiSearchLoadingTask", "onSuccess handleDistancelegal op=" + operation);
                if (!poiSearchLoadingTask.isLatestTask()) {
                    L.i("PoiSearchLoadingTask", "checkDistance taskid is same operation: " + operation);
                    return;
                }

                poiSearchLoadingTask.handleDistanceLegal(operation, sugRpcPoi, result);

            }

            @Override
            public void onFail(int code) {
                L.e("PoiSearchLoadingTask", "reverseDestinationLocation failed error code %d", code);
                if (!poiSearchLoadingTask.isLatestTask()) {
                    return;
                }

                poiSearchLoadingTask.poiSearchController.triggerRgoOperation = operation;
                if (poiSearchLoadingTask.poiSearchController.getHpCommonPoiMarker() != null) {
                    poiSearchLoadingTask.poiSearchController.getHpCommonPoiMarker().setNormal();
                }
                // The failure path clears the store's state, then dispatches a modify-address
                // event carrying code 2 and the pin point, with the operation in its extras under
                // "operation_key".
                PoiSearchLocationStore.getInstance().clear();
                L.i("PoiSearchLoadingTask", "reverseDestinationLocation onFail op=" + operation);
                DefaultEvent event = new DefaultEvent("com.didi.passenger.ACTION_MODIFY_POI_CONFIRM_ADDRESS", 2, poiSearchLoadingTask.latLngInfo.latLng);
                Bundle bundle = new Bundle();
                bundle.putString("operation_key", operation);
                event.extras = bundle;
                PoiSearchLocationStore.getInstance().dispatchEvent(event);
                // Recommendation markers, the fence and the search elements are all removed, so
                // nothing from an earlier location stays on the map.
                poiSearchLoadingTask.poiSearchController.commonRecommendMarkerController.removeRecommendMarks();
                poiSearchLoadingTask.poiSearchController.commonFenceController.removeFence();
                poiSearchLoadingTask.poiSearchController.searchElementController.removeAllElements();
            }
        });
    }

    /**
     * True only while the controller has not registered a newer loading id. The id is read fresh
     * on every call, so the answer can change between calls while a fetch is pending.
     * poiSearchController must be non-null.
     */
    public final boolean isLatestTask() {
        int latestTaskId = poiSearchController.getLastLoadingTaskId();
        return taskId == latestTaskId;
    }

    public PoiSearchController poiSearchController;
    /**
     * 是否需要吸附
     */
    public boolean absorbEnabled;
    /**
     * The point to reverse-geocode; its coordinates also override those of the result.
     */
    public CommonLatLngInfo latLngInfo;
    public int bizId;
    public CommonSelectorParamConfig paramConfig;
    /**
     * 任务id
     */
    public int taskId;

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public void handleDistanceLegal(String operation, RpcPoi suggestPoi, ReverseGeoResult result) {
        if (!isLatestTask()) {
            L.i("PoiSearchLoadingTask", "handleDistanceLlegal taskid is same operation: " + operation);
            return;
        }
        // The result is stored before the null check, so a null result is stored too, and then
        // nothing else happens.
        PoiSearchLocationStore.getInstance().setReverseResult(result);
        if (result == null) {
            return;
        }

        // Only the first entry of the result list is adjusted; a null or empty list leaves address
        // null and skips the overwrite.
        RpcPoi address = CollectionUtil.isEmpty(result.getRegoResutl()) ? null : result.getRegoResutl().get(0);
        CommonLatLngInfo currentCenterLatlngInfo = latLngInfo;

        // 用当前中心点坐标覆盖反查结果的坐标
        if (address != null && address.isBaseInforNotEmpty()) {
            // Overwritten so the announced address sits exactly on the pin, not on the point the
            // geocoder returned.
            address.base_info.lat = currentCenterLatlngInfo.latLng.latitude;
            address.base_info.lng = currentCenterLatlngInfo.latLng.longitude;
        }

        // Announced with the source "none", passing the task's bizId and absorbEnabled along with
        // the result.
        PoiSearchLocationStore.getInstance().notifyDestinationAddressChanged(result, currentCenterLatlngInfo.latLng, null, bizId, absorbEnabled, operation, "none");

        // 地图中心不在该点时移动相机
        if (!LatLngUtil.isSameLatLng(currentCenterLatlngInfo.latLng, paramConfig.getMap().getCameraPosition().target)) {
            PinActionUtil.animateCamera(paramConfig.getMap(), currentCenterLatlngInfo.latLng);
        }

        // Logs the first result entry, or null when the list is empty.
        String nolimitLog = CollectionUtil.isEmpty(result.getRegoResutl()) ? null : result.getRegoResutl().get(0) + "";
        L.i("PoiSearchLoadingTask", "handleDistanceLlegal no_absorb move to " + nolimitLog);
    }

    /**
     * 终点地址反查
     */
    public void reverseDestinationLocation(FetchCallback<ReverseGeoResult> reverseGeoCallback) {
        if (poiSearchController == null) {
            return;
        }
        CommonLatLngInfo centerLatLngInfo = latLngInfo;
        final LatLng reversePoint = centerLatLngInfo.latLng;
        final String coordinateType = centerLatLngInfo.coordinateType;
        // needNotifyAddress is set before the fetch starts. When shouldNotifyDestination is set, a
        // LoadingNotifyRunnable for the same point and coordinate type is posted to the UI thread,
        // so it runs later, not inline.
        poiSearchController.needNotifyAddress = true;
        if (poiSearchController.shouldNotifyDestination) {
            UiThreadHandler.post(new LoadingNotifyRunnable(poiSearchController, reversePoint, coordinateType));
        }
        // The outcome reaches the caller only through the callback passed to the store.
        PoiSearchLocationStore.getInstance().fetchDestinationPoiInfo(paramConfig, centerLatLngInfo, reverseGeoCallback);
    }
}
