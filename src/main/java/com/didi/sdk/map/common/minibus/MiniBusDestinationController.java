/*
 * Drives the destination pin on a mini-bus map and reports address changes to registered
 * listeners. start registers map camera and gesture listeners, the store's event receiver and a
 * network receiver, and stop undoes them. changeDestinationLocation either starts an address
 * lookup at once, when the map already sits on the target at the same zoom, or moves the camera
 * and leaves the lookup to onMapStopMove. Drags bump lastLoadingTaskId so that older lookups carry
 * a stale id. Lookup results come back as a DefaultEvent in onReceive, which posts listener
 * callbacks to the UI thread, draws the circle and station markers and tracks city changes;
 * notifyEnabled and needNotifyAddress are reset after every response.
 */
package com.didi.sdk.map.common.minibus;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.element.draw.marker.MiniBusMapElementController;
import com.didi.map.element.draw.utils.MapElementDrawUtils;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.BaseController;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubbleFactory;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonCityModel;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectApollo;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.minibus.MiniBusRadius;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class MiniBusDestinationController extends BaseController implements IDestinationController {

    /**
     * Also used as the log tag by ReverseLocationRunnable and MiniBusDestinationController$2.
     */
    protected static String TAG = "MiniBusDestinationController";

    /**
     * Values of event.what handled in onReceive: a success event carries a CommonAddressResult in
     * obj, an error event carries a LatLng in obj and an optional "operation_key" string in
     * extras.
     */
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 1;
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 2;

    /**
     * Stays null until ensureDestinationMarker creates it on a map with non-zero width;
     * removeDestinationMarker sets it back to null.
     */
    public MiniBusPinMarker destinationPinMarker;

    /**
     * While false, onReceive skips the listener callbacks for the next response;
     * changeDestinationLocation sets it from bindCommonAddress, and it returns to true after every
     * response and in start, stop and startDragging.
     */
    public boolean notifyEnabled = true;

    /**
     * Kept free of duplicates by addDestinationAddressChangedListener; iterated by runnables
     * posted to the UI thread.
     */
    public final ArrayList<OnCommonAddressChangeListener> addressChangeListeners = new ArrayList();
    /**
     * Lets onMapStopMove re-send the stored address when the point did not change; set by start,
     * startDragging and the camera-move path of changeDestinationLocation, and cleared after each
     * response.
     */
    public boolean needNotifyAddress = false;
    /**
     * Set on the first scroll of a drag and cleared whenever onReceive handles an address event.
     */
    public boolean hasScrolled = false;

    /**
     * Keeps the last non-null value passed to updateCurrentLocation.
     */
    public CommonLocation currentLocation;

    /**
     * Returned by maxReverseDepartureCnt; the value 1 keeps station markers during drags and makes
     * onReceive set the pin alpha from the station scene.
     */
    public Long departureCountLimit = Long.MAX_VALUE;

    /**
     * Passed to addStationMarkers when stations are drawn; null until
     * setStationMarkerClickListener is called.
     */
    public CollisionMarker.OnCollisionMarkerClickListener stationMarkerClickListener = null;

    @NonNull
    public final MiniBusMapElementController mapElementController;

    /**
     * When false, onMapStopMove and ensureDestinationMarker return at once, so map moves create no
     * pin and start no lookup.
     */
    public boolean supportDragReverse = true;

    /**
     * Remembered so that a pin created later by ensureDestinationMarker gets the same alpha.
     */
    public float destinationAlpha = 1.0f;

    public MiniBusDestinationController(
            @NonNull CommonSelectorParamConfig paramConfig) {
        // Uses Long.MAX_VALUE, so maxReverseDepartureCnt never equals 1 and the single-departure
        // handling in onReceive is skipped.
        this(paramConfig, Long.MAX_VALUE);
    }

    public MiniBusDestinationController(@NonNull CommonSelectorParamConfig paramConfig, long departureCountLimit) {
        super(paramConfig);
        this.departureCountLimit = departureCountLimit;
        mapElementController = new MiniBusMapElementController(paramConfig.getContext(), paramConfig.getMap());
    }

    @Override
    public void updateCurrentLocation(CommonLocation currentLocation) {
        // A null location is ignored and the previous one is kept.
        if (currentLocation == null) {
            return;
        }
        this.currentLocation = currentLocation;
    }

    @Override
    public void start() {
        L.i(TAG, " start");
        // Repeated calls do nothing until stop clears isControllerStart.
        if (isControllerStart) {
            L.i(TAG, " has started, ignored!");
            return;
        }
        notifyEnabled = true;
        lastZoom = -1;
        // Removing first means the adds below never register this.listener twice on the same map.
        removeMapListeners();
        //set map listener
        Map map = mParamConfig.getMap();
        if (map != null) {
            map.addOnCameraChangeListener(this.listener);
            map.addOnMapGestureListener(this.listener);
        }
        //eventBus
        MiniBusDestinationLocationStore.getInstance().registerReceiver(this);
        //receiver Network
        networkConnected = checkNetworkConnected(mContext);
        registerNetworkReceiver();
        // Lets the first stop-move after start send the stored address even if the point has not
        // changed.
        needNotifyAddress = true;
        isControllerStart = true;
    }

    @Override
    public synchronized void stop() {
        // Map elements are cleared even when the controller was never started; every other step
        // runs only for a started controller.
        mapElementController.removeAllElements();
        if (!isControllerStart) {
            return;
        }
        L.i(TAG, "stop");
        mParamConfig.getMap().stopAnimation();
        isControllerStart = false;
        //remove map listener
        removeMapListeners();
        //receiver Network
        unRegisterNetworkReceiver();
        //EventBus
        MiniBusDestinationLocationStore.getInstance().removeReceiver(this);
        MiniBusDestinationLocationStore.getInstance().clear();
        removeDestinationMarker();
        // stop and clear last task
        lastLoadingTaskId.getAndIncrement();
        resetMapDragTimes();
        notifyEnabled = true;
        isTouchUp = true;
    }

    @Override
    public void changeDestinationLocation(LatLng latLng, String latLngType, Padding padding, boolean animate, boolean bindCommonAddress, boolean needSensitive, Float zoomLevel) {
        L.i(TAG, "changeDestinationLocation " + "location:" + latLng + " coordinateType:" + latLngType + " zoomLevel:" + zoomLevel);
        // A null target re-sends the stored address with the current camera target, if notifying
        // is enabled, without moving the map; the source is "frontend" for a recommended poi and
        // "none" otherwise.
        if (latLng == null) {
            if (notifyEnabled) {
                CommonAddressResult preAddressResult = MiniBusDestinationLocationStore.getInstance().getDestinationAddress();
                if (preAddressResult != null) {
                    MiniBusDestinationLocationStore.getInstance().notifyDestinationAddressChanged(preAddressResult.getAddress(),
                            preAddressResult.isRecommendPoi(), mParamConfig.getMap().getCameraPosition().target, mParamConfig.getBizId(),
                            true, preAddressResult.getLanguage(),
                            MiniBusDestinationLocationStore.getInstance().getOperation(),
                            preAddressResult.isRecommendPoi() ? "frontend" : "none");
                    L.i(TAG, "changeDestinationLocation the same point move to %s",
                            preAddressResult.getAddress() == null ? "no_start" : preAddressResult.getAddress().toString());
                }
            }
            return;
        }
        // Starting here registers the map listeners before the camera moves, so onMapStopMove sees
        // the move.
        if (!isStarted()) {
            start();
        }
        recoverNetworkRequest = false;// reset after every incoming change location
        L.i(TAG, "changeDestinationLocation move to %s", latLng);
        // Passing bindCommonAddress false suppresses the listener callbacks for the next lookup
        // response only.
        notifyEnabled = bindCommonAddress;
        if (mParamConfig == null) {
            L.i(TAG, "changeDestinationLocation mParamConfig is null.");
            return;
        }
        // The pin is created only after the map has a width; otherwise handleScroll or onReceive
        // creates it later.
        if(null == destinationPinMarker && mParamConfig.getMap().getWidth() != 0) {
            L.i(TAG, "changeDestinationLocation 大头针出现：回调通知外部之前");
            ensureDestinationMarker();
        }
        // 输入目的地时，删掉所有marker
        mapElementController.removeAllElements(true);

        //判断输入目的地位置与当前地图中心点
        boolean copyNeedNotifyAddress = true;
        LatLng centerLatLng = getMapCenterLatlng();
        // Fast path, used when the map center already equals the target and the store holds an
        // address for that same point in the current language that did not come from a sug or rec
        // operation: the camera does not move, so the lookup starts here instead of in
        // onMapStopMove.
        if (LatLngUtil.isSameLatLng(centerLatLng, latLng)) {
            //判断Store中保存的地址是否是当前中心点地址
            CommonAddressResult preCommonAddressResult = MiniBusDestinationLocationStore.getInstance().getDestinationAddress();
            if (preCommonAddressResult != null && preCommonAddressResult.getAddress() != null && MiniBusDestinationLocationStore.getInstance().getDestinationLatLng() != null && LocaleCodeHolder.getInstance().getCurrentLang().equals(preCommonAddressResult.getLanguage())
                    && LatLngUtil.isSameLatLng(centerLatLng, MiniBusDestinationLocationStore.getInstance().getDestinationLatLng())
                    && !MiniBusDestinationLocationStore.getInstance().isSugOrRecOperation()) {
                boolean sameZoom = true;
                // A null zoomLevel counts as an unchanged zoom.
                if (zoomLevel == null) {
                    L.i(TAG, "using last zoom level.");
                } else {
                    // The camera zoom is cast to float and Float.equals needs an exact match; for
                    // example 15.0f against a camera zoom of 15.0 takes the fast path, but 15.5f
                    // falls through to the camera move. A missing camera position compares against
                    // 0.0f.
                    Float currentZoom = mParamConfig.getMap().getCameraPosition() != null ? (float) mParamConfig.getMap().getCameraPosition().zoom : 0.0f;
                    sameZoom = zoomLevel.equals(currentZoom);
                    if (sameZoom) {
                        L.i(TAG, "zoom level the same.");
                    }
                }
                // 是且缩放级别不变:直接触发地址更新
                if (sameZoom) {
                    // Uses the next task id and showView false, and the lookup respects the
                    // notifyEnabled value just taken from bindCommonAddress.
                    MiniBusDestinationLoadingTask.performNewTask(new CommonLatLngInfo(latLng, latLngType), this, false, lastLoadingTaskId.incrementAndGet(), notifyEnabled);
                    return;
                }
            }
        }

        // 2.不同：此次改变位置之后，在onMapStopMove中判断,在移动完成后注进入手动选点模式,之后继续反查地址然后更新地址
        needNotifyAddress = copyNeedNotifyAddress;
        // Any other case moves the camera; the lookup then starts from onMapStopMove.
        moveMapCamera(latLng, padding, animate, zoomLevel);
    }

    public final void moveMapCamera(LatLng latLng, Padding padding, boolean animate, Float zoomLevel) {
        if (latLng == null) {
            return;
        }
        // Padding set here stays on the map for later camera moves.
        if (padding != null) {
            L.i(TAG, "set map padding left:%s top:%s right:%s bottom:%s", padding.left, padding.top, padding.right, padding.bottom);
            mParamConfig.getMap().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        // Stops any running animation so that it does not compete with the new update.
        mParamConfig.getMap().stopAnimation();
        // Without a zoom level only the center changes and the current zoom is kept.
        CameraUpdate camera = zoomLevel != null ? CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel) : CameraUpdateFactory.newLatLng(latLng);
        if (animate) {
            // alwaysAnimate forces animation even for a short move; the animation lasts 300 ms and
            // has no completion callback.
            camera.getCameraUpdateParams().alwaysAnimate = true;
            mParamConfig.getMap().animateCamera(camera, 300, null);

        } else {
            mParamConfig.getMap().moveCamera(camera);
        }
        L.i(TAG, "animateCamera latlng: " + latLng);
    }

    @Override
    public void handleScroll() {
        // isDraging limits startDragging, pin creation and the "drag_map" operation to the first
        // scroll of a drag; this class never clears the flag.
        if (!isDraging) {
            L.d(TAG, "onScroll ");
            startDragging();
            ensureDestinationMarker();
            isDraging = true;
            setOperation("drag_map");
        }
        if (!hasScrolled) {
            hasScrolled = true;
        }
        // The first scroll after the map settled bumps the task id so the running lookup becomes
        // stale.
        if (isMapStable) {
            lastLoadingTaskId.getAndIncrement();
            isMapStable = false;
        }
    }

    @Override
    public void handleCameraChange(CameraPosition mapPosition) {

    }

    @Override
    public void handleUp() {
        // Releasing the map over the stored destination does nothing; any other center runs the
        // stop-move and zoom checks.
        boolean poiChanged = !LatLngUtil.isSameLatLng(MiniBusDestinationLocationStore.getInstance().getDestinationLatLng(), getMapCenterLatlng());
        if (poiChanged) {
            checkMapStopMove(false);
            checkZoomChanged();
        }
    }

    @Override
    public void onZoomChanged() {}

    public final void startDragging() {
        // In single-departure mode (limit 1) the station markers stay visible while dragging.
        if ((maxReverseDepartureCnt() != 1)) {
            mapElementController.removeAllElements(true); // remove station when dragging
        }
        // Bumping the id makes any earlier lookup stale, and the two flags make the next stop-move
        // notify listeners again.
        lastLoadingTaskId.getAndIncrement();
        needNotifyAddress = true;
        notifyEnabled = true;
        // start dragging
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "对外回调：触发点开始拖动");
                for (OnCommonAddressChangeListener listener : addressChangeListeners) {
                    listener.onStartDragging();
                }
            }
        });
    }

    public final CommonLatLngInfo getMapCenterInfo() {
        LatLng centerLatLng = null;
        // The target stays null when the config, map or camera position is missing.
        if (mParamConfig != null && mParamConfig.getMap() != null && mParamConfig.getMap().getCameraPosition() != null) {
            centerLatLng = mParamConfig.getMap().getCameraPosition().target;
        }
        String mapType = (mParamConfig != null && mParamConfig.getMap() != null) ? CommonPoiSelectUtil.convert2MapType(mParamConfig.getMap().getMapVendor()) : "dmap";
        // Maps of type "gmap" or "imap" report wgs84 and every other type reports gcj02, including
        // the "dmap" default used when no map is available.
        String coordinateType = ("gmap".equals(mapType) || "imap".equals(mapType) ? "wgs84" : "gcj02");
        CommonLatLngInfo commonLatLngInfo = new CommonLatLngInfo(centerLatLng, coordinateType);
        return commonLatLngInfo;
    }

    @Override
    public void onMapStopMove(boolean showView) {
        // With drag reverse off, a finished map move starts no lookup and sends no callback.
        if (!supportDragReverse) return;
        if (mParamConfig.getMap().getCameraPosition() == null) {
            return;
        }
        final LatLng centerLatLng = mParamConfig.getMap().getCameraPosition().target;
        L.i(TAG, "onMapStopMove" + (centerLatLng != null ? centerLatLng : "") + "--getDestinationLatLng()==" + (MiniBusDestinationLocationStore.getInstance().getDestinationLatLng() != null ? MiniBusDestinationLocationStore.getInstance().getDestinationLatLng() : ""));

        if (commonRecommendMarkerController != null) {
            commonRecommendMarkerController.updateRecommendMarkerName(centerLatLng);
        }

        boolean poiChanged = true;
        String currentOperation = MiniBusDestinationLocationStore.getInstance().getOperation();
        // After a rec_tab_head or sug_list_tail operation neither branch below runs, so the stop
        // sends nothing and starts no lookup.
        boolean isFirstInitOperation = ("rec_tab_head".equals(currentOperation) || "sug_list_tail".equals(currentOperation));
        CommonAddressResult preCommonAddressResult = MiniBusDestinationLocationStore.getInstance().getDestinationAddress();
        // 当前中心点跟目的点一致时，仅sug搜索/推荐点操作才视为地址变化
        if (preCommonAddressResult != null && preCommonAddressResult.getAddress() != null
                && preCommonAddressResult.getMiniBusStationInfo() != null
                && MiniBusDestinationLocationStore.getInstance().getDestinationLatLng() != null
                && LatLngUtil.isSameLatLng(centerLatLng, MiniBusDestinationLocationStore.getInstance().getDestinationLatLng())) {
            poiChanged = MiniBusDestinationLocationStore.getInstance().isSugOrRecOperation();
            L.i(TAG, "onMapStopMove centerLatlng getDestinationLatLng isSameLatLng poiChanged: " + poiChanged);
        }

        L.i(TAG, "onMapStopMove last decide do action poiChanged: " + poiChanged
                + ", needNotifyAddressByStartDrag: " + needNotifyAddress
                + ",isFirstInitOperation" + isFirstInitOperation);
        // Outcomes: unchanged point with needNotifyAddress set re-sends the stored address; a
        // changed point starts a new lookup; an unchanged point without needNotifyAddress does
        // nothing. preCommonAddressResult is non-null here because poiChanged is false only inside
        // the block above.
        if (!poiChanged && needNotifyAddress && !isFirstInitOperation) {
            // 地址没变化，回调一次当前点信息
            MiniBusDestinationLocationStore.getInstance().notifyDestinationAddressChanged(preCommonAddressResult.getAddress(),
                    preCommonAddressResult.isRecommendPoi(), centerLatLng, mParamConfig.getBizId(),
                    true, preCommonAddressResult.getLanguage(),
                    MiniBusDestinationLocationStore.getInstance().getOperation(),
                    preCommonAddressResult.isRecommendPoi() ? "frontend" : "none");
            L.i(TAG, "onMapStopMove _map_stable_default move to %s ", preCommonAddressResult.getAddress() == null ? "no_start" : preCommonAddressResult.getAddress().toString());
        }
        if (poiChanged && !isFirstInitOperation) {
            // 地址变化，重新反查地址
            MiniBusDestinationLoadingTask.performNewTask(null, this, showView, lastLoadingTaskId.incrementAndGet(), notifyEnabled);
        }
    }

    @Override
    public void doGuideBestView(Padding padding, LatLng startPoiBase) {
        // Only logs; the padding and point are not used.
        L.i(TAG, "DestinationController.doBestView... padding: " + padding);
    }


    @Override
    public void addDestinationAddressChangedListener(OnCommonAddressChangeListener listener) {
        L.i(TAG, "add address change listener");
        // Duplicates are judged by equals, so the same listener is never called twice per event.
        if (!addressChangeListeners.contains(listener)) {
            addressChangeListeners.add(listener);
        }
    }

    @Override
    public void removeDestinationAddressChangedListener(OnCommonAddressChangeListener listener) {
        L.i(TAG, "remove address change listener");
        if (addressChangeListeners.contains(listener)) {
            addressChangeListeners.remove(listener);
        }
    }

    @Override
    public void removeDestinationMarker() {
        if (null != destinationPinMarker) {
            // The click listener is cleared before removal, and the field is set to null so that
            // ensureDestinationMarker can create a new pin.
            destinationPinMarker.getMarker().setOnClickListener(null);
            MiniBusPinMarker.removeMarker(mParamConfig);
            destinationPinMarker = null;
        }
    }

    @Override
    public void removeDestinationBubble(boolean immediately) {
        if (destinationPinMarker != null && destinationPinMarker.getMarker() != null) {
            destinationPinMarker.getMarker().removeViewFromBubbleLayout(immediately);
        }
    }

    @Override
    public <T extends BaseBubble> T createDestinationBubble(Class<T> clazz, String bubbleTag) {
        // Returns null when there is no pin, marker or bubble layout, so callers must handle null.
        if (destinationPinMarker != null && destinationPinMarker.getMarker() != null &&
                destinationPinMarker.getMarker().getBubbleLayout() != null) {
            return CommonPoiSelectBubbleFactory.createBubble(clazz, destinationPinMarker.getMarker().getBubbleLayout(), bubbleTag);
        }
        return null;
    }

    // 重置全局地图拖动次数
    public static void resetMapDragTimes() {
        // The drag count is kept in the shared store singleton, so resetting it affects every user
        // of the store.
        MiniBusDestinationLocationStore.getInstance().setMapDragTimes(0);
    }

    @Override
    public boolean isStarted() {
        return isControllerStart;
    }

    @Override
    public void setSugRecPoi(RpcPoi poi) {
        MiniBusDestinationLocationStore.getInstance().setSugRecPoi(poi);
    }

    @Override
    public void setOperation(String operation) {
        MiniBusDestinationLocationStore.getInstance().setOperation(operation);
    }

    public final void ensureDestinationMarker() {
        // No pin is ever created while drag reverse is off.
        if (!supportDragReverse) return;
        // A map width of zero means the map has not been laid out yet, so no pin is created.
        if (null == destinationPinMarker
                && mParamConfig.getMap().getWidth() != 0) {
            L.i(TAG, "addestinationarker");
            Logger.t(TAG).d("addestinationMarker " + mParamConfig.getMap().getCameraPosition().target);
            destinationPinMarker = MiniBusPinMarker.addMarker(mParamConfig);
            destinationPinMarker.getMarker().setOnClickListener(null);
            // A new pin's views start at full opacity, so only a non-default stored alpha needs to
            // be applied.
            if(destinationAlpha != 1.0f) setDestinationMarkerAlpha(destinationAlpha);
        }
    }

    public long maxReverseDepartureCnt() {
        return departureCountLimit;
    }

    @Override
    public void setDragGuidePoi(RpcPoi poi) {
        L.i(TAG, "DestinationController.setDragPoi......: " + poi);
        MiniBusDestinationLocationStore.getInstance().setDragGuidePoi(poi);
    }

    @Override
    public void setMode(@NonNull String mode) {
        L.i(TAG, "DestinationController.setMode......: " + mode);
        MiniBusDestinationLocationStore.getInstance().setMode(mode);
    }

    @Override
    public void setGuideAbsorbAddress(RpcPoi poi, String processStr) {
        // Only logs; the poi and processStr are not stored.
        L.i(TAG, "DestinationController.setAbsorbAddress... rpcPoi: " + poi);
    }

    @EventReceiver
    public void onReceive(DefaultEvent event) {
        // Only the destination address event is handled; all other event types are ignored.
        if (TextUtils.equals(event.getType(), "com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS")) {
            if (null == destinationPinMarker && mParamConfig.getMap().getWidth() != 0) {
                L.i(TAG, "大头针出现：回调通知外部之前");
                ensureDestinationMarker();
            }

            // hasScrolled and recoverNetworkRequest are reset for both success and error
            // responses.
            hasScrolled = false;
            recoverNetworkRequest = false;
            switch (event.what) {
                case WHAT_RESPONSE_SUCCESS_FROM_DRAG:
                    final CommonAddressResult addressResult = (CommonAddressResult) event.obj;
                    // Listeners get the result on the UI thread only when notifyEnabled is set; a
                    // null result is passed to them as well and is logged as "no_address".
                    if (notifyEnabled) {
                        if (!notifyEnabled) {
                            notifyEnabled = true; // reset for default notify
                            break;
                        } else {
                            UiThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    L.i(TAG, "对外回调：出发点地址发生变化:%s", addressResult == null ? "no_address" : addressResult.getDisplayName());
                                    for (OnCommonAddressChangeListener listener : addressChangeListeners) {
                                        listener.onCommonAddressChanged(addressResult);
                                    }
                                }
                            });
                        }
                    }
                    if (null != addressResult) {
                        final RpcPoi rpcPoi = addressResult.getAddress();
                        MiniBusStationInfo miniBusStationInfo = addressResult.getMiniBusStationInfo();
                        // Elements from the previous response are cleared before any new ones are
                        // drawn.
                        mapElementController.removeAllElements();
                        if (null != miniBusStationInfo) {
                            // The circle is drawn only for station scenes 1, 2 and 4, and only
                            // when the poi has coordinates and the radius is positive.
                            if (miniBusStationInfo.stationScene == 1 || miniBusStationInfo.stationScene == 2 || miniBusStationInfo.stationScene == 4) {
                                MiniBusRadius busRadius = miniBusStationInfo.busRadius;
                                LatLng center = null;
                                if (null != rpcPoi && null != rpcPoi.base_info) {
                                    center = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
                                }
                                if (center != null && busRadius != null && busRadius.radius > 0) {
                                    float radius = MapElementDrawUtils.calculateBestMinibusCircleRadius(center.latitude, center.longitude, miniBusStationInfo, 300.0f);
                                    String fillColor = busRadius.color;
                                    int fillColorRes = MiniBusMapElementController.DESTINATION_WILLING_GO_FILL_COLOR;
                                    // Color.parseColor throws on a null or malformed string, which
                                    // leaves the default fill color in place; the stroke color
                                    // below is handled the same way.
                                    try {
                                        fillColorRes = Color.parseColor(fillColor);
                                    } catch (Exception ingore) {
                                    }

                                    String strokeColor = busRadius.border_color;
                                    int strokeColorRes = MiniBusMapElementController.DESTINATION_WILLING_GO_STROKE_COLOR;
                                    try {
                                        strokeColorRes = Color.parseColor(strokeColor);
                                    } catch (Exception ingore) {
                                    }
                                    mapElementController.showWillGoCircle(center, radius, fillColorRes, strokeColorRes, true);
                                }
                            }

                            if (!CollectionUtil.isEmpty(miniBusStationInfo.stations)) {
                                boolean isIntlMiniBusScene = TextUtils.equals(mParamConfig.getCallerId(), "intelligent_minibus");
                                // Example: with 8 stations, an intelligent_minibus caller with a
                                // limit of 5 shows 5 and with a limit of 12 shows 8; other callers
                                // show all 8 when showStation is set and none when it is not.
                                int limitCount = CommonPoiSelectApollo.getIntelliJBusStationsDisplayLimit();

                                int displayCount = isIntlMiniBusScene ? limitCount : (miniBusStationInfo.showStation ? miniBusStationInfo.stations.size() : 0);
                                displayCount = Math.min(displayCount, miniBusStationInfo.stations.size());

                                RpcPoi[] displayStationArray = new RpcPoi[displayCount];
                                // The first displayCount stations are taken in list order.
                                for (int i = 0; i < displayCount; i++) {
                                    displayStationArray[i] = miniBusStationInfo.stations.get(i);
                                }
                                int buildNumber = isIntlMiniBusScene ? R.drawable.map_intelli_bus_station_icon : R.drawable.map_minibus_station_icon;
                                mapElementController.addStationMarkers(Arrays.asList(displayStationArray), true,
                                        buildNumber, 10,
                                        543,
                                        isIntlMiniBusScene ? 16 : 256,
                                        !isIntlMiniBusScene, true, 0.1f, stationMarkerClickListener);
                            }

                            // In single-departure mode, scene 1 hides the pin (alpha 0) and adds a
                            // marker at this result's poi; any other scene shows the pin and
                            // removes the green departure marker.
                            if (maxReverseDepartureCnt() == 1) {
                                destinationAlpha = miniBusStationInfo.stationScene == 1 ? 0f : 1f;
                                setDestinationMarkerAlpha(destinationAlpha);
                                if (destinationAlpha != 1.0f) {
                                    CommonAddressResult commonAddressResult = MiniBusDestinationLocationStore.getInstance().getDestinationAddress();
                                    // The check reads the store's address while the marker is
                                    // placed at rpcPoi from this result.
                                    if (mContext != null && commonAddressResult != null && commonAddressResult.getAddress() != null
                                            && commonAddressResult.getAddress().base_info != null) {
                                        mapElementController.addScrollableWithMapMarker(mContext, rpcPoi, 575, R.drawable.map_intelli_bus_destination_icon);
                                    }
                                } else {
                                    mapElementController.removeGreenDepartureLocMarker();
                                }
                            }
                        }
                    }
                    if (null != addressResult && null != addressResult.getAddress()) {
                        CommonCityModel cityModel = MiniBusDestinationLocationStore.getInstance().getPreDestinationCityModel();
                        // With no stored city, the first address always counts as a city change.
                        if (cityModel == null) {
                            notifyCityChanged(addressResult);
                        } else {
                            final RpcPoi newStartPoi = addressResult.getAddress();
                            final String newCityName = cityModel.getCityName();
                            // newCityName is read from the stored model, while the id and display
                            // name come from the new poi's base_info.
                            final int newCityId = newStartPoi.base_info.city_id;
                            final String newDisplayName = newStartPoi.base_info.city_name;
                            final int preCityId = cityModel.getCityId();
                            // 出发点城市与之前城市信息不一致，且发生变化则有效
                            boolean hasCityChanged = (newCityId != preCityId && newCityId > 0
                                    && preCityId > 0
                                    && !TextUtils.isEmpty(newCityName)
                                    && !TextUtils.isEmpty(newDisplayName));
                            if (hasCityChanged) {
                                notifyCityChanged(addressResult);
                            }
                        }
                    }

                    // Both flags are reset after every success response, whether or not listeners
                    // were called.
                    needNotifyAddress = false;
                    notifyEnabled = true; //reset after one-response notify
                    break;
                case WHAT_RESPONSE_ERROR_FROM_DRAG:
                    final LatLng latLng = (LatLng) event.obj;
                    // The operation defaults to an empty string when the event has no extras.
                    final String operation = event.extras != null ? event.extras.getString(
                            "operation_key") : "";
                    // Failure callbacks go to the listeners on the UI thread only when
                    // notifyEnabled is set.
                    if (notifyEnabled) {
                        if (!notifyEnabled) {
                            notifyEnabled = true;// reset for default notify
                            break;
                        } else {
                            UiThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    L.i(TAG, "对外回调：出发点反查失败");
                                    for (OnCommonAddressChangeListener listener : addressChangeListeners) {
                                        listener.onFetchAddressFailed(latLng, operation);
                                    }
                                }
                            });
                        }

                    }
                    needNotifyAddress = false;
                    notifyEnabled = true;
                    break;
            }
        }
    }

    @Override
    public void setSupportDragReverse(boolean supportDragReverse) {
        // Turning support off does not remove a pin that already exists.
        this.supportDragReverse = supportDragReverse;
    }

    public MiniBusPinMarker getHpDestinationMarker() {
        return destinationPinMarker;
    }

    public int getDestinationMakeHeight() {
        if (destinationPinMarker == null || mParamConfig == null) {
            // Returns 0 when no pin exists.
            return 0;
        }
        return destinationPinMarker.getMakerHeight();
    }

    @Override
    public void setStationMarkerClickListener(CollisionMarker.OnCollisionMarkerClickListener stationMarkerClickListener) {
        this.stationMarkerClickListener = stationMarkerClickListener;
    }

    @Override
    public void setDestinationAlpha(float alpha) {
        // Storing the alpha first lets a pin created later pick up the same value.
        destinationAlpha = alpha;
        setDestinationMarkerAlpha(alpha);
    }

    public final void setDestinationMarkerAlpha(float alpha) {
        if (destinationPinMarker != null && destinationPinMarker.getMarker() != null) {
            MiniBusPinMarkerWrapperView bubbleLayout = destinationPinMarker.getMarker();
            // Only direct children of the wrapper view change; the wrapper keeps its own alpha,
            // and children that already have the value are skipped.
            for (int i = 0; i < bubbleLayout.getChildCount(); i++) {
                View child = bubbleLayout.getChildAt(i);
                if (child.getAlpha() != alpha) {
                    child.setAlpha(alpha);
                }
            }

        }
    }

    public void replaceResIdIconView2DeparturePin() {
        if (destinationPinMarker != null && destinationPinMarker.getMarker() != null) {
            // All children are made opaque first, and then the V2 pin view is hidden.
            setDestinationAlpha(1f);
            MiniBusPinMarkerWrapperView bubbleLayout = destinationPinMarker.getMarker();
            bubbleLayout.getDeparturePinV2View().setVisibility(View.GONE);
        }
    }

    public void replaceDeparturePin2ResIdIconView(@DrawableRes int id) {
        if (destinationPinMarker != null && destinationPinMarker.getMarker() != null) {
            // All children are faded out first and then the V2 view is made opaque and visible;
            // reversing the order would hide the V2 view again if it is one of the direct
            // children.
            setDestinationAlpha(0f);
            MiniBusPinMarkerWrapperView bubbleLayout = destinationPinMarker.getMarker();
            bubbleLayout.setDeparturePinV2ResId(id);
            bubbleLayout.getDeparturePinV2View().setAlpha(1.0f);
            bubbleLayout.getDeparturePinV2View().setVisibility(View.VISIBLE);
        }
    }

    public final void notifyCityChanged(final CommonAddressResult addressResult) {
        // A "change_city" operation resets the shared drag count to zero.
        if ("change_city".equals(addressResult
                .getOperation())) {
            // 基线：切换出发点城市后，当前城市重新按照0点计算
            resetMapDragTimes();
        }
        // Expects base_info to be present on the address; the new city becomes the baseline for
        // the comparison in onReceive.
        if (null != addressResult.getAddress()) {
            // 出发点城市发生变化后处理
            MiniBusDestinationLocationStore.getInstance().setPreDestinationCityModel(new CommonCityModel(addressResult
                    .getAddress().base_info.city_name,
                    addressResult.getAddress().base_info.city_id));
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "对外回调：出发点城市发生变化");
                for (OnCommonAddressChangeListener listener : addressChangeListeners) {
                    listener.onCityChanged(addressResult);
                }
            }
        });
    }

    public final void zoomToPoiBestView(RpcPoi rpcPoi) {
        // rpcPoi must be non-null; a missing or out-of-range coordinate returns without moving the
        // map.
        final Map baseMap = mParamConfig.getMap();
        final boolean isIntelligent = TextUtils.equals(mParamConfig.getCallerId(), "intelligent_minibus");
        RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
        if (baseInfo == null || !isValidCoordinate(baseInfo.lat, baseInfo.lng)) {
            return;
        }

        final RpcPoiBaseInfo finalBaseInfo = baseInfo;
        Context context = mParamConfig.getContext();
        // The bottom card is looked up in the activity's window, so only an Activity context
        // works.
        if (context == null || !(context instanceof Activity)) return;
        Activity activity = (Activity) context;

        View decorView = activity.getWindow().getDecorView();
        final View bottomCardView = isIntelligent ? findViewByTag(decorView, "IntelliBusConfirmBottomCardView")
                : findViewByTag(decorView, "MiniBusConfirmBottomCardView");
        if (bottomCardView == null) {
            return;
        }

        final ViewTreeObserver observer = bottomCardView.getViewTreeObserver();
        // Waits for the next layout pass so that the card's measured height is known; the listener
        // removes itself first so that it runs only once.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                observer.removeOnGlobalLayoutListener(this);
                if (baseMap != null) {
                    // The dp values are converted with the system display metrics, not the
                    // context's.
                    int dp7 = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7,
                            Resources.getSystem().getDisplayMetrics())).intValue();
                    int dp140 = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140,
                            Resources.getSystem().getDisplayMetrics())).intValue();
                    int bottomCardHeight = bottomCardView.getMeasuredHeight();
                    Padding prePadding = baseMap.getPadding();
                    float delta = 0;
                    if (prePadding != null) {
                        // delta is how far the card rises above the map's bottom padding, never
                        // below zero; for example a 600 px card over 200 px of padding gives 400,
                        // and a 150 px card gives 0. It stays 0 when the map has no padding.
                        delta = Math.max(bottomCardHeight - prePadding.bottom, 0);
                    }
                    float zoomLevel = isIntelligent ?
                            mapElementController.calculateBestViewZoomLevelWithMarker(17, new LatLng(finalBaseInfo.lat, finalBaseInfo.lng),
                                    dp7, dp7, dp140, (int) delta) :
                            mapElementController.calculateBestViewZoomLevelWithMarker(17);
                    // Moves the camera with animation and without changing the map padding.
                    moveMapCamera(new LatLng(finalBaseInfo.lat, finalBaseInfo.lng), null, true, zoomLevel);
                }
            }
        });
    }

    public static View findViewByTag(View currentView, String tag) {
        if (currentView != null) {
            // Depth-first search in pre-order that returns the first view whose tag is a String
            // equal to tag; a null view or no match gives null.
            if (currentView.getTag() instanceof String && TextUtils.equals((String) currentView.getTag(), tag)) {
                return currentView;
            }
            if (currentView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) currentView;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View targetView = findViewByTag(viewGroup.getChildAt(i), tag);
                    if (targetView != null) {
                        return targetView;
                    }
                }
            }
        }
        return null;
    }

    public static boolean isValidCoordinate(double lat, double lng) {
        // Both ranges are inclusive, and NaN fails every comparison, so it is rejected; for
        // example a latitude of 91 gives false.
        return isValidLatitude(lat) && isValidLongitude(lng);
    }

    public static boolean isValidLatitude(double lat) {
        return (lat >= -90 && lat <= 90);
    }

    public static boolean isValidLongitude(double lng) {
        return (lng >= -180 && lng <= 180);
    }

    public final void removeMapListeners() {
        // Any exception is swallowed so that start and stop always go on after this step.
        try {
            Map map = mParamConfig.getMap();
            if (map != null) {
                map.removeOnCameraChangeListener(this.listener);
                map.removeOnMapGestureListener(this.listener);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Does the same as MiniBusDestinationController$2 except for its log message: it calls
     * onLoading with the stored location and operation on each current listener, in list order.
     */
    public static class ReverseLocationRunnable implements Runnable {
        private final MiniBusDestinationController controller;
        private final LatLng latLng;
        private final String operation;

        public ReverseLocationRunnable(MiniBusDestinationController controller, LatLng latLng, String operation) {
            this.controller = controller;
            this.latLng = latLng;
            this.operation = operation;
        }

        @Override
        public final void run() {
            L.i(TAG, "对外回调：终点开始Loading location %s", latLng == null ? "no_latlng" : latLng.toString());
            for (OnCommonAddressChangeListener listener : controller.addressChangeListeners) {
                listener.onLoading(latLng, operation);
            }
        }
    }
}
