/*
 * Resolves the destination address for a map pin position, first from locally known points and
 * otherwise by a server reverse lookup. performNewTask builds a task from the controller's config
 * and tries two local matches: a recommended destination at the pin, or the stored destination
 * address at the pin. If neither matches, asyncLoad starts the loading animation and
 * reverseDestinationLocation fetches through SearchLocationStore. The callback then calls
 * handleDistanceLegal, which picks an absorb target: an exact recommended end point, then the
 * first server-flagged recommend, then none. Each stage compares taskId with the controller's last
 * loading task id, so a superseded task never changes the map or the store.
 */
package com.didi.sdk.map.common.search;

import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.map.element.draw.marker.MapHighlightSpanFactory;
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
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;

import java.util.List;

public class SearchLoadingTask {

    public SearchController controller;

    public CommonSelectorParamConfig paramConfig;

    /**
     * A mismatch with controller.getLastLoadingTaskId() makes every later step of this task return
     * without effect.
     */
    public int taskId;

    public int bizId;

    public CommonLatLngInfo latLngInfo;

    /**
     * Passed unchanged to notifyDestinationAddressChanged in handleDistanceLegal; it ends up true
     * when the caller asks for it or when isFromBizOpearte is set.
     */
    public boolean forceMove;


    /**
     * Returns without doing anything when the controller or its param config is null. A null
     * latLngInfo falls back to the center marker position of the configured map.
     */
    public static void performNewTask(CommonLatLngInfo latLngInfo, SearchController controller, boolean isFromBizOpearte, int taskId, boolean forceMove) {
        if (controller == null || controller.getParamConfig() == null) {
            return;
        }
        SearchLoadingTask task = new SearchLoadingTask();
        task.forceMove = true;

        task.controller = controller;
        task.taskId = taskId;
        task.paramConfig = controller.getParamConfig();
        task.bizId = task.paramConfig.getBizId();
        task.latLngInfo = latLngInfo == null ? CommonPoiSelectUtil.getCenterMarkerLatLng(task.paramConfig.getMap()) : latLngInfo;
        task.forceMove = forceMove;

        if (isFromBizOpearte) {
            // 来自业务方主动调用时，强制移动
            task.forceMove = true;
        }

        // A task whose id is already behind the controller's last loading task id is dropped
        // before any lookup starts.
        if (!task.isLatestTask()) {
            return;
        }

        boolean needCallServer = true;
        String currentLangTag = SearchLocationStore.getInstance().getCurrentStoreLang();
        // The local shortcuts apply only when isSameLanguage accepts the store's language tag and
        // the store does not report a sug or rec operation; in every other case the server is
        // asked.
        if (CommonPoiSelectUtil.isSameLanguage(currentLangTag) && !SearchLocationStore.getInstance().isSugOrRecOperation()) {
            // 命中推荐点逻辑
            List<RpcPoi> recommendPoiList = SearchLocationStore.getInstance().getRecommendDestinationAddressList();
            RpcPoi recommendPoi = CommonPoiSelectUtil.findSameAddr(recommendPoiList, task.latLngInfo.latLng);
            if (recommendPoi != null) {
                // 直接移动推荐点
                SearchLocationStore.getInstance().notifyDestinationAddressChanged(recommendPoi, true, task.latLngInfo.latLng, LocaleCodeHolder.getInstance().getCurrentLang(), SearchLocationStore.getInstance().getOperation(), "frontend");

                L.i("SearchLoadingTask", "task_start_asborb_recommend same point move to %s", recommendPoi);
                Logger.t("SearchLoadingTask").i("推荐点不需要反查");
                needCallServer = false;
            }

            // 命中目的地点
            CommonAddressResult addressResult = SearchLocationStore.getInstance().getDestinationAddress();
            if (addressResult != null) {
                RpcPoi mPoi = addressResult.getAddress();
                if (mPoi.base_info != null && LatLngUtil.isSameLatLng(task.latLngInfo.latLng, new LatLng(mPoi.base_info.lat, mPoi.base_info.lng))) {
                    // 直接移动这个点
                    SearchLocationStore.getInstance().notifyDestinationAddressChanged(mPoi, addressResult.isRecommendPoi(), task.latLngInfo.latLng, LocaleCodeHolder.getInstance().getCurrentLang(), SearchLocationStore.getInstance().getOperation(), "frontend");
                    L.i("SearchLoadingTask", "task_start_destination same point move to %s", mPoi);
                    Logger.t("searchController").i("非推荐点不需要反查");
                    needCallServer = false;
                }
            }
        }


        // Reached only when neither local match hit. The store's current operation and sug poi are
        // read here and then travel with this task.
        if (needCallServer) {
            String operation = SearchLocationStore.getInstance().getOperation();
            RpcPoi sugRpcPoi = SearchLocationStore.getInstance().getSugRpcPoi();
            task.asyncLoad(operation, sugRpcPoi);
        }
    }

    /**
     * The operation and sug poi are passed in as final parameters, so the callback uses the values
     * from the moment the fetch started even if the store changes during the fetch.
     */
    private void asyncLoad(final String operation, final RpcPoi sugRpcPoi) {
        if (!isLatestTask()) {
            Logger.t("SearchLoadingTask").i("isLatestTask == false return.--op==" + operation);
            return;
        }

        // The loading animation started here is ended by setNormal in both callback branches, but
        // only when the task is still the newest.
        if (this.controller.getHpCommonPoiMarker() != null) {
            controller.getHpCommonPoiMarker().startLoadingAnimation();
        }

        final SearchLoadingTask task = this;
        reverseDestinationLocation(new FetchCallback<DestinationPointInfo>() {
            @Override
            public final void onSuccess(final DestinationPointInfo destinationPointInfo) {
                if (!task.isLatestTask()) {
                    L.i("SearchLoadingTask", "isLatestTask2 == false return");
                    return;
                }
                if (task.controller.getHpCommonPoiMarker() != null) {
                    task.controller.getHpCommonPoiMarker().setNormal();
                }
                task.controller.triggerRgoOperation = operation;
                L.i("SearchLoadingTask", "onSuccess handleDistancelegal op=" + operation);

                if (!task.isLatestTask()) {
                    L.i("SearchLoadingTask", "checkDistance taskid is same operation: " + operation);
                    return;
                }
                task.handleDistanceLegal(operation, sugRpcPoi, destinationPointInfo);

            }

            @Override
            public final void onFail(int error) {
                L.e("SearchLoadingTask", "reverseDestinationLocation failed error code %d", error);

                if (!task.isLatestTask()) {
                    return;
                }

                task.controller.triggerRgoOperation = operation;
                if (task.controller.getHpCommonPoiMarker() != null) {
                    task.controller.getHpCommonPoiMarker().setNormal();//反查失败，图钉返回同一个variant
                }

                SearchLocationStore.getInstance().clear();
                L.i("SearchLoadingTask", "reverseDestinationLocation onFail op=" + operation);
                DefaultEvent loadingEvent = new DefaultEvent("com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS", 2, task.latLngInfo.latLng);
                Bundle bundle = new Bundle();
                bundle.putString("operation_key", operation);
                loadingEvent.extras = bundle;
                SearchLocationStore.getInstance().dispatchEvent(loadingEvent);
                task.controller.getRecommendMarkerController().removeRecommendMarks();
                task.controller.getCommonFenceController().removeFence();
                task.controller.mapElementController.removeAllElements();
            }
        });
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Sets pendingDragNotify before fetching. When controller.notifyAddressChange is true, a
     * LoadingNotifier is posted to the UI thread with the pin position and
     * latLngInfo.coordinateType as its city check value. Returns without fetching when the
     * controller is null.
     */
    public void reverseDestinationLocation(FetchCallback<DestinationPointInfo> callback) {
        if (this.controller == null) {
            return;
        }
        LatLng latLng = latLngInfo.latLng;
        String checkCityId = latLngInfo.coordinateType;
        this.controller.pendingDragNotify = true;
        if (controller.notifyAddressChange) {
            UiThreadHandler.post(new LoadingNotifier(controller, latLng, checkCityId));
        }
        SearchLocationStore.getInstance().fetchDestinationPoiInfor(paramConfig, latLngInfo, callback);
    }


    /**
     * For example, task 3 whose reply arrives after task 4 started sees 3 != 4 and returns at
     * whichever stage it has reached.
     */
    public final boolean isLatestTask() {
        return this.taskId == controller.getLastLoadingTaskId();
    }

    public void handleDistanceLegal(String operation, final RpcPoi sugRpcPoi, DestinationPointInfo destinationPointInfo) {
        if (!isLatestTask()) {
            L.i("SearchLoadingTask", "handleDistanceLlegal taskid is same operation: " + operation);
            return;
        }

        // The result is stored first, even when it is null, so getRegoReultpoint reads from the
        // new result. That point goes to the reverse callback before any fence or marker is drawn.
        SearchLocationStore.getInstance().setReverseResult(destinationPointInfo);
        RpcPoi regorpc = SearchLocationStore.getInstance().getRegoReultpoint();
        final CommonSelectorParamConfig mPoiSelectParamConfig = paramConfig;
        if (null != mPoiSelectParamConfig && null != mPoiSelectParamConfig.getReverseCallback()) {
            mPoiSelectParamConfig.getReverseCallback().beforeDrawMapElements(regorpc);
        }

        // A null result skips all drawing and notifying after the reverse callback.
        if (destinationPointInfo != null) {
            L.i("SearchLoadingTask", "handleDistanceLlegal end:%s recend:%s", destinationPointInfo.getRecDropOffAddress() == null ? "no_end" : destinationPointInfo.getRecDropOffAddress(), CommonPoiSelectUtil.getLogStr(destinationPointInfo.recEndPoints));
            // On every non-null result the fence is redrawn or removed and the prohibited elements
            // are added, before an absorb target is chosen.
            controller.getCommonFenceController().fenceDrawOrRemove(destinationPointInfo.dropOffFenceInfoArray);
            controller.mapElementController.addProhibitedMapElement();
            // First choice: a recommended end point from this result at the pin's own position. It
            // is reported with source "backend" and the pin's coordinates, and the pin absorbs to
            // it.
            RpcPoi sameAddr = CommonPoiSelectUtil.findSameAddr(destinationPointInfo.getRecEndPoints(), this.latLngInfo.latLng);
            if (sameAddr != null) {
                SearchLocationStore.getInstance().notifyDestinationAddressChanged(destinationPointInfo, this.latLngInfo.latLng, sameAddr, bizId, this.forceMove, operation, "backend");
                L.i("SearchLoadingTask", MapHighlightSpanFactory.prefixed(sameAddr, "handleDistanceLegal just_same_absorb move to "));
                controller.addRecommendMarkers(sameAddr);
                controller.adsorbToPoi(sameAddr);
                return;
            } else {
                L.i("SearchLoadingTask", "absorb control by server is true");
                RpcPoi spareRecommond = null;
                // Second choice, taken from the store's recommend list rather than this result. A
                // null or empty list leaves spareRecommond null.
                List<RpcPoi> recommendList = SearchLocationStore.getInstance().getRecommendDestinationAddressList();
                if (null != recommendList && !recommendList.isEmpty()) {
                    // 取第一个由服务端标记为吸附的推荐点
                    for (RpcPoi p : recommendList) {
                        if (1 == p.base_info.is_recommend_absorb) {
                            spareRecommond = p;
                            break;
                        }
                    }
                }
                if (spareRecommond != null) {
                    // The notify uses the chosen poi's own coordinates, not the pin's, because the
                    // pin is about to move onto that poi.
                    LatLng latLngTmp = new LatLng(spareRecommond.base_info.lat, spareRecommond.base_info.lng);
                    SearchLocationStore.getInstance().notifyDestinationAddressChanged(destinationPointInfo, latLngTmp, spareRecommond, bizId, this.forceMove, operation, "backend");
                    L.i("SearchLoadingTask", MapHighlightSpanFactory.prefixed(spareRecommond, "handleDistanceLlegal absorb_by_server move to "));
                    controller.addRecommendMarkers(spareRecommond);
                    controller.adsorbToPoi(spareRecommond);
                    return;
                }

                // When present, the drop-off address gets the pin's exact coordinate, so the reported
                // address sits where the pin is.
                if (destinationPointInfo.getRecDropOffAddress() != null) {
                    destinationPointInfo.getRecDropOffAddress().base_info.lat = this.latLngInfo.latLng.latitude;
                    destinationPointInfo.getRecDropOffAddress().base_info.lng = this.latLngInfo.latLng.longitude;
                }
                // With no absorb target, the change is reported with a null poi and source "none".
                // The camera is animated to the pin only when its target is not already at the
                // pin.
                SearchLocationStore.getInstance().notifyDestinationAddressChanged(destinationPointInfo, this.latLngInfo.latLng, null, bizId, this.forceMove, operation, "none");
                if (!LatLngUtil.isSameLatLng(this.latLngInfo.latLng, mPoiSelectParamConfig.getMap().getCameraPosition().target)) {
                    PinActionUtil.animateCamera(mPoiSelectParamConfig.getMap(), this.latLngInfo.latLng);
                }
                L.i("SearchLoadingTask", MapHighlightSpanFactory.prefixed(destinationPointInfo.getRecDropOffAddress(), "handleDistanceLlegal no_absorb move to "));
                // spareRecommond is always null on this path, so adsorbToPoi receives null.
                controller.adsorbToPoi(spareRecommond);
            }
        }
    }
}
