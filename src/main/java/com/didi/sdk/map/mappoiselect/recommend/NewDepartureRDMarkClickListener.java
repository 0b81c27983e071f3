/*
 * Handles taps on recommended pickup-point markers for the departure controllers. When the
 * controller callback reports isVersionMin and isNeedTrriger, V6 queues the tap as a runnable in
 * DepartureTaskManger and V8 handles it at once after notifying the trigger listener; other
 * controller types then do nothing. In any other case the tap is handled immediately. Handling
 * either only warns about an invalid point on the confirm page, or publishes the point as the new
 * departure, logs it and animates the camera and pin.
 */
package com.didi.sdk.map.mappoiselect.recommend;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.newbubble.NewCommonMarkerWrapperView;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureControllerType;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.DepartureStoreInfo;
import com.didi.sdk.map.mappoiselect.DepartureTaskManger;
import com.didi.sdk.map.mappoiselect.DepartureType;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.listener.IControllerMessageCallBack;
import com.didi.sdk.map.mappoiselect.listener.IMapOperationTriggerListener;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.PinActionUtil;
import com.didi.sdk.util.ToastHelper;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;

/**
 * 推荐起点 mark 被点击的回调类
 */
public class NewDepartureRDMarkClickListener implements RecommendDepartureMarker.OnRDMarkClickListener {

    /**
     * Supplies the departure type, context, business id and map used when a tap is handled.
     */
    public final IDepartureParamModel departureParamModel;
    /**
     * The central pin; its own marker view decides whether the snap animation plays.
     */
    public final HpNewCommonPoiMarker marker;
    /**
     * Can be null; then every tap is handled directly.
     */
    public final IControllerMessageCallBack controllerCallBack;
    public final IMapOperationTriggerListener operationTriggerListener;
    /**
     * Chooses between the queued V6 path and the immediate V8 path, and is passed into the store
     * info on notification.
     */
    public final DepartureControllerType controllerType;

    public NewDepartureRDMarkClickListener(IDepartureParamModel departureParamModel,
                                           HpNewCommonPoiMarker marker, IControllerMessageCallBack callBack,
                                           IMapOperationTriggerListener operationTriggerListener,
                                           DepartureControllerType controllerType) {
        DepartureControllerType type = DepartureControllerType.DEPARTURE_V5;
        this.departureParamModel = departureParamModel;
        this.marker = marker;
        this.controllerCallBack = callBack;
        this.operationTriggerListener = operationTriggerListener;
        this.controllerType = controllerType;
    }

    @Override
    public void onClick(RecommendDepartureMarker rdMarker) {
        // All three conditions must hold to take the controller-specific path; a null callback
        // falls through to direct handling.
        if (controllerCallBack != null && controllerCallBack.isVersionMin() && controllerCallBack.isNeedTrriger()) {
            L.i("departuretask",
                    "addrun(new MarkerClickRunnable(rdMarker)");
            // V6 defers the work to DepartureTaskManger and reports operation 7 to the listener;
            // the marker is handled when the queued runnable runs.
            if (DepartureControllerType.DEPARTURE_V6 == controllerType) {
                DepartureTaskManger.getInstance().addrun(new MarkerClickRunnable(rdMarker));
                if (operationTriggerListener != null) {
                    operationTriggerListener.onMapOperationTrigger(7);
                }
            } else if (DepartureControllerType.DEPARTURE_V8 == controllerType) {
                // V8 reports operation 7 and the min-to-max change before handling the tap in the
                // same call.
                if (operationTriggerListener != null) {
                    operationTriggerListener.onMapOperationTriggerV8(7);
                    operationTriggerListener.onMapFromMin2Max();
                }
                handleRdMarkerClick(rdMarker);
            }
        } else {
            handleRdMarkerClick(rdMarker);
        }
    }

    /**
     * Holds the tapped marker so the queued task can handle it later.
     */
    public class MarkerClickRunnable implements Runnable
    {
        public final RecommendDepartureMarker marker;
        public MarkerClickRunnable(RecommendDepartureMarker marker) {
            this.marker = marker;
        }
        @Override
        public final void run() {
            handleRdMarkerClick(marker);
        }
    }

    /**
     * 处理推荐起点点击；确认页上的无效点只提示，不移动起点
     * @param rdMarker marker
     */
    public final void handleRdMarkerClick(RecommendDepartureMarker rdMarker) {
        if (rdMarker == null) return;
        // On the confirm page an invalid point is not selected: it shows its toast text if there
        // is some, is tracked as a gray-point tap, and the pin stays where it is.
        if (departureParamModel.getDepartureType() == DepartureType.DEPARTURE_CONFIRM
                && rdMarker.getAddress() != null
                && rdMarker.getAddress().isPoiInvalid()) {

            if (departureParamModel.getContext() != null
                    && rdMarker.getAddress().extend_info != null
                    && !TextUtils.isEmpty(rdMarker.getAddress().extend_info.startClickToastInfo)) {
                ToastHelper.showShortInfo(departureParamModel.getContext(),
                        rdMarker.getAddress().extend_info.startClickToastInfo);
            }
            DepartureTrack.map_mp_pt_pickupconfirm_gray_point_ck(rdMarker.getAddress());
            return;
        }

        // Marks the departure as user-moved before the new address is published.
        DepartureController.setHasDragged(true);

        LatLng latLng = new LatLng(rdMarker.getAddress().base_info.lat,
                rdMarker.getAddress().base_info.lng);
        // Publishes the tapped point as a recommended "click_poi" from the frontend, with the
        // force flag set and the current language.
        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(rdMarker.getAddress(), true,
                latLng,
                departureParamModel.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang(),
                "click_poi",
                "frontend",
                DepartureStoreInfo.getDepartureStoreInfo(departureParamModel.getDepartureType(),
                        controllerType, false));

        FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        RpcPoi poi = rdMarker.getAddress();
        String fenceId;
        // Tracking needs a fence id; without a current fence the placeholder "absorb_no_fence" is
        // sent.
        if (currentFenceInfo == null) {
            fenceId = "absorb_no_fence";
        } else {
            fenceId = currentFenceInfo.fenceId;
        }

        DepartureTrack.trackDeparturePoiInfo(true, true,
                "click_rec",
                fenceId,
                poi == null ? "no_searchid" : poi.searchId,
                poi == null ? null : poi.base_info);
        L.i("departuretask",
                "rdmarkeronclick click_rec move to %s", poi == null ?
                        "no_start" : poi.toString());

        PinActionUtil.animateCamera(departureParamModel.getMap(), latLng);

        if (marker != null) {
            NewCommonMarkerWrapperView adsorbMarker = marker.getMarker();
            // The snap animation, 500 ms long, plays only while the pin's view is of normal type.
            if (adsorbMarker != null && adsorbMarker.mDepartureType == HpNewCommonPoiMarker.MarkerType.TYPE_NORMAL) {
                PinActionUtil.startAdsorbRecommendAnimation(departureParamModel.getMap(), marker, rdMarker, 500L);
            }
        }
    }

}
