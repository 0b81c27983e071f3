/*
 * Runs one departure lookup for a dragged map coordinate and applies the result to the map and to
 * the shared SyncDepartureLocationStore singleton. performNewTask builds a task, starts the
 * marker's loading animation and calls reverseDepartureLocation, which hands the request to the
 * store. The FetchCallback then either handles a failure or passes the result to
 * handleDistanceLlegal. That method works through the outcomes in order: forced absorb fence,
 * inside a fetch fence, outside the distance circle, same address, absorb center point,
 * recommended list, and finally the raw coordinate. Each step first compares loadingTaskId with
 * the controller's latest id, so a response from a superseded drag changes nothing.
 */
package com.didi.sdk.map.common.syncdeparture;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.fence.CommonFenceController;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.CommonPoiSelectorTrackUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.common.syncdeparture.listener.DepartureStartMarkClickListener;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StationV3FunctionArea;

import java.util.List;

/**
 * All fields are public and are filled in only by performNewTask before the request is sent.
 */
public class SyncDepartureLoadingTask {
    public SyncDepartureController controller;
    /**
     * Compared with controller.getLastLoadingTaskId() to detect that a newer drag has replaced
     * this task.
     */
    public int loadingTaskId;
    public CommonLatLngInfo latLngInfo;
    public CommonLocation location;
    public CommonSelectorParamConfig paramConfig;

    /**
     * 推荐点击
     *
     * @param list list
     * @return POI
     */
    public static RpcPoi findRecommendAbsorbPoi(List<RpcPoi> list) {
        // A null or empty list gives null. Otherwise the first entry flagged 1 wins: for flags [0,
        // 1, 1] the second element is returned.
        if (list != null && !list.isEmpty()) {
            for (RpcPoi poi : list) {
                if (1 == poi.base_info.is_recommend_absorb) {
                    return poi;
                }
            }
        }
        return null;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * For example, a task created with id 3 returns false once the controller reports 4 as its
     * last id.
     */
    public final boolean isLatestTask() {
        int lastLoadingTaskId = controller.getLastLoadingTaskId();
        return loadingTaskId == lastLoadingTaskId;
    }

    /**
     * 创建并执行新的出发点反查任务.
     *
     * @param latLngInfo LatLngInfo
     */
    public static void performNewTask(CommonLatLngInfo latLngInfo, SyncDepartureController controller, int loadingTaskId) {
        // Without a controller or param config, no task is created and no loading animation
        // starts.
        if (controller == null || controller.getParamConfig() == null) {
            return;
        }
        SyncDepartureLoadingTask task = new SyncDepartureLoadingTask();
        task.loadingTaskId = loadingTaskId;
        task.controller = controller;
        // A null latLngInfo falls back to the controller's current coordinate info.
        task.latLngInfo = latLngInfo == null ? controller.buildCommonLatLngInfo() : latLngInfo;
        CommonLocation currentLocation = controller.currentLocation;
        // When the controller has no current location, task.location stays null and the fetch is
        // sent without one.
        if (currentLocation != null) {
            task.location = currentLocation;
        }
        task.paramConfig = controller.getParamConfig();
        // This check comes before the loading animation, so a task that is already stale never
        // touches the marker.
        if (!task.isLatestTask()) {
            Logger.t("SyncDepartureLoadingTask").i("isLatestTask == false return.");
            return;
        }
        if (controller.getHpCommonPoiMarker() != null) {
            controller.getHpCommonPoiMarker().startLoadingAnimation();
            Logger.t("departureController").i("startLoadingAnimation");
        }
        // The operation is captured before the request, so both callbacks report the value that
        // held when the drag started, even if the store changes it meanwhile.
        final String operation = SyncDepartureLocationStore.getInstance().getOperation();
        task.reverseDepartureLocation(new FetchCallback<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo reverseStationInfo) {
                // Checked again because another drag may have issued a newer id while this request
                // was in flight.
                if (!task.isLatestTask()) {
                    Logger.t("SyncDepartureLoadingTask").i("isLatestTask2 == false return.");
                    return;
                }
                if (task.controller.getHpCommonPoiMarker() != null) {
                    Logger.t("SyncDepartureLoadingTask").i("stop Departure animation");
                    task.controller.getHpCommonPoiMarker().setNormal();
                }
                // A null result only stops the animation; no state is updated.
                if (reverseStationInfo != null) {
                    task.handleDistanceLlegal(operation,reverseStationInfo);
                }
            }

            @Override
            public void onFail(int errCode) {
                L.e("SyncDepartureLoadingTask", "error code %d", errCode);
                Logger.t("SyncDepartureLoadingTask").i("reverseDepartureLocation failed.");
                // A stale failure is only logged, and the newer task's marker animation keeps
                // running.
                if (!task.isLatestTask()) {
                    return;
                }
                // On failure the forced-transfer flag is reset, the store is cleared,
                // recommendation markers are removed, and the failure circle is drawn around the
                // store's order start point.
                SyncDepartureLocationStore.getInstance().setHitForceTransferFence(false);
                if (task.controller.getHpCommonPoiMarker() != null) {
                    task.controller.getHpCommonPoiMarker().setNormal();
                }
                SyncDepartureLocationStore.getInstance().clear();
                task.controller.getRecommendMarkerController().removeRecommendMarks();
                task.controller.mapElementController.drawNetworkFailureDepartureCircle(
                        SyncDepartureLocationStore.getInstance().getOrderStartPoint());
                boolean isOverCircle = task.controller.mapElementController.isOverDistanceCircle(task.latLngInfo.latLng);
                // If the dragged point lies outside the distance circle, the start marker is
                // drawn, the circle matted and the controller notified. Otherwise a
                // modify-departure event is dispatched instead.
                if (isOverCircle) {
                    task.controller.mapElementController.drawStartLatLngElement(SyncDepartureLocationStore.getInstance().getOrderStartPoint(), true, new DepartureStartMarkClickListener(task.paramConfig, task.controller.mapElementController));
                    task.controller.mapElementController.mattingCircle();

                    task.controller.notifyDragOuterCircle(task.latLngInfo.latLng, operation);
                } else {
                    Logger.t("SyncDepartureLoadingTask").d("地址获取失败");
                    // isSame stays false when the order start point or its base_info is missing,
                    // so drawStartLatLngElement then receives true as its second argument.
                    boolean isSame = false;
                    if (SyncDepartureLocationStore.getInstance().getOrderStartPoint() != null && SyncDepartureLocationStore.getInstance().getOrderStartPoint().base_info != null) {
                        LatLng originLatlng = new LatLng(SyncDepartureLocationStore.getInstance().getOrderStartPoint().base_info.lat, SyncDepartureLocationStore.getInstance().getOrderStartPoint().base_info.lng);
                        isSame = LatLngUtil.isSameLatLng(task.latLngInfo.latLng, originLatlng);
                    }
                    task.controller.mapElementController.drawStartLatLngElement(SyncDepartureLocationStore.getInstance().getOrderStartPoint(),
                            !isSame, new DepartureStartMarkClickListener(task.paramConfig, task.controller.mapElementController));
                    // The event carries code 2 and the dragged coordinate, with the captured
                    // operation in the extras under "operation_key".
                    DefaultEvent event = new DefaultEvent("com.didi.passenger.ACTION_MODIFY_DEPARTURE_ADDRESS",
                            2,
                            task.latLngInfo.latLng);
                    Bundle bundle = new Bundle();
                    bundle.putString("operation_key",operation);
                    event.extras = bundle;
                    SyncDepartureLocationStore.getInstance().dispatchEvent(event);
                }
                // Scan-QR tracking records false for every failure.
                if (TextUtils.equals(operation, "scan_QR_poi")){
                    CommonPoiSelectorTrackUtil.trackScanQRModifyDeparture(false);
                }
            }
        });
    }

    /**
     * Uses the latLngInfo set by performNewTask; the store's FetchCallback reports the result.
     */
    public void reverseDepartureLocation(FetchCallback<ReverseStationsInfo> callback) {
        if (controller == null) {
            return;
        }
        LatLng latLng = latLngInfo.latLng;
        String coordinateType = latLngInfo.coordinateType;
        // needRefresh is set on the controller for every request.
        controller.needRefresh = true;
        if (controller.ignoreCallback) {
            // Posted rather than run inline, so the LoadingNotifyTask runs on the UI thread after
            // this method has returned.
            UiThreadHandler.post(new LoadingNotifyTask(controller, latLng, coordinateType));
        }
        SyncDepartureLocationStore.getInstance().fetchDeparturePoiInfo(paramConfig, location, latLngInfo, callback);
    }

    /**
     * 处理距离不合法
     *
     * @param stationsInfo stationsInfo
     */
    public void handleDistanceLlegal(final String operation , ReverseStationsInfo stationsInfo) {
        // This third staleness check also covers direct calls that do not go through the callback.
        if (!isLatestTask()) {
            L.i("SyncDepartureLoadingTask", "handleDistanceLlegal taskid is same operation: " + operation);
            return;
        }

        Logger.t("SyncDepartureLoadingTask").i("handleDistanceLlegal.");

        // updateStationTypeInfo is called before any station field is read below.
        stationsInfo.updateStationTypeInfo();

        // forceTrans is true only when the drag border's center POI has extend_info.inAbsorbFence
        // equal to 1. Any missing link in that chain makes it false.
        boolean forceTrans = stationsInfo.dragBorderInfo.centerPos != null
                && stationsInfo.dragBorderInfo.centerPos.extend_info != null
                && stationsInfo.dragBorderInfo.centerPos.extend_info.inAbsorbFence == 1;
        SyncDepartureLocationStore.getInstance().setHitForceTransferFence(forceTrans);

        RpcPoi dragBorderInfoDepartureAddress = stationsInfo.dragBorderInfo.centerPos;
        if (dragBorderInfoDepartureAddress == null || dragBorderInfoDepartureAddress.base_info == null) {
            L.i("SyncDepartureLoadingTask", "handleDistanceLlegal dragBorderInfo is null: " +  stationsInfo.dragBorderInfo);
        } else {
            //差异化引导点取值
            if (forceTrans && dragBorderInfoDepartureAddress.extend_info != null) {
                RpcPoi startPointPoi = findOriginStartPoint(stationsInfo);
                if (startPointPoi != null) {
                    stationsInfo.dragBorderInfo.centerPos = startPointPoi;
                    if (startPointPoi.extend_info != null) {
                        startPointPoi.extend_info.inAbsorbFence = dragBorderInfoDepartureAddress.extend_info.inAbsorbFence;
                    }
                }
            }
            // Without a param config, the order start point is stored under page hash 0.
            int pageHash = paramConfig != null ? paramConfig.getPageHash() : 0;
            SyncDepartureLocationStore.getInstance().setOrderStartPoint(pageHash, stationsInfo.dragBorderInfo.centerPos);
        }


        //处理车道绘制
        //如果当前位置有车道信息,在地图上添加
        RpcPoi adsorbPoint;
        // A parking line is drawn only when lineType is non-empty, a recommended departure address
        // exists and a parking callback is set. The assignment inside the condition supplies
        // adsorbPoint to onGetParkingLine.
        if (!TextUtils.isEmpty(stationsInfo.lineType)
                && (adsorbPoint = stationsInfo.getRecDeparAddress()) != null
                && controller != null && controller.getDepartureParkingCallBack() != null) {
            L.i("syncdeparturetask", "handleNeedRequestParkingArea--onGetParkingLine--lineType==" + stationsInfo.lineType + "---adsorbPoint=" + adsorbPoint);
            controller.getDepartureParkingCallBack().onGetParkingLine(adsorbPoint);
        } else {
            // In every other case an existing callback is told to remove any parking line.
            if (controller != null && controller.getDepartureParkingCallBack() != null) {
                L.i("syncdeparturetask", "handleNeedRequestParkingArea--onRemoveParkingLine()");
                controller.getDepartureParkingCallBack().onRemoveParkingLine();
            }
        }


        LatLng latLng = latLngInfo.latLng;

        // Without a forced transfer, the start marker, distance circle and fetch intersection are
        // redrawn first. What follows depends on where the coordinate falls.
        if (!forceTrans) {
            controller.mapElementController.drawStartLatLngElement(SyncDepartureLocationStore.getInstance().getOrderStartPoint(), true, new DepartureStartMarkClickListener(paramConfig, controller.mapElementController));

            controller.mapElementController.drawDepartureCircle(stationsInfo.dragBorderInfo, SyncDepartureLocationStore.getInstance().getOrderStartPoint());

            controller.mapElementController.drawIntersectFetch(stationsInfo.startFenceInfo);

            // Inside the start fence the task stops here. It stores the fence, drops
            // recommendations and triggers the move-to-fetch flow with the store's current
            // operation rather than the captured one.
            if (CommonFenceController.positionIsInFence(stationsInfo.startFenceInfo, latLng, paramConfig.getMap())) {
                L.i("SyncDepartureLoadingTask", "handleDistanceLlegal reverseStationsInfo move to fetch...");
                SyncDepartureLocationStore.getInstance().setCurrentFenceInfo(stationsInfo.startFenceInfo);
                // Without fence info, the bubble description is the empty string.
                String bubbleDesc = stationsInfo.startFenceInfo != null ? stationsInfo.startFenceInfo.fenceBubbleDesc : "";
                controller.getRecommendMarkerController().removeRecommendMarks();
                SyncDepartureLocationStore.getInstance().clearRecommendPoiList();
                controller.triggerMoveToFetch(latLng, bubbleDesc,  SyncDepartureLocationStore.getInstance().getOperation());
                if (TextUtils.equals(operation, "scan_QR_poi")){
                    CommonPoiSelectorTrackUtil.trackScanQRModifyDeparture(true);
                }
                return;
            } else {
                L.i("SyncDepartureLoadingTask", "handleDistanceLlegal reverseStationsInfo not move to fetch...");

                //中间点在圆外面
                if (controller.mapElementController.isOverDistanceCircle(latLng)) {
                    L.i("SyncDepartureLoadingTask", "handleDistanceLlegal center is over circle...");
                    controller.mapElementController.mattingCircle();
                    controller.notifyDragOuterCircle(latLng, operation);

                    if (TextUtils.equals(operation, "scan_QR_poi")){
                        CommonPoiSelectorTrackUtil.trackScanQRModifyDeparture(false);
                    }
                    return;
                } else {
                    // Inside the circle, the circle is reset and the result saved, and handling
                    // goes on to the absorption steps below.
                    controller.mapElementController.resetCircle();
                    SyncDepartureLocationStore.getInstance().setReverseResult(stationsInfo);
                }
            }
        } else {
            // Under a forced transfer, the result is saved and the order start point takes over
            // the origin start point's bubbleTopLabel. The circle and intersection are removed and
            // the absorb fence is drawn instead.
            SyncDepartureLocationStore.getInstance().setReverseResult(stationsInfo);
            RpcPoi startPointPoi = findOriginStartPoint(stationsInfo);
            if (startPointPoi != null && startPointPoi.extend_info != null) {
                RpcPoi orderStartPoint = SyncDepartureLocationStore.getInstance().getOrderStartPoint();
                if (orderStartPoint != null && orderStartPoint.extend_info != null) {
                    orderStartPoint.extend_info.bubbleTopLabel = startPointPoi.extend_info.bubbleTopLabel;
                }
            }
            controller.mapElementController.drawStartLatLngElement(SyncDepartureLocationStore.getInstance().getOrderStartPoint(), true, new DepartureStartMarkClickListener(paramConfig, controller.mapElementController));
            controller.mapElementController.removeIntersectFetch();
            controller.mapElementController.removeDepartureCircle();

            //绘制吸附围栏
            controller.getFenceController().fenceDrawOrRemove(stationsInfo.startFenceInfo, true);
        }
        // Only paths that reach the absorption steps get here, and they all track false; the
        // in-fence path tracked true and returned.
        if (TextUtils.equals(operation, "scan_QR_poi")){
            CommonPoiSelectorTrackUtil.trackScanQRModifyDeparture(false);
        }
        //地址相同 直接处理
        RpcPoi sameAddr = CommonPoiSelectUtil.findSameAddr(stationsInfo.getRecStartPoints(), latLng);
        if (sameAddr != null) {
            SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(stationsInfo, latLng, sameAddr, operation, "backend");
            L.i("SyncDepartureLoadingTask", "handleDistanceLlegal just_same_absorb move to " + sameAddr);
            controller.updateMarkersByLevel(sameAddr);
            return;
        }

        //引导点不为空
        final RpcPoi absorbStartPoint = stationsInfo.dragBorderInfo == null ? null :
                stationsInfo.dragBorderInfo.centerPos;
        RpcPoi absorbStartPoi = null;

        // The center POI is used only when base_info.is_recommend_absorb is 1.
        if (absorbStartPoint != null && absorbStartPoint.base_info != null && absorbStartPoint.base_info.is_recommend_absorb == 1) {
            absorbStartPoi = absorbStartPoint;
        }
        if (absorbStartPoi != null) {
            // Here the start marker is drawn with false as its second argument before the
            // departure moves to the absorb point.
            controller.mapElementController.drawStartLatLngElement(SyncDepartureLocationStore.getInstance().getOrderStartPoint(), false, new DepartureStartMarkClickListener(paramConfig, controller.mapElementController));
            LatLng position = new LatLng(absorbStartPoi.base_info.lat, absorbStartPoi.base_info.lng);
            SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(stationsInfo, position, absorbStartPoi, operation, "backend");
            L.i("SyncDepartureLoadingTask", "handleDistanceLlegal adsorb start move to " + absorbStartPoi);
            controller.updateMarkersByLevel(absorbStartPoi);
            return;
        }

        //推荐点击
        absorbStartPoi = findRecommendAbsorbPoi(SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList());
        if (absorbStartPoi != null) {
            LatLng position = new LatLng(absorbStartPoi.base_info.lat, absorbStartPoi.base_info.lng);
            SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(stationsInfo, position, absorbStartPoi, operation, "backend");
            L.i("SyncDepartureLoadingTask", "handleDistanceLlegal absorb_by_server move to " + absorbStartPoi);
            controller.updateMarkersByLevel(absorbStartPoi);
            return;
        }

        //无吸附点
        //将RpcPoi中的经纬度换成drag括号中心点的经纬度
        stationsInfo.getDepartureAddress().base_info.lat = latLng.latitude;
        stationsInfo.getDepartureAddress().base_info.lng = latLng.longitude;
        SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(stationsInfo, latLng,
                absorbStartPoi, operation, "none");
        // The camera is animated only when its target differs from the dragged coordinate.
        if (!LatLngUtil.isSameLatLng(latLng, paramConfig.getMap().getCameraPosition().target)) {
            PinActionUtil.animateCamera(paramConfig.getMap(), latLng);
        }
        L.i("SyncDepartureLoadingTask", "handleDistanceLlegal no_absorb move to "
                +  stationsInfo.getDepartureAddress());
        // absorbStartPoi is always null at this point, so the markers are updated with null.
        controller.updateMarkersByLevel(absorbStartPoi);
    }

    /**
     * 差异化引导点取值优先级：
     * 1. recStartPoints 中标记为原始起点的点;
     * 2. stationInfoV3 各功能区推荐点中标记为原始起点的点;
     * 3. 否则取 dragBorderInfo 的中心点
     *
     * @param reverseStationInfo
     * @return
     */
    public static RpcPoi findOriginStartPoint(ReverseStationsInfo reverseStationInfo) {
        // The chosen POI receives the response's searchId, which mutates the object inside
        // reverseStationInfo.
        if (reverseStationInfo == null) {
            return null;
        }
        // recStartPoints are searched first. A match there wins even if a function area also holds
        // a flagged POI.
        if (!CollectionUtil.isEmpty(reverseStationInfo.recStartPoints)) {
            for (RpcPoi poi : reverseStationInfo.recStartPoints) {
                if (poi != null && poi.extend_info != null && poi.extend_info.isOriginStartPoint == 1) {
                    poi.searchId = reverseStationInfo.searchId;
                    return poi;
                }
            }
        }
        if (reverseStationInfo.stationInfoV3 != null && reverseStationInfo.stationInfoV3.functionAreaList != null) {
            List<StationV3FunctionArea> functionAreaList = reverseStationInfo.stationInfoV3.functionAreaList;
            // Function areas are searched in list order, and the first flagged POI in the first
            // area that has one is returned.
            for (StationV3FunctionArea functionArea : functionAreaList) {
                if (functionArea != null) {
                    List<RpcPoi> rpcPoiList = functionArea.getAllAreaRecPoiList();
                    if (rpcPoiList != null && !rpcPoiList.isEmpty()) {
                        for (RpcPoi poi : rpcPoiList) {
                            if (poi != null && poi.extend_info != null && poi.extend_info.isOriginStartPoint == 1) {
                                poi.searchId = reverseStationInfo.searchId;
                                return poi;
                            }
                        }
                    }
                }
            }
        }
        //如果没有取dragCenterPoint值
        RpcPoi poi = reverseStationInfo.dragBorderInfo.centerPos;
        return poi;
    }
}
