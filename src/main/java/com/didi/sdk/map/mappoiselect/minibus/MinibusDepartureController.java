/*
 * Drives the departure pin on a map for the minibus departure types, turning camera and gesture
 * callbacks into address loads and station drawings. The inner Listener tracks touch, drag and
 * camera state; when the map settles, handleMapStopMove and handleMapStable either re-notify the
 * address held in the DepartureLocationStore singleton or start a MinibusDepartureLoadingTask with
 * a fresh id from taskIdCounter. Results come back as DefaultEvent broadcasts through onReceive
 * into handleDepartureEvent, which updates the pin, city listeners, the map's aboard-point JSON,
 * and the station markers and circle drawn by mapElementController. State is split between that
 * shared store (operation, current and previous address, departure LatLng) and the flags here
 * (isDragging, isMapStable, isTouchReleased, needNotifyAddress). start() registers the listeners
 * and must run before map events are seen; the changeDepartureLocation paths call it on demand,
 * and stop() undoes it.
 */
package com.didi.sdk.map.mappoiselect.minibus;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubbleFactory;
import com.didi.sdk.map.common.minibus.MiniBusPinMarker;
import com.didi.sdk.map.common.minibus.MiniBusPinMarkerWrapperView;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.didi.sdk.map.mappoiselect.DepartureControllerType;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.map.mappoiselect.DepartureStoreInfo;
import com.didi.sdk.map.mappoiselect.DepartureTaskManger;
import com.didi.sdk.map.mappoiselect.DepartureType;
import com.didi.sdk.map.mappoiselect.IDepartureController;
import com.didi.sdk.map.mappoiselect.R;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.fence.FenceController;
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback;
import com.didi.sdk.map.mappoiselect.listener.IMapOperationTriggerListener;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DepartureCityModel;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.L;
import com.sdk.poibase.MapInitStageReporter;
import com.sdk.poibase.TrackMainPageElementLaunch;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.minibus.MiniBusRadius;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationV3FunctionArea;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class MinibusDepartureController implements IDepartureController {
    public static final String TAG = "MinibusDepartureController";

    /**
     * Clears the static flag that every instance shares. Until onCameraChange or forceMapStable
     * sets it again, Listener.onMapStable drops its callback and only resets the gesture flags.
     */
    public static void resetEnableMapStable() {
        enableMapStable = false;
    }

    /**
     * 参数模型（外部传入）
     */
    @NonNull
    public final IDepartureParamModel paramModel;
    /**
     * 轻量Marker
     */
    @Nullable
    public MiniBusPinMarker pinMarker;


    /**
     * 传给出发点加载任务的执行标记
     */
    public boolean performTaskEnabled = true;
    /**
     * 是否允许Map停止的回调
     */
    public static boolean enableMapStable;
    /**
     * 外部用户设置的气泡点击事件
     */
    @Nullable
    public View.OnClickListener bubbleClickListener;

    /*
     * DepartureController接口回调
     */
    @NonNull
    public final ArrayList<DepartureController.OnDepartureAddressChangedListener> addressChangedListeners = new ArrayList<>();

    /**
     * Only one trigger listener is kept. Adding a new one replaces the previous one, and removing
     * clears it whatever argument is passed.
     */
    @Nullable
    public IMapOperationTriggerListener mapOperationTriggerListener;

    /**
     * 是否正在拖动地图
     */
    public boolean isDragging = false;
    /**
     * 地图稳定性
     */
    public boolean isMapStable = false;
    /**
     * Set to false by onDown and back to true by onUp. handleMapStopMove does nothing while it is
     * false, so a settle that happens under a held finger is ignored. stop() sets it to true so
     * that a down event without a matching up cannot block the next session.
     */
    public boolean isTouchReleased = true;

    /**
     * 是否手势触发
     */
    public boolean isGestureTriggered = false;
    /**
     * Set by onTwoFingerMoveAgainst and cleared in onMapStable. In this class it is only read when
     * handleMapStopMove writes its log line.
     */
    public boolean isTwoFingerMoving = false;
    /**
     * Zoom level at which adsorbNearbyRecommendPoi last ran. start() resets it to -1, which no
     * real zoom equals, so the first stable map after a start always gets past the zoom-change
     * check.
     */
    public float lastZoomLevel = -1f;
    /**
     * Static, so it is shared by all controllers. Every onScroll sets it to true; in this class
     * only the setter can set it back.
     */
    public static boolean hasDragged;
    public static boolean isHasDragged() {
        return hasDragged;
    }

    public static void setHasDragged(boolean dragged) {
        hasDragged = dragged;
    }


    /**
     * 地图元素管理
     */
    @NonNull
    public final MiniBusMapElementController mapElementController;

    /**
     * Taken from paramModel in the constructor. It is used for the visitor-mode checks and for
     * adding the green departure marker in showStationMarkers.
     */
    @Nullable
    public final Context context;

    /**
     * 地图状态监听
     */
    @NonNull
    public final MinibusDepartureController.Listener mapListener = new Listener();

    /**
     * 网络广播
     */
    @NonNull
    public final MinibusDepartureController.NetworkReceiver networkReceiver = new MinibusDepartureController.NetworkReceiver();

    /**
     * 异步任务序号
     */
    @NonNull
    public final AtomicInteger taskIdCounter = new AtomicInteger(-1);

    /**
     * 吸附的POI点
     */
    @Nullable
    public RpcPoi adsorbPoi = null;

    /**
     * 记录当前状态
     */
    public boolean isStarted = false;
    /**
     * When true, a settle that leaves the departure point unchanged re-notifies the stored address
     * in handleMapStable. It is set by start, by a drag's first scroll, by
     * reverseDepartureLocation and before camera moves in changeDepartureLocationInternal, and
     * cleared in both cases of handleDepartureEvent.
     */
    public boolean needNotifyAddress = false;
    /**
     * Last connectivity state that was seen. NetworkReceiver compares it with the new state to
     * detect a change from offline to online.
     */
    public boolean isNetworkAvailable = false;
    /**
     * Set on any scroll and read once by the next handleDepartureEvent to skip the
     * annotation-update tracking, which then resets it to false.
     */
    public boolean isSkipTrack = false;
    /**
     * Set after NetworkReceiver triggers a reload on reconnect, so the resulting
     * handleDepartureEvent skips tracking once; it is reset there.
     */
    public boolean isNetworkRestored = false;
    /**
     * Passed to DepartureUtil.isDenyDisplayInVisitorMode in onScroll and handleMapStable.
     */
    public boolean isHasGetDeparture = false;

    /**
     * callerId and extendParams are set by setCallerIdAndExtendParams and only forwarded to
     * fetchDepartureLocation60 in reverseDepartureLocation.
     */
    public String callerId;
    public String extendParams;



    /**
     * Runs the same settle sequence as Listener.onMapStable, but first turns on the static
     * enableMapStable so the sequence cannot be dropped. isDragging is read before
     * handleMapStopMove because it is passed in as the actionType and cleared afterwards. The work
     * still happens only if isTouchReleased is true.
     */
    public void forceMapStable() {
        if (!enableMapStable) {
            enableMapStable = true;
        }
        boolean isDraging = isDragging;
        isMapStable = true;
        handleMapStopMove(isDraging);
        isDragging = false;
        adsorbNearbyRecommendPoi();
    }


    /**
     * Stored by setDepartureParkingCallBack and returned by getDepartureParkingCallBack; nothing
     * else in this class calls it.
     */
    public DepartureController60.DepartureParkingCallBack mDepartureParkingCallBack;
    /**
     * Remembered pin opacity. addDepartureMarker applies it to a newly created pin when it is not
     * 1, and showStationMarkers sets it to 0 or 1 for INTELLIGENT_MINI_BUS_EXT, so a hidden pin
     * stays hidden when it is created again.
     */
    public float departureAlpha = 1f;

    /**
     * Only stores the model, its context and a MiniBusMapElementController for the model's map. No
     * map listener, receiver or store registration happens until start().
     */
    public MinibusDepartureController(@NonNull IDepartureParamModel paramModel) {
        this.paramModel = paramModel;
        this.context = paramModel.getContext();
        this.mapElementController = new MiniBusMapElementController(paramModel.getContext(), paramModel.getMap());
    }

    @Override
    public void addDepartureAddressChangedListener(DepartureController.OnDepartureAddressChangedListener departureAddressChnagedListener) {
        L.i("departure", "add address change listener");
        // The contains check ignores duplicates, so adding the same listener twice still gives one
        // onDepartureCityChanged call per change.
        if (!this.addressChangedListeners.contains(departureAddressChnagedListener)) {
            this.addressChangedListeners.add(departureAddressChnagedListener);
        }
    }

    @Override
    public void addMapOperationTriggerListener(IMapOperationTriggerListener mapOperationTriggerListener) {
        // The logged boolean is true when the listener passed in is null.
        L.i("departure", "addMapOperationTriggerListener" + (mapOperationTriggerListener == null));
        this.mapOperationTriggerListener = mapOperationTriggerListener;
    }

    /**
     * 吸附到某个POI点，需要控制地图中心
     *
     * @param poi 吸附的POI点
     */
    public final void adsorbToPoi(RpcPoi poi, final Padding targetPadding, final boolean isChangePadding, final Float zoomLevel) {
        // Does nothing before start() or for a null poi. A null poi is the normal result from
        // adsorbNearbyRecommendPoi when no recommended point lies at the center.
        if (paramModel == null || !isStarted || poi == null) {
            return;
        }
        adsorbPoi = poi;
        LatLng centerFromMap = getCameraCenter();
        // If the camera is already centred on the poi, adsorbPoi is cleared and no camera update
        // is issued. Otherwise the poi stays in the field and the camera moves there.
        if (adsorbPoi != null
                && LatLngUtil.isSameLatLng(centerFromMap, new LatLng(adsorbPoi.base_info.lat, adsorbPoi.base_info.lng))) {
            adsorbPoi = null;
        }
        if (adsorbPoi != null) {
            L.i(TAG, "adsorption PoiInfo existed.");
            moveCameraToLocation(new LatLng(adsorbPoi.base_info.lat, adsorbPoi.base_info.lng)
                    , targetPadding, isChangePadding, zoomLevel);
        }
    }

    /**
     * 控制地图移动
     *
     * @param targetCoorinate 目标点
     * @param isChangePadding 是否以动画方式移动
     */
    public final void moveCameraToLocation(LatLng targetCoorinate, Padding targetPadding
            , boolean isChangePadding, Float level) {
        // A null target is ignored, which also covers moveToBestView when it is called with a null
        // LatLng.
        if (null == targetCoorinate) {
            return;
        }

        IDepartureParamModel paramModel = this.paramModel;
        // The padding is applied before the camera update is built and run, so the move uses the
        // new padding. A null padding keeps the map's current padding.
        if (targetPadding != null) {
            L.i("departure", "set map padding left:%s top:%s right:%s bottom:%s",
                    targetPadding.left, targetPadding.top, targetPadding.right, targetPadding.bottom);
            paramModel.getMap().setPadding(
                    targetPadding.left, targetPadding.top,
                    targetPadding.right, targetPadding.bottom);
        }
        // Cancels any camera animation still running so that it does not keep moving the camera
        // after this update.
        paramModel.getMap().stopAnimation();

        CameraUpdate cameraUpdate;
        // A non-null level moves and zooms together. With null, only the target changes and the
        // current zoom is kept.
        if (level != null) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(targetCoorinate, level);
        } else {
            cameraUpdate = CameraUpdateFactory.newLatLng(targetCoorinate);
        }
        // The flag chooses between a 100 ms animation, forced with alwaysAnimate, and an instant
        // moveCamera. Callers pass true from adsorbNearbyRecommendPoi and moveToBestView, and
        // false from forcePerformTask and the reverse-result path.
        if (isChangePadding) {
            cameraUpdate.getCameraUpdateParams().alwaysAnimate = true;
            paramModel.getMap().animateCamera(cameraUpdate, 100, null);
        } else {
            paramModel.getMap().moveCamera(cameraUpdate);
        }
        L.i("departure", "animateCamera latlng: " + targetCoorinate);
    }


    @Override
    public void changeDeparturePaddingForFoldAdapt(Padding targetPadding) {
        // Applies the new padding at once, with no animation, and gives up if the map, its camera
        // position or the padding is missing.
        Map map = this.paramModel.getMap();
        L.i("minibus-departure", "changeDeparturePaddingForFoldAdapt-targetPadding=" + targetPadding);
        if (null == map || null == map.getCameraPosition() || null == targetPadding) {
            L.i("minibus-departure", "changeDeparturePaddingForFoldAdapt-null == mMap || null == mMap.getCameraPosition()");
            return;
        }
        int realLeft = targetPadding.left;
        int realTop = targetPadding.top;
        int realRigth = targetPadding.right;
        int realBottom = targetPadding.bottom;

        map.setPadding(realLeft, realTop, realRigth, realBottom);

        //修改完成后，需要手动触发逻辑
        String operation = DepartureLocationStore.getInstance().getOperation();
        // Reloads only while a finger is still down on a stable map during a drag_map operation.
        // It calls handleMapStable directly because handleMapStopMove would refuse while
        // isTouchReleased is false.
        if (!isTouchReleased && this.isMapStable && "drag_map".equals(operation)) {
            handleMapStable(true);
        }
    }

    @Override
    public <T extends BaseBubble> T createNewCommonBubble(Class<T> baseBubbleClz) {
        // Returns null when there is no pin or no bubble layout. Otherwise the bubble of the
        // requested class is created inside the pin's bubble layout with the confirm-mode key.
        if (pinMarker != null && pinMarker.getMarker() != null && pinMarker.getMarker().getBubbleLayout() != null) {
            return CommonPoiSelectBubbleFactory.createBubble(baseBubbleClz
                    , pinMarker.getMarker().getBubbleLayout(), "minibus_departure_confirm_mode");
        }
        return null;
    }

    /**
     * 外部业务通知内部业务去更新地址
     */
    @Override
    public void changeDepartureLocation(LatLng latLng, String coordinateType, boolean fromOutSide, boolean remindTip) {
        // fromOutSide and remindTip are not used. The move is instant and keeps the current zoom.
        changeDepartureLocationInternal(latLng, coordinateType, false, null);
    }

    @Override
    public  void changeDepartureLocation(LatLng latLng, String coordinateType, Padding targetPadding,  boolean fromOutSide, boolean locationP, boolean animate, Float level) {
        // Only animate and level reach the internal method. targetPadding, fromOutSide and
        // locationP are not used by this overload.
        changeDepartureLocationInternal(latLng, coordinateType, animate, level);
    }

    /**
     * 外部业务通知内部业务去更新地址
     *
     * @param latLng
     * @param coordinateType
     */
    public final void changeDepartureLocationInternal(LatLng latLng, String coordinateType, boolean animate, Float level) {
        L.i("MinibusDepartureController", "changeDepartureLocationInternal latLng=" + latLng + ", cotype:" + coordinateType);
        if (null == latLng) {
            return;
        }
        // Starts the controller first so the camera and gesture listeners are in place before the
        // camera move below, whose settle callback is what triggers the load.
        if (!isStarted()) {
            start();
        }
        IDepartureParamModel paramModel = this.paramModel;
        DepartureType departureType = paramModel.getDepartureType();
        boolean mIsIntelligentBus  = departureType == DepartureType.INTELLIGENT_MINI_BUS || departureType == DepartureType.INTELLIGENT_MINI_BUS_EXT;
        String operation = DepartureLocationStore.getInstance().getOperation();
        // For the two intelligent bus types, the back_to_loc, default and change_sub_product
        // operations remove the pin. In every other case a pin is added if none exists and the map
        // has a non-zero width.
        if (mIsIntelligentBus
            && (TextUtils.equals(operation, "back_to_loc")
                || TextUtils.equals(operation, "default")
                || TextUtils.equals(operation, "change_sub_product"))) {
            // 移除大头针
            removeDepartureMarker();
        } else if (pinMarker == null && paramModel.getMap().getWidth() != 0) {
            L.i("departure", "changeDepartureLocationInternal 大头针出现：回调通知外部之前");
            // 添加大头针
            addDepartureMarker();
        }
        removeDepartureBubble();
        // 清理地图上所有的标注
        mapElementController.removeAllElements(true);

        L.d("departure", "changeDepartureLocation move to %s", latLng);
        LatLng centerFromMap = getCameraCenter();

        // Fast path for when the camera is already at the target. No camera move means no
        // onMapStable, so when the store already holds an address for this exact point, in the
        // current language, and not from a sug or rec operation, the load task is started directly
        // instead.
        if (LatLngUtil.isSameLatLng(centerFromMap, latLng)) { //如果目标点和地图中心点相等
            // 首先获取出发点
            DepartureAddress address = DepartureLocationStore.getInstance().getDepartureAddress();
            if (address != null
                    && address.getAddress() != null
                    && DepartureLocationStore.getInstance().getDepartureLatLng() != null
                    && LocaleCodeHolder.getInstance().getCurrentLang().equals(address.getLanguage())
                    && LatLngUtil.isSameLatLng(centerFromMap, DepartureLocationStore.getInstance().getDepartureLatLng())
                    && !DepartureLocationStore.getInstance().isSugOrRecOperation()) {
                // 缩放等级没有变化时，不移动地图，直接走下一步通知接口
                if (null == level) {
                    L.i("departure", "using last zoom level.");
                } else if (!level.equals(paramModel.getMap().getCameraPosition() != null ? (float) paramModel.getMap().getCameraPosition().zoom : 0f)) {
                    this.needNotifyAddress = true;
                    moveCameraToLocation(latLng, null, animate, level);
                    return;
                } else {
                    L.i("departure", "zoom level the same.");
                }
                // Starts the task directly with a new id taken from incrementAndGet, passing
                // performTaskEnabled through.
                MinibusDepartureLoadingTask.performNewTask(new DepartureLatLngInfo(latLng, coordinateType),
                        this, false, taskIdCounter.incrementAndGet(), performTaskEnabled, true);
                return;
            }
        }
        // Default path: mark the address for notification and move the camera. The resulting
        // onMapStable, then handleMapStopMove and handleMapStable, either re-notifies or reloads.
        this.needNotifyAddress = true;
        moveCameraToLocation(latLng, null, animate, level);
    }

    @Override
    public void changeDepartureLocation(ReverseStationsInfo reverseDepartureResult,RpcPoi simpleReverseResult,  Padding padding, Float level, String easyGoRec) {

    }

    /**
     * 清理出发点变更监听
     */
    @Override
    public void removeDepartureAddressChangedListener(DepartureController
                                                              .OnDepartureAddressChangedListener departureAddressChnagedListener) {
        L.i("departure", "remove address change listener");
        // ArrayList.remove leaves the list unchanged if the listener was never added.
        this.addressChangedListeners.remove(departureAddressChnagedListener);
    }

    @Override
    public void removeMapOperationTriggerListener(IMapOperationTriggerListener mapOperationTriggerListener) {
        L.i("departure", "removeMapOperationTriggerListener" + (mapOperationTriggerListener == null));
        this.mapOperationTriggerListener = null;
    }

    /**
     * 在合适的地方调用，手动销毁大头针资源
     */
    @Override
    public void removeDepartureMarker() {
        // Detaches the click listener, removes the marker through the static
        // MiniBusPinMarker.removeMarker using a config built from paramModel, and clears the
        // reference so the next addDepartureMarker creates a new one.
        if (pinMarker != null) {
            pinMarker.getMarker().setOnClickListener(null);
            MiniBusPinMarker.removeMarker(DepartureUtil.convertDepartureParamToCommonSelectorParamConfig(paramModel));
            pinMarker = null;
        }
    }

    /**
     * 清理气泡View
     */
    @Override
    public void removeDepartureBubble() {
        // Same as the overload below, with the animation always enabled.
        if (pinMarker != null && pinMarker.getMarker() != null) {
            pinMarker.getMarker().removeViewFromBubbleLayout(true);
        }
    }

    @Override
    public void removeDepartureBubble(boolean animated) {
        if (pinMarker != null && pinMarker.getMarker() != null) {
            pinMarker.getMarker().removeViewFromBubbleLayout(animated);
        }
    }

    /**
     * 判断当前出发点大头针DepartureMarker是否正在显示,需要用到气泡功能的外部业务需要调用
     *
     * @return
     */
    @Override
    public boolean isShowDepartureMarker() {
        return pinMarker != null;
    }

    /**
     * 判断当前是否正在显示出发点的气泡
     *
     * @return 气泡布局中有子View时返回true
     */
    @Override
    public boolean isShowDepartureBubble() {
        // True only when the bubble layout holds at least one child view; an empty layout counts
        // as no bubble.
        if (pinMarker != null && pinMarker.getMarker() != null && pinMarker.getMarker().getBubbleLayout() != null && pinMarker.getMarker().getBubbleLayout().getChildCount() > 0) {
            return true;
        }
        return false;
    }


    @Override
    public void forcePerformTask(boolean isPerform, String coordinateType, LatLng baseLatLng,
                                 float lastZoomLevel, Padding targetPadding) {
        // The flag is stored until handleDepartureEvent or stop() resets it to true. Unlike the
        // settle-driven path, this moves the camera at once and starts the task right away with a
        // new id, without waiting for onMapStable.
        performTaskEnabled = isPerform;
        float zoomLevel = lastZoomLevel;
        // Inside fence conditions, a positive best level computed from base 14 replaces the
        // caller's zoom. For example, bestLevel 0 keeps lastZoomLevel 16.5, while bestLevel 17.2
        // uses 17.2.
        if (FenceController.isinFenceCondition() && paramModel != null && paramModel.getMap() != null) {
            float bestLevel = FenceController.getBestLevelInFenceControllerVersion(14.0F
                    , paramModel.getMap(), baseLatLng, targetPadding);
            if (bestLevel > 0) {
                zoomLevel = bestLevel;
            }
        }
        L.i("departure", "forcePerformTask-latLng" + baseLatLng);
        moveCameraToLocation(baseLatLng, targetPadding, false, zoomLevel);
        MinibusDepartureLoadingTask.performNewTask(new DepartureLatLngInfo(baseLatLng, coordinateType), this,
                true, taskIdCounter.incrementAndGet(), true);
    }

    /**
     * 是否已经启动，start时激活，stop时取消
     */
    @Override
    public boolean isStarted() {
        return isStarted;
    }

    /**
     * 移动到最佳视野
     */
    @Override
    public void doDepartureBestView() {
        // 这里默认执行的是最佳视野角逻辑
        moveToBestView(paramModel.getMap().getCameraPosition().target);
    }

    /**
     * Bottom padding of the last padding animation that started. Both startMapStyleAnimation
     * variants return early when asked for the same bottom again; the initial -1 lets the first
     * call through.
     */
    public int lastPaddingBottom = -1;


    @Override
    public void updateCurrentDidiLocation(DIDILocation didiLocation) {
        // Only stored here; it is forwarded to fetchDepartureLocation60 by
        // reverseDepartureLocation.
        this.didiLocation = didiLocation;
    }

    /**
     * Fetches the departure address and stations for the given point. needNotifyAddress is set so
     * the stable handling after the fetch notifies listeners.
     */
    public void reverseDepartureLocation(FetchCallback<ReverseStationsInfo> callback, DepartureLatLngInfo latLngInfo, String operation) {
        this.needNotifyAddress = true;
        DepartureLocationStore.getInstance().fetchDepartureLocation60(operation, this.paramModel, latLngInfo, this.didiLocation, this.callerId, this.extendParams, callback);
    }

    /**
     * 外部需要更新DepartureController内部位置信息，可使用此接口
     *
     * @param location
     */
    @Override
    public void updateCurrentLocation(Location location) {
        // A null location is ignored, so the previous one is kept. The stored location is used by
        // doBestViewInMinMap and isNearBetweenDepartureAndUserLocation.
        if (location == null) {
            return;
        }
        this.location = location;
    }


    @Override
    public void changeDepartureLocation(final ReverseStationsInfo reverseDepartureResult, Padding targetPadding, Float level) {
        // Applies a ready-made reverse result without a fetch: it caches the result, notifies
        // listeners through the store, moves the camera and draws stations.
        // getDepartureAddress().base_info must be non-null, because its coordinates are read
        // before any check.
        L.i("departure", "changeDepartureLocation locationandpoiinfo");
        if (null == reverseDepartureResult) {
            return;
        }
        if (!isStarted()) {
            start();
        }
        IDepartureParamModel paramModel = this.paramModel;
        //更新大头针、气泡
        DepartureType departureType = paramModel.getDepartureType();
        boolean isIntelligentBus = departureType == DepartureType.INTELLIGENT_MINI_BUS || departureType == DepartureType.INTELLIGENT_MINI_BUS_EXT;
        String operation = DepartureLocationStore.getInstance().getOperation();
        if (isIntelligentBus
                && ((TextUtils.equals(operation, "back_to_loc"))
                || TextUtils.equals(operation, "default")
                || TextUtils.equals(operation, "change_sub_product"))) {
            // 移除大头针
            removeDepartureMarker();
        } else if (pinMarker == null && paramModel.getMap().getWidth() != 0) {
            L.i("departure", "changeDepartureLocation 大头针出现：回调通知外部之前");
            // 添加大头针
            addDepartureMarker();
        }

        removeDepartureBubble();
        //首先将推荐和反查缓存起来
        DepartureLocationStore.getInstance().setReverseResult(reverseDepartureResult);
        // Marks the store as no longer on first launch once a result has been applied.
        DepartureLocationStore.getInstance().setIsFirstLaunch(false);
        LatLng sugPoiLatLng = new LatLng(reverseDepartureResult.getDepartureAddress().base_info.lat,
                reverseDepartureResult.getDepartureAddress().base_info.lng);
        //查看是否有吸附点
        String specialPoiList = reverseDepartureResult.specialPoiList;
        // An adsorb point found among the recommended start points and the list takes priority.
        // Listeners are notified with the adsorb coordinates and "backend"; otherwise they get the
        // departure address coordinates and "none".
        RpcPoi adsorbPoi = MinibusDepartureLoadingTask.findAdsorbPoint(reverseDepartureResult.getRecStartPoints()
                , reverseDepartureResult.getList());
        if (adsorbPoi != null) {
            LatLng adsorbLatLng =  new LatLng(adsorbPoi.base_info.lat, adsorbPoi.base_info.lng);
            //通知外部业务方
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseDepartureResult, adsorbLatLng, adsorbPoi,
                    specialPoiList, paramModel.getBizId(), true, "unknown",
                    "backend", paramModel.getDepartureType(),
                    DepartureControllerType.DEPARTURE_MINIBUS);
            L.i("departure", "changeDepartureLocation location_and_poi_absorb_rec move to %s", adsorbPoi.toString());
            LatLng absorbPoiLatLng = new LatLng(adsorbPoi.base_info.lat, adsorbPoi.base_info.lng);
            float bestLevel = FenceController.getBestLevelInFenceControllerVersion(14.0F, paramModel.getMap(), absorbPoiLatLng, targetPadding);
            // A positive fence best level wins, otherwise the caller's level is used, and null
            // keeps the zoom. For example, bestLevel -1 with level 16 gives 16.
            final Float adsorbLevel = bestLevel > 0 ? Float.valueOf(bestLevel) : level;
            // adsorbToPoi drives the camera, so it runs on the main looper and is posted there
            // from any other thread. showStationMarkers below runs at once on the calling thread,
            // so when the move is posted the stations can be drawn before the camera moves.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                adsorbToPoi(adsorbPoi, targetPadding, false, adsorbLevel);
            } else {
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adsorbToPoi(adsorbPoi, targetPadding, false, adsorbLevel);
                    }
                });
            }
            showStationMarkers(adsorbPoi, reverseDepartureResult.miniBusStationInfo);
        } else {
            //通知外部业务方
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseDepartureResult, sugPoiLatLng,
                    specialPoiList, paramModel.getBizId(), true, "unknown",
                    "none", paramModel.getDepartureType(), DepartureControllerType.DEPARTURE_MINIBUS);
            // mPoi is read only for the log line.
            RpcPoi mPoi = reverseDepartureResult.getDepartureAddress();
            L.i("departure", "changeDepartureLocation location_and_poi_no_rec move to %s", (mPoi == null) ? "no_start" : mPoi.toString());
            //移动地图到出发点
            moveCameraToLocation(sugPoiLatLng, targetPadding, false, level);
            showStationMarkers(reverseDepartureResult.getDepartureAddress(), reverseDepartureResult.miniBusStationInfo);

        }
    }

    @Override
    public  void setStationFunctionAreaFence(final StationV3FunctionArea functionArea, Padding targetPadding, final boolean fenceSatisfy, float level) {

    }

    @Override
    public void setStationFunctionAreaFence(StationV2FunctionAreaList functionAreaList, StationV2FunctionArea functionArea,
                                            Padding targetPadding, float level) {

    }

    public float doBestViewInMinMap(LatLng latLng) {
        // Computes a zoom that fits both the stored user location and latLng, then returns
        // whichever is larger of that zoom and the configured default. Without a location, map or
        // camera result the computed value stays -1, so the default is returned. For example,
        // default 15 with a computed 13.2 gives 15, and a computed 16.4 gives 16.4.
        float defaultLevel = DepartureApollo.getAnyCarMainPageMapDefaultLevel(true, true);
        List<LatLng> points = new ArrayList<>();
        float calculatedLevel = -1;
        if (location != null && paramModel.getMap() != null) {
            points.add(new LatLng(location.latitude, location.longitude));
            points.add(latLng);
            CameraPosition cameraPosition = paramModel.getMap().calculateZoomToSpanLevel(null, points, 20, 20, 0, 0, latLng);
            if (cameraPosition != null) {
                calculatedLevel = (float) cameraPosition.zoom;
            } else {
                L.i("departure", " doBestViewInMinMap-level cameraPosition is null...");
            }
        }
        if (calculatedLevel < defaultLevel) {
            return defaultLevel;
        } else {
            return calculatedLevel;
        }
    }

    @Override
    public void setDepartureParkingCallBack(DepartureController60.DepartureParkingCallBack departureParkingCallBack) {
        mDepartureParkingCallBack = departureParkingCallBack;
    }

    @Override
    public void setCallerIdAndExtendParams(String callId, String extendParams) {
        this.callerId = callId;
        this.extendParams = extendParams;
    }

    @Override
    public void showDepatureMarker() {
        // addDepartureMarker leaves a valid existing pin as it is, so repeated calls do not stack
        // pins.
        addDepartureMarker();
    }

    public DepartureController60.DepartureParkingCallBack getDepartureParkingCallBack() {
        return mDepartureParkingCallBack;
    }

    @Nullable
    public MiniBusPinMarker getHpDepartureMarker() {
        return pinMarker;
    }

    public int getDepartureMakeHeight() {
        // Returns 0 when there is no pin, and addDepartureMarker treats a pin of height 0 as
        // invalid.
        if (pinMarker != null && paramModel != null) {
            return pinMarker.getMakerHeight();
        }
        return 0;
    }

    /**
     * 页面相关资源启动时调用  可在activity的onResume、onStart中调用
     */
    public void resume() {
        // The isRegistered check keeps repeated resume calls from registering this controller
        // twice. pause removes it without checking.
        if (!DepartureLocationStore.getInstance().isRegistered(this)) {
            DepartureLocationStore.getInstance().registerReceiver(this);
        }
    }

    /**
     * 页面相关资源暂停时调用  可在activity的onPause、onStop中调用
     */
    public void pause() {
        DepartureLocationStore.getInstance().removeReceiver(this);
    }

    /**
     * 添加大头针
     */
    public final void addDepartureMarker() {
        // 大头针高度为0时视为无效，先移除
        if (pinMarker != null && getDepartureMakeHeight() == 0) {
            // A pin of zero height is discarded so that the block below can create a new one in
            // the same call.
            L.i("departure", "DepartureMarker is illegal,need removeDepartureMarker");
            removeDepartureMarker();
        }

        // No pin is created while the map width is 0. The camera target is read here without a
        // null check, so the map must have a camera position by this point.
        if (pinMarker == null && paramModel.getMap().getWidth() != 0) {
            L.i("departure", "addDepartureMarker");
            L.i(TAG, "addDepartureMarker " + paramModel.getMap().getCameraPosition().target);
            // A new marker does not carry the old bubble click listener, so it is set again.
            // departureAlpha is applied again so that an opacity set earlier survives the marker
            // being recreated.
            pinMarker = MiniBusPinMarker.addMarker(DepartureUtil
                    .convertDepartureParamToCommonSelectorParamConfig(paramModel));
            // 设定气泡点击事件
            pinMarker.getMarker().setBubbleClick(bubbleClickListener);
            if (departureAlpha != 1.0f) {
                setMarkerAlpha(departureAlpha);
            }
        }
    }

    @Override
    public boolean isNearBetweenDepartureAndUserLocation(int distance) {
        // True only when both the camera target and the stored location exist and
        // LatLngUtil.getDistance between them is at most distance. With either one missing, the
        // answer is false.
        IDepartureParamModel paramModel = this.paramModel;
        LatLng cameraPosition = paramModel.getMap().getCameraPosition() != null ? paramModel.getMap().getCameraPosition().target : null;
        LatLng baseLocation = null;
        if (this.location != null) {
            baseLocation = new LatLng(this.location.latitude, this.location.longitude);
        }
        return cameraPosition != null && baseLocation != null && LatLngUtil.getDistance(cameraPosition.latitude, cameraPosition.longitude, baseLocation.latitude, baseLocation.longitude) <= distance;
    }

    /**
     * 电子围栏信息
     *
     * @return
     */
    @Override
    public FenceInfo getCurrentFenceInfo() {
        return DepartureLocationStore.getInstance().getCurrentFenceInfo();
    }

    @Override
    public void removeCurrentFenceInfo() {
        // Clears the fence info held in the shared store.
        DepartureLocationStore.getInstance().setCurrentFenceInfo(null);
    }

    @Override
    public  void setStationFencePoi(final StationFencePoi fencePoi, final Padding targetPadding, float departureLevel) {

    }

    @Override
    public  DepartureLatLngInfo getDepartureMarkerLatLng() {
        // Returns the camera target, which may be null, together with its coordinate system. The
        // gmap and imap SDK types report wgs84; every other type, and a null paramModel, report
        // gcj02.
        String sdkType;
        LatLng target = null;
        if (paramModel != null && paramModel.getMap() != null && paramModel.getMap().getCameraPosition() != null) {
            target = paramModel.getMap().getCameraPosition().target;
        }
        if (paramModel != null){
            sdkType = paramModel.getMapSdkType();
        }else {
            sdkType = "dmap";
        }
        String targetCoordinateType;
        if ("gmap".equals(sdkType) || "imap".equals(sdkType)) {
            targetCoordinateType = "wgs84";
        } else {
            targetCoordinateType = "gcj02";
        }
        return new DepartureLatLngInfo(target, targetCoordinateType);
    }


    /**
     * 显示最佳视野角
     */
    public final void moveToBestView(final LatLng latLng) {
        // Does nothing unless the model's context is an Activity, because the bottom card is
        // searched for in the Activity's decor view. Intelligent bus types look for a different
        // card tag than the other types.
        IDepartureParamModel paramModel = this.paramModel;
        Map map = paramModel.getMap();

        DepartureType departureType = paramModel.getDepartureType();
        boolean mIsIntelligentBus = departureType == DepartureType.INTELLIGENT_MINI_BUS || departureType == DepartureType.INTELLIGENT_MINI_BUS_EXT;
        Context context = paramModel.getContext();
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View rootView = activity.getWindow().getDecorView();
        final float density = activity.getResources().getDisplayMetrics().density;

        // 计算可视区域
        View cardView;
        if (mIsIntelligentBus) {
            cardView = findViewByTag(rootView, "IntelliBusConfirmBottomCardView");
        } else {
            cardView = findViewByTag(rootView, "MiniBusConfirmBottomCardView");
        }
        // When the card exists, the zoom is computed on its next global layout so its measured
        // height can serve as bottom padding. The listener removes itself first, so it runs once.
        // Sides are 7 dp and top is 140 dp; at density 3 that is 21 px and 420 px.
        if (cardView != null) {
            final ViewTreeObserver observer = cardView.getViewTreeObserver();
            final View tmpCardView = cardView;
            final boolean intell = mIsIntelligentBus;
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    observer.removeOnGlobalLayoutListener(this);
                    if (map != null) {
                        int paddingHorizontal = (int) (7 * density);
                        int paddingTop = (int) (140 * density);
                        int paddingBottom = tmpCardView.getMeasuredHeight();
                        // Only an intelligent bus with a non-null latLng uses the padded
                        // calculation around latLng; every other case uses the plain one. Both
                        // start from base level 17.
                        final float level = intell && latLng != null ? mapElementController.calculateBestViewZoomLevelWithMarker(17.0F,
                                latLng, paddingHorizontal, paddingHorizontal, paddingTop, paddingBottom) : mapElementController.calculateBestViewZoomLevelWithMarker(17.0F);

                        moveCameraToLocation(latLng, null, true, level);
                    }
                }
            });
        } else {
            // Without a card the top padding is 41 dp and the bottom is passed as -1. The camera
            // then moves with animation, and moveCameraToLocation returns early if latLng is null.
            int paddingHorizontal = (int) (7 * density);
            int paddingTop = (int) (41 * density);
            final float level = mIsIntelligentBus && latLng != null ? mapElementController.calculateBestViewZoomLevelWithMarker(17.0F, latLng,
                    paddingHorizontal, paddingHorizontal, paddingTop, -1) : mapElementController.calculateBestViewZoomLevelWithMarker(17.0F);
            moveCameraToLocation(latLng, null, true, level);
        }
    }



    /**
     * 通过TAG从View中查找所需的View
     *
     * @param parent // 待检索的View树根
     * @param tag    // tag标记
     * @return 如果找到则返回View 否则返回null
     */
    @Nullable
    public static View findViewByTag(View parent, String tag) {
        // Depth-first, pre-order search that returns the first view whose tag is a String equal to
        // tag. Views with tags of other types are never matched, and a null parent gives null.
        if (parent != null) {
            // 如果找到当前View则返回
            if (parent.getTag() instanceof String && TextUtils.equals((String) parent.getTag(), tag)) {
                return parent;
            }
            // 遍历所有子View进行查找
            if (parent instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                    View result = findViewByTag(((ViewGroup) parent).getChildAt(i), tag);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return null;
    }


    public final void moveToPoi(final RpcPoi poi) {
        // A null poi is ignored. Otherwise the best view is centred on the poi's base_info
        // coordinates.
        if (poi != null) {
            moveToBestView(new LatLng(poi.base_info.lat, poi.base_info.lng));
        }
    }

    public final void handleDepartureEvent(DefaultEvent defaultEvent) {
        // Handles a result event: it fixes the pin, optionally records tracking, resets the
        // one-shot flags, then branches on what. In this method, 1 carries a DepartureAddress and
        // 2 carries a LatLng; other values only run the steps before the switch.
        final IDepartureParamModel paramModel = this.paramModel;
        DepartureType departureType = paramModel.getDepartureType();

        boolean mIsIntelligentBus = departureType == DepartureType.INTELLIGENT_MINI_BUS || departureType == DepartureType.INTELLIGENT_MINI_BUS_EXT;
        String operationType = "";
        if (defaultEvent.obj != null && defaultEvent.obj instanceof DepartureAddress) {
            operationType = ((DepartureAddress) defaultEvent.obj).getOperation();
        }
        // For what 2 the intelligent bus pin-removal rule is skipped, so the pin is added if
        // missing whatever the operation.
        boolean isNotifyWithLatlng = defaultEvent.what == 2;
        if (mIsIntelligentBus && !isNotifyWithLatlng
                && ((TextUtils.equals(operationType, "back_to_loc"))
                || TextUtils.equals(operationType, "default")
                || TextUtils.equals(operationType, "change_sub_product"))) {
            removeDepartureMarker();
        } else if (pinMarker == null && paramModel.getMap().getWidth() != 0) {
            L.i("departure", "大头针出现：回调通知外部之前");
            // 添加大头针
            addDepartureMarker();
        }

        DepartureAddress preDepartureAddress =
                DepartureLocationStore.getInstance().getPreDepartureAddress();
        boolean isPreAddressSame = false; //前一个地址是否与当前地址一样

        // Detects a repeat of the same address by comparing the stored departure LatLng with the
        // previous address's coordinates. A previous address must have a non-null getAddress(),
        // because it is read without a check.
        if (preDepartureAddress != null) { //如果前一次地址存在，判断前一次与当前地址是否一样
            RpcPoiBaseInfo baseInfo = preDepartureAddress.getAddress().base_info;
            isPreAddressSame = LatLngUtil.isSameLatLng(DepartureLocationStore.getInstance()
                    .getDepartureLatLng(), new LatLng(baseInfo.lat, baseInfo.lng));
        }

        // Tracking runs only when the task was enabled, the event does not follow a drag, the
        // address changed, and the event is not a reload after reconnect. It records the camera
        // center with the current time and reports stage 5 to MapInitStageReporter.
        if (performTaskEnabled && !isSkipTrack && !isPreAddressSame && !isNetworkRestored) {
            LatLng latLng = paramModel.getMap().getCameraPosition().target;//地图中心点默认最新位置，上车点
            TrackMainPageElementLaunch.getInstance().recordAnnotationUpdate(
                    latLng.longitude, latLng.latitude, System.currentTimeMillis());
            MapInitStageReporter.getInstance().notifyStageChange(5);
        }
        //重置
        isSkipTrack = false;
        isNetworkRestored = false;
        performTaskEnabled = true;

        switch (defaultEvent.what) {
            case 1:
                final DepartureAddress address = (DepartureAddress) defaultEvent.obj;
                //UI交互，移除气泡
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeDepartureBubble(address != null && address.getIsNeedRemoveBubble());
                    }
                });
                if (address != null && address.getAddress() != null) {
                    DepartureCityModel departureCityModel = DepartureLocationStore.getInstance().getPreDepartureCityModel();
                    // With no previous city, listeners are always notified. Otherwise they are
                    // notified only when both ids are positive and differ and both names are
                    // non-empty. For example, 1 to 2 notifies, while 0 to 2 or an empty name does
                    // not.
                    if (departureCityModel == null) {
                        notifyDepartureCityChanged(address);
                    } else {
                        String preCityName = departureCityModel.getCityName();
                        int preCityId = departureCityModel.getCityId();
                        String nowCityName = address.getAddress().base_info.city_name;
                        int nowCityId = address.getAddress().base_info.city_id;
                        if (nowCityId != preCityId
                                && nowCityId > 0 && preCityId > 0
                                && !TextUtils.isEmpty(preCityName) && !TextUtils.isEmpty(nowCityName)) {
                            notifyDepartureCityChanged(address);
                        }
                    }
                }
                if (address != null) {
                    RpcPoi poi = address.getAddress();
                    // Serializes the poi's base fields into JSON for the map's aboard point. A
                    // JSONException is swallowed, and setAboardPointJson is then not called, so
                    // the map keeps its previous value.
                    if (poi != null && poi.isBaseInforNotEmpty()) {

                        RpcPoiBaseInfo baseInfo = poi.base_info;
                        try {
                            JSONObject boardJson = new JSONObject();
                            boardJson.put("poi_id", baseInfo.poi_id);
                            boardJson.put("poi_source", baseInfo.poi_source);
                            boardJson.put("displayname", baseInfo.displayname);
                            boardJson.put("address", baseInfo.address);
                            boardJson.put("addressAll", baseInfo.addressAll);
                            boardJson.put("lat", baseInfo.lat);
                            boardJson.put("lng", baseInfo.lng);
                            boardJson.put("srctag", baseInfo.srctag);
                            boardJson.put("is_recommend_absorb", baseInfo.is_recommend_absorb);
                            boardJson.put("coordinate_type", baseInfo.coordinate_type);
                            boardJson.put("weight", baseInfo.weight);
                            boardJson.put("city_id", baseInfo.city_id);
                            boardJson.put("city_name", baseInfo.city_name);
                            boardJson.put("searchId", poi.searchId);
                            boardJson.put("base_map", baseInfo.baseMap);
                            paramModel.getMap().setAboardPointJson(boardJson.toString());
                        } catch (JSONException e) {

                        }
                    }
                }
                if (address != null) {
                    showStationMarkers(address.getAddress(),address.getMiniBusStationInfo());
                }
                // Cleared so that a later settle with an unchanged point does not re-notify this
                // address again.
                needNotifyAddress = false;
                break;
            case 2:
                final LatLng latLng = (LatLng) defaultEvent.obj;
                // The best-view move reads view sizes and drives the camera, so it is posted to
                // the UI thread.
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        moveToBestView(latLng);
                    }
                });
                needNotifyAddress = false;
                break;
        }
    }

    public final void showStationMarkers(@Nullable RpcPoi defaultPoi,@Nullable MiniBusStationInfo miniBusStationInfo){
        // Starts from an empty element set every time, so stations and the circle always reflect
        // only the latest info, and null info leaves the map clear of them.
        mapElementController.removeAllElements();
        if(miniBusStationInfo!=null){
            int stationScene=miniBusStationInfo.stationScene;
            // The circle is drawn only for scenes 1, 2, 4 and 5, and only when there is a centre
            // poi and a positive radius. Its radius comes from MapElementDrawUtils with 300 passed
            // as its last argument.
            if(stationScene==1
                    ||stationScene==2
                    ||stationScene==4
                    ||stationScene==5){
                MiniBusRadius busRadius=miniBusStationInfo.busRadius;
                LatLng centerLatLng=null;
                if(defaultPoi!=null&&defaultPoi.base_info!=null){
                    centerLatLng=new LatLng(defaultPoi.base_info.lat,defaultPoi.base_info.lng);
                }
                if(centerLatLng!=null&&busRadius!=null&&busRadius.radius>0){
                    float maxRadius=MapElementDrawUtils.calculateBestMinibusCircleRadius(centerLatLng.latitude,centerLatLng.longitude,miniBusStationInfo,300.0F);
                    String fillColorStr=busRadius.color;
                    int fillColor= MiniBusMapElementController.DEPARTURE_WILLING_GO_FILL_COLOR;
                    // A colour string that Color.parseColor rejects, including a missing one,
                    // leaves the class default fill or stroke colour in place.
                    try {
                        fillColor=Color.parseColor(fillColorStr);
                    }catch (Exception e){

                    }
                    String strokeColorStr=busRadius.border_color;
                    int strokeColor= MiniBusMapElementController.DEPARTURE_WILLING_GO_STROKE_COLOR;
                    try {
                        strokeColor=Color.parseColor(strokeColorStr);
                    }catch (Exception e){

                    }

                    mapElementController.showWillGoCircle(centerLatLng,maxRadius, fillColor,strokeColor,true);
                }
            }
            if(!CollectionUtil.isEmpty(miniBusStationInfo.stations)){
                DepartureType departureType=paramModel.getDepartureType();
                boolean mIsIntelligentBus = departureType == DepartureType.INTELLIGENT_MINI_BUS || departureType == DepartureType.INTELLIGENT_MINI_BUS_EXT;
                int maxStationShowCount = DepartureApollo.getIntelliJBusStationsDisplayLimit();
                int showCount = 0;
                // Non-intelligent types show every station when showStation is set, otherwise
                // none; intelligent types use the configured limit. The result is capped at the
                // list size. For example, limit 5 with 3 stations shows 3, and showStation false
                // gives an empty list that is still passed on.
                if(!mIsIntelligentBus){
                    showCount=miniBusStationInfo.showStation?miniBusStationInfo.stations.size():0;
                }else{
                    showCount=maxStationShowCount;
                }
                showCount=Math.min(showCount,miniBusStationInfo.stations.size());
                RpcPoi[] rpcPois=new RpcPoi[showCount];
                for(int i=0;i<showCount;i++){
                    rpcPois[i]=miniBusStationInfo.stations.get(i);
                }
                // 设置站点默认样式
                int stationIconResId = R.drawable.map_minibus_station_icon;
                // 设置站点显示的标注区域
                int stationDisplayAreaFlag = 16;
                // Intelligent bus types use their own station icon and display-area flag, 256
                // instead of 16.
                if(mIsIntelligentBus){
                    stationIconResId = R.drawable.map_intelli_bus_station_icon;
                    stationDisplayAreaFlag = 256;
                }
                List<RpcPoi> stations=Arrays.asList(rpcPois);
                //设置站点点击事件
                CollisionMarker.OnCollisionMarkerClickListener onCollisionMarkerClickListener = stationMarkerClickListener;
                mapElementController.addStationMarkers(stations, true, stationIconResId,
                        10, 543,
                        stationDisplayAreaFlag, !mIsIntelligentBus, true, 0F,
                        onCollisionMarkerClickListener);
            }
            // Only INTELLIGENT_MINI_BUS_EXT changes the pin here. Scene 1 hides the pin's children
            // and adds a map-anchored green marker at the stored address, while any other scene
            // shows the pin again and removes that marker. The stored address must have a non-null
            // getAddress().
            if(paramModel.getDepartureType() == DepartureType.INTELLIGENT_MINI_BUS_EXT){
                if(stationScene==1){
                    departureAlpha=0f;
                }else{
                    departureAlpha=1f;
                }
                setMarkerAlpha(departureAlpha);
                if(departureAlpha!=1f){
                    DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
                    if (context != null && departureAddress != null && departureAddress.getAddress().base_info != null) {
                        mapElementController.addScrollableWithMapMarker(context, departureAddress.getAddress(), 575
                                , R.drawable.minibus_green_departure_icon);
                    }
                }else{
                    mapElementController.removeGreenDepartureLocMarker();
                }
            }
        }
    }

    public final void notifyDepartureCityChanged(final DepartureAddress departureAddress) {
        // The store's previous city is updated at once, on the calling thread, so the next
        // comparison in handleDepartureEvent already sees the new city even before listeners run.
        if (departureAddress.getAddress() != null) {
            String cityname = departureAddress.getAddress().base_info.city_name;

            int cityId = departureAddress.getAddress().base_info.city_id;
            DepartureLocationStore.getInstance().setPreDepartureCityModel(new DepartureCityModel(cityname, cityId));
        }

        // Listeners are called later on the UI thread, in the order they were added.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.i("departure", "对外回调：出发点城市发生变化");
                for (DepartureController.OnDepartureAddressChangedListener anAddressChangedListener :
                        addressChangedListeners) {
                    anAddressChangedListener.onDepartureCityChanged(departureAddress);
                }
            }
        });
    }

    /**
     * 获取地图当前中心点坐标
     *
     * @return
     */
    @Nullable
    public final LatLng getCameraCenter() {
        // Null when the model, map or camera position is missing. Callers such as
        // LatLngUtil.isSameLatLng receive that null as it is.
        return (paramModel != null
                && paramModel.getMap() != null
                && paramModel.getMap().getCameraPosition() != null) ?
                paramModel.getMap().getCameraPosition().target : null;
    }

    @EventReceiver
    public void onReceive(DefaultEvent defaultEvent) {
        // Whatever the departure type, only events of the minibus departure action type are passed
        // to handleDepartureEvent; all other events are ignored.
        String type = defaultEvent.getType();
        DepartureType departureType = paramModel.getDepartureType();
        if (DepartureType.MINI_BUS != departureType && DepartureType.INTELLIGENT_MINI_BUS != departureType
                && departureType != DepartureType.INTELLIGENT_MINI_BUS_EXT) {
            if (TextUtils.equals(type, "com.didi.passenger.ACTION_DEPARTURE_MINI_BUS")) {
                handleDepartureEvent(defaultEvent);
            }
            return;
        }
        if (TextUtils.equals(type, "com.didi.passenger.ACTION_DEPARTURE_MINI_BUS")) {
            handleDepartureEvent(defaultEvent);
        }
    }

    /**
     * 启动，注册地图监听、网络监听
     */
    @Override
    public void start() {
        L.i("departure", "departure start");
        // A second start while running is ignored, so listeners and receivers are not registered
        // twice.
        if (isStarted) {
            L.i("departure", "departure has started, ignored!");
            return;
        }
        L.i("departure", "start:%s  dep obj:%s", getBizIdString(), toString());
        lastZoomLevel = -1f;
        Listener listener = this.mapListener;
        try {
            Map map = this.paramModel.getMap();
            // Listeners are removed before being added so that they are never attached twice if
            // they were left on the map. Any exception from the removal is ignored.
            if (null != map) {
                map.removeOnCameraChangeListener(listener);
                map.removeOnMapAllGestureListener(listener);
            }
        } catch (Exception ignored) {
        }
        Map map = this.paramModel.getMap();
        if (null != map) {
            map.addOnCameraChangeListener(listener);
            map.addOnMapAllGestureListener(listener);
        }
        DepartureLocationStore.getInstance().registerReceiver(this);
        // The connectivity state is read once here, so NetworkReceiver's first broadcast can tell
        // a real change from the current state.
        NetworkInfo info = SystemUtils.getActiveNetworkInfo(
                (ConnectivityManager) SystemUtils.getSystemService(paramModel.getContext(), Context.CONNECTIVITY_SERVICE));
        isNetworkAvailable = info != null && info.isAvailable() && info.isConnected();
        try {
            // unregisterReceiver throws when the receiver is not registered, so the exception is
            // ignored. The receiver is then registered for connectivity changes.
            paramModel.getContext().unregisterReceiver(networkReceiver);
        } catch (Exception ignored) {
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            paramModel.getContext().registerReceiver(networkReceiver, filter);
        } catch (Exception ignored) {
        }
        // Set so that the first settle after starting notifies listeners even if the point turns
        // out unchanged.
        needNotifyAddress = true;
        isStarted = true;
    }

    /**
     * 停止存活，解除地图监听，网络监听，同时移除大头针
     */
    @Override
    public synchronized void stop() {
        // Elements are cleared even when the controller is not started; everything after the early
        // return undoes start().
        mapElementController.removeAllElements();
        if (!isStarted) {
            return;
        }
        L.i("departure", "stop");

        paramModel.getMap().stopAnimation();
        isStarted = false;
        bubbleClickListener = null;

        Listener listener = this.mapListener;
        try {
            Map map = this.paramModel.getMap();
            if (null != map) {
                map.removeOnCameraChangeListener(listener);
                map.removeOnMapAllGestureListener(listener);
            }
        } catch (Exception ignored) {
        }
        try {
            paramModel.getContext().unregisterReceiver(networkReceiver);
        } catch (Exception ignored) {
        }
        DepartureLocationStore.getInstance().removeReceiver(this);
        // Clears DepartureTaskManger and bumps taskIdCounter, so ids handed out from now on differ
        // from those given to earlier tasks.
        DepartureTaskManger.getInstance().clear();

        removeDepartureMarker();
        taskIdCounter.getAndIncrement();
        performTaskEnabled = true;

        // Resets touch state so that a down event without a matching up cannot block
        // handleMapStopMove after the next start.
        isTouchReleased = true;
    }

    @Override
    public void startMapStyleAnimation(Padding targetPadding) {
        // Animates the map padding to targetPadding over 300 ms. It gives up without a map, camera
        // position or padding, and when the bottom equals the last one animated.
        Map map = this.paramModel.getMap();
        L.i("departure", "startMapStyleAnimation-2-targetPadding=" + targetPadding);
        if (null == map || null == map.getCameraPosition() || null == targetPadding) {
            L.i("departure", "startMapStyleAnimation-2-null == mMap || null == mMap.getCameraPosition()");
            return;
        }
        if (lastPaddingBottom == targetPadding.bottom) {
            L.i("departure", "startMapStyleAnimation isMinToMaxAnimation: " + "true" + " lastPaddingBottom: " + lastPaddingBottom + " return");
            return;
        }
        // Recorded before the animation starts, so a second request for the same bottom made
        // during the animation is skipped.
        lastPaddingBottom = targetPadding.bottom;
        LatLng center = map.getCameraPosition().target;
        L.i("departure", "startMapStyleAnimation-1-targetPadding==" + targetPadding + "--center=" + center);
        final Padding srcPadding = map.getPadding();
        final Padding finalTargetPadding = targetPadding;
        final Map finalMap = map;
        ValueAnimator va = ValueAnimator.ofFloat(0f, 10000);
        va.setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // p runs from 1 to 0 as the value goes from 0 to 10000, blending each side from
                // source to target. For example, a source bottom of 100 and target 500 at value
                // 2500 give p 0.75 and bottom 100*0.75+500*0.25=200.
                float p = (10000 - (Float) animation.getAnimatedValue()) / 10000;
                int left = (int) (srcPadding.left * p + finalTargetPadding.left * (1 - p));
                int top = (int) (srcPadding.top * p + finalTargetPadding.top * (1 - p));
                int right = (int) (srcPadding.right * p + finalTargetPadding.right * (1 - p));
                int bottom = (int) (srcPadding.bottom * p + finalTargetPadding.bottom * (1 - p));
                finalMap.setPadding(left, top, right, bottom);
            }
        });
        va.addListener(new ValueAnimator.AnimatorListener() {
            @Override //开始动画时回调
            public void onAnimationStart(Animator animation) {
                // The scale view is hidden while the padding changes, then shown again with
                // gesture scaling re-enabled on both end and cancel.
                if (finalMap.getUiSettings() != null) {
                    finalMap.getUiSettings().setScaleViewVisible(false);
                    return;
                }

            }

            @Override //结束动画时回调
            public void onAnimationEnd(Animator animation) {
                if (finalMap.getUiSettings() != null) {
                    finalMap.getUiSettings().setScaleViewVisible(true);
                    finalMap.getUiSettings().setUseGestureScale(true);
                    return;
                }
            }

            @Override//取消动画时回调
            public void onAnimationCancel(Animator animation) {
                if (finalMap.getUiSettings() != null) {
                    finalMap.getUiSettings().setScaleViewVisible(true);
                    finalMap.getUiSettings().setUseGestureScale(true);
                    return;
                }
            }

            @Override//循环回调
            public void onAnimationRepeat(Animator animation) {
                L.i("departure", "onAnimationRepeat");
            }
        });
        va.start();
    }

    @Override
    public void startMapStyleAnimation(long useTime, Padding targetPadding, final DepartureAnimationCallback animationCallback, boolean isMinToMAx) {

        Map map = this.paramModel.getMap();
        // Same early exits as the 300 ms variant, with a caller-set duration. isMinToMAx is only
        // logged.
        if (null == map || null == map.getCameraPosition() || null == targetPadding || lastPaddingBottom == targetPadding.bottom) {
            if (null == map || null == map.getCameraPosition() || null == targetPadding) {
                L.i("departure", "startMapStyleAnimation-1-null == mMap || null == mMap.getCameraPosition()");
                return;
            }
            if (lastPaddingBottom == targetPadding.bottom) {
                L.i("departure", "startMapStyleAnimation isMinToMaxAnimation: " + "true" + " lastPaddingBottom: " + lastPaddingBottom + " return");
                return;
            }
        }
        lastPaddingBottom = targetPadding.bottom;
        LatLng center = map.getCameraPosition().target;
        L.i("departure", "startMapStyleAnimation-1-targetPadding==" + targetPadding + "--center=" + center + "--isMinToMAx==" + isMinToMAx);
        final Padding srcPadding = map.getPadding();
        final Padding finalTargetPadding = targetPadding;
        final Map finalMap = map;
        ValueAnimator va = ValueAnimator.ofFloat(0f, 10000);
        va.setDuration(useTime);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float p = (10000 - (Float) animation.getAnimatedValue()) / 10000;
                int left = (int) (srcPadding.left * p + finalTargetPadding.left * (1 - p));
                int top = (int) (srcPadding.top * p + finalTargetPadding.top * (1 - p));
                int right = (int) (srcPadding.right * p + finalTargetPadding.right * (1 - p));
                int bottom = (int) (srcPadding.bottom * p + finalTargetPadding.bottom * (1 - p));
                finalMap.setPadding(left, top, right, bottom);
            }
        });
        va.addListener(new ValueAnimator.AnimatorListener() {
            @Override //开始动画时回调
            public void onAnimationStart(Animator animation) {
                if (finalMap.getUiSettings() != null) {
                    finalMap.getUiSettings().setScaleViewVisible(false);
                    return;
                }

            }

            @Override //结束动画时回调
            public void onAnimationEnd(Animator animation) {
                // The completion callback runs only on a normal end, not on cancel, and it runs
                // before the UI settings are restored.
                if (animationCallback != null) {
                    animationCallback.onAnimationCompletion(finalTargetPadding);
                }
                if (finalMap.getUiSettings() != null) {
                    finalMap.getUiSettings().setScaleViewVisible(true);
                    finalMap.getUiSettings().setUseGestureScale(true);
                    return;
                }
            }

            @Override//取消动画时回调
            public void onAnimationCancel(Animator animation) {
                if (finalMap.getUiSettings() != null) {
                    finalMap.getUiSettings().setScaleViewVisible(true);
                    finalMap.getUiSettings().setUseGestureScale(true);
                    return;
                }
            }

            @Override//循环回调
            public void onAnimationRepeat(Animator animation) {
                L.i("departure", "onAnimationRepeat");
            }
        });
        va.start();
    }

    @Override
    public void switchMarkerToLoading() {

    }

    @Override
    public void removeRecommendMarker() {

    }

    @Override
    public void switchMarkerToNormal() {

    }

    @Override
    public void setStationMarkerClickListener(CollisionMarker.OnCollisionMarkerClickListener collisionMarkerClickListener){
        // Only stored; it is handed to addStationMarkers the next time showStationMarkers runs.
        stationMarkerClickListener=collisionMarkerClickListener;
    }

    /**
     * Set by updateCurrentDidiLocation and forwarded to the store's fetch.
     */
    @Nullable
    public DIDILocation didiLocation;
    /**
     * Set by updateCurrentLocation; read for the fit in doBestViewInMinMap and for the distance
     * check.
     */
    @Nullable
    public Location location;
    public CollisionMarker.OnCollisionMarkerClickListener stationMarkerClickListener=null;

    @Override
    public void setFenceEnable(boolean enable) {

    }

    @Override
    public boolean isFenceEnable() {
        return false;
    }

    @Override
    public void setAllowDragTrigger(boolean allowDragTrigger) {

    }

    @Override
    public void setShowRecommendDeparture(boolean isShowRecommendDeparture) {


    }

    @Override
    public void setShowFence(boolean isShowFence) {

    }
    @Override
    public void setIsMin(boolean isMin) {
        // Only logs the value; no state changes.
        L.i("departure", "setIsMin--isMin=" + isMin);

    }


    /**
     * 设置操作类型
     *
     * @param operation
     */
    @Override
    public void setOperation(String operation) {
        // The operation lives in the shared store and is read by changeDepartureLocationInternal,
        // handleMapStable and changeDeparturePaddingForFoldAdapt. onScroll sets it to drag_map.
        DepartureLocationStore.getInstance().setOperation(operation);
    }

    /**
     * 设置从搜索返回后替换成当下位置以及不改变icon样式
     *
     * @param isNeedReplaceWithLocation true 替换 false 不替换
     */
    @Override
    public void setIsReplaceWithLocation(boolean isNeedReplaceWithLocation) {
        DepartureLocationStore.getInstance().setIsNeedReplaceWithLocation(isNeedReplaceWithLocation);
    }

    /**
     * 设置推荐点、历史记录点
     *
     * @param address
     */
    @Override
    public void setSugRecPoi(RpcPoi address) {
        DepartureLocationStore.getInstance().setSugRecPoi(address);
    }

    @Override
    public void setConfigInfoProvider(IConfigInfoProvider provider) {
    }

    @Override
    public void setDisplayNameWithAdsorbPoint(boolean isDisplayNameWithAdsorbPoint) {
        L.i("departure", "setDisplayNameWithAdsorbPoint--isDisplayNameWithAdsorbPoint= " + isDisplayNameWithAdsorbPoint);
    }

    @Override
    public void saveDepartureLocationShareData() {
        DepartureLocationStore.getInstance().saveDepartureLocationShareData();
    }

    @Override
    public void restoreDepartureLocationShareData() {
        DepartureLocationStore.getInstance().restoreDepartureLocationShareData();
    }

    /**
     * 外部用户设置气泡点击事件
     *
     * @param bubbleClickListener 气泡点击事件
     */
    @Override
    public void setBubbleClick(View.OnClickListener bubbleClickListener) {
        // Kept for pins created later and applied to the current pin if there is one. stop()
        // clears the stored listener.
        this.bubbleClickListener = bubbleClickListener;
        if (pinMarker != null) {
            MiniBusPinMarkerWrapperView marker = pinMarker.getMarker();
            if (marker != null) {
                marker.setBubbleClick(this.bubbleClickListener);
            }
        }
    }

    @Override
    public void setIsFirstLaunch(boolean isFirstLaunch) {
        DepartureLocationStore.getInstance().setIsFirstLaunch(isFirstLaunch);
    }

    @Override
    public void setNewBubbleStyle(boolean valid) {

    }

    /**
     * 设置大头针透明度
     * @param alpha 0~1
     */
    @Override
    public void setDepartureAlpha(float alpha) {
        // Stored as well as applied, so addDepartureMarker can reapply it to a recreated pin.
        departureAlpha = alpha;
        setMarkerAlpha(alpha);
    }

    public final void setMarkerAlpha(float alpha) {
        // Sets the opacity of each direct child of the marker view, not of the view itself, and
        // skips children that already have that value.
        if(pinMarker != null){
            ViewGroup markerView = pinMarker.getMarker();
            if(markerView != null){
                for (int i = 0; i < markerView.getChildCount(); i++) {
                    View child = markerView.getChildAt(i);
                    if (child.getAlpha() != alpha) {
                        child.setAlpha(alpha);
                    }
                }
            }
        }
    }

    public void replaceDeparturePin2ResIdIconView(@DrawableRes int resId) {
        if(pinMarker != null){
            MiniBusPinMarkerWrapperView markerView = pinMarker.getMarker();
            if(markerView != null){
                // Hides the pin's children through setDepartureAlpha, which also stores 0. The
                // replacement view is then set to opacity 1 and made visible, in case it is one of
                // the children the call just hid.
                setDepartureAlpha(0);
                markerView.setDeparturePinV2ResId(resId);
                markerView.getDeparturePinV2View().setAlpha(1);
                markerView.getDeparturePinV2View().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 恢复出发点大头针，隐藏替换图标
     */
    public void replaceResIdIconView2DeparturePin() {
        if(pinMarker != null){
            MiniBusPinMarkerWrapperView markerView = pinMarker.getMarker();
            if(markerView != null){
                // Restores opacity 1 for the children and stores it, then hides the replacement
                // view with GONE.
                setDepartureAlpha(1);
                markerView.getDeparturePinV2View().setVisibility(View.GONE);
            }
        }
    }

    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores other actions, and every broadcast while the controller is stopped.
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || !isStarted) {
                return;
            }
            NetworkInfo info = SystemUtils.getActiveNetworkInfo(
                    (ConnectivityManager) SystemUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE));
            final boolean isNetAvailable = info != null && info.isAvailable() && info.isConnected();

            //断网之前没有数据的话，重新去拿
            if (isNetAvailable && !isNetworkAvailable
                    && DepartureLocationStore.getInstance().getDepartureAddress() == null
                    && isMapStable) {
                handleMapStopMove(false);
                isNetworkRestored = true;
            }
            // Updated on every connectivity broadcast that passes the first check, whether or not
            // a reload happened.
            isNetworkAvailable = isNetAvailable;
        }
    }

    /**
     * One instance is shared by the camera-change and all-gesture registrations, so start and stop
     * can add and remove the same object.
     */
    public class Listener implements Map.OnMapAllGestureListener, Map.OnCameraChangeListener {
        @Override
        public boolean onDown(float x, float y) {
            L.d("departure", "onDown");
            isTouchReleased = false;
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            L.d("departure", "onUp " + getBizIdString());
            isTouchReleased = true;
            // Reloads on lift only when the center differs from the stored departure point, so a
            // tap that did not move the map triggers nothing.
            if (!LatLngUtil.isSameLatLng(DepartureLocationStore.getInstance().getDepartureLatLng(), getCameraCenter())) {
                handleMapStopMove(false);
                adsorbNearbyRecommendPoi();
            }
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            isGestureTriggered = true;
            // Only the first scroll of a drag does the setup: it invalidates pending loads, clears
            // elements, marks the address for notification, removes the bubble, and ensures the
            // pin exists. Visitor mode without permission skips all of that, but the operation is
            // still set to drag_map.
            if (!isDragging) {
                L.d("departure", "onScroll " + getBizIdString());

                if (paramModel != null && DepartureUtil.isDenyDisplayInVisitorMode(context,
                        paramModel.isVisitorMode(), isHasGetDeparture)) {
                    L.d("departure", "visitor mode，no loc permission，no display departure");
                } else {
                    taskIdCounter.getAndIncrement();
                    // 拖动移除地图上的标注
                    mapElementController.removeAllElements(true);
                    needNotifyAddress = true;
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            removeDepartureBubble();
                        }
                    });
                    addDepartureMarker();
                    DepartureType departureType=paramModel != null ? paramModel.getDepartureType() : null;
                    // Only INTELLIGENT_MINI_BUS swaps in the green icon while dragging; the EXT
                    // type keeps the normal pin.
                    if (departureType == DepartureType.INTELLIGENT_MINI_BUS) {
                        replaceDeparturePin2ResIdIconView(R.drawable.minibus_green_departure_icon);
                    }
                }

                // 设置拖动操作
                setOperation("drag_map");

                isDragging = true;
            }
            if (!isSkipTrack) {
                isSkipTrack = true;
            }
            setHasDragged(true);
            // A scroll that follows a settle bumps the counter again and marks the map unstable,
            // so handleMapStopMove waits for the next onMapStable.
            if (isMapStable) {
                taskIdCounter.getAndIncrement();
                isMapStable = false;
            }
            return false;
        }

        @Override
        public void onMapStable() {
            L.d("departure", "onMapStable " + getBizIdString()
                    + " dep obj:" + this.toString());
            // The static enableMapStable stays false until the first onCameraChange, so an early
            // stable callback is dropped, although the gesture flags are still cleared.
            if (!enableMapStable) {
                isGestureTriggered = false;
                isTwoFingerMoving = false;
                L.d("departure", "onMapStable 来得太快就像龙卷风 弃之！");
                return;
            }
            // The drag state is read before handling, because it becomes actionType for the load,
            // and cleared afterwards. Adsorption runs after the load decision.
            boolean isDraging = isDragging;
            isMapStable = true;
            handleMapStopMove(isDraging);
            isDragging = false;
            adsorbNearbyRecommendPoi();
            isTwoFingerMoving = false;
            isGestureTriggered = false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onTwoFingerDown() {
            return false;
        }

        @Override
        public boolean onTwoFingerMoveHorizontal(float dis) {
            return false;
        }

        @Override
        public boolean onTwoFingerMoveVertical(float dis) {
            return false;
        }

        @Override
        public boolean onTwoFingerMoveAgainst(PointF firPoint, PointF SecPoint, double totalRotation, double scale) {
            isTwoFingerMoving = true;
            return false;
        }

        @Override
        public boolean onMove(float x, float y) {
            return false;
        }

        @Override
        public boolean onTwoFingerRotate(PointF firPoint, PointF SecPoint, float dis) {
            return false;
        }

        @Override
        public boolean onDoubleTapMove(float x, float y) {
            return false;
        }

        @Override
        public boolean onTwoFingerUp() {
            return false;
        }

        @Override
        public boolean onDoubleTapDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTapUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onTwoFingerSingleTap() {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // Any camera change enables stable handling and marks the map unstable, so the next
            // onMapStable is what ends the movement.
            if (!enableMapStable) {
                enableMapStable = true;
            }
            if (isMapStable) {
                isMapStable = false;
            }
        }
    }

    public final void handleMapStable(boolean actionType) {
        // Decides between re-notifying the stored address and starting a new load. It returns
        // early without a map or camera position, or when visitor mode denies display.
        if (paramModel == null || paramModel.getMap() == null) {
            return;
        }
        if (paramModel.getMap().getCameraPosition() == null) {
            return;
        }
        String operationType = DepartureLocationStore.getInstance().getOperation();
        if (this.context != null && DepartureUtil.isDenyDisplayInVisitorMode(this.context,
                paramModel.isVisitorMode(), isHasGetDeparture)) {
            L.i("departure", "handleMapStable return");
            return;
        }

        LatLng centerLatlng = paramModel.getMap().getCameraPosition().target;
        L.i("departure", "onMapStopMove" + (centerLatlng != null ? centerLatlng : "")
                + "--getDepartureLatLng()==" +
                (DepartureLocationStore.getInstance().getDepartureLatLng() != null ?
                        DepartureLocationStore.getInstance().getDepartureLatLng() : ""));
        DepartureAddress preAddress = DepartureLocationStore.getInstance().getDepartureAddress();
        boolean needNotifyAddressByStartDrag = false;
        // The point counts as unchanged only when the stored address has station info and the
        // current language, and the center equals the stored LatLng. Even then, change_sub_product
        // forces a reload; any missing piece forces one as well.
        if (preAddress != null && preAddress.getAddress() != null
                && preAddress.getMiniBusStationInfo() != null
                && DepartureLocationStore.getInstance().getDepartureLatLng() != null
                && LocaleCodeHolder.getInstance().getCurrentLang().equals(preAddress.getLanguage())) {
            if (LatLngUtil.isSameLatLng(centerLatlng, DepartureLocationStore.getInstance().getDepartureLatLng())) {

                needNotifyAddressByStartDrag = TextUtils.equals(operationType, "change_sub_product");
                L.i("departure", "onMapStopMove centerLatlng getDepartureLatLng isSameLatLng departureChanged: " + needNotifyAddressByStartDrag);
            } else {
                needNotifyAddressByStartDrag = true;
                L.i("departure", "onMapStopMove default departureChanged: " + needNotifyAddressByStartDrag);
            }
        } else {
            needNotifyAddressByStartDrag = true;
        }
        L.i("departure", "onMapStopMove last decide do action departureChanged: " +
                needNotifyAddressByStartDrag + ", needNotifyAddressByStartDrag: " + needNotifyAddress
                + "--operation=" + DepartureLocationStore.getInstance().getOperation());

        // With an unchanged point and a pending notification, the stored address is sent again,
        // marked frontend when it is a recommended poi and none otherwise, and the camera moves to
        // its best view. needNotifyAddress is not cleared here.
        if (!needNotifyAddressByStartDrag && needNotifyAddress) {
            // 出发点未变化，直接通知之前的地址
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(preAddress.getAddress(),
                    preAddress.isRecommendPoi(), centerLatlng, paramModel.getBizId(), true, preAddress.getLanguage(),
                    DepartureLocationStore.getInstance().getOperation(),
                    preAddress.isRecommendPoi() ? "frontend" : "none",
                    DepartureStoreInfo.getDepartureStoreInfo(paramModel.getDepartureType(), DepartureControllerType.DEPARTURE_MINIBUS, false));
            moveToPoi(preAddress.getAddress());
            RpcPoi mPoi = preAddress.getAddress();
            L.i("departure", "onMapStopMove _map_stable_default move to %s ", (mPoi == null) ? "no_start" : mPoi.toString());
        }
        // 出发点变化，重新加载
        if (needNotifyAddressByStartDrag) {
            // The reload gets a new id and no LatLng, and passes the drag state and
            // performTaskEnabled.
            int taskId = taskIdCounter.incrementAndGet();
            MinibusDepartureLoadingTask.performNewTask(null, this, actionType, taskId, performTaskEnabled, true);
        }
    }

    public final void handleMapStopMove(boolean actionType) {
        // Runs the stable handling only when the finger is up and the map is stable. Both are
        // needed, because onUp and onMapStable can arrive in either order.
        if (isTouchReleased && isMapStable) {
            L.i(TAG, "checkMapStopMove");
            L.i("departure", "onMapStopMove --isGestureTriggerd="
                    + isGestureTriggered + "--(mapOperationTriggerListener ==null)"
                    + (mapOperationTriggerListener == null) + "--isTwoFingerMoveAgainst="
                    + isTwoFingerMoving);
            handleMapStable(actionType);
        }
    }


    /**
     * 地图稳定且缩放等级变化时，吸附到中心点所在的推荐点
     */
    public final void adsorbNearbyRecommendPoi() {
        // Runs only on a stable map whose zoom changed since the last run; it then stores the new
        // zoom. For example, a last zoom of 15 and a current zoom of 16 run it, while 16 and 16
        // return.
        if (!isMapStable) {
            return;
        }
        IDepartureParamModel paramModel = this.paramModel;
        if (paramModel.getMap().getCameraPosition() == null || lastZoomLevel == paramModel.getMap().getCameraPosition().zoom) {
            return;
        }

        final double currentZoomLevel = paramModel.getMap().getCameraPosition().zoom;
        lastZoomLevel = (float) paramModel.getMap().getCameraPosition().zoom;
        LatLng latLng = getCameraCenter();
        List<RpcPoi> addresses = DepartureLocationStore.getInstance().getRecommendDepartureAddressList();
        RpcPoi tmpRecommendPoi = null;
        // Picks the first recommended poi whose coordinates equal the center. When none matches,
        // null is passed and adsorbToPoi returns at once.
        if (latLng != null && addresses != null && !addresses.isEmpty()) {
            for (RpcPoi recommendPoi : addresses) {
                if (LatLngUtil.isSameLatLng(new LatLng(recommendPoi.base_info.lat, recommendPoi.base_info.lng), latLng)) {
                    tmpRecommendPoi = recommendPoi;
                    break;
                }
            }
        }
        final RpcPoi recommendPoi = tmpRecommendPoi;
        // adsorbToPoi drives the camera, so it is called directly on the main looper and posted
        // there otherwise. The move is animated and keeps the current padding and zoom.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            adsorbToPoi(recommendPoi, null, true, null);
        } else {
            UiThreadHandler.post(new Runnable() {

                @Override
                public void run() {
                    adsorbToPoi(recommendPoi, null, true, null);
                }
            });
        }
    }

    public final String getBizIdString() {
        // Returns "null" when there is no model. The text is only used in log lines.
        return paramModel == null ? "null" : paramModel.getBizId() + "";
    }

}
