/*
 * Keeps a draggable departure pin in step with the map camera and with the shared
 * SyncDepartureLocationStore singleton. Map gestures reach handleScroll, handleUp and
 * handleCameraChange. When the camera settles, onMapStopMove does one of these: snaps to a
 * recommended point, the order start or a sibling station area; announces that the pin left the
 * distance circle or entered a fence; or starts a SyncDepartureLoadingTask with a fresh id from
 * lastLoadingTaskId. Answers from the store come back through onReceive and are fanned out to the
 * registered listeners through UiThreadHandler posts. The ignoreCallback flag and the
 * pendingTriggerFlags bits are shared by all these paths. start must run before the map listeners
 * and the store receiver are active, and stop undoes it.
 */
package com.didi.sdk.map.common.syncdeparture;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.BaseController;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubbleFactory;
import com.didi.sdk.map.common.base.fence.CommonFenceController;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonCityModel;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.recommend.CommonRecommendMarkerController;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.CommonPoiSelectorTrackUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.syncdeparture.element.DepartureMapElementController;
import com.didi.sdk.map.common.syncdeparture.listener.DepartureRDMarkClickListener;
import com.didi.sdk.map.common.syncdeparture.listener.DepartureStartMarkClickListener;
import com.didi.sdk.map.common.syncdeparture.listener.OnDepartureAddressChangeListener;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationV3FunctionArea;

import java.util.ArrayList;
import java.util.List;

public class SyncDepartureController extends BaseController implements ISyncDepartureController {

    /**
     * Values of event.what that onReceive handles: 1 carries a CommonAddressResult in event.obj; 2
     * carries the LatLng whose lookup failed in event.obj, plus an optional operation_key extra.
     */
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 1;
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 2;

    /**
     * Fallback zoom used when a fence-based best level comes back zero or negative, and also the
     * value the default getBestLevel returns.
     */
    public static final float DEFAULT_ZOOM_LEVEL = 18;

    /**
     * Log tag shared with LoadingNotifyTask.
     */
    protected static String TAG = "SyncDepartureController";
    /**
     * Null until addDepartureMarker succeeds, and null again after removeDepartureMarker; bubbles
     * can be created only while it is set.
     */
    public HpNewCommonPoiMarker hpCommonPoiMarker;
    /**
     * Owns the distance circle, the order-start element and the fallback sensing that
     * onMapStopMove relies on.
     */
    public final DepartureMapElementController mapElementController;

    /**
     * Set when a drag starts, when the controller starts and when a location change is requested.
     * Cleared when a lookup answer arrives or a station area is selected. While it is true, a
     * camera stop that keeps the stored point re-publishes the stored address instead of leaving
     * it untouched.
     */
    public boolean needRefresh = false;

    /**
     * Last padding passed to changeDepartureLocation; updateMarkersByLevel reuses it when
     * computing a zoom.
     */
    public Padding mapPadding = null;

    /**
     * 上一个点的中心点位置
     */
    public LatLng preOverCenterPoint = null;

    // 1: 拖出圈, 2: 进入围栏
    public int pendingTriggerFlags = 0;

    /**
     * 上一次气泡的位置
     */
    public LatLng lastBubbleLatLng = null;

    // 定位坐标
    public CommonLocation currentLocation;

    public DepartureParkingCallBack mDepartureParkingCallBack;

    // 为false时跳过下一次对外回调
    public boolean ignoreCallback = true;

    /**
     * Each posted runnable iterates this list when it runs, not when it was posted. The add and
     * remove methods keep it free of duplicate entries.
     */
    public final ArrayList<OnDepartureAddressChangeListener> listeners = new ArrayList<>();

    /**
     * The element controller is built from the same parameter config that BaseController receives.
     */
    public SyncDepartureController(@NonNull CommonSelectorParamConfig paramConfig) {
        super(paramConfig);
        mapElementController = new DepartureMapElementController(paramConfig);
    }

    @Override
    public void onZoomChanged() {
        // Without a map or a camera position this stays false, so the re-snap below still runs.
        boolean isInFence = false;
        if (mParamConfig.getMap() != null && mParamConfig.getMap().getCameraPosition() != null) {
            LatLng mapCenter = mParamConfig.getMap().getCameraPosition().target;
            FenceInfo polygonFenceInfo = SyncDepartureLocationStore.getInstance().getCurrentFenceInfo();
            isInFence = commonFenceController.positionIsInFence(polygonFenceInfo, mapCenter);
        }
        // Outside the current fence, a zoom change re-snaps to the recommended point whose address
        // matches the map center. The null level keeps the current zoom. With no match, the marks
        // are still redrawn, but adsorbToPoi returns at once for the null point.
        if (!isInFence) {
            LatLng latLng = getMapCenterLatlng();
            RpcPoi poiInfo = CommonPoiSelectUtil.findSameAddr(
                    SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList(), latLng);
            updateRecommendDepartureMarksAndAdsorb(poiInfo, null, true, null);
        }
    }

    @EventReceiver
    public void onReceive(DefaultEvent event) {
        // Only the departure-modify event type is handled; any other event falls through
        // untouched.
        if (TextUtils.equals(event.getType(), "com.didi.passenger.ACTION_MODIFY_DEPARTURE_ADDRESS")) {
            // An answer can arrive before any drag has created the pin, so it is added here once
            // the map has a laid-out width.
            if (hpCommonPoiMarker == null && mParamConfig.getMap().getWidth() != 0) {
                L.i(TAG, "大头针出现：回调通知外部之前");
                addDepartureMarker();
            }
            recoverNetworkRequest = false;
            switch (event.what) {
                case WHAT_RESPONSE_SUCCESS_FROM_DRAG:
                    final CommonAddressResult result = (CommonAddressResult) event.obj;
                    // A false ignoreCallback swallows only this notification and re-arms itself.
                    // Otherwise listeners get the new address through a UiThreadHandler post.
                    if (!ignoreCallback) {
                        ignoreCallback = true;
                    } else {
                        UiThreadHandler.post(new Runnable() {
                            public void run() {
                                L.i(TAG, "对外回调：出发点地址发生变化:%s", result == null ? "no_address" : result.getDisplayName());
                                for (OnDepartureAddressChangeListener l : listeners) {
                                    l.onCommonAddressChanged(result);
                                }
                            }
                        });
                    }
                    // With no remembered city, the first answer always counts as a city change.
                    // Otherwise it counts only when both ids are positive and differ and both
                    // names are non-empty. For example, stored 1/"A" and new 2/"B" notify, while a
                    // new id of 0 or an empty name does not.
                    if (result != null && result.getAddress() != null) {
                        CommonCityModel currentCityModel = SyncDepartureLocationStore.getInstance().getPreDepartureCityModel();
                        if (currentCityModel == null) {
                            notifyCityChanged(result);
                        } else {
                            String cityName = result.getAddress().base_info.city_name;
                            int cityId = result.getAddress().base_info.city_id;
                            String preCityName = currentCityModel.getCityName();
                            int preCityId = currentCityModel.getCityId();
                            if (cityId != preCityId
                                    && cityId > 0 && preCityId > 0
                                    && !TextUtils.isEmpty(preCityName)
                                    && !TextUtils.isEmpty(cityName)) {
                                notifyCityChanged(result);
                            }
                        }
                    }
                    // Both flags are reset whichever branch ran. A suppression therefore covers
                    // one answer at most, and a later stop at the same point no longer
                    // re-publishes.
                    needRefresh = false;
                    ignoreCallback = true;
                    break;
                // 拖动出发点出来的LatLng
                case WHAT_RESPONSE_ERROR_FROM_DRAG:
                    // Without extras the operation passed to listeners is the empty string.
                    final LatLng latLng = (LatLng) event.obj;
                    String tag = "";
                    if (event.extras != null) {
                        tag = event.extras.getString("operation_key");
                    }
                    final String operationKey = tag;
                    if (!ignoreCallback) {
                        ignoreCallback = true;
                    } else {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                L.i(TAG, "对外回调：出发点反查失败, latLng:" + (latLng == null ? "" : latLng));
                                for (OnDepartureAddressChangeListener l : listeners) {
                                    l.onFetchAddressFailed(latLng, operationKey);
                                }
                            }
                        });
                    }
                    needRefresh = false;
                    ignoreCallback = true;
                    break;
            }
        }
    }

    /**
     * The result must be non-null, because its operation is read first. A change_city operation
     * restarts the drag count. The new city is stored before listeners are notified, so later
     * comparisons in onReceive use it. This notification does not consult ignoreCallback.
     */
    public final void notifyCityChanged(final CommonAddressResult result) {
        if ("change_city".equals(result.getOperation())) {
            resetMapDragTimes();
        }
        if (result.getAddress() != null) {
            SyncDepartureLocationStore.getInstance().setPreDepartureCityModel(
                    new CommonCityModel(result.getAddress().base_info.city_name,
                            result.getAddress().base_info.city_id));
        }
        UiThreadHandler.post(new Runnable() {
            public void run() {
                L.i(TAG, "对外回调：出发点城市发生变化");
                for (OnDepartureAddressChangeListener l : listeners) {
                    l.onCityChanged(result);
                }
            }
        });
    }

    /**
     * Calling again while a pin exists does nothing. It also waits for a laid-out map with a
     * camera position, because the pin is placed at the camera target. The new marker's click
     * listener is cleared right after creation.
     */
    public final void addDepartureMarker() {
        if (hpCommonPoiMarker != null) {
            return;
        }
        if (mParamConfig.getMap().getWidth() == 0 || mParamConfig.getMap().getCameraPosition() == null) {
            return;
        }
        L.i(TAG, "addDepartureMarker");
        Logger.t(TAG).d("addDepartureMarker " + mParamConfig.getMap().getCameraPosition().target);
        hpCommonPoiMarker = HpNewCommonPoiMarker.addMarker(
                mParamConfig, mParamConfig.getMap().getCameraPosition().target,
                HpNewCommonPoiMarker.MarkerType.TYPE_VERSION_60);
        hpCommonPoiMarker.getMarker().setOnClickListener(null);
    }

    @Override
    public void removeDepartureMarker() {
        if (hpCommonPoiMarker != null) {
            hpCommonPoiMarker.getMarker().setOnClickListener(null);
            HpNewCommonPoiMarker.removeMarker(mParamConfig);
            hpCommonPoiMarker = null;
        }
    }

    /**
     * Reads the language, current fence, selected address and recommend list from the store at
     * call time, so it reflects a fence set just before the call. The click listener is bound to
     * the current pin, which can still be null.
     */
    public final void addRecommendMarks(RpcPoi targetPoi) {
        String strDisplayLanguage = SyncDepartureLocationStore.getInstance().getCurrentStoreLang();
        FenceInfo currentAreaFenceInfo = SyncDepartureLocationStore
                .getInstance().getCurrentFenceInfo();
        CommonAddressResult currentSelectResult = SyncDepartureLocationStore
                .getInstance().getDepartureAddress();
        List<RpcPoi> allRecommandPoi = SyncDepartureLocationStore.getInstance()
                .getRecommendDepartureAddressList(SyncDepartureLocationStore.getInstance()
                        .isHitForceTransferFence());
        commonRecommendMarkerController.addRecommendMarks(allRecommandPoi,
                new DepartureRDMarkClickListener(mParamConfig, getHpCommonPoiMarker()),
                targetPoi, strDisplayLanguage, currentAreaFenceInfo,
                currentSelectResult, 15f,false);
    }

    /**
     * The point fell into a fence: instead of loading an address, listeners get the fence bubble
     * text once per distinct point, and bit 2 is set so that leaving the fence reloads.
     */
    public final void triggerMoveToFetch(final LatLng latLng, final String bubbleDesc, final String operation) {
        // Bit 2 makes a later stop back on the stored point count as changed in onMapStopMove.
        pendingTriggerFlags |= 2;
        if (!ignoreCallback) {
            ignoreCallback = true;
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    L.i(TAG, "对外回调：出发点到围栏区域 latLng:" + (latLng == null ? "" : latLng));
                    for (OnDepartureAddressChangeListener l : listeners) {
                        l.onCommonAddressChangedFetch(bubbleDesc, latLng, operation);
                    }
                }
            });
        }
        // Recorded even when the callback was swallowed, so the same-point check in onMapStopMove
        // treats this point as already announced.
        lastBubbleLatLng = latLng;
    }

    public final void notifyDragOuterCircle(final LatLng latLng, final String operation) {
        // Bit 1 records leaving the circle. Like bit 2, it forces a reload when the camera later
        // stops back on the stored point.
        pendingTriggerFlags |= 1;
        if (!ignoreCallback) {
            ignoreCallback = true;
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (OnDepartureAddressChangeListener l : listeners) {
                        l.onDragOuterCircle(latLng, operation);
                    }
                }
            });
        }
    }

    @Override
    public void handleUp() {
        // A release with the center still on the stored departure point needs no work. Otherwise
        // the stop check runs before the zoom check.
        if (LatLngUtil.isSameLatLng(SyncDepartureLocationStore.getInstance().getDepartureLatLng(),
                getMapCenterLatlng())) {
            return;
        }
        checkMapStopMove(false);
        checkZoomChanged();
    }


    /**
     * Advancing the task counter makes its current value differ from any id handed to an earlier
     * loading task. needRefresh makes a later stop at an unchanged point re-publish the stored
     * address. ignoreCallback is re-armed so the drag notifications are not swallowed.
     */
    public final void notifyStartDragging() {
        lastLoadingTaskId.getAndIncrement();
        needRefresh = true;
        ignoreCallback = true;

        UiThreadHandler.post(new Runnable() {
            public void run() {
                L.i(TAG, "对外回调：触发点开始拖动");
                for (OnDepartureAddressChangeListener l : listeners) {
                    l.onStartDragging();
                }
            }
        });
    }

    @Override
    public void handleScroll() {
        // Only the first scroll of a drag notifies listeners, ensures the pin exists and sets the
        // operation to drag_map. That operation is what lets onMapStopMove try snapping to nearby
        // points.
        if (!isDraging) {
            L.d(TAG, "onScroll ");
            notifyStartDragging();
            addDepartureMarker();
            isDraging = true;
            setOperation("drag_map");
        }

        // The first scroll after the map became stable also advances the task counter.
        if (isMapStable) {
            lastLoadingTaskId.getAndIncrement();
            isMapStable = false;
        }
    }

    @Override
    public void handleCameraChange(CameraPosition position) {
        // Guide lines are drawn only inside a force-transfer fence whose fence must absorb; any
        // other camera move is ignored here.
        if (!SyncDepartureLocationStore.getInstance().isHitForceTransferFence()) {
            return;
        }
        FenceInfo polygonFenceInfo = SyncDepartureLocationStore.getInstance().getCurrentFenceInfo();
        if (!CommonFenceController.isFenceMustAbsorb(polygonFenceInfo)) {
            return;
        }
        // Inside the fence, the line runs from the chosen recommended point (the order start is
        // added when it has base info) to the camera target. The line is removed when the target
        // already sits on that point or the controller has not started. If no point is found, the
        // line stays as it was.
        if (commonFenceController.positionIsInFence(polygonFenceInfo, position.target)) {
            List<RpcPoi> recommendPoiList = SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList();
            RpcPoi startPoi = SyncDepartureLocationStore.getInstance().getOrderStartPoint();
            if (startPoi != null && startPoi.isBaseInforNotEmpty()) {
                recommendPoiList.add(startPoi);
            }
            RpcPoi targetPoiInfo = commonFenceController.findTargetRecommend(position.target,recommendPoiList);
            if (targetPoiInfo != null) {
                LatLng recommendLatlng = new LatLng(targetPoiInfo.base_info.lat, targetPoiInfo.base_info.lng);
                if (!position.target.equals(recommendLatlng) && isControllerStart) {
                    commonFenceController.addLine(recommendLatlng, position.target);
                } else {
                    commonFenceController.removeLine();
                }
            }
        } else {
            // Outside the fence, a center that lies in another function area of the same station
            // removes the line and ends the method.
            LatLng mapCenter = position.target;
            CommonAddressResult currentAddressResult = SyncDepartureLocationStore.getInstance().getDepartureAddress();
            boolean needRequestPoiInfor = true;
            if (currentAddressResult != null) {
                FenceInfo currentFenceInfo = SyncDepartureLocationStore.getInstance().getCurrentFenceInfo();
                if (currentAddressResult.getStationV3Info() != null && currentFenceInfo != null) {
                    ArrayList<StationV3FunctionArea> functionAreaListInCurrentArea = currentAddressResult.getStationV3Info().functionAreaList;
                    if (functionAreaListInCurrentArea != null) {
                        for (int i = 0; i < functionAreaListInCurrentArea.size(); i++) {
                            StationV3FunctionArea stationFunctionAreaTemp = functionAreaListInCurrentArea.get(i);
                            if (stationFunctionAreaTemp == null) {
                                continue;
                            }
                            FenceInfo mStationFenceInfo = stationFunctionAreaTemp.fenceInfo;
                            if (mStationFenceInfo == null) {
                                continue;
                            }
                            // Areas whose fence id equals the current one, ignoring case, are
                            // skipped. With a null current id, no area is checked at all.
                            if (currentFenceInfo.fenceId != null && !currentFenceInfo.fenceId.equalsIgnoreCase(mStationFenceInfo.fenceId)) {
                                if (getFenceController().positionIsInFence(mStationFenceInfo, mapCenter)) {
                                    commonFenceController.removeLine();
                                    needRequestPoiInfor = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            if (!needRequestPoiInfor) {
                return;
            }

            // If some candidate lies outside the current fence, the same nearest-point line is
            // used. Otherwise the line leads back to the stored departure address, if it has base
            // info.
            if (hasPoiOutsideFence()) {
                List<RpcPoi> recommendPoiList = SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList();
                RpcPoi startPoi = SyncDepartureLocationStore.getInstance().getOrderStartPoint();
                if (startPoi != null && startPoi.isBaseInforNotEmpty()) {
                    recommendPoiList.add(startPoi);
                }
                RpcPoi targetPoiInfo = commonFenceController.findTargetRecommend(position.target, recommendPoiList);
                if (targetPoiInfo != null) {
                    LatLng recommendLatlng = new LatLng(targetPoiInfo.base_info.lat, targetPoiInfo.base_info.lng);
                    if (!position.target.equals(recommendLatlng) && isControllerStart) {
                        commonFenceController.addLine(recommendLatlng, position.target);
                    } else {
                        commonFenceController.removeLine();
                    }
                }
            } else {
                CommonAddressResult addressResult = SyncDepartureLocationStore.getInstance().getDepartureAddress();
                if (addressResult != null) {
                    if (addressResult.getAddress() != null && addressResult.getAddress().base_info != null) {
                        LatLng latLng = new LatLng(addressResult.getAddress().base_info.lat,
                                addressResult.getAddress().base_info.lng);
                        if (!position.target.equals(latLng) && isControllerStart) {
                            commonFenceController.addLine(latLng, position.target);
                        } else {
                            commonFenceController.removeLine();
                        }
                    }
                }
            }
        }

    }

    /**
     * 是否有推荐点或订单起点位于当前fence之外
     */
    public final boolean hasPoiOutsideFence() {
        // Returns false when the recommend list is empty or there is no current fence, even if the
        // order start lies outside. For example, an empty list with an outside order start gives
        // false. Points without base info are skipped.
        List<RpcPoi> recommendLshitPoiList = SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList();
        if (CollectionUtil.isEmpty(recommendLshitPoiList)) {
            return false;
        }
        FenceInfo currentAreaFenceInfo = SyncDepartureLocationStore.getInstance().getCurrentFenceInfo();
        if (currentAreaFenceInfo == null) {
            return false;
        }
        for (int i = 0; i < recommendLshitPoiList.size(); i++) {
            RpcPoi poiInfo = recommendLshitPoiList.get(i);
            if (poiInfo == null || !poiInfo.isBaseInforNotEmpty()) {
                continue;
            }
            if (!getFenceController().positionIsInFence(currentAreaFenceInfo,
                    new LatLng(poiInfo.base_info.lat, poiInfo.base_info.lng))) {
                return true;
            }
        }
        // The order start is checked only after every recommended point turned out to be inside.
        RpcPoi orderPoiInfo = SyncDepartureLocationStore.getInstance().getOrderStartPoint();
        if (orderPoiInfo != null && orderPoiInfo.base_info != null) {
            if (!getFenceController().positionIsInFence(currentAreaFenceInfo, new LatLng(
                    orderPoiInfo.base_info.lat, orderPoiInfo.base_info.lng))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在点之间移动
     */
    public final void moveToPoi(RpcPoi poiInfo, boolean isScanQR) {
        // A point without base info, such as an unset order start, moves nothing. The store is
        // updated before the camera moves, so the stored point already matches the target when
        // the move ends.
        if (mParamConfig == null || poiInfo == null || poiInfo.base_info == null) {
            return;
        }
        LatLng moveToLatLng = new LatLng(poiInfo.base_info.lat, poiInfo.base_info.lng);
        Map map = mParamConfig.getMap();
        if (map == null) {
            return;
        }
        SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(poiInfo, true, moveToLatLng,
                LocaleCodeHolder.getInstance().getCurrentLang(),
                SyncDepartureLocationStore.getInstance().getOperation(), "frontend");
        L.i("departure", "onMapStopMove-- handleBrotherFenceInfoCondition-map_stable_absorb_rec move to %s ", poiInfo.toString());
        // Any running animation is stopped first, so the camera heads for this point rather than
        // an older target.
        map.stopAnimation();
        float level = -1;
        CameraPosition cameraPosition = map.getCameraPosition();
        if (cameraPosition != null) {
            level = (float) cameraPosition.zoom;
        }
        float needZoomLevel = CommonFenceController.getBestLevelInFenceController(
                14.0F,
                map, moveToLatLng,
                map.getPadding(),
                SyncDepartureLocationStore.getInstance().getCurrentFenceInfo());
        // Zoom choice: keep a positive current zoom, else use a positive fence-based level, else
        // 14. For example, current 16 and fence level 17 give 16; no camera position and fence
        // level 0 give 14.
        float finalZoomLevel = level > 0 ? level :
                (needZoomLevel > 0 ? needZoomLevel : 14f);
        // Scan-QR moves always take the fence-based level, even over a valid current zoom and even
        // when that level is not positive.
        if (isScanQR) {
            finalZoomLevel = needZoomLevel;
        }
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(moveToLatLng,
                finalZoomLevel));
    }

    /**
     * Both checks return false when the point, the order start or their base info is missing; the
     * match itself uses LatLngUtil.isSameLatLng.
     */
    public static boolean isPoiSameAsOrderStart(RpcPoi targetPoi){
        if (targetPoi != null && targetPoi.base_info != null){
            LatLng targetPoiLatlng = new LatLng(targetPoi.base_info.lat,targetPoi.base_info.lng);
            return isSameAsOrderStart(targetPoiLatlng);
        }
        return false;
    }
    public static boolean isSameAsOrderStart(LatLng latLng){
        RpcPoi startPoi = SyncDepartureLocationStore.getInstance().getOrderStartPoint();
        if (latLng != null && startPoi != null && startPoi.base_info != null){
            LatLng startLatlng = new LatLng(startPoi.base_info.lat,startPoi.base_info.lng);
            return LatLngUtil.isSameLatLng(latLng, startLatlng);
        }
        return false;
    }
    @Override
    public void onMapStopMove(boolean poiChanged) {
        // Nothing happens until the map has a camera position.
        CameraPosition mapStatus = mParamConfig.getMap().getCameraPosition();
        if (mapStatus == null) {
            return;
        }
        final LatLng centerLatLng = mapStatus.target;
        // Snapshot taken on entry. The scan_QR_poi tracking below uses this value even after
        // setOperation has changed the stored one.
        String operation = SyncDepartureLocationStore.getInstance().getOperation();
        // Force-transfer path: it always ends at the return below, so the circle logic further
        // down never runs while the store reports such a fence.
        if (SyncDepartureLocationStore.getInstance().isHitForceTransferFence()) {
            CommonAddressResult currentAddressResult = SyncDepartureLocationStore
                    .getInstance().getDepartureAddress();
            // The camera is still on the stored departure point. When that address is the order
            // start, the recommend marks and the current fence are redrawn.
            if (LatLngUtil.isSameLatLng(centerLatLng,
                    SyncDepartureLocationStore.getInstance().getDepartureLatLng())) {
                boolean isSameAsOrderStart = false;
                CommonAddressResult addressResult = SyncDepartureLocationStore.getInstance().getDepartureAddress();
                if (addressResult != null && addressResult.getAddress() != null){
                    RpcPoi currentStartPoi = addressResult.getAddress();
                    isSameAsOrderStart = isPoiSameAsOrderStart(currentStartPoi);
                    if (isSameAsOrderStart){
                        addRecommendMarks(currentStartPoi);
                        getFenceController()
                                .fenceDrawOrRemove(SyncDepartureLocationStore.getInstance().getCurrentFenceInfo(),true);
                    }
                }
                // The order-start element is redrawn with the inverse of that match as its flag.
                mapElementController.drawStartLatLngElement(SyncDepartureLocationStore.getInstance().getOrderStartPoint(),!isSameAsOrderStart,new DepartureStartMarkClickListener(mParamConfig, mapElementController));
                if (commonRecommendMarkerController != null) {
                    commonRecommendMarkerController.updateRecommendMarkerName(centerLatLng);
                }
            } else {
                // For back_to_loc, the order of choice is a recommended point matching the order
                // start, then such a point in another function area of the station, and last the
                // order start itself. Each of these ends the call.
                if ("back_to_loc".equals(SyncDepartureLocationStore.getInstance().getOperation())) {
                    mapElementController.drawStartLatLngElement(SyncDepartureLocationStore.getInstance().getOrderStartPoint(),false,new DepartureStartMarkClickListener(mParamConfig,mapElementController));
                    FenceInfo polygonFenceInfo = SyncDepartureLocationStore.getInstance().getCurrentFenceInfo();
                    List<RpcPoi> tipsRecommendRpcPois = SyncDepartureLocationStore.getInstance()
                            .getRecommendDepartureAddressList();
                    RpcPoi poiInfo = findOriginStartPoi(tipsRecommendRpcPois);
                    if (poiInfo != null) {
                        moveToPoi(poiInfo,true);
                        return;
                    }
                    boolean needRequestPoiInfor = true;
                    if (currentAddressResult != null) {
                        if (currentAddressResult.getStationV3Info() != null && polygonFenceInfo != null) {
                            ArrayList<StationV3FunctionArea> functionAreaListInCurrentArea =
                                    currentAddressResult.getStationV3Info().functionAreaList;
                            if (functionAreaListInCurrentArea != null) {
                                for (int i = 0; i < functionAreaListInCurrentArea.size(); i++) {
                                    StationV3FunctionArea stationFunctionAreaTemp = functionAreaListInCurrentArea.get(i);
                                    if (stationFunctionAreaTemp == null) {
                                        continue;
                                    }
                                    FenceInfo mStationFenceInfo = stationFunctionAreaTemp.fenceInfo;
                                    if (mStationFenceInfo == null) {
                                        continue;
                                    }
                                    // Switching to a sibling area updates the store's current
                                    // fence and recommend list before the marks and the move, so
                                    // addRecommendMarks reads the new area.
                                    if (polygonFenceInfo != null && polygonFenceInfo.fenceId != null && !polygonFenceInfo.fenceId.equalsIgnoreCase(mStationFenceInfo.fenceId)) {
                                        RpcPoi tipPoiInfo = findOriginStartPoi(stationFunctionAreaTemp.getAllAreaRecPoiList());
                                        if (tipPoiInfo != null) {
                                            SyncDepartureLocationStore.getInstance().setCurrentFenceInfo(mStationFenceInfo);
                                            SyncDepartureLocationStore.getInstance().setCurrentRecommendPoi(stationFunctionAreaTemp.areaRecPoi);
                                            getFenceController().fenceDrawOrRemove(mStationFenceInfo, true);
                                            updateRecommendDepartureMarksAndAdsorb(tipPoiInfo, null, true, null);
                                            moveToPoi(tipPoiInfo,true);
                                            needRequestPoiInfor = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (!needRequestPoiInfor) {
                        return;
                    }
                    moveToPoi(SyncDepartureLocationStore.getInstance().getOrderStartPoint(),true);
                    return;
                }

                // Scan-QR only changes the zoom choice in moveToPoi and the tracking calls below.
                boolean isScanQR=TextUtils.equals(operation, "scan_QR_poi");

                boolean needRequestPoiInfor = true;
                FenceInfo polygonFenceInfo = SyncDepartureLocationStore.getInstance().getCurrentFenceInfo();
                // Center inside the current fence: snap to the nearest candidate, with the order
                // start added only when the list is non-empty. A candidate with isOriginStartPoint
                // == 1 goes through adsorbToDefaultRecommend instead of a direct move. Either way,
                // no further search runs.
                if (getFenceController().positionIsInFence(polygonFenceInfo, centerLatLng)) {
                    List<RpcPoi> tipsRecommendRpcPois = SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList();
                    if (!CollectionUtil.isEmpty(tipsRecommendRpcPois)) {
                        RpcPoi orderPoiInfo = SyncDepartureLocationStore.getInstance().getOrderStartPoint();
                        if (orderPoiInfo != null) {
                            tipsRecommendRpcPois.add(orderPoiInfo);
                        }
                    }
                    RpcPoi tipPoiInfo = getFenceController().findTargetRecommend(centerLatLng, tipsRecommendRpcPois);
                    if (tipPoiInfo != null) {
                        if (tipPoiInfo.extend_info != null
                                && tipPoiInfo.extend_info.isOriginStartPoint == 1) {
                            adsorbToDefaultRecommend(SyncDepartureLocationStore.getInstance().getDepartureAddress());
                        } else {
                            moveToPoi(tipPoiInfo,isScanQR);
                        }
                        needRequestPoiInfor = false;
                    }
                }
                L.i("departure",
                        "onMapStopMove--handleCurrentFenceInfoCondition-->fence must no in departureChanged: isNeedRequestPoiInfor==" + needRequestPoiInfor);
                // The sibling search runs whenever the current fence gave no target. It stays
                // needed unless an area with a different fence id contains the center and yields a
                // point.
                boolean needRequestBrotherPoiInfor = false;
                if (needRequestPoiInfor) {
                    if (currentAddressResult == null) {
                        needRequestBrotherPoiInfor = true;
                    } else {
                        needRequestBrotherPoiInfor = true;
                        FenceInfo currentFenceInfo = SyncDepartureLocationStore.getInstance().getCurrentFenceInfo();
                        if (currentAddressResult.getStationV3Info() != null && currentFenceInfo != null) {
                            ArrayList<StationV3FunctionArea> functionAreaListInCurrentArea = currentAddressResult.getStationV3Info().functionAreaList;
                            if (functionAreaListInCurrentArea != null) {
                                for (int i = 0; i < functionAreaListInCurrentArea.size(); i++) {
                                    StationV3FunctionArea stationFunctionAreaTemp = functionAreaListInCurrentArea.get(i);
                                    if (stationFunctionAreaTemp == null) {
                                        continue;
                                    }
                                    FenceInfo mStationFenceInfo = stationFunctionAreaTemp.fenceInfo;
                                    if (mStationFenceInfo == null) {
                                        continue;
                                    }
                                    if (currentFenceInfo.fenceId == null || currentFenceInfo.fenceId.equalsIgnoreCase(mStationFenceInfo.fenceId)) {
                                        continue;
                                    }
                                    if (getFenceController().positionIsInFence(mStationFenceInfo, centerLatLng)) {
                                        // Within that sibling area, a point with
                                        // is_recommend_absorb == 1 wins over the nearest one.
                                        RpcPoi poiInfo = findDefaultRecommend(stationFunctionAreaTemp.getAllAreaRecPoiList());
                                        if (poiInfo == null) {
                                            poiInfo = getFenceController().findTargetRecommend(centerLatLng, stationFunctionAreaTemp.getAllAreaRecPoiList());
                                        }
                                        if (poiInfo != null) {
                                            needRequestBrotherPoiInfor = false;
                                            SyncDepartureLocationStore.getInstance().setCurrentFenceInfo(mStationFenceInfo);
                                            SyncDepartureLocationStore.getInstance().setCurrentRecommendPoi(stationFunctionAreaTemp.areaRecPoi);
                                            getFenceController().fenceDrawOrRemove(mStationFenceInfo, true);
                                            updateRecommendDepartureMarksAndAdsorb(poiInfo, null, true, null);
                                            moveToPoi(poiInfo,isScanQR);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        L.i("departure",
                                "onMapStopMove--handleBrotherFenceInfoCondition-->fence must no in departureChanged: isNeedRequestPoiInfor==" + needRequestBrotherPoiInfor);
                    }
                }
                // Still unresolved. If some candidate lies outside the fence, snap to the nearest
                // candidate and return. If none does, move back to the stored address and tell
                // listeners the pin left every station fence. When neither step finds a point,
                // fall through to the same-address check.
                if (needRequestBrotherPoiInfor) {
                    if (hasPoiOutsideFence()) {
                        List<RpcPoi> tipsRecommendRpcPois = SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList();
                        RpcPoi orderPoiInfo = SyncDepartureLocationStore.getInstance().getOrderStartPoint();
                        if (orderPoiInfo != null && orderPoiInfo.isBaseInforNotEmpty()) {
                            tipsRecommendRpcPois.add(orderPoiInfo);
                        }
                        RpcPoi tipPoiInfo = getFenceController().findTargetRecommend(centerLatLng, tipsRecommendRpcPois);
                        if (tipPoiInfo != null) {
                            if (tipPoiInfo.extend_info != null
                                    && tipPoiInfo.extend_info.isOriginStartPoint == 1) {
                                adsorbToDefaultRecommend(currentAddressResult);
                                return;
                            } else {
                                SyncDepartureLocationStore.getInstance().getCurrentFenceInfo();
                                moveToPoi(tipPoiInfo,isScanQR);
                                return;
                            }
                        }
                    } else {
                        if (currentAddressResult != null && currentAddressResult.getAddress() != null) {
                            RpcPoi poiInfo = currentAddressResult.getAddress();
                            SyncDepartureLocationStore.getInstance().getCurrentFenceInfo();
                            moveToPoi(poiInfo,false);
                            if (!ignoreCallback) {
                                ignoreCallback = true;
                            } else {
                                UiThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (OnDepartureAddressChangeListener l : listeners) {
                                            l.onDragOuterAllStationFence();
                                        }
                                    }
                                });
                            }
                            return;
                        }
                    }
                    // A recommended point with the same address as the center becomes the
                    // departure without a load. The order-start element is redrawn first.
                    RpcPoi sameAddrPoi = CommonPoiSelectUtil.findSameAddr(
                            SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList(), centerLatLng);
                    if (sameAddrPoi != null) {
                        boolean isSameAsOrder = isPoiSameAsOrderStart(sameAddrPoi);
                        mapElementController.drawStartLatLngElement(SyncDepartureLocationStore.getInstance().getOrderStartPoint(),!isSameAsOrder,new DepartureStartMarkClickListener(mParamConfig, mapElementController));
                        SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(sameAddrPoi, true, centerLatLng, LocaleCodeHolder.getInstance().getCurrentLang(),
                                SyncDepartureLocationStore.getInstance().getOperation(), "frontend");
                        L.i(TAG, "HitForceTransferFence task_start_asborb_recommend same point move to %s", sameAddrPoi.toString());
                        if (TextUtils.equals(operation, "scan_QR_poi")) {
                            CommonPoiSelectorTrackUtil.trackScanQRModifyDeparture(true);
                        }
                        return;
                    }
                } else {
                    boolean isSameAsOrderStart = false;
                    CommonAddressResult addressResult = SyncDepartureLocationStore.getInstance().getDepartureAddress();
                    if (addressResult != null && addressResult.getAddress() != null) {
                        isSameAsOrderStart = isPoiSameAsOrderStart(addressResult.getAddress());
                    }
                    mapElementController.drawStartLatLngElement(SyncDepartureLocationStore.getInstance().getOrderStartPoint(),!isSameAsOrderStart,new DepartureStartMarkClickListener(mParamConfig, mapElementController));
                    if (isScanQR) {
                        CommonPoiSelectorTrackUtil.trackScanQRModifyDeparture(true);
                    }
                    return;
                }
            }
            // Reached when the camera stayed on the stored point, or when nothing above matched.
            // With needRefresh set, the stored address is re-published at the center, tagged
            // frontend when it is a recommended point and none otherwise.
            if (needRefresh && currentAddressResult != null) {
                SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(currentAddressResult.getAddress(),
                        currentAddressResult.isRecommendPoi(), centerLatLng, currentAddressResult.getLanguage(),
                        SyncDepartureLocationStore.getInstance().getOperation(),
                        currentAddressResult.isRecommendPoi()?"frontend":"none");
                RpcPoi mPoiInfo = currentAddressResult.getAddress();
                L.i(TAG, "HitForceTransferFence onMapStopMove _map_stable_default move to %s ",
                        mPoiInfo != null ? mPoiInfo.toString() : "no_start"
                );
            } else {
                L.i(TAG, "HitForceTransferFence end");
            }
            return;
        }
        // Outside the distance circle, the map elements and the recommend list are cleared only
        // the first time the camera stops at a new point. Every such stop still sets bit 1 and
        // notifies listeners.
        if (mapElementController.isOverDistanceCircle(centerLatLng)) {
            L.i(TAG, "onMoveStopMove isOver Circle...");
            if (!LatLngUtil.isSameLatLng(centerLatLng, preOverCenterPoint)) {
                L.i(TAG, "onMoveStopMove isOver Circle isNot same with preOverCenterPoint");
                mapElementController.mattingCircle();
                mapElementController.drawStartLatLngElement(SyncDepartureLocationStore.getInstance().getOrderStartPoint(),true,new DepartureStartMarkClickListener(mParamConfig, mapElementController));
                commonRecommendMarkerController.removeRecommendMarks();
                mapElementController.removeIntersectFetch();
                preOverCenterPoint = centerLatLng;
                SyncDepartureLocationStore.getInstance().clearRecommendPoiList();
            }
            notifyDragOuterCircle(centerLatLng, operation);
            if (TextUtils.equals(operation, "scan_QR_poi")) {
                CommonPoiSelectorTrackUtil.trackScanQRModifyDeparture(false);
            }
            return;
        }
        // Inside the circle, the circle is reset and this center becomes the reference point. A
        // later stop outside at a different point will then clear the elements again.
        mapElementController.resetCircle();
        preOverCenterPoint = centerLatLng;
        L.i(TAG, "onMapStopMove" + (centerLatLng == null ? "" : centerLatLng)
                + "--getDepartureLatLng()==" + (SyncDepartureLocationStore.getInstance().getDepartureLatLng() == null ?
                "" : SyncDepartureLocationStore.getInstance().getDepartureLatLng()));
        if (commonRecommendMarkerController != null) {
            commonRecommendMarkerController.updateRecommendMarkerName(centerLatLng);
        }
        // Decides whether a fresh address load is needed. back_to_loc, a missing stored address, a
        // missing stored poi or a missing stored point always load.
        boolean poiChangedNow;
        if ("back_to_loc".equals(SyncDepartureLocationStore.getInstance().getOperation())) {
            poiChangedNow = true;
        } else {
            CommonAddressResult startAddress = SyncDepartureLocationStore.getInstance().getDepartureAddress();
            if (startAddress == null) {
                poiChangedNow = true;
            } else if (startAddress.getAddress() == null) {
                poiChangedNow = true;
            } else if (SyncDepartureLocationStore.getInstance().getDepartureLatLng() == null) {
                poiChangedNow = true;
            } else if (LatLngUtil.isSameLatLng(centerLatLng, SyncDepartureLocationStore.getInstance().getDepartureLatLng())) {
                // Back on the stored point, a load is needed only if the pin left the circle or
                // entered a fence in the meantime. With flags 3 the result is true, both bits are
                // cleared and the operation becomes back_to_loc. With flags 0 nothing loads.
                poiChangedNow = (pendingTriggerFlags & 3) != 0;
                if ((pendingTriggerFlags & 1) != 0) {
                    setOperation("back_to_loc");
                    pendingTriggerFlags &= ~1;
                }
                if ((pendingTriggerFlags & 2) != 0) {
                    setOperation("back_to_loc");
                    pendingTriggerFlags &= ~2;
                }
                if (isSameAsOrderStart(centerLatLng)){
                    mapElementController.drawStartLatLngElement(SyncDepartureLocationStore.getInstance().getOrderStartPoint(),false,new DepartureStartMarkClickListener(mParamConfig, mapElementController));
                }
                L.i(TAG, "onMapStopMove centerLatLng getDepartureLatLng isSameLatLng poiChanged: " + poiChangedNow);
            } else {
                FenceInfo polygonFenceInfo = SyncDepartureLocationStore.getInstance().getCurrentFenceInfo();
                // Center inside the current fence: this repeats the triggerMoveToFetch
                // announcement inline. Unlike that method, it stays silent when the stop point
                // equals lastBubbleLatLng, so repeated stops at one point announce once.
                if (commonFenceController.positionIsInFence(polygonFenceInfo, centerLatLng)) {
                    L.i(TAG, "onMapStopMove centerLatLng positionIsInFence poiChanged: false");
                    if (!LatLngUtil.isSameLatLng(lastBubbleLatLng, centerLatLng)) {
                        final String fenceBubbleDesc = polygonFenceInfo.fenceBubbleDesc;
                        final String bubbleOperation = SyncDepartureLocationStore.getInstance().getOperation();
                        pendingTriggerFlags |= 2;
                        if (!ignoreCallback) {
                            ignoreCallback = true;
                        } else {
                            UiThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    L.i(TAG, "对外回调：出发点到围栏区域 latLng:" + (centerLatLng == null ? "" : centerLatLng));
                                    for (OnDepartureAddressChangeListener l : listeners) {
                                        l.onCommonAddressChangedFetch(fenceBubbleDesc, centerLatLng, bubbleOperation);
                                    }
                                }
                            });
                        }
                        lastBubbleLatLng = centerLatLng;
                    }
                    if (TextUtils.equals(operation, "scan_QR_poi")) {
                        CommonPoiSelectorTrackUtil.trackScanQRModifyDeparture(true);
                    }
                    return;
                }

                // Only a drag_map stop tries to snap. Recommend-marker sensing runs first, then
                // the element controller's sensing, which is told whether either trigger bit is
                // still set.
                String currentOperation = SyncDepartureLocationStore.getInstance().getOperation();
                int mapDragTimes = SyncDepartureLocationStore.getInstance().getMapDragTimes();
                RpcPoi mergedPoi = null;
                if ("drag_map".equals(currentOperation)) {
                    List<RpcPoi> tipsRecommendRpcPois = SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList();
                    mergedPoi = commonRecommendMarkerController.sensing(centerLatLng, tipsRecommendRpcPois, mapDragTimes,
                            "sync_departure_sensing_type", 15.0f);
                    boolean isException = (pendingTriggerFlags & 3) != 0;
                    if (mergedPoi == null) {
                        mergedPoi = mapElementController.sensing(centerLatLng, mapDragTimes, isException);
                    }
                }
                // A snap publishes the point, redraws the start element, adsorbs the camera and
                // increments the drag count, for example from 2 to 3. The next sensing calls
                // receive that count; change_city, stop and resetMapDragTimes set it back to 0.
                if (mergedPoi != null) {
                    if (mParamConfig != null) {
                        LatLng latLng = new LatLng(mergedPoi.base_info.lat, mergedPoi.base_info.lng);
                        SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(mergedPoi, true, latLng,
                                LocaleCodeHolder.getInstance().getCurrentLang(), currentOperation, "frontend");
                        L.i(TAG, "onMapStopMove map_stable_absorb_5 move to %s ", mergedPoi.toString());
                        boolean isSameAsOrder = isPoiSameAsOrderStart(mergedPoi);
                        mapElementController.drawStartLatLngElement(SyncDepartureLocationStore.getInstance().getOrderStartPoint(),!isSameAsOrder,new DepartureStartMarkClickListener(mParamConfig, mapElementController));
                        updateRecommendDepartureMarksAndAdsorb(mergedPoi, null, true, null);
                        int times = SyncDepartureLocationStore.getInstance().getMapDragTimes();
                        SyncDepartureLocationStore.getInstance().setMapDragTimes(times + 1);
                        if (TextUtils.equals(operation, "scan_QR_poi")) {
                            CommonPoiSelectorTrackUtil.trackScanQRModifyDeparture(true);
                        }
                        return;
                    }
                }
                RpcPoi sameAddrPoi = CommonPoiSelectUtil.findSameAddr(
                        SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList(), centerLatLng);
                if (sameAddrPoi != null) {
                    boolean isSameAsOrder = isPoiSameAsOrderStart(sameAddrPoi);
                    mapElementController.drawStartLatLngElement(SyncDepartureLocationStore.getInstance().getOrderStartPoint(),!isSameAsOrder,new DepartureStartMarkClickListener(mParamConfig, mapElementController));
                    SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(sameAddrPoi, true, centerLatLng, LocaleCodeHolder.getInstance().getCurrentLang(),
                            SyncDepartureLocationStore.getInstance().getOperation(), "frontend");
                    L.i(TAG, "task_start_asborb_recommend same point move to %s", sameAddrPoi.toString());
                    if (TextUtils.equals(operation, "scan_QR_poi")) {
                        CommonPoiSelectorTrackUtil.trackScanQRModifyDeparture(true);
                    }
                    return;
                }
                // If the stored address sits exactly at the center, it is re-published with the
                // current language instead of being loaded again.
                CommonAddressResult currentAddressResult = SyncDepartureLocationStore.getInstance().getDepartureAddress();
                if (currentAddressResult != null && currentAddressResult.getAddress().base_info != null) {
                    LatLng currentLatLng = new LatLng(currentAddressResult.getAddress().base_info.lat,
                            currentAddressResult.getAddress().base_info.lng);
                    if (LatLngUtil.isSameLatLng(centerLatLng, currentLatLng)) {
                        RpcPoi resultPoi = currentAddressResult.getAddress();
                        SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(resultPoi,
                                currentAddressResult.isRecommendPoi(), centerLatLng,
                                LocaleCodeHolder.getInstance().getCurrentLang(),
                                SyncDepartureLocationStore.getInstance().getOperation(),
                                "frontend");
                        L.i(TAG, "task_start_departure same point move to %s", resultPoi.toString());
                        if (TextUtils.equals(operation, "scan_QR_poi")) {
                            CommonPoiSelectorTrackUtil.trackScanQRModifyDeparture(true);
                        }
                        return;
                    }
                }
                // Every other case is a genuinely new point and triggers a load.
                L.i(TAG, "onMapStopMove default poiChanged: true");
                poiChangedNow = true;
            }
            L.i(TAG, "onMapStopMove last decide do action poiChanged: " + poiChangedNow
                    + ", needNotifyAddressByStartDrag: " + needRefresh);
            // No load is needed but a drag or request is pending, so the stored address is
            // re-published at the center.
            if (!poiChangedNow && needRefresh && startAddress != null) {
                SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(startAddress.getAddress(),
                        startAddress.isRecommendPoi(),
                        centerLatLng,
                        startAddress.getLanguage(),
                        SyncDepartureLocationStore.getInstance().getOperation(),
                        startAddress.isRecommendPoi()?"frontend":"none");
                RpcPoi mPoiInfo = startAddress.getAddress();
                L.i(TAG, "onMapStopMove _map_stable_default move to %s ",
                        mPoiInfo == null ? "no_start" : mPoiInfo.toString());
            }
        }
        // Each load gets a new id from incrementAndGet on the shared counter.
        if (poiChangedNow) {
            SyncDepartureLoadingTask.performNewTask(null, this, lastLoadingTaskId.incrementAndGet());
        } else {
            // Scan-QR stops that load nothing are tracked with false, while the snap paths above
            // track true.
            if (TextUtils.equals(operation, "scan_QR_poi")) {
                CommonPoiSelectorTrackUtil.trackScanQRModifyDeparture(false);
            }
        }
    }

    public static class InvalidRegion {
    }

    /**
     * Returns the first point, in list order, that has isOriginStartPoint == 1 or lies at the
     * order start. Because the order-start checks come first, even a flagged point is ignored when
     * the order start or its base info is missing.
     */
    public static RpcPoi findOriginStartPoi(List<RpcPoi> tipsRecommendAddressList) {
        if (CollectionUtil.isEmpty(tipsRecommendAddressList)) {
            return null;
        }
        RpcPoi originStartPoi = SyncDepartureLocationStore.getInstance().getOrderStartPoint();
        if (originStartPoi == null){
           return null;
        }
        if (originStartPoi.base_info == null){
            return null;
        }
        LatLng originStartLatlng = new LatLng(originStartPoi.base_info.lat,originStartPoi.base_info.lng);
        for (RpcPoi poiInfo : tipsRecommendAddressList) {
            if (poiInfo == null) {
                continue;
            }
            if (poiInfo.extend_info != null && poiInfo.extend_info.isOriginStartPoint == 1) {
                return poiInfo;
            }
            if (poiInfo.base_info != null){
                LatLng poiLatlng = new LatLng(poiInfo.base_info.lat,poiInfo.base_info.lng);
                if (LatLngUtil.isSameLatLng(poiLatlng, originStartLatlng)){
                    return poiInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first point whose base info has is_recommend_absorb == 1, or null.
     */
    public RpcPoi findDefaultRecommend(List<RpcPoi> tipsRecommendAddressList) {
        if (CollectionUtil.isEmpty(tipsRecommendAddressList)) {
            return null;
        }
        for (RpcPoi poiInfo : tipsRecommendAddressList) {
            if (poiInfo.base_info != null && poiInfo.base_info.is_recommend_absorb == 1) {
                return poiInfo;
            }
        }
        return null;
    }

    /**
     * The zoom comes from the config's start point. Inside a force-transfer fence it is the best
     * fence level or 18; otherwise it is getBestLevel. Without a start point the level stays -1:
     * adsorbToPoi then sees a changed level, and animateCameraTo keeps the zoom, so the camera
     * only recenters.
     */
    public final void updateMarkersByLevel(RpcPoi poi) {
        float level = -1;
        if (mParamConfig.getStart() != null && mParamConfig.getStart().base_info != null) {
            LatLng recommendLatlng = new LatLng(mParamConfig.getStart().base_info.lat, mParamConfig.getStart().base_info.lng);
            if (SyncDepartureLocationStore.getInstance().isHitForceTransferFence()) {
                level = CommonFenceController.getBestLevelInFenceController(14.0F,
                        mParamConfig.getMap(), recommendLatlng, mapPadding, SyncDepartureLocationStore.getInstance().getCurrentFenceInfo());
                level = level > 0 ? level : DEFAULT_ZOOM_LEVEL;
            } else {
                level = getBestLevel(recommendLatlng, mapPadding);
            }
        }
        L.i(TAG, "updateRecommendDepartureMarksAndAdsorbByLevel level :" + level);
        updateRecommendDepartureMarksAndAdsorb(poi, null, true, level);
    }

    /**
     * The center is null without a camera position. The format is wgs84 when the map reports
     * outside-map enabled and gcj02 otherwise; the vendor-based check decides only when there is
     * no map.
     */
    public final CommonLatLngInfo buildCommonLatLngInfo() {
        LatLng mapCenterLatlng = null;
        if (mParamConfig != null
                && mParamConfig.getMap() != null
                && mParamConfig.getMap().getCameraPosition() != null) {
            mapCenterLatlng = mParamConfig.getMap().getCameraPosition().target;
        }
        String mapType = CommonPoiSelectUtil.convert2MapType(mParamConfig.getMap().getMapVendor());
        boolean isDiDiMapTypeTemp = "gmap".equals(mapType) || "imap".equals(mapType);
        boolean isOutsideMap = mParamConfig != null && mParamConfig.getMap() != null
                ? mParamConfig.getMap().getOutsideMapEnable() : isDiDiMapTypeTemp;
        String format = isOutsideMap ? "wgs84" : "gcj02";
        return new CommonLatLngInfo(mapCenterLatlng, format);
    }

    /**
     * Restarts the drag count that the sensing calls in onMapStopMove receive.
     */
    public static void resetMapDragTimes() {
        SyncDepartureLocationStore.getInstance().setMapDragTimes(0);
    }

    @Override
    public void start() {
        L.i(TAG, " start");
        if (isControllerStart) {
            L.i(TAG, " has started, ignored!");
            return;
        }
        ignoreCallback = true;
        lastZoom = -1.0f;
        // Listeners are removed before they are added, so a restart never registers them twice.
        removeMapListeners();
        Map map = mParamConfig.getMap();
        if (map != null) {
            map.addOnCameraChangeListener(listener);
            map.addOnMapGestureListener(listener);
        }
        // Without a config the page hash is 0. The same hash keys the order start stored below and
        // cleared in stop.
        int hash = 0;
        if (getParamConfig() != null) {
            hash = getParamConfig().getPageHash();
        }
        SyncDepartureLocationStore.getInstance().setTrackingHash(hash);

        // Registering with the store is what routes its events to onReceive.
        SyncDepartureLocationStore.getInstance().registerReceiver(this);
        networkConnected = checkNetworkConnected(mContext);
        registerNetworkReceiver();
        // Set so that the first stop re-publishes the address even when the point has not changed.
        needRefresh = true;
        isControllerStart = true;

        RpcPoi start = mParamConfig.getStart();
        mapElementController.drawStartLatLngElement(start,false,new DepartureStartMarkClickListener(mParamConfig, mapElementController));
        SyncDepartureLocationStore.getInstance().setOrderStartPoint(hash, mParamConfig.getStart());
    }

    @Override
    public synchronized void stop() {
        if (commonRecommendMarkerController != null) {
            commonRecommendMarkerController.removeRecommendMarks();
            commonRecommendMarkerController.removePoiInfoMarker();
        }
        if (mapElementController != null){
            mapElementController.removeAllMapElement();
        }
        if (!isControllerStart) {
            return;
        }
        L.i(TAG, "stop");
        mParamConfig.getMap().stopAnimation();
        isControllerStart = false;
        removeMapListeners();

        unRegisterNetworkReceiver();
        SyncDepartureLocationStore.getInstance().removeReceiver(this);
        SyncDepartureLocationStore.getInstance().clear();
        int hash = 0;
        if (getParamConfig() != null) {
            hash = getParamConfig().getPageHash();
        }
        SyncDepartureLocationStore.getInstance().setOrderStartPoint(hash, null);

        removeDepartureMarker();

        // Advancing the counter makes the ids of loading tasks issued before stop differ from its
        // current value.
        lastLoadingTaskId.getAndIncrement();
        resetMapDragTimes();

        ignoreCallback = true;
        isTouchUp = true;
    }

    public HpNewCommonPoiMarker getHpCommonPoiMarker() {
        return hpCommonPoiMarker;
    }

    public LatLng getLatLngFromCommon(CommonAddressResult result) {
        if (result == null) {
            return null;
        }
        LatLng latLng = null;
        if (result.getAddress() != null && result.getAddress().base_info != null) {
            latLng = new LatLng(result.getAddress().base_info.lat, result.getAddress().base_info.lng);
        }
        return latLng;
    }

    @Override
    public <T extends BaseBubble> T createDepartureBubble(Class<T> clazz, String tag) {
        if (hpCommonPoiMarker != null && hpCommonPoiMarker.getMarker() != null && hpCommonPoiMarker.getMarker().getBubbleLayout() != null) {
            return CommonPoiSelectBubbleFactory.createBubble(clazz, hpCommonPoiMarker.getMarker().getBubbleLayout(), tag);
        }
        return null;
    }

    @Override
    public void removeDepartureBubble(boolean destroy) {
        if (hpCommonPoiMarker != null && hpCommonPoiMarker.getMarker() != null) {
            hpCommonPoiMarker.getMarker().removeViewFromBubbleLayout(destroy);
        }
    }

    @Override
    public void addDepartureAddressChangedListener(final OnDepartureAddressChangeListener listener) {
        L.i(TAG, "add address change listener");
        // Adding a listener that is already present keeps a single entry; removing an absent one
        // does nothing.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeDepartureAddressChangedListener(final OnDepartureAddressChangeListener listener) {
        L.i(TAG, "remove address change listener");
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public boolean isStarted() {
        return isControllerStart;
    }

    /**
     * 设置订单起点
     */
    @Override
    public void setTargetStartPoint(final RpcPoi poi) {
        SyncDepartureLocationStore.getInstance().setTargetStartPoint(poi);
    }

    @Override
    public void updateCurrentLocation(final CommonLocation commonLocation) {
        // A null location is ignored, and the last known one is kept.
        if (commonLocation == null) {
            return;
        }
        currentLocation = commonLocation;
    }

    @Override
    public void updatePoiMapInfo(RpcPoi poi) {
        if (commonRecommendMarkerController != null) {
            commonRecommendMarkerController.updatePoiMapInfo(poi);
        }
    }


    public CommonFenceController getFenceController() {
        return commonFenceController;
    }

    public final CommonRecommendMarkerController getRecommendMarkerController() {
        return commonRecommendMarkerController;
    }

    @Override
    public void setStationFunctionAreaFence(StationV3FunctionArea stationFunctionArea, final Padding mapPadding, boolean animation, final float zoomLevel) {
        // A null area does nothing. Otherwise the fence is drawn and becomes the store's current
        // fence and recommend list before any point is chosen.
        if (stationFunctionArea != null) {
            commonFenceController.fenceDrawOrRemove(stationFunctionArea.fenceInfo, true);
            SyncDepartureLocationStore.getInstance().setCurrentFenceInfo(stationFunctionArea.fenceInfo);
            SyncDepartureLocationStore.getInstance().setCurrentRecommendPoi(stationFunctionArea.areaRecPoi);
            // Point selection and camera work happen only when the fence has a non-empty id.
            if (stationFunctionArea.fenceInfo != null && !TextUtils.isEmpty(stationFunctionArea.fenceInfo.fenceId)) {
                // With an absorb point, the store records it as a select_function change with
                // source station, and needRefresh is cleared so the following stop does not
                // re-publish. Without one, the area's first point serves only as a camera target.
                RpcPoi tipPoiInfo = SyncDepartureLoadingTask.findRecommendAbsorbPoi(stationFunctionArea.areaRecPoi);
                if (tipPoiInfo != null) {
                    LatLng latLng = new LatLng(tipPoiInfo.base_info.lat, tipPoiInfo.base_info.lng);
                    SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(tipPoiInfo, tipPoiInfo.base_info.is_recommend_absorb == 1, latLng,
                            LocaleCodeHolder.getInstance().getCurrentLang(),
                            "select_function", "station");
                    needRefresh = false;
                    L.i("departure", "setStationFunctionAreaFence set station fence, move to %s", tipPoiInfo.toString());
                } else {
                    if (stationFunctionArea.areaRecPoi != null && !stationFunctionArea.areaRecPoi.isEmpty()) {
                        tipPoiInfo = stationFunctionArea.areaRecPoi.get(0);
                    }
                }
                // With animation and a camera position, the current zoom is kept. Otherwise the
                // best fence level around the target is tried, and zoomLevel is the fallback when
                // neither is positive. For example, no animation and a best level of 0 give
                // zoomLevel; a null target leaves -1, so zoomLevel is used.
                float mapLevelTemp = -1;
                if (animation && mParamConfig.getMap() != null && mParamConfig.getMap().getCameraPosition() != null) {
                    mapLevelTemp = (float) mParamConfig.getMap().getCameraPosition().zoom;
                }
                if (mapLevelTemp == -1 && tipPoiInfo != null){
                    LatLng latLng = new LatLng(tipPoiInfo.base_info.lat,tipPoiInfo.base_info.lng);
                    FenceInfo fenceInfoTemp = SyncDepartureLocationStore.getInstance().getCurrentFenceInfo();
                    mapLevelTemp = CommonFenceController.getBestLevelInFenceController(14.0F,
                                    mParamConfig.getMap(), latLng,
                            mapPadding, fenceInfoTemp);
                }
                updateRecommendDepartureMarksAndAdsorb(tipPoiInfo, mapPadding, true, mapLevelTemp > 0 ? mapLevelTemp
                        : zoomLevel);
            }
        }
    }

    @Override
    public void changeDepartureLocation(LatLng latLng, Padding padding, boolean animation, boolean isTriggerPoi, boolean tobeDraging) {
        changeDepartureLocation(latLng, padding, animation, isTriggerPoi, tobeDraging, -1);
    }

    @Override
    public void changeDepartureLocation(LatLng latLng, Padding padding, boolean animation, boolean isTriggerPoi, boolean tobeDraging, float level) {
        L.i(TAG, "changeDepartureLocation");
        // Starting on demand lets callers request a location before calling start.
        if (latLng != null) {
            if (!isStarted()) {
                start();
            }
            recoverNetworkRequest = false;
            L.i(TAG, "changeDepartureLocation move to %s", latLng);
            // Passing isTriggerPoi as false makes the next listener notification be swallowed.
            ignoreCallback = isTriggerPoi;
            mapPadding = padding;
            if (mParamConfig == null) {
                L.i(TAG, "changeDepartureLocation mParamConfig is null.");
                return;
            }
            float targetLevel = level > 0 ? level : DEFAULT_ZOOM_LEVEL;
            LatLng centerLatLng = getMapCenterLatlng();
            boolean poiChanged = true;
            // When the camera is already on the requested point, the move is skipped only if a
            // stored address with a poi and a point exists, its language matches the current one
            // and the stored point equals the center.
            if (LatLngUtil.isSameLatLng(centerLatLng, latLng)) {
                CommonAddressResult startAddress = SyncDepartureLocationStore.getInstance().getDepartureAddress();
                if (startAddress == null) {
                    poiChanged = true;
                } else if (startAddress.getAddress() == null) {
                    poiChanged = true;
                } else if (SyncDepartureLocationStore.getInstance().getDepartureLatLng() == null) {
                    poiChanged = true;
                } else if (!LocaleCodeHolder.getInstance().getCurrentLang().equals(startAddress.getLanguage())) {
                    poiChanged = true;
                } else if (LatLngUtil.isSameLatLng(centerLatLng, SyncDepartureLocationStore.getInstance().getDepartureLatLng())) {
                    poiChanged = false;
                } else {
                    poiChanged = true;
                }
                // Outside sug/rec operations and at an unchanged zoom, the camera stays put; with
                // ignoreCallback set, the stored address is just re-published. For example, level
                // -1 gives a target of 18, so a map already at zoom 18 returns here.
                if (!poiChanged && !SyncDepartureLocationStore.getInstance().isSugOrRecOperation()) {
                    if (targetLevel == (mParamConfig.getMap().getCameraPosition() == null ? 0 : (float) mParamConfig.getMap().getCameraPosition().zoom)) {
                        L.i(TAG, "zoom level the same.");
                        if (ignoreCallback) {
                            CommonAddressResult addressResult = SyncDepartureLocationStore.getInstance().getDepartureAddress();
                            if (addressResult != null) {
                                SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(addressResult.getAddress(),
                                        addressResult.isRecommendPoi(),
                                        mParamConfig.getMap().getCameraPosition().target,
                                        addressResult.getLanguage(),
                                        SyncDepartureLocationStore.getInstance().getOperation(),
                                        addressResult.isRecommendPoi()?"frontend":"none");
                                RpcPoi mPoiInfo = addressResult.getAddress();
                                L.i(TAG, "changeDepartureLocation the same point move to %s", mPoiInfo != null ? mPoiInfo.toString() : "no_start");
                            }
                        }
                        return;
                    }
                }
            }
            if (latLng != null) {
                L.i(TAG, "changeDepartureLocation need adinateCamera map...");
                // needRefresh makes the stop after this move re-publish an unchanged point. A
                // back_to_loc operation also advances the task counter.
                needRefresh = true;
                if ("back_to_loc".equals(SyncDepartureLocationStore.getInstance().getOperation())) {
                    lastLoadingTaskId.incrementAndGet();
                }
                // Inside a force-transfer fence, the requested level is replaced by the best fence
                // level, or by 18 if that is not positive. Otherwise a positive requested level is
                // kept and getBestLevel is the fallback.
                if (SyncDepartureLocationStore.getInstance().isHitForceTransferFence()) {
                    level = CommonFenceController.getBestLevelInFenceController(14.0F,
                            mParamConfig.getMap(), latLng, padding, SyncDepartureLocationStore.getInstance().getCurrentFenceInfo());
                    targetLevel = level > 0 ? level : DEFAULT_ZOOM_LEVEL;
                } else {
                    targetLevel = level > 0 ? level : getBestLevel(latLng, padding);
                }
                // tobeDraging is passed on as the animation flag.
                animateCameraTo(new LatLng(latLng.latitude, latLng.longitude), padding, tobeDraging, targetLevel);
            }
        } else {
            // A null point never moves the camera. While ignoreCallback is true, it only
            // re-publishes the stored address at the current camera target.
            if (ignoreCallback) {
                CommonAddressResult result = SyncDepartureLocationStore.getInstance().getDepartureAddress();
                if (result != null) {
                    SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(result.getAddress(),
                            result.isRecommendPoi(),
                            mParamConfig.getMap().getCameraPosition().target,
                            result.getLanguage(),
                            SyncDepartureLocationStore.getInstance().getOperation(),
                            result.isRecommendPoi()?"frontend":"none");
                    RpcPoi mPoiInfo = result.getAddress();
                    L.i(TAG, "changeDepartureLocation the same point move to %s", mPoiInfo != null ? mPoiInfo.toString() : "no_start");
                }
            }
        }
    }

    /**
     * Returns 18 for any input; because it is public and not final, a subclass can override it.
     */
    public float getBestLevel(LatLng latlng, Padding mapPadding) {
        return 18;
    }

    /**
     * 在点和fence之间移动的动画
     */
    public final void animateCameraTo(LatLng latLng, Padding mapPadding, boolean animation, Float level) {
        // Padding is set before the camera update is issued; a null padding leaves the map's
        // padding as it was.
        if (mapPadding != null) {
            L.i(TAG, "set map padding left:%s top:%s right:%s bottom:%s", mapPadding.left, mapPadding.top,
                    mapPadding.right, mapPadding.bottom);
            mParamConfig.getMap().setPadding(mapPadding.left, mapPadding.top, mapPadding.right, mapPadding.bottom);
        }
        mParamConfig.getMap().stopAnimation();
        CameraUpdate update;
        // A null level or exactly -1 moves without changing the zoom; any other value, even 0,
        // sets that zoom.
        if (level == null || level.floatValue() == -1f) {
            update = CameraUpdateFactory.newLatLng(latLng);
        } else {
            update = CameraUpdateFactory.newLatLngZoom(latLng, level);
        }
        // Animated updates force alwaysAnimate and pass 100 as the duration argument; otherwise
        // the camera moves without animation.
        if (animation) {
            update.getCameraUpdateParams().alwaysAnimate = true;
            mParamConfig.getMap().animateCamera(update, 100, null);
        } else {
            mParamConfig.getMap().moveCamera(update);
        }
        L.i(TAG, "animateCamera latlng: " + latLng);
    }

    /**
     * Marks are redrawn on the calling thread. The camera step runs directly on the main looper,
     * or is posted through UiThreadHandler when called from another thread.
     */
    public void updateRecommendDepartureMarksAndAdsorb(final RpcPoi poiInfo, final Padding mapPadding, final boolean animation,
                                                       final Float level) {
        addRecommendMarks(poiInfo);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            adsorbToPoi(poiInfo, mapPadding, animation, level);
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    adsorbToPoi(poiInfo, mapPadding, animation, level);
                }
            });
        }
    }

    /**
     * poiInfo must carry base info. The camera moves only when the target differs from the center
     * or the requested level differs from the current zoom. For example, with the center on the
     * target at zoom 17, level 18 animates and a null level does nothing.
     */
    public final void adsorbToPoi(RpcPoi poiInfo, Padding mapPadding, boolean animation, Float
            level) {
        if (mParamConfig == null || poiInfo == null) {
            return;
        }
        if (!isControllerStart) {
            return;
        }

        LatLng centerLatlng = getMapCenterLatlng();
        LatLng targetLatlng = new LatLng(poiInfo.base_info.lat, poiInfo.base_info.lng);
        boolean hasResultParamterChanged = true;
        // 现在的位置是即将吸附到的位置，且有缩放级别，则判断等级变更
        if (LatLngUtil.isSameLatLng(centerLatlng, targetLatlng) && level != null) {
            if (mParamConfig.getMap().getCameraPosition() != null) {
                if (mParamConfig.getMap().getCameraPosition().zoom == level.floatValue()) {
                    hasResultParamterChanged = false;
                }
            }
        } else if (LatLngUtil.isSameLatLng(centerLatlng, targetLatlng) && level == null) {
            hasResultParamterChanged = false;
        }
        if (hasResultParamterChanged) {
            Logger.t("DepartureController").i("adsorption PoiInfo existed.");
            animateCameraTo(targetLatlng, mapPadding, animation, level);
        }
    }

    /**
     * 优先移动到与订单起点对应的推荐点（含兄弟fence内），否则移动到订单起点
     */
    public final void adsorbToDefaultRecommend(CommonAddressResult currentAddressResult) {
        // The sibling search needs station info on the given address and a current fence with an
        // id. A match switches the store's fence and recommend list before moving. The final
        // fallback moves nothing when no order start with base info is stored, because moveToPoi
        // returns in that case.
        FenceInfo emptyFenceInfo = SyncDepartureLocationStore.getInstance().getCurrentFenceInfo();
        List<RpcPoi> mReallyTipsRecommendRpcPois = SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList();
        RpcPoi tipPoiInfo = findOriginStartPoi(mReallyTipsRecommendRpcPois);
        if (tipPoiInfo != null){
            moveToPoi(tipPoiInfo,false);
            return;
        }
        if (currentAddressResult != null) {
            if (currentAddressResult.getStationV3Info() != null && emptyFenceInfo != null) {
                ArrayList<StationV3FunctionArea> otherStationFunctionArea = currentAddressResult.getStationV3Info().functionAreaList;
                if (otherStationFunctionArea != null) {
                    for (int i = 0; i < otherStationFunctionArea.size(); i++) {
                        StationV3FunctionArea stationFunctionAreaTemp = otherStationFunctionArea.get(i);
                        if (stationFunctionAreaTemp == null) {
                            continue;
                        }
                        FenceInfo polygonFenceInfo = stationFunctionAreaTemp.fenceInfo;
                        if (polygonFenceInfo == null) {
                            continue;
                        }
                        if (emptyFenceInfo != null && emptyFenceInfo.fenceId != null && !emptyFenceInfo.fenceId.equalsIgnoreCase(polygonFenceInfo.fenceId)) {
                            tipPoiInfo = findOriginStartPoi(stationFunctionAreaTemp.getAllAreaRecPoiList());
                            if (tipPoiInfo != null) {
                                SyncDepartureLocationStore.getInstance().setCurrentFenceInfo(polygonFenceInfo);
                                SyncDepartureLocationStore.getInstance().setCurrentRecommendPoi(stationFunctionAreaTemp.areaRecPoi);
                                getFenceController().fenceDrawOrRemove(polygonFenceInfo, true);
                                updateRecommendDepartureMarksAndAdsorb(tipPoiInfo, null, true, null);
                                 moveToPoi(tipPoiInfo,false);
                                 return;
                            }
                        }
                    }
                }
            }
        }
         moveToPoi(SyncDepartureLocationStore.getInstance().getOrderStartPoint(),false);
    }

    public final void removeMapListeners() {
        // Any exception, including one from a null config, is swallowed, so start and stop can
        // always call this.
        try {
            Map map = mParamConfig.getMap();
            if (map != null) {
                map.removeOnCameraChangeListener(listener);
                map.removeOnMapGestureListener(listener);
            }
        } catch (Exception e) {
        }
    }

    public DepartureParkingCallBack getDepartureParkingCallBack() {
        return mDepartureParkingCallBack;
    }

    @Override
    public void setDepartureParkingCallBack(DepartureParkingCallBack parkingCallBack) {
        this.mDepartureParkingCallBack = parkingCallBack;
    }

    @Override
    public void setOperation(String operation) {
        // Writes to the store, so every getOperation call in this class sees the new value.
        SyncDepartureLocationStore.getInstance().setOperation(operation);
    }

    /**
     * Contract for parking-line callbacks; this class only stores the implementation and returns
     * it from getDepartureParkingCallBack.
     */
    public interface DepartureParkingCallBack {
        void onGetParkingLine(RpcPoi pointRpcPoi);

        void onRemoveParkingLine();
    }
}
