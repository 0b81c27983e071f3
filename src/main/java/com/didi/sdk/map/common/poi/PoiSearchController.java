/*
 * Watches map gestures and camera events to decide when the pinned map centre has settled, and
 * then either re-announces the stored destination address or starts a new loading task under a
 * fresh task id. A scroll marks the start of a drag and makes older tasks stale by bumping that
 * id. Both finger-up and map-stable events lead into checkMapStopMove, which acts only once the
 * finger is lifted and the map is stable. Results come back as DefaultEvent objects in onReceive,
 * which posts success, failure and city-change callbacks to listeners on the UI thread. Shared
 * state lives in the PoiSearchLocationStore singleton; start registers the map listeners, the
 * network receiver and this object with the store, and stop undoes all of that.
 */
package com.didi.sdk.map.common.poi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.SkinProvider;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubbleFactory;
import com.didi.sdk.map.common.base.fence.CommonFenceController;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonCityModel;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubble;
import com.didi.sdk.map.common.base.recommend.CommonRecommendMarkerController;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.common.search.element.SearchMapElementController;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PoiSearchController implements IPoiController {

    /**
     * Log tag; LoadingNotifyRunnable also reads it.
     */
    protected static String TAG = "PoiSearchController";

    /**
     * Values matched against DefaultEvent.what in onReceive; WHAT_RESPONSE_ERROR_FROM_DRAG carries
     * a LatLng and WHAT_RESPONSE_SUCCESS_FROM_DRAG carries a CommonAddressResult.
     */
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 2;
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 1;

    /**
     * Static, so one value is shared by every controller. It starts false, so onMapStable is
     * ignored until onCameraChange has run once, and no shown code sets it back to false.
     */
    protected static boolean enableMapStable = false;



    protected Context mContext;
    protected Map mMap;
    protected CommonSelectorParamConfig mParamConfig;

    protected CommonRecommendMarkerController commonRecommendMarkerController;
    protected CommonFenceController commonFenceController;
    public final SearchMapElementController searchElementController;

    /**
     * True from the first scroll of a gesture until the next accepted onMapStable, so handleScroll
     * runs its drag-start steps once per drag.
     */
    protected boolean isDraging = false;
    /**
     * Set by onMapStable and cleared by any camera change or scroll, so it is true only while the
     * camera has come to rest.
     */
    protected boolean isMapStable = false;
    /**
     * False between onDown and onUp; checkMapStopMove does nothing while a finger is still on the
     * map.
     */
    protected boolean isTouchUp = true;
    /**
     * -1 is a sentinel that no real zoom matches, so the first stable check after start always
     * counts as a zoom change.
     */
    protected float lastZoom = -1f;
    protected boolean isControllerStart = false;
    /** 上一次加载 的id */
    protected AtomicInteger lastLoadingTaskId = new AtomicInteger(-1);

    /**
     * Last connectivity state seen, so NetworkReceiver can detect a change from disconnected to
     * connected.
     */
    protected boolean networkConnected = false;
    /**
     * One receiver instance, so the unregister call can match the earlier register call.
     */
    protected NetworkReceiver networkReceiver = new NetworkReceiver();
    /** 用于恢复搜索的状态 */
    protected boolean recoverNetworkRequest = false;
    /**
     * One object serves as both the camera and the gesture listener, so the same reference is
     * added in start and removed in unregisterMapListeners.
     */
    protected Listener listener = new Listener();

    public LatLng destinationLatLng;
    public HpNewCommonPoiMarker destinationMarker;
    /**
     * 这次地图改变是否通知外部
     */
    public boolean shouldNotifyDestination = true;
    /**
     * Cleared by both changeDestinationLocationNoReverse methods and set again on every scroll;
     * while false, checkMapStopMove returns before any lookup or notification.
     */
    public boolean needReverse = true;
    /** 地图停止移动时是否直接通知当前地址 */
    public boolean needNotifyAddress = false;


    /**
     * Compared by isDragState, ignoring case, against "drag_map" and "default".
     */
    public String triggerRgoOperation = "";

    /**
     * Map and context both come from the config, so every later map call relies on the config
     * holding a map. Recommend markers are created with automatic sorting and hiding turned off.
     */
    public PoiSearchController(@NonNull CommonSelectorParamConfig mParamConfig) {
        this.mParamConfig = mParamConfig;
        this.mMap = mParamConfig.getMap();
        this.mContext = this.mParamConfig.getContext();
        commonRecommendMarkerController = new CommonRecommendMarkerController(this.mParamConfig);
        commonFenceController = new CommonFenceController(this.mParamConfig);
        commonRecommendMarkerController.setAllowSortAndHide(false);//不自动排序和隐藏
        searchElementController = new SearchMapElementController(mParamConfig);
    }

    @Override
    public void removeDestinationMarker() {
        // The marker is removed through the static HpNewCommonPoiMarker.removeMarker with the
        // config. Nulling the field afterwards lets addDestinationMarker create a new pin.
        if (destinationMarker != null) {
            destinationMarker.getMarker().setOnClickListener(null);
            HpNewCommonPoiMarker.removeMarker(mParamConfig);
            this.destinationMarker = null;
        }
    }

    /**
     * The duplicate check in add keeps each listener at most once. Callbacks iterate this list
     * inside runnables posted to the UI thread.
     */
    public final ArrayList<OnCommonAddressChangeListener> addressChangeListeners = new ArrayList<>();

    @Override
    public void addDestinationAddressChangedListener(OnCommonAddressChangeListener addressChangedListener){
        L.i(TAG, "add address change listener");
        if (!addressChangeListeners.contains(addressChangedListener)) {
            addressChangeListeners.add(addressChangedListener);
        }
    }

    @Override
    public void removeDestinationAddressChangedListener(OnCommonAddressChangeListener addressChangedListener) {
        L.i(TAG, "remove address change listener");
        if (addressChangeListeners.contains(addressChangedListener)) {
            addressChangeListeners.remove(addressChangedListener);
        }
    }

    /**
     * Resets the drag counter kept in the shared store; stop and a "change_city" result both call
     * it.
     */
    public static void resetMapDragTimes() {
        PoiSearchLocationStore.getInstance().setMapDragTimes(0);
    }



    /**
     * Each scroll at drag start or while stable, each stop and each new loading task raises the
     * counter, so an id handed out earlier is always smaller than the value returned here.
     */
    public int getLastLoadingTaskId() {
        return this.lastLoadingTaskId.get();
    }

    public HpNewCommonPoiMarker getHpCommonPoiMarker() {
        return destinationMarker;
    }

    public void handleScroll() {
        // Runs only on the first scroll of a drag. It marks earlier tasks stale, enables
        // notification for the coming stop, tells listeners on the UI thread that dragging began,
        // makes sure the pin exists and records "drag_map" as the operation.
        if (!this.isDraging) {
            L.d(TAG, "onScroll ");
            this.lastLoadingTaskId.getAndIncrement(); // 先使之前的任务失效
            this.needNotifyAddress = true;
            this.shouldNotifyDestination = true;
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    L.i(TAG, "对外回调：触发点开始拖动");
                    for (OnCommonAddressChangeListener listener : addressChangeListeners) {
                        listener.onStartDragging();
                    }
                }
            });

            this.addDestinationMarker();
            this.isDraging = true;

            this.setOperation("drag_map");
        }
        // A scroll after the map had settled also makes any task started by that settle stale, and
        // clears the stable flag so checkMapStopMove waits for the next onMapStable.
        if(this.isMapStable) {
            this.lastLoadingTaskId.getAndIncrement(); // 先使之前的任务失效
            isMapStable = false;
        }
    }

    public void handleUp() {
        // Skips the stop check when the map centre already equals the stored destination.
        // Otherwise it covers the case where the map became stable before the finger was lifted,
        // because onUp sets isTouchUp first.
        LatLng destLatLng = PoiSearchLocationStore.getInstance().getDestinationLatLng();
        LatLng centerLatlng = this.getMapCenterLatlng();
        boolean isSameMapCenterPoiLatlng = LatLngUtil.isSameLatLng(destLatLng, centerLatlng);
        if (!isSameMapCenterPoiLatlng) {
            checkMapStopMove(false);
            checkZoomChanged();
        }
    }

    public void handleCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Every gesture callback returns false; only onDown, onUp and onScroll change controller
     * state.
     */
    public class Listener implements Map.OnMapGestureListener, Map.OnCameraChangeListener {

        @Override
        public final boolean onDown(float v, float v1) {
            L.d(TAG, "onDown");
            isTouchUp = false;
            return false;
        }

        @Override
        public final boolean onUp(float v, float v1) {
            isTouchUp = true;
            handleUp();
            return false;
        }

        @Override
        public final boolean onScroll(float v, float v1) {
            PoiSearchController pSControllerTemp = PoiSearchController.this;
            // A user scroll always re-enables reverse lookup, undoing any earlier NoReverse camera
            // move.
            pSControllerTemp.needReverse = true;
            PoiSearchController.this.handleScroll();
            return false;
        }

        @Override
        public final boolean onFling(float v, float v1) {
            return false;
        }

        @Override
        public final boolean onSingleTap(float v, float v1) {
            return false;
        }

        @Override
        public final boolean onDoubleTap(float v, float v1) {
            return false;
        }

        @Override
        public final boolean onLongPress(float v, float v1) {
            return false;
        }

        @Override
        public final void onMapStable() {
            L.d(TAG, "onMapStable ");
            // Stable events that come before any camera change has been seen are dropped, because
            // enableMapStable is still false.
            if (!PoiSearchController.enableMapStable) {
                L.d(TAG, "onMapStable 来得太快就像龙卷风 弃之！");
                return;
            }
            // The drag flag is captured before it is cleared, so checkMapStopMove learns whether
            // this stop ended a drag, and the next scroll starts a new drag.
            boolean drag = isDraging;
            isMapStable = true;
            checkMapStopMove(drag);
            isDraging = false;
            checkZoomChanged();
        }

        @Override
        public final void onCameraChange(CameraPosition cameraPosition) {
            if (!PoiSearchController.enableMapStable) {
                PoiSearchController.enableMapStable = true;//移动一次地图就可以看作开启稳定事件了
            }
            // Any camera movement means the map is no longer at rest, so pending stop handling
            // waits for a new onMapStable.
            if (PoiSearchController.this.isMapStable) {
                PoiSearchController.this.isMapStable = false;
            }
            handleCameraChange(cameraPosition);
        }
    }

    public void checkMapStopMove(boolean preIsDrag) {
        // Both conditions are required: isTouchUp false means a finger is still down, and
        // isMapStable false means the camera is still moving.
        if (!this.isTouchUp || !this.isMapStable) {
            return;
        }
        Logger.t(TAG).i("checkMapStopMove");
        if (!this.needReverse) {
            L.i(TAG, "onMapStopMove:isNeedReverse=false");
            return;
        }
        if (this.mMap.getCameraPosition() == null) {
            return;
        }
        final LatLng centerLatlng = this.mMap.getCameraPosition().target;

        L.i(TAG, "onMapStopMove" + (centerLatlng != null ? centerLatlng : "") + "--getDestinationLatLng()=="
                + (PoiSearchLocationStore.getInstance().getDestinationLatLng() != null ? PoiSearchLocationStore.getInstance().getDestinationLatLng() : ""));

        if (this.commonRecommendMarkerController != null) {
            this.commonRecommendMarkerController.updateRecommendMarkerName(centerLatlng);
        }

        // When the stored operation is "rec_tab_head", this method neither re-notifies an address
        // nor starts a loading task.
        final boolean isRecTabHead = "rec_tab_head".equals(PoiSearchLocationStore.getInstance().getOperation());
        // 是否需要重新加载地址（poiChanged）
        boolean isSameMapCenterPoiLatlng = true;
        CommonAddressResult address = PoiSearchLocationStore.getInstance().getDestinationAddress();
        if (address != null && address.getAddress() != null && PoiSearchLocationStore.getInstance().getDestinationLatLng() != null) {
            LatLng destLatLng = PoiSearchLocationStore.getInstance().getDestinationLatLng();
            boolean isSameLatLng = LatLngUtil.isSameLatLng(centerLatlng, destLatLng);
            if (isSameLatLng) {
                isSameMapCenterPoiLatlng = PoiSearchLocationStore.getInstance().isSugOrRecOperation();
                L.i(TAG, "onMapStopMove centerLatlng getDestinationLatLng isSameLatLng poiChanged: " + isSameMapCenterPoiLatlng);
            } else {
                L.i(TAG, "onMapStopMove default poiChanged: " + isSameMapCenterPoiLatlng);
            }
        }

        L.i(TAG, "onMapStopMove last decide do action poiChanged: " + isSameMapCenterPoiLatlng + ", needNotifyAddressByStartDrag: " + this.needNotifyAddress);

        // Re-announces the cached address instead of looking it up again. address cannot be null
        // here, because the flag only turns false inside the address != null branch. The source is
        // "frontend" for a recommend poi and "none" otherwise.
        if (!isSameMapCenterPoiLatlng && this.needNotifyAddress && !isRecTabHead) {
            PoiSearchLocationStore.getInstance().notifyDestinationAddressChanged(address.getAddress(), address.isRecommendPoi(), centerLatlng, address.getLanguage(), PoiSearchLocationStore.getInstance().getOperation(), address.isRecommendPoi() ? "frontend" : "none");
            RpcPoi __poi = address.getAddress();
            L.i(TAG, "onMapStopMove _map_stable_default move to %s ", (__poi == null ? "no_start" : __poi.toString()));
        }

        // 地址发生变化且不是rec_tab_head操作时，开始新的loading任务
        if (isSameMapCenterPoiLatlng && !isRecTabHead) {
            // incrementAndGet both makes every earlier task stale and gives the new task its id.
            // For example, the counter is -1 after construction, 0 after the first drag-start
            // scroll, and this task then receives 1.
            PoiSearchLoadingTask.performNewTask(null, this,
                    preIsDrag, this.lastLoadingTaskId.incrementAndGet(), shouldNotifyDestination);
        }
    }

    public boolean checkNetworkConnected(Context ctx) {
        // Returns true only when an active network exists and is both available and connected; no
        // active network gives false.
        ConnectivityManager connMgr = (ConnectivityManager) SystemUtils.getSystemService(ctx, Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = SystemUtils.getActiveNetworkInfo(connMgr);
        return (netInfo != null && netInfo.isAvailable() && netInfo.isConnected());
    }



    public void checkZoomChanged() {
        // Runs only while stable. The stored zoom is updated and the search elements are told
        // which tips and text markers to show only when the zoom differs from the last seen value,
        // for example 15.0 changing to 16.0.
        if (isMapStable && this.mMap.getCameraPosition() != null) {
            if (this.lastZoom != (float) this.mMap.getCameraPosition().zoom) {
                lastZoom = (float)this.mParamConfig.getMap().getCameraPosition().zoom;

                this.searchElementController.allowShowTipAndTextMarker(lastZoom);
            }
        }
    }

    @Override
    public <T extends BaseBubble> T createDestinationBubble(Class<T> tClass,String string){
        // Returns null when there is no pin, no marker or no bubble layout, so callers must check
        // the result.
        if (destinationMarker != null && destinationMarker.getMarker() != null
                && this.destinationMarker.getMarker().getBubbleLayout() != null) {
            return CommonPoiSelectBubbleFactory.createBubble(tClass, this.destinationMarker.getMarker().getBubbleLayout(), string);
        }
        return null;
    }
    @Override
    public void removeDestinationBubble(boolean animate) {
        // Does nothing when no pin exists.
        if (destinationMarker != null && destinationMarker.getMarker() != null) {
            this.destinationMarker.getMarker().removeViewFromBubbleLayout(animate);
        }
    }


    @Override
    public void start() {
        L.i(TAG, " start");

        // A second start is ignored, so listeners and receivers are not registered twice.
        if (this.isControllerStart) {
            L.i(TAG, " has started, ignored!");
            return;
        }
        this.shouldNotifyDestination = true;
        this.lastZoom = -1f;
        // 添加地图监听
        unregisterMapListeners();
        if (this.mMap != null) {
            // 注册地图的各种状态监听
            this.mMap.addOnCameraChangeListener(this.listener);
            this.mMap.addOnMapGestureListener(this.listener);
        }

        PoiSearchLocationStore.getInstance().registerReceiver(this);

        // 网络状态监听
        this.networkConnected = checkNetworkConnected(this.mContext);
        registerNetworkReceiver();
        // Lets the first stop after start re-announce a cached address.
        this.needNotifyAddress = true;
        this.isControllerStart = true;
    }

    @Override
    public boolean isStarted() {
        return this.isControllerStart;
    }

    /**
     * Skipped while the map width is 0 or it has no camera position. The pin is placed at the
     * current camera target.
     */
    public final void addDestinationMarker() {
        // Also does nothing when a pin already exists, so the repeated calls from scrolling,
        // events and location changes keep a single pin.
        if (this.destinationMarker == null && this.mParamConfig.getMap().getWidth() != 0) {
            CameraPosition cameraPosition = this.mMap.getCameraPosition();
            L.i(TAG, "addDestinationMarker CameraPosition=" + ((cameraPosition != null) ? cameraPosition.target : null));
            if (cameraPosition == null) {
                return;
            }
            this.destinationMarker = HpNewCommonPoiMarker.addMarker(this.mParamConfig, cameraPosition.target, HpNewCommonPoiMarker.MarkerType.TYPE_VERSION_60);
            // The new pin gets no click handling.
            this.destinationMarker.getMarker().setOnClickListener(null);
        }
    }

    @Override
    public void setOperation(String operation) {
        // The operation is kept in the shared store, where checkMapStopMove and the change methods
        // read it back.
        PoiSearchLocationStore.getInstance().setOperation(operation);
    }


    @Override
    public void doGuideBestView(Padding padding, LatLng destLatlng,List<IMapElement> addMarkers) {
        // Without a map or padding nothing happens; otherwise the padding is applied before any
        // camera fit is calculated.
        if (this.mMap == null || padding == null) {
            return;
        }
        ArrayList<IMapElement> markerForElements = new ArrayList<>();
        List<CommonRecommendPoiMarker> rMarkers = commonRecommendMarkerController.getRecommendMarkers();
        ArrayList<LatLng> latLngList = new ArrayList<>();
        LatLngBounds.Builder rgLatLngBounds = new LatLngBounds.Builder();
        this.mMap.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        // With recommend markers, the camera is fitted to their positions plus any extra elements.
        // With none, it simply recentres on destLatlng at the current zoom.
        if(!CollectionUtil.isEmpty(rMarkers)) {
            for (CommonRecommendPoiMarker m : rMarkers) {
                Marker rMarker = m.getMarkerWrapper();
                if(null != rMarker) {
                    rgLatLngBounds.include(rMarker.getPosition());
                    latLngList.add(rMarker.getPosition());
                    markerForElements.add(rMarker);
                }
            }
            if (!CollectionUtil.isEmpty(addMarkers)) {
                markerForElements.addAll(addMarkers);
            }
            // The map computes a camera that fits the collected elements and points, using
            // destLatlng as an input.
            CameraPosition cameraPosition = this.mMap.calculateZoomToSpanLevel(markerForElements, latLngList
                    , 0, 0, 0, 0, destLatlng);

            if (cameraPosition != null) {
                L.i(TAG, "cameraPosition.zoom --" + "cameraPosition.zoom-" + cameraPosition.zoom);
                CameraUpdate update = null;
                // The computed zoom is clamped to between 15 and 19. A computed 13 becomes
                // destLatlng at 15, 20 becomes destLatlng at 19, and 17 uses the computed camera
                // unchanged.
                double minZoom = 15;
                double maxZoom= 19;
                if(cameraPosition.zoom<minZoom){
                    update = CameraUpdateFactory.newLatLngZoom(destLatlng, (float) minZoom);
                }else if(cameraPosition.zoom>maxZoom){
                    update = CameraUpdateFactory.newLatLngZoom(destLatlng, (float) maxZoom);
                }else {
                    update = CameraUpdateFactory.newCameraPosition(cameraPosition);
                }
                this.mMap.moveCamera(update);
            }
        }else{
            L.i(TAG, "rMarkers is empty not calculate zoom");
            CameraUpdate update = CameraUpdateFactory.newLatLng(destLatlng);
            this.mMap.moveCamera(update);
        }

    }

    public LatLng getMapCenterLatlng() {
        // Null when there is no map or no camera position yet.
        return mMap != null && mMap.getCameraPosition() != null ? mMap.getCameraPosition().target : null;
    }

    @Override
    public boolean isDragState() {
        return "drag_map".equalsIgnoreCase(this.triggerRgoOperation) || "default".equalsIgnoreCase(this.triggerRgoOperation);
    }


    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Acts only on connectivity broadcasts that arrive while the controller is started.
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE") && isControllerStart) {
                boolean connected = checkNetworkConnected(context);
                // Retries the stop check only when the network has just come back, no destination
                // address is stored and the map is at rest, then marks the request as a recovery.
                // onReceive and the change methods clear that mark.
                if (connected && !networkConnected && PoiSearchLocationStore.getInstance().getDestinationAddress() == null && isMapStable) {
                    checkMapStopMove(false);
                    recoverNetworkRequest = true;
                }
                // The latest state is always recorded, so the next broadcast compares against it.
                networkConnected = connected;
            }
        }
    }

    public void registerNetworkReceiver() {
        try {
            // Unregistering first prevents a double registration. Android throws
            // IllegalArgumentException when the receiver was not registered, and the empty catch
            // absorbs it.
            unRegisterNetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.mParamConfig.getContext().registerReceiver(this.networkReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    public void unRegisterNetworkReceiver() {
        try {
            // Exceptions are ignored, so calling this when nothing is registered has no effect.
            this.mParamConfig.getContext().unregisterReceiver(this.networkReceiver);
        } catch (Exception e) {
        }
    }

    public final void unregisterMapListeners() {
        try {
            Map map = this.mParamConfig.getMap();
            if (map != null) {
                map.removeOnCameraChangeListener(this.listener);
                map.removeOnMapGestureListener(this.listener);
            }
        } catch (Exception e) {
        }
    }

    @EventReceiver
    public void onReceive(DefaultEvent defaultEvent) {
        // Only the address-confirm event type is handled. The pin is created first if missing, so
        // it is on the map before listeners hear the result.
        if (TextUtils.equals(defaultEvent.getType(), "com.didi.passenger.ACTION_MODIFY_POI_CONFIRM_ADDRESS")) {
            if (this.destinationMarker == null && mParamConfig.getMap().getWidth() != 0) {
                L.i(TAG, "大头针出现：回调通知外部之前");
                addDestinationMarker();
            }
            this.recoverNetworkRequest = false;
            switch (defaultEvent.what) {
                case WHAT_RESPONSE_SUCCESS_FROM_DRAG: {
                    // The payload is a CommonAddressResult, which may be null; the city checks
                    // below skip a null result or one missing its poi or base info.
                    final CommonAddressResult commonAddressResult = (CommonAddressResult) defaultEvent.obj;

                    if (this.shouldNotifyDestination) {
                        if (this.shouldNotifyDestination) {
                            UiThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    L.i(TAG, "对外回调：出发点地址发生变化:%s", commonAddressResult == null ? "no_address" : commonAddressResult.getDisplayName());
                                    for (OnCommonAddressChangeListener listener : addressChangeListeners) {
                                        listener.onCommonAddressChanged(commonAddressResult);
                                    }
                                }
                            });
                        } else {
                            this.shouldNotifyDestination = true;//自消费一次
                        }
                    }
                    if (!(commonAddressResult == null || commonAddressResult.getAddress() == null || commonAddressResult.getAddress().base_info == null)) {
                        final CommonCityModel preCityModel = PoiSearchLocationStore.getInstance().getPreDestinationCityModel();
                        // The first city seen is always dispatched. After that, a change is
                        // dispatched only when the two city ids differ, both are positive and both
                        // names are non-empty. For example, id 1 then id 2, both named,
                        // dispatches; id 1 then id 0 does not.
                        if (preCityModel == null) {
                            //是第一次加载到城市
                            dispatchCityChanged(commonAddressResult);
                        } else {
                            RpcPoi curPoi = commonAddressResult.getAddress();
                            //旧城市
                            String preCityName = preCityModel.getCityName();
                            long preCityId = preCityModel.getCityId();
                            //新城市
                            String curCityName = curPoi.base_info.city_name;
                            long curCityId = curPoi.base_info.city_id;
                            if (curCityId != preCityId && curCityId > 0 && preCityId > 0 && !TextUtils.isEmpty(preCityName) && !TextUtils.isEmpty(curCityName)) {
                                dispatchCityChanged(commonAddressResult);
                            }
                        }

                    }
                    // Ends the notification cycle: one result turns off cached re-notification
                    // until the next drag or location change, and the notify flag is restored to
                    // true.
                    this.commonFenceController.removeLine();
                    this.needNotifyAddress = false;//接到一次通知就把通知开关关闭
                    this.shouldNotifyDestination = true;
                    // 出发点信息通知流程结束
                    break;
                }
                case WHAT_RESPONSE_ERROR_FROM_DRAG: {
                    // The error payload is the LatLng that was being looked up. The operation
                    // comes from the "operation_key" extra, or is "" when there are no extras.
                    final LatLng latLng = (LatLng) defaultEvent.obj;
                    final String operation = defaultEvent.extras != null ? defaultEvent.extras.getString("operation_key") : "";
                    if (this.shouldNotifyDestination) {
                        if (!this.shouldNotifyDestination) {
                            // 还原flag
                            this.shouldNotifyDestination = true;
                        } else {
                            UiThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    L.i(TAG, "dispatchOnFetchDestinationAddressFailed 对外回调：出发点反查失败");
                                    for (OnCommonAddressChangeListener listener : addressChangeListeners) {
                                        listener.onFetchAddressFailed(latLng, operation);
                                    }
                                }
                            });
                        }
                    }
                    this.commonFenceController.removeLine();
                    this.needNotifyAddress = false;
                    this.shouldNotifyDestination = true;
                    // 出发点信息通知流程结束
                    break;
                }
            }
        }

    }

    public final void dispatchCityChanged(final CommonAddressResult commonAddressResult) {
        // The "change_city" operation also resets the drag counter.
        if ("change_city".equals(commonAddressResult.getOperation())) { // 表示用户选择了推荐城市
            resetMapDragTimes();
        }
        /** 城市发生变化后保留 */
        if (commonAddressResult.getAddress() != null) {
            // The new city is saved before the callback is posted, so the next result is compared
            // against it.
            PoiSearchLocationStore.getInstance().setPreDestinationCityModel(new CommonCityModel(commonAddressResult.getAddress().base_info.city_name,
                    commonAddressResult.getAddress().base_info.city_id));
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "对外回调：出发点城市发生变化");
                for (OnCommonAddressChangeListener listener : addressChangeListeners) {
                    listener.onCityChanged(commonAddressResult);
                }
            }
        });
    }

    @Override
    public synchronized void stop() {
        // Recommend markers, search elements, fence and line are cleared even when the controller
        // was never started.
        if(null!=commonRecommendMarkerController){
            commonRecommendMarkerController.removeRecommendMarks();
        }

        if(null!=searchElementController){
            searchElementController.removeAllElements();
        }

        if(null!=commonFenceController){
            commonFenceController.removeLine();
            commonFenceController.removeFence();
        }

        if (!this.isControllerStart) {
            return;
        }
        L.i(TAG, "stop");
        // The rest runs once per started session. It stops the camera, drops the destination,
        // unregisters everything, clears the shared store, removes the pin and makes any pending
        // task stale.
        this.mMap.stopAnimation();
        this.isControllerStart = false;
        this.destinationLatLng = null;
        unregisterMapListeners();
        unRegisterNetworkReceiver();
        PoiSearchLocationStore.getInstance().removeReceiver(this);
        PoiSearchLocationStore.getInstance().clear();
        removeDestinationMarker();

        this.lastLoadingTaskId.getAndIncrement();
        resetMapDragTimes();
        this.shouldNotifyDestination = true;
        this.isTouchUp = true;
    }

    // 移动地图，不触发反查
    @Override
    public void changeDestinationLocationNoReverse(LatLng latLng,
                                                   Padding padding,
                                                   boolean animate, Float zoom) {
        if (this.mMap == null || latLng == null) {
            return;
        }
        // Makes the next checkMapStopMove return early, so this move does not start a lookup. A
        // later user scroll sets needReverse back to true.
        this.needReverse = false;
        CameraUpdate update = zoom == null ? CameraUpdateFactory.newLatLng(latLng) : CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        // An animated move is forced to animate over 100 ms; otherwise the camera jumps.
        if (animate) {
            update.getCameraUpdateParams().alwaysAnimate = true;
            this.mMap.animateCamera(update, 100, null);
        } else {
            this.mMap.moveCamera(update);
        }
    }

    public CommonSelectorParamConfig getParamConfig() {
        return mParamConfig;
    }

    @Override
    public void setSugRecPoi(RpcPoi rpcPoi) {
        PoiSearchLocationStore.getInstance().setSugRecPoi(rpcPoi);
    }


    @Override
    public void changeDestinationLocationNoReverse(RpcPoi rpcPoi, String triggerRgoOperation,
                                          Padding padding,
                                          boolean needNotifyDestination, boolean loading,
                                          Float zoom){
        L.i(TAG, "changeDestinationLocation move to %s ", "poi");
        // A poi without base info is ignored, since its position comes from base_info.
        if (null == rpcPoi || null == rpcPoi.base_info) {
            return;
        }

        this.needReverse = false;
        // Starts the controller and places the pin lazily if this is the first call.
        if (!this.isStarted()) {
            this.start();
            addDestinationMarker();
        }

        final String operation = PoiSearchLocationStore.getInstance().getOperation();
        // For "rec_tab_head", the pin shows a loading-text bubble without a right arrow. The
        // bubble is created on the UI thread, and nothing is shown if there is no bubble layout.
        if ("rec_tab_head".equals(operation)) {
            addDestinationMarker();
            final String poiConfirmMode = this.mParamConfig.getPoiConfirmMode();
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    NewCommonBubble newBubble = createDestinationBubble(NewCommonBubble.class, poiConfirmMode);
                    if (newBubble != null) {
                        newBubble.setText(PoiSearchController.this.mContext.getString(SkinProvider.getPinLoadingBubbleText(poiConfirmMode)));
                        newBubble.setShowRightArrow(false);
                        newBubble.show();
                    }
                }
            });
        }

        this.recoverNetworkRequest = false;
        // The caller decides whether the result of this change reaches listeners; onReceive
        // restores the flag to true after each result.
        this.shouldNotifyDestination = needNotifyDestination;
        this.destinationLatLng = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
        if (null == this.mParamConfig) {
            L.i(TAG, "changeDestinationLocation mParamConfig is null.");
            return;
        }
        // 这次目的地变化是否通知外部
        this.needNotifyAddress = true;
        // 将地图移动到当前的位置
        moveMapCamera(new LatLng(destinationLatLng.latitude,
                destinationLatLng.longitude), padding, loading, zoom);
        // The poi is announced to the store directly, with the current camera target as its
        // position and "none" as the source, instead of being looked up.
        PoiSearchLocationStore.getInstance().notifyDestinationAddressChanged(rpcPoi,
                false, this.mMap.getCameraPosition().target, rpcPoi.lang, PoiSearchLocationStore.getInstance().getOperation(),
                "none");
        L.i(TAG, "changeDestinationLocation the same point move to %s", rpcPoi);

    }

    @Override
    public void changeDestinationLocation(@NonNull LatLng latLng, String triggerRgoOperation,
                                          Padding padding, boolean needNotifyDestination,
                                          boolean loading, Float zoom) {
        L.i(TAG, "changeDestinationLocation move to %s ", latLng);
        if (null == latLng) {
            return;
        }
        if (!this.isStarted()) {
            this.start();
            addDestinationMarker();
        }

        final String operation = PoiSearchLocationStore.getInstance().getOperation();
        if ("rec_tab_head".equals(operation)) {
            addDestinationMarker();
            final String poiConfirmMode = this.mParamConfig.getPoiConfirmMode();
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    NewCommonBubble newBubble = createDestinationBubble(NewCommonBubble.class, poiConfirmMode);
                    if (newBubble != null) {
                        newBubble.setText(PoiSearchController.this.mContext.getString(SkinProvider.getPinLoadingBubbleText(poiConfirmMode)));
                        newBubble.setShowRightArrow(false);
                        newBubble.show();
                    }
                }
            });
        }

        this.recoverNetworkRequest = false;
        this.shouldNotifyDestination = needNotifyDestination;
        this.destinationLatLng = latLng;
        if (null == this.mParamConfig) {
            L.i(TAG, "changeDestinationLocation mParamConfig is null.");
            return;
        }
        LatLng centerLatlng = this.getMapCenterLatlng();

        // 预先判断是否经纬度完全相同
        if (LatLngUtil.isSameLatLng(centerLatlng, latLng)) {
            CommonAddressResult destinationAddress = PoiSearchLocationStore.getInstance().getDestinationAddress();
            if (destinationAddress != null && destinationAddress.getAddress() != null
                    && PoiSearchLocationStore.getInstance().getDestinationLatLng() != null
                    && LocaleCodeHolder.getInstance().getCurrentLang().equals(destinationAddress.getLanguage())
                    && LatLngUtil.isSameLatLng(centerLatlng, PoiSearchLocationStore.getInstance().getDestinationLatLng())
                    && !PoiSearchLocationStore.getInstance().isSugOrRecOperation()) {
                // A null zoom counts as unchanged. Otherwise it is compared as a Float with the
                // current zoom, or with 0f when there is no camera position; for example, 16f
                // against 16.0 matches.
                boolean sameZoom = zoom == null
                        || zoom.equals(this.mMap.getCameraPosition() != null ? (float) this.mMap.getCameraPosition().zoom : 0f);
                if (sameZoom) {// 同点并且 zoom 没发生变化，不需要移动地图直接返回
                    if (zoom == null) { // 如果传入的zoom为null,直接判断为相同
                        L.i(TAG, "using last zoom level.");
                    } else {
                        L.i(TAG, "zoom level the same.");
                    }
                    // With nothing moving, the cached address is announced again, so listeners
                    // still get a result for this request.
                    if (this.shouldNotifyDestination) {
                        CommonAddressResult currentAddress = PoiSearchLocationStore.getInstance().getDestinationAddress();
                        if (null != currentAddress) {
                            PoiSearchLocationStore.getInstance().notifyDestinationAddressChanged(currentAddress.getAddress(),
                                    currentAddress.isRecommendPoi(), this.mMap.getCameraPosition().target, currentAddress.getLanguage(),
                                    PoiSearchLocationStore.getInstance().getOperation(), currentAddress.isRecommendPoi() ? "frontend" : "none");
                            L.i(TAG, "changeDestinationLocation the same point move to %s", currentAddress.getAddress());
                        }
                    }
                    return;
                }
            }
        }

        if (null != destinationLatLng) {
            // 这次目的地变化是否通知外部
            this.needNotifyAddress = true;
            // 将地图移动到当前的位置
            moveMapCamera(new LatLng(destinationLatLng.latitude,
                    destinationLatLng.longitude), padding, loading, zoom);
        }

    }



    /**
     * @param zoom 地图zoom
     */
    public final void moveMapCamera(LatLng latLng, Padding padding, boolean isAnim, Float zoom) {
        // padding不为null的时候才设置，否则不需要变动
        if (padding != null) {
            L.i(TAG, "set map padding left:%s top:%s right:%s bottom:%s", padding.left, padding.top, padding.right, padding.bottom);
            this.mParamConfig.getMap().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        // Any running camera animation is stopped before the new update is issued.
        this.mParamConfig.getMap().stopAnimation();
        CameraUpdate update;
        // A null zoom moves only the position; a non-null zoom sets both position and zoom.
        if (zoom == null) {
            update = CameraUpdateFactory.newLatLng(latLng);
        } else {
            update = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        }
        if (isAnim) {
            update.getCameraUpdateParams().alwaysAnimate = true;
            this.mMap.animateCamera(update, 100, null);
        } else {
            this.mMap.moveCamera(update);
        }
        L.i(TAG, "animateCamera latlng: " + latLng);
    }

    @Override
    public void setGuideAbsorbAddress(RpcPoi rpcPoi, String moveReason) {
        L.i(TAG, "SearchController.setAbsorbAddress..." + " rpcPoi: " + rpcPoi + "--moveReason=" + moveReason);
        // Does nothing without a poi or with empty base info. Otherwise it announces the poi as a
        // recommend result with operation "click_card_list_poi" in the current language, then
        // animates the camera to it.
        if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
            LatLng latLng = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
            PoiSearchLocationStore.getInstance().notifyDestinationAddressChanged(rpcPoi, true, latLng, LocaleCodeHolder.getInstance().getCurrentLang(), "click_card_list_poi", "frontend");
            PinActionUtil.animateCamera(this.mParamConfig.getMap(), latLng, true);
        }
    }
}
