/*
 * Resolves a map point into a minibus destination. The static factory builds a task from the
 * controller's state and runs it at once. The task either reuses the stored station when the point
 * matches it, or asks the location store to reverse-geocode the point. After a reverse lookup it
 * publishes an absorb point, which is the first recommended end point or else the first reverse
 * point. If no point is found, it clears the destination and dispatches a modify-destination
 * event. Each stage re-checks that its taskId is still the controller's last loading task id, so
 * results for a task that a newer one has replaced are dropped.
 */
package com.didi.sdk.map.common.minibus;

import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.map.element.draw.marker.MapHighlightSpanFactory;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;

import java.util.List;

public class MiniBusDestinationLoadingTask {

    public MiniBusDestinationController controller;
    public CommonLatLngInfo latLngInfo;
    public CommonSelectorParamConfig paramConfig;
    public CommonLocation location;
    public int bizId;
    public int taskId;
    /**
     * Passed on to notifyDestinationAddressChanged when an absorb point is published from the
     * server result.
     */
    public boolean forceMove;

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Does nothing when the controller or its param config is null. A null latLngInfo falls back
     * to the controller's map center. The task is not kept anywhere, so only the callbacks created
     * in save hold on to it.
     */
    public static void performNewTask(CommonLatLngInfo latLngInfo, MiniBusDestinationController controller, boolean performAbsorb, int taskId, boolean forceMove) {
        if (null == controller || null == controller.getParamConfig()) {
            return;
        }

        MiniBusDestinationLoadingTask task = new MiniBusDestinationLoadingTask();
        task.forceMove = true;
        task.controller = controller;
        task.taskId = taskId;
        task.latLngInfo = null == latLngInfo ? controller.getMapCenterInfo() : latLngInfo;
        // When the controller has no current location, location stays null and is passed to the
        // fetch as such.
        if (null != controller.currentLocation) {
            task.location = controller.currentLocation;
        }
        task.paramConfig = controller.getParamConfig();
        task.bizId = task.paramConfig.getBizId();
        // performAbsorb wins over the argument. For example, forceMove false with performAbsorb
        // true ends as true.
        task.forceMove = forceMove;
        if (performAbsorb) {
            task.forceMove = true;
        }

        task.save();
    }

    /**
     * A task is current only while the controller's last loading task id still equals its own id;
     * any newer id makes every later check fail.
     */
    public final boolean isLatestTask() {
        int latestTaskId = controller.getLastLoadingTaskId();
        return taskId == latestTaskId;
    }

    /**
     * Logs the recommended drop-off (or "no_end") with every non-null recommended end point on its
     * own line. The "no_rec_start" marker stands in when the list is null or empty.
     */
    public final void logEndPoints(DestinationPointInfo reverseGuideResult) {
        RpcPoi endPOi = reverseGuideResult.getRecDropOffAddress();
        StringBuilder endString = new StringBuilder();
        List<RpcPoi> recEndPoints = reverseGuideResult.recEndPoints;
        if (!CollectionUtil.isEmpty(recEndPoints)) {
            for (RpcPoi oneRec : recEndPoints) {
                if (null != oneRec) {
                    endString.append(oneRec.toString());
                    endString.append("\n");
                }
            }
        } else {
            endString.append("no_rec_start");
        }

        L.i("MiniBusDestinationLoadingTask", "handleDistanceLlegal end:%s recend:%s", null == endPOi ? "no_end" : endPOi.toString(), endString.toString());
    }


    /**
     * Runs synchronously from performNewTask. It first tries the cheap same-point shortcut, then
     * applies the attempt cap, and only then starts the asynchronous reverse lookup.
     */
    private void save() {
        if (!isLatestTask()) {
            return;
        }

        CommonAddressResult upToDateDestResult;
        // Stays true unless the stored station matches this point or the attempt cap is reached;
        // either case ends the task without a request.
        boolean enterRealLocationFlow = true;

        // 是否是同一个点的校验
        if (CommonPoiSelectUtil.isSameLanguage(MiniBusDestinationLocationStore.getInstance().getCurrentStoreLang())
                && !MiniBusDestinationLocationStore.getInstance().isSugOrRecOperation()
                && null != (upToDateDestResult = MiniBusDestinationLocationStore.getInstance().getDestinationAddress())
                && null != upToDateDestResult.getMiniBusStationInfo()) {

            // The shortcut needs the stored language to match, no sug/rec operation in progress,
            // and a stored result with station info. If the stored address has the same
            // coordinates as this task's point, that address is republished with "frontend" as the
            // source.
            RpcPoi poi = upToDateDestResult.getAddress();
            if
            (null != poi.base_info && LatLngUtil.isSameLatLng(latLngInfo.latLng, new LatLng(poi.base_info.lat, poi.base_info.lng))) {
                MiniBusDestinationLocationStore.getInstance().notifyDestinationAddressChanged(poi, upToDateDestResult.isRecommendPoi(), latLngInfo.latLng, bizId, true, LocaleCodeHolder.getInstance().getCurrentLang(),
                        MiniBusDestinationLocationStore.getInstance().getOperation(), "frontend");

                enterRealLocationFlow = false;
                L.i("MiniBusDestinationLoadingTask", "task_start_destination same point move to %s", poi.toString());
            }
        }

        // 允许最大尝试次数校验
        if ((taskId + 1) > controller.maxReverseDepartureCnt()) {
            // taskId + 1 is read as the attempt count. With a maximum of 3, ids 0, 1 and 2 go on,
            // while id 3 stops here without a request or a reset.
            enterRealLocationFlow = false;
        }

        if (enterRealLocationFlow) {
            if (!isLatestTask()) {
                Logger.t("MiniBusDestinationLoadingTask").i("isLatestTask == false return.");
                return;
            }

            if (controller.getHpDestinationMarker() != null) {
                // The loading animation started here is stopped by setNormal, either in onSuccess
                // or in resetDestination.
                controller.getHpDestinationMarker().startLoadingAnimation();
                Logger.t("destinationController").i("startLoadingAnimation");
            }

            // Operation and sug poi are read before the request, so the callbacks use the values
            // from when the lookup began.
            final String operation = MiniBusDestinationLocationStore.getInstance().getOperation();
            RpcPoi sugRpcPoi = MiniBusDestinationLocationStore.getInstance().getSugRpcPoi();
            reverseDestinationLocation(new FetchCallback<DestinationPointInfo>() {

                @Override
                public void onFail(int failTye) {
                    L.e("MiniBusDestinationLoadingTask", "error code %d", failTye);
                    Logger.t("MiniBusDestinationLoadingTask").i("reverseDestinationLocation failed.");

                    // A stale failure returns early so that it cannot clear a destination set by a
                    // newer task.
                    if (!isLatestTask()) {
                        return;
                    }

                    Logger.t("MiniBusDestinationLoadingTask").d("地址获取失败");
                    resetDestination(operation);
                }

                @Override
                public void onSuccess(DestinationPointInfo destPointInfo) {
                    if (!isLatestTask()) {
                        Logger.t("MiniBusDestinationLoadingTask").i("isLatestTask2 == false return.");
                        return;
                    }

                    if (controller.getHpDestinationMarker() != null) {
                        Logger.t("MiniBusDestinationLoadingTask").i("stop Departure animation");
                        controller.getHpDestinationMarker().setNormal();
                    }

                    // In mode "n" the result is saved as the reverse guide result and the marker
                    // is removed before the absorb point is published. A null result changes
                    // nothing further. Any other mode goes through handleDistanceLegal instead.
                    if ("n".equals(MiniBusDestinationLocationStore.getInstance().getMode())) {
                        L.i("MiniBusDestinationLoadingTask", "handleDistanceLlegal mode N...");

                        if (null != destPointInfo) {
                            MiniBusDestinationLocationStore.getInstance().setReverseGuideResult(destPointInfo);
                            logEndPoints(destPointInfo);
                            controller.removeDestinationMarker();

                            RpcPoi adsorbRpcPoi = findAdsorbPoint(destPointInfo.getRecEndPoints(), destPointInfo.getRegoList());
                            if (null != adsorbRpcPoi) {
                                // The absorb point's coordinates come from its base_info, which
                                // this code reads without a null check.
                                final LatLng adsorbPoint = new LatLng(adsorbRpcPoi.base_info.lat, adsorbRpcPoi.base_info.lng);
                                MiniBusDestinationLocationStore.getInstance().notifyDestinationAddressChanged(destPointInfo, adsorbPoint, adsorbRpcPoi, bizId, forceMove, operation, "backend");
                                L.i("MiniBusDestinationLoadingTask", MapHighlightSpanFactory.withPrefix(adsorbRpcPoi, "handleReverseGuideResultSuccess absorb server move to: "));
                            } else {
                                Logger.t("MiniBusDestinationLoadingTask").d("地址获取成功，但是没有推荐点也没有反解点2");
                                resetDestination(operation);
                            }
                        }

                        return;
                    }

                    L.i("MiniBusDestinationLoadingTask", "handleDistanceLlegal mode O...");
                    boolean isSameOperation = isLatestTask();
                    if (!isSameOperation) {
                        L.i("MiniBusDestinationLoadingTask", "checkDistance taskid is same operation: " + operation);
                        return;
                    }

                    if (null != destPointInfo) {
                        handleDistanceLegal(operation, sugRpcPoi, destPointInfo);
                    }
                }
            });
        }
    }

    /**
     * Picks the first element of list1 if it is non-empty, otherwise the first of list2, otherwise
     * null. For example, an empty list1 and list2 = [A, B] give A. The chosen element itself may
     * still be null if the list holds one.
     */
    public static RpcPoi findAdsorbPoint(List<RpcPoi> list1, List<RpcPoi> list2) {
        if (null != list1 && !list1.isEmpty()) {
            return list1.get(0);
        } else if (null != list2 && !list2.isEmpty()) {
            return list2.get(0);
        } else {
            return null;
        }
    }

    /**
     * Used for modes other than "n". It saves the result with setReverseResult rather than the
     * guide setter, publishes the absorb point, and then zooms the map to that point's best view.
     * When there is no absorb point, it resets the destination.
     */
    public void handleDistanceLegal(String operation, RpcPoi sugRpcPoi, DestinationPointInfo destPointInfo) {
        boolean isSameOperation = isLatestTask();
        if (!isSameOperation) {
            L.i("MiniBusDestinationLoadingTask", "handleDistanceLlegal taskid is same operation: " + operation);
            return;
        }
        L.i("MiniBusDestinationLoadingTask", "handleDistanceLlegal.");
        // 设置反向结果变量
        MiniBusDestinationLocationStore.getInstance().setReverseResult(destPointInfo);
        logEndPoints(destPointInfo);
        RpcPoi adsorbRpcPoi = MiniBusDestinationLoadingTask.findAdsorbPoint(destPointInfo.getRecEndPoints(), destPointInfo.getRegoList());
        if (null != adsorbRpcPoi) {
            final LatLng adsorbPoint = new LatLng(adsorbRpcPoi.base_info.lat, adsorbRpcPoi.base_info.lng);
            MiniBusDestinationLocationStore.getInstance().notifyDestinationAddressChanged(destPointInfo, adsorbPoint, adsorbRpcPoi, bizId, forceMove, operation, "backend");
            L.i("MiniBusDestinationLoadingTask", MapHighlightSpanFactory.withPrefix(adsorbRpcPoi, "handleDistanceLlegal just_same_absorb move to "));
            controller.zoomToPoiBestView(adsorbRpcPoi);
        } else {
            L.i("MiniBusDestinationLoadingTask", "地址获取成功，但是没有推荐点也没有反解点");
            resetDestination(operation);
        }
    }

    /**
     * Stops the marker animation and empties the store. It then dispatches the modify-destination
     * action with code 2 and this task's point, with the operation carried in the bundle under
     * "operation_key".
     */
    public final void resetDestination(String operation) {
        if (controller.getHpDestinationMarker() != null) {
            controller.getHpDestinationMarker().setNormal();
        }

        MiniBusDestinationLocationStore.getInstance().clear();

        DefaultEvent event2 = new DefaultEvent("com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS",
                2, latLngInfo.latLng);
        Bundle data = new Bundle();
        data.putString("operation_key", operation);
        event2.extras = data;
        MiniBusDestinationLocationStore.getInstance().dispatchEvent(event2);
    }

    /**
     * Sets needNotifyAddress on the controller before the fetch. When notifyEnabled is set, it
     * also clears all map elements and queues a ReverseLocationRunnable on the UI thread. The
     * store fetch is started in both cases and reports to the given callback.
     */
    public void reverseDestinationLocation(FetchCallback<DestinationPointInfo> callback) {
        if (null == controller) {
            return;
        }
        // 准备参数
        final LatLng latLng = latLngInfo.latLng;
        final String coordinateType = latLngInfo.coordinateType;
        controller.needNotifyAddress = true;
        if (controller.notifyEnabled) {
            controller.mapElementController.removeAllElements(true);
            // The post only queues the runnable, so it runs after the fetch below has already been
            // started.
            UiThreadHandler.post(new MiniBusDestinationController.ReverseLocationRunnable(controller, latLng, coordinateType));
        }
        // 反解点
        MiniBusDestinationLocationStore.getInstance().fetchDestinationPoiInfor(paramConfig, location, latLngInfo, callback);
    }
}
