/*
 * Drives the destination pin on a map. start registers camera and gesture listeners, a
 * SearchLocationStore receiver and a network receiver; stop removes them and clears the pin, the
 * recommend markers, the fence drawings and the stored state. Map gestures come in through
 * handleScroll, which begins a drag and notifies listeners, and onMapStopMove, which reuses the
 * stored address, snaps to a fence or recommended POI, or starts a SearchLoadingTask. Lookup
 * results return as events to onReceive, which posts address, failure and city-change callbacks on
 * the UI thread. Drag, scroll and stop each increment lastLoadingTaskId, so a new task never gets
 * an id handed out before.
 */
package com.didi.sdk.map.common.search;

import android.os.Looper;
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
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.BaseController;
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
import com.didi.sdk.map.common.base.util.CommonPoiSelectApollo;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.common.search.element.SearchMapElementController;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜地址模块 的 控制器
 */
public class SearchController extends BaseController implements ISearchController{

    /**
     * Values of event.what handled in onReceive: 1 carries a CommonAddressResult in event.obj, and
     * 2 carries the LatLng whose reverse lookup failed.
     */
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 1;// POI逆向地址反馈
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 2;// POI逆向地址反馈
    /**
     * Built from the same config in the constructor; stop removes all its elements and
     * onZoomChanged passes it lastZoom.
     */
    public final SearchMapElementController mapElementController;

    /**
     * Stays null until addDestinationMarker finds a non-zero map width and a camera position;
     * removeDestinationMarker sets it back to null.
     */
    public HpNewCommonPoiMarker destinationMarker;
    /**
     * Holds no duplicates because the add method checks contains first. It is read inside
     * runnables posted to the UI thread and by LoadingNotifier, so the listeners present when a
     * post runs are the ones called.
     */
    public final ArrayList<OnCommonAddressChangeListener> addressChangeListeners = new ArrayList<>();
    // 目的地地址的最新经纬度
    public LatLng destinationLatLng;
    // 当前需要吸附移动到的POI
    public RpcPoi adsorbPoi = null;
    // 是否需要由于滑动地图需要回调
    public boolean pendingDragNotify = false;
    // 是否需要向外部回调地址
    public boolean notifyAddressChange = true;
    // 触发反查poi的操作
    public String triggerRgoOperation = "";

    /**
     * Shared with LoadingNotifier so both classes log under the same tag.
     */
    protected static String TAG = "SearchController";

    /**
     * Turns off sorting and hiding on the recommend marker controller from the base class before
     * any markers are added.
     */
    public SearchController(@NonNull CommonSelectorParamConfig config) {
        super(config);
        commonRecommendMarkerController.setAllowSortAndHide(false);
        mapElementController = new SearchMapElementController(config);
    }

    @Override
    public void start() {
        L.i(TAG," start");
        // A second start while running leaves listeners and receivers as they are, so nothing is
        // registered twice.
        if (isControllerStart) {
            L.i(TAG," has started, ignored!");
            return;
        }
        notifyAddressChange = true;

        // Clears the remembered zoom to -1 before the camera listener is attached again.
        lastZoom = -1;
        // Removing first means the listener is added only once, even if an earlier start was never
        // paired with stop.
        removeMapListeners();
        if(mMap!=null){
            mMap.addOnCameraChangeListener(listener);
            mMap.addOnMapGestureListener(listener);
        }
        SearchLocationStore.getInstance().registerReceiver(this);
        //init network stat
        networkConnected = checkNetworkConnected(mContext);
        registerNetworkReceiver();

        // Makes the first map stop after start report the stored address even when no new lookup
        // is needed (see the check near the end of onMapStopMove).
        pendingDragNotify = true;
        isControllerStart = true;
    }

    @Override
    public synchronized void stop() {

        if (commonRecommendMarkerController != null) {
            commonRecommendMarkerController.removeRecommendMarks();
        }
        if (mapElementController != null) {
            mapElementController.removeAllElements();
        }

        if (commonFenceController != null) {
            commonFenceController.removeLine();
            commonFenceController.removeFence();
        }

        if (!isControllerStart) {
            return;
        }
        L.i(TAG, "stop");

        // Unlike start, this uses mMap without a null check.
        mMap.stopAnimation();

        isControllerStart = false;
        destinationLatLng = null;
        removeMapListeners();
        unRegisterNetworkReceiver();
        SearchLocationStore.getInstance().removeReceiver(this);
        SearchLocationStore.getInstance().clear();

        removeDestinationMarker();
        // Bumping the id means no task id issued before this stop is reused by a later task.
        lastLoadingTaskId.getAndIncrement();
        resetMapDragTimes();

        notifyAddressChange = true;
        // Leaves the touch state as if the finger were lifted, ready for the next start.
        isTouchUp = true;
    }

    /**
     * The drag count is passed to sensing in onMapStopMove and grows by one after each snap there;
     * setting it to 0 starts that count over.
     */
    public static void resetMapDragTimes() {
        SearchLocationStore.getInstance().setMapDragTimes(0);
    }

    @Override
    public boolean isStarted() {
        return isControllerStart;
    }

    @Override
    public void addDestinationAddressChangedListener(
            OnCommonAddressChangeListener listener) {

        L.i(TAG, "add address change listener");
        // A listener already present is not added again, so it receives each callback once.
        if (!addressChangeListeners.contains(listener)) {
            addressChangeListeners.add(listener);
        }
    }

    @Override
    public void removeDestinationAddressChangedListener(
            OnCommonAddressChangeListener listener) {

        L.i(TAG, "remove address change listener");

        // Removes one occurrence; a listener not in the list is ignored.
        if (addressChangeListeners.contains(listener)) {
            addressChangeListeners.remove(listener);
        }
    }

    public final CommonFenceController getCommonFenceController() {
        return commonFenceController;
    }

    public final CommonRecommendMarkerController getRecommendMarkerController() {
        return commonRecommendMarkerController;
    }

    /**
     * The marker is only created when none exists, and not while the map has width 0 or no camera
     * position. Callers may therefore still see null afterwards. The marker sits at the current
     * camera target.
     */
    public final void addDestinationMarker() {

        if (destinationMarker == null) {
            if(mParamConfig.getMap().getWidth() == 0){
                return ;
            }
            L.i(TAG,"addDestinationMarker CameraPosition=" + ((mMap.getCameraPosition() != null)?mMap.getCameraPosition().target:null));
            if (mMap.getCameraPosition() == null) {
                return ;
            }
            destinationMarker = HpNewCommonPoiMarker.addMarker(mParamConfig,
                    mMap.getCameraPosition().target,
                    HpNewCommonPoiMarker.MarkerType.TYPE_VERSION_60);
            // Clears any click handler on the new pin.
            destinationMarker.getMarker().setOnClickListener(null);
        }
    }

    /**
     * Reads the map from the config into a local that shadows the field, and swallows any
     * exception, so callers such as start and stop can use it even when the map is not usable.
     */
    public final void removeMapListeners() {
        try {
            Map mMap = mParamConfig.getMap();
            if (mMap != null) {
                mMap.removeOnCameraChangeListener(listener);
                mMap.removeOnMapGestureListener(listener);
            }
        } catch (Exception e) {
        }
    }

    @EventReceiver
    public void onReceive(DefaultEvent event) {
        // Only the modify-destination action is handled; any other event type is ignored.
        if(TextUtils.equals(event.getType(), "com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS")){
            // 大头针出现：回调通知外部之前
            if(destinationMarker == null && mParamConfig.getMap().getWidth() != 0){
                L.i(TAG,"大头针出现：回调通知外部之前");
                addDestinationMarker();
            }
            recoverNetworkRequest = false;
            // Event codes other than 1 and 2 make no change beyond the pin check and clearing
            // recoverNetworkRequest.
            switch (event.what) {

                case WHAT_RESPONSE_SUCCESS_FROM_DRAG: {

                    // result may be null; listeners then get null and the city check below is
                    // skipped.
                    final CommonAddressResult result = (CommonAddressResult) event.obj;
                    if (notifyAddressChange) {
                        if(!notifyAddressChange) {
                            notifyAddressChange = true;
                        } else {
                            // Listeners are called on the UI thread whatever thread delivered the
                            // event.
                            UiThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    L.i(TAG, "对外回调：出发点地址发生变化:%s",
                                            result == null ? "no_address" : result.getDisplayName());
                                    for (OnCommonAddressChangeListener listener : addressChangeListeners) {
                                        listener.onCommonAddressChanged(result);
                                    }
                                }
                            });
                        }
                    }

                    // Example: stored city id 2 and new id 5 with both names non-empty gives a
                    // change; id 0 on either side, equal ids or an empty name gives none; no
                    // stored city always counts as a change.
                    boolean cityChanged;
                    if (result != null && result.getAddress() != null) {
                        CommonCityModel lastCity = SearchLocationStore.getInstance().getPreDestinationCityModel();
                        if (lastCity == null) {
                            cityChanged = true;
                        } else {
                            RpcPoi address = result.getAddress();
                            String cityName = address.base_info.city_name;
                            String lastCityName = lastCity.getCityName();
                            int cityId = address.base_info.city_id;
                            int lastCityId = lastCity.getCityId();
                            if (cityId == lastCityId || cityId <= 0 || lastCityId <= 0
                                    || TextUtils.isEmpty(lastCityName)
                                    || TextUtils.isEmpty(cityName)) {
                                cityChanged = false;
                            } else {
                                cityChanged = true;
                            }
                        }

                        if (cityChanged) {
                            dispatchCityChanged(result);
                        }
                    }
                    // Each finished lookup clears the fence guide line and the pending drag, and
                    // turns notification back on for the next result.
                    commonFenceController.removeLine();
                    pendingDragNotify = false;
                    notifyAddressChange = true;
                    break;
                }

                case WHAT_RESPONSE_ERROR_FROM_DRAG: {

                    // event.obj is cast to LatLng and read without a null check.
                    final LatLng latLng = (LatLng) event.obj;
                    // The operation comes from the "operation_key" extra, or is empty when there
                    // are no extras.
                    final String operation = (event.extras != null) ? event.extras.getString("operation_key") : "";

                    RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
                    baseInfo.lat =  latLng.latitude;
                    baseInfo.lng = latLng.longitude;
                    RpcPoi poi = new RpcPoi(baseInfo);
                    // Stores a result holding only the coordinates and false for the second
                    // constructor argument, so the store keeps the failed point.
                    SearchLocationStore.getInstance().setCommonAddressResult(new CommonAddressResult(poi,false,""));

                    if (notifyAddressChange) {
                        if(!notifyAddressChange) {
                            notifyAddressChange = true;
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

                    getCommonFenceController().removeLine();
                    pendingDragNotify = false;
                    notifyAddressChange = true;
                    break;
                }
            }
        }

    }

    /**
     * result must be non-null because getOperation is called on it first.
     */
    public final void dispatchCityChanged(final CommonAddressResult result) {
        // A city change caused by the "change_city" operation also starts the drag count over.
        if ("change_city".equals(result.getOperation())) {
            resetMapDragTimes();
        }

        // Saving the new city makes it the baseline for the next comparison in onReceive.
        if (result.getAddress() != null) {
            SearchLocationStore.getInstance().setPreDestinationCityModel(
                    new CommonCityModel(result.getAddress().base_info.city_name,
                            result.getAddress().base_info.city_id));
        }

        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "对外回调：出发点城市发生变化");
                for (OnCommonAddressChangeListener listener : addressChangeListeners) {
                    listener.onCityChanged(result);
                }
            }
        });
    }

    /**
     * The pin is added on the calling thread; the bubble is built and shown later on the UI
     * thread.
     */
    public final void showLoadingBubble() {
        addDestinationMarker();
        final String poiMode = mParamConfig.getPoiConfirmMode();
        // 在大头针上显示加载中气泡
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Returns null when the pin or its bubble layout is missing, and then no loading
                // bubble is shown.
                NewCommonBubble bubble = createDestinationBubble(NewCommonBubble.class, poiMode);
                if (bubble != null) {
                    bubble.setText(mContext.getString(SkinProvider.getPinLoadingBubbleText(poiMode)));
                    bubble.setShowRightArrow(false);
                    bubble.show();
                }
            }
        });
    }

    public HpNewCommonPoiMarker getHpCommonPoiMarker() {
        return destinationMarker;
    }

    /**
     * Bumps the task id, marks a drag as pending with notification on, then tells listeners on the
     * UI thread that dragging began.
     */
    public final void startDragging() {
        lastLoadingTaskId.getAndIncrement();
        pendingDragNotify = true;
        notifyAddressChange = true;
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

    /**
     * Only acts when the stored fence must be snapped to. Inside the fence it draws a line from
     * the nearest recommended point to the camera centre, and removes it when the centre is on
     * that point or the controller is stopped. Outside the fence the line is removed.
     */
    @Override
    public void handleCameraChange(CameraPosition cameraPosition) {
        FenceInfo fenceInfo = SearchLocationStore.getInstance().getCurrentFenceInfo();
        if (CommonFenceController.isFenceMustAbsorb(fenceInfo)) {
            if (commonFenceController.positionIsInFence(fenceInfo, cameraPosition.target)) {

                final RpcPoi targetRPC = commonFenceController.findTargetRecommend(
                        cameraPosition.target,
                        SearchLocationStore.getInstance().getRecommendDestinationAddressList());

                // With no recommended target found, any existing line is left as it is.
                if (targetRPC != null) {
                    LatLng destLatlng = new LatLng(targetRPC.base_info.lat, targetRPC.base_info.lng);

                    if (!cameraPosition.target.equals(destLatlng) && isControllerStart) {
                        commonFenceController.addLine(destLatlng, cameraPosition.target);
                    } else {
                        commonFenceController.removeLine();
                    }
                }

            } else {
                commonFenceController.removeLine();
            }
        }
    }

    @Override
    public void handleScroll() {
        // Only the first scroll while isDraging is false starts a drag, adds the pin and sets the
        // operation to "drag_map"; later scrolls in the same drag skip this.
        if (!isDraging) {
            L.d(TAG, "onScroll ");

            startDragging();
            addDestinationMarker();
            isDraging = true;
            setOperation("drag_map");
        }
        // The first scroll after the map was stable also bumps the task id.
        if (isMapStable) {
            lastLoadingTaskId.getAndIncrement();
            isMapStable = false;
        }
    }

    @Override
    public void handleUp() {
        // Nothing is checked when the map centre still matches the stored destination coordinates.
        if (!LatLngUtil.isSameLatLng(SearchLocationStore.getInstance().getDestinationLatLng(),
                getMapCenterLatlng())) {
            checkMapStopMove(false);
            checkZoomChanged();
        }
    }

    @Override
    public void changeDestinationLocation(@NonNull LatLng latLng, String operation, Padding padding,
                                          boolean notify, boolean move, Float zoom) {
        L.i(TAG, "changeDestinationLocation move to %s ", latLng);
        // latLng is checked for null despite the annotation, and the call then does nothing.
        if (latLng == null) {
            return;
        }
        // Starts the controller when needed, so callers need not call start first.
        if (!isStarted()) {
            start();
        }
        if("rec_tab_head".equals(SearchLocationStore.getInstance().getOperation())){
            showLoadingBubble();
        }
        recoverNetworkRequest = false;
        // The notify flag stays set for the lookup result that comes back through onReceive.
        notifyAddressChange = notify;
        destinationLatLng = latLng;

        if (mParamConfig == null) {
            L.i(TAG, "changeDestinationLocation mParamConfig is null.");
            return;
        }
        LatLng centerMapLatlng = getMapCenterLatlng();

        // Skips moving when the map centre, the stored coordinates and the target all match, a
        // stored address exists in the current language, the operation is not sug/rec, and zoom is
        // null or equal to the camera zoom. Example: zoom 16f with camera zoom 16.0 takes this
        // path; 15.0 moves the camera. With no camera position the zoom is compared with 0f.
        if (LatLngUtil.isSameLatLng(centerMapLatlng, latLng) && 
                (SearchLocationStore.getInstance().getDestinationAddress()!=null && 
                SearchLocationStore.getInstance().getDestinationAddress().getAddress() != null)&&
                SearchLocationStore.getInstance().getDestinationLatLng() != null &&
                LocaleCodeHolder.getInstance().getCurrentLang().equals(SearchLocationStore.getInstance().getDestinationAddress().getLanguage()) &&
                LatLngUtil.isSameLatLng(centerMapLatlng, SearchLocationStore.getInstance()
                        .getDestinationLatLng())
                && !SearchLocationStore.getInstance().isSugOrRecOperation()
                && (zoom == null || zoom.equals((mMap.getCameraPosition()!=null)?(float) mMap.getCameraPosition().zoom:0f))) {

            if(zoom == null) {
                L.i(TAG, "using last zoom level.");
            }else{
                L.i(TAG, "zoom level the same.");
            }

            // On the shortcut path the stored address is sent again, with source "frontend" for a
            // recommended POI and "none" otherwise.
            if (notifyAddressChange) {
                CommonAddressResult destAddressResult = SearchLocationStore.getInstance()
                        .getDestinationAddress();
                if(destAddressResult!=null) {
                    SearchLocationStore.getInstance().notifyDestinationAddressChanged(
                            destAddressResult.getAddress(),
                            destAddressResult.isRecommendPoi(),
                            mMap.getCameraPosition().target, destAddressResult.getLanguage(),
                            SearchLocationStore.getInstance().getOperation(),
                            destAddressResult.isRecommendPoi()?"frontend":"none");
                    L.i(TAG, "changeDestinationLocation the same point move to %s",
                            destAddressResult.getAddress());
                }
            }
        } else {
            if (destinationLatLng != null) {
                // The camera move will end in onMapStopMove; this flag makes that stop report an
                // address.
                pendingDragNotify = true;
                LatLng latLng1 = destinationLatLng;
                moveCameraTo(new LatLng(latLng1.latitude,latLng1.longitude), padding, move, zoom);
            }
        }

    }

    /**
     * Applies padding, then stops any running animation before the new update. A null zoom keeps
     * the current zoom; an animated move forces animation with 100 as the duration argument.
     */
    public final void moveCameraTo(LatLng latLng, Padding padding, boolean isAnimated, Float zoom) {

        if (padding != null) {
            L.i(TAG, "set map padding left:%s top:%s right:%s bottom:%s", padding.left, padding.top, padding.right, padding.bottom);
            mParamConfig.getMap().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        mParamConfig.getMap().stopAnimation();
        CameraUpdate cameraUpdate = null;
        if(zoom != null) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        }else {
            cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
        }
        if (isAnimated) {
            cameraUpdate.getCameraUpdateParams().alwaysAnimate = true;
            mMap.animateCamera(cameraUpdate, 100, null);
        }else {
            mMap.moveCamera(cameraUpdate);
        }
        L.i(TAG, "animateCamera latlng: " + latLng);
    }

    @Override
    public boolean isDragState() {

        // Matches case-insensitively against three operations; the initial empty value is not a
        // drag state.
        return "drag_map".equalsIgnoreCase(triggerRgoOperation) ||
                "default".equalsIgnoreCase(triggerRgoOperation) ||
                "specify_coordinate".equalsIgnoreCase(triggerRgoOperation);
    }

    @Override
    public void setOperation(String operation) {
        SearchLocationStore.getInstance().setOperation(operation);
    }

    @Override
    public void setGuideAbsorbAddress(RpcPoi address, String operation) {
        L.i(TAG,"SearchController.setAbsorbAddress... rpcPoi: "+address+"--moveReason="+operation);
        // A null address or one without base info is ignored.
        if (address == null || !address.isBaseInforNotEmpty()) {
            return;
        }

        LatLng latLng = new LatLng(address.base_info.lat, address.base_info.lng);

        // Reports the POI as recommended with operation "click_card_list_poi" and source
        // "frontend" before the camera moves to it.
        SearchLocationStore.getInstance().notifyDestinationAddressChanged(address, true, latLng,
                LocaleCodeHolder.getInstance().getCurrentLang(),
                "click_card_list_poi", "frontend");

        PinActionUtil.animateCamera(mParamConfig.getMap(), latLng, true);
    }

    @Override
    public void setSugRecPoi(RpcPoi poi) {
        SearchLocationStore.getInstance().setSugRecPoi(poi);
    }

    /**
     * Returns null unless the pin, its marker and the marker's bubble layout all exist.
     */
    public <T extends BaseBubble> T createDestinationBubble(Class<T> bubbleClass, final String poiMode) {
        HpNewCommonPoiMarker hpNewPoiMarker = getHpCommonPoiMarker();
        if (hpNewPoiMarker != null && hpNewPoiMarker.getMarker() != null
                && hpNewPoiMarker.getMarker().getBubbleLayout() != null) {
            return CommonPoiSelectBubbleFactory.createBubble(bubbleClass, hpNewPoiMarker.getMarker().getBubbleLayout(), poiMode);
        }
        return null;
    }

    @Override
    public void doGuideBestView(Padding padding,
                                LatLng centerMapLatlng,
                                List<IMapElement> iMapElementList) {

        // Without padding or a map nothing changes, not even the padding.
        if (padding == null || mMap == null) {
            return;
        }
        List<IMapElement> list = new ArrayList<IMapElement>();
        List<CommonRecommendPoiMarker> rMarkers = getRecommendMarkerController().getRecommendMarkers();

        List<LatLng> points = new ArrayList<LatLng>();

        LatLngBounds.Builder bs = new LatLngBounds.Builder();
        mMap.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        // With recommend markers, zoom is fitted to their positions plus the extra elements;
        // without them, the camera only re-centres and the extra elements are ignored.
        if (!CollectionUtil.isEmpty(rMarkers)) {
            for (CommonRecommendPoiMarker rMarker: rMarkers) {
                Marker tempMarker = rMarker.getMarkerWrapper();
                if (tempMarker != null) {
                    bs.include(tempMarker.getPosition());
                    points.add(tempMarker.getPosition());
                    list.add(tempMarker);
                }
            }

            if(!CollectionUtil.isEmpty(iMapElementList)) {
                list.addAll(iMapElementList);
            }
            CameraPosition cPosition = mMap.calculateZoomToSpanLevel(
                    list, points, 0, 0, 0,
                    0, centerMapLatlng);

            if (cPosition != null) {
                L.i(TAG, "cameraPosition.zoom --cameraPosition.zoom-" + cPosition.zoom);
                CameraUpdate cameraUpdate;
                // Zoom is held in 15 to 19, and a clamped result is centred on centerMapLatlng
                // rather than the computed target. Example: 12 gives zoom 15, 20 gives 19, and 17
                // keeps the computed position.
                if (cPosition.zoom < 15.0) {
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(centerMapLatlng, 15.0F);
                } else if (cPosition.zoom > 19.0) {
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(centerMapLatlng, 19.0F);
                } else {
                    cameraUpdate = CameraUpdateFactory.newCameraPosition(cPosition);
                }
                mMap.moveCamera(cameraUpdate);
            }
        } else {
            L.i(TAG, "rMarkers is empty not calculate zoom");
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(centerMapLatlng);
            mMap.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void removeDestinationMarker() {
        // Removal goes through the config, then the field is cleared so addDestinationMarker can
        // create a new pin.
        if (destinationMarker != null) {
            destinationMarker.getMarker().setOnClickListener(null);
            HpNewCommonPoiMarker.removeMarker(mParamConfig);
            destinationMarker = null;
        }
    }

    @Override
    public void removeDestinationBubble(boolean isWithAnim) {
        // Removes only the bubble view; the pin stays.
        if (destinationMarker != null && destinationMarker.getMarker() != null) {
            destinationMarker.getMarker().removeViewFromBubbleLayout(isWithAnim);
        }
    }

    @Override
    public void onMapStopMove(boolean isMoveCamera) {
        // With no camera position there is no centre, so nothing is decided.
        if (mMap.getCameraPosition() == null) {
            return;
        }
        final LatLng centerLatlng = mMap.getCameraPosition().target;
        // Starts as true, meaning a new address lookup is needed, until a branch below clears it.
        boolean needNotifyAddressByStartDrag = true;
        // "rec_tab_head" suppresses both re-reporting the stored address and starting a lookup.
        boolean isRecTabHead =  "rec_tab_head".equals(SearchLocationStore.getInstance().getOperation());
        L.i(TAG,"onMapStopMove"+((centerLatlng!=null)?centerLatlng:"")+"--getDestinationLatLng()=="+((SearchLocationStore.getInstance().getDestinationLatLng()!=null)?SearchLocationStore.getInstance().getDestinationLatLng():""));
        if (commonRecommendMarkerController != null) {
            commonRecommendMarkerController.updateRecommendMarkerName(centerLatlng);
        }

        CommonAddressResult destinationAddress = SearchLocationStore.getInstance().getDestinationAddress();
        // 当前位置的POI与从接口填充的poi为同一个，无需请求POI地址
        if (destinationAddress != null && destinationAddress.getAddress() != null &&
                SearchLocationStore.getInstance().getDestinationLatLng() != null) {

            // If the centre equals the stored coordinates, a lookup is needed only for a sug/rec
            // operation; otherwise the stored address is reused.
            if (LatLngUtil.isSameLatLng(centerLatlng, SearchLocationStore.getInstance().getDestinationLatLng())) {
                // 如果是从tab过来不用再请求,
                needNotifyAddressByStartDrag = SearchLocationStore.getInstance().isSugOrRecOperation();
                L.i(TAG,"onMapStopMove centerLatlng getDestinationLatLng isSameLatLng" +
                        " poiChanged: "+needNotifyAddressByStartDrag);
            } else {
                // The centre moved away. A fence that must be snapped to, is enabled and is not in
                // a sug/rec operation sends the pin to the recommended point inside the fence,
                // reported with source "station", and returns without a lookup.
                FenceInfo currentFenceInfo = SearchLocationStore.getInstance().getCurrentFenceInfo();
                L.i(TAG,"onMapStopMove isFenceMustAbsorb:"+CommonFenceController.isFenceMustAbsorb(currentFenceInfo)+"_isFenceEnable():"+commonFenceController.isFenceEnable()+
                        "_isSugOrRecOperation:"+SearchLocationStore.getInstance().isSugOrRecOperation());
                // 围栏必须吸附时的提前吸附处理
                if (CommonFenceController.isFenceMustAbsorb(currentFenceInfo)
                        && commonFenceController.isFenceEnable() && !SearchLocationStore.getInstance().isSugOrRecOperation()) {
                    currentFenceInfo = SearchLocationStore.getInstance().getCurrentFenceInfo();
                    if (commonFenceController.positionIsInFence(currentFenceInfo,
                            centerLatlng)) {
                        // 找到围栏内的推荐点吸附
                        final RpcPoi targetRPC = commonFenceController
                                .findTargetRecommend(
                                        centerLatlng,
                                        SearchLocationStore
                                                .getInstance()
                                                .getRecommendDestinationAddressList());
                        // 强制直接吸附到推荐点上
                        if (targetRPC != null) {
                            if(mParamConfig!=null){
                                final LatLng targetRecommendLatlng = new LatLng(targetRPC.base_info.lat, targetRPC.base_info.lng);
                                if (mMap != null) {
                                    SearchLocationStore.getInstance().notifyDestinationAddressChanged(targetRPC, true,
                                            targetRecommendLatlng,
                                            LocaleCodeHolder.getInstance().getCurrentLang(),
                                            SearchLocationStore.getInstance().getOperation(),"station");
                                    L.i(TAG,"onMapStopMove-- handleBrotherFenceInfoCondition-map_stable_absorb_rec move to %s ",targetRPC);
                                    mMap.stopAnimation();
                                    mMap.animateCamera(CameraUpdateFactory.newLatLng(targetRecommendLatlng));
                                }
                            }
                            needNotifyAddressByStartDrag = false;
                        }
                    }
                    L.i(TAG,"onMapStopMove--handleCurrentFenceInfoCondition-->fence must no in poiChanged: isNeedRequestPoiInfor=="+needNotifyAddressByStartDrag);
                    // Reached with true when the centre is outside the fence or no recommended
                    // point was found, so a lookup follows.
                    if(!needNotifyAddressByStartDrag){
                        return ;
                    }
                } else {
                    // Only a "drag_map" operation tries sensing a nearby recommended POI using the
                    // drag count; a hit is reported with source "frontend", snapped to, counted,
                    // and ends the method with no lookup.
                    String operation  = SearchLocationStore.getInstance().getOperation();
                    int mapDragtimes = SearchLocationStore.getInstance().getMapDragtimes();
                    final RpcPoi adsorbAddress;
                    if("drag_map".equals(operation)){

                        adsorbAddress = commonRecommendMarkerController.sensing(centerLatlng,
                                SearchLocationStore.getInstance().getRecommendDestinationAddressList(),
                                mapDragtimes, "destination_sensing_type",CommonPoiSelectApollo.getDestinationColisionMinLevel());
                    }else{
                        adsorbAddress = null;
                    }

                    if (adsorbAddress != null) {
                        if(mParamConfig!=null) {
                            final LatLng adsorbLatlng = new LatLng(adsorbAddress.base_info.lat, adsorbAddress.base_info.lng);
                            SearchLocationStore.getInstance().notifyDestinationAddressChanged(adsorbAddress, true, adsorbLatlng,
                                    LocaleCodeHolder.getInstance().getCurrentLang(), operation, "frontend");
                            L.i(TAG,"onMapStopMove map_stable_absorb_5 move to %s ",adsorbAddress.toString());
                            adsorbToPoi(adsorbAddress);
                            SearchLocationStore.getInstance().setMapDragTimes(SearchLocationStore.getInstance().getMapDragtimes()+1);
                            return;
                        }
                    } else {
                        needNotifyAddressByStartDrag = true;
                    }
                    L.i(TAG,"onMapStopMove default poiChanged: "+needNotifyAddressByStartDrag);
                }
            }
        }
        L.i(TAG,"onMapStopMove last decide do action poiChanged: "+needNotifyAddressByStartDrag + ", needNotifyAddressByStartDrag: " + pendingDragNotify);
        // 不需要请求POI地址，所以不需要返回当前点的POI
        // 但是如果这个动作有向外部回调的必要，需要将POI返回，比如俩次滑动地图交互的中间处，发生的地图停止
        if(!needNotifyAddressByStartDrag && pendingDragNotify && !isRecTabHead){
            SearchLocationStore.getInstance().notifyDestinationAddressChanged(destinationAddress.getAddress(),
                    destinationAddress.isRecommendPoi(), centerLatlng, destinationAddress.getLanguage(),
                    SearchLocationStore.getInstance().getOperation(), destinationAddress.isRecommendPoi()?"frontend":"none");
            RpcPoi mStart = destinationAddress.getAddress();
            String poiName = mStart == null ? "no_start" : mStart.toString();
            L.i(TAG,"onMapStopMove _map_stable_default move to %s ",poiName);
        }
        if (needNotifyAddressByStartDrag) {
            // Each lookup gets a fresh id from incrementAndGet and carries the current notify
            // flag.
            if(!isRecTabHead) {
                // 任务调度，更新POI地址
                SearchLoadingTask.performNewTask(null, this, isMoveCamera, lastLoadingTaskId.incrementAndGet(), notifyAddressChange);
            }
        }

    }

    /**
     * Snaps to a recommended POI whose address matches the centre. With no match the markers are
     * still refreshed, but the camera does not move.
     */
    @Override
    public void onZoomChanged() {
        LatLng centerLatlng = getMapCenterLatlng();
        List<RpcPoi> rpcPois = SearchLocationStore.getInstance().getRecommendDestinationAddressList();
        RpcPoi matchedPoi = CommonPoiSelectUtil.findSameAddr(rpcPois, centerLatlng);
        adsorbToPoi(matchedPoi);
        mapElementController.allowShowTipAndTextMarker(lastZoom);
    }

    /**
     * Markers are refreshed on the calling thread; the camera move always runs on the main thread,
     * directly or by posting.
     */
    public final void adsorbToPoi(final RpcPoi poi) {
        addRecommendMarkers(poi);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            moveToPoi(poi);
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    moveToPoi(poi);
                }
            });
        }
    }

    public final void moveToPoi(final RpcPoi poi) {
        // Acts only with a config, a started controller and a non-null POI.
        if (mParamConfig != null && isControllerStart && poi != null) {

            adsorbPoi = poi;

            LatLng centerLatlng = getMapCenterLatlng();

            // A POI already at the map centre clears adsorbPoi, so the camera does not move to
            // where it already is.
            if (adsorbPoi != null &&
                    LatLngUtil.isSameLatLng(centerLatlng, new LatLng(adsorbPoi.base_info.lat, adsorbPoi.base_info.lng))) {
                adsorbPoi = null;
            }
            if (adsorbPoi != null) {
                Logger.t("SearchController").i("adsorption PoiInfo existed.");
                // Animated move with no padding change and the current zoom kept.
                moveCameraTo(new LatLng(adsorbPoi.base_info.lat, adsorbPoi.base_info.lng), null, true, null);
            }
        }
    }

    public final void addRecommendMarkers(RpcPoi adsorbPoi) {
        CommonAddressResult addressResult = SearchLocationStore.getInstance().getDestinationAddress();

        // The click listener is built with the current pin, which may be null; the last argument
        // is true whenever the current operation is not a drag state.
        commonRecommendMarkerController.addRecommendMarks(
                SearchLocationStore.getInstance().getRecommendDestinationAddressList(),
                new SearchRDMarkClickListener(mParamConfig, getHpCommonPoiMarker(), this),
                adsorbPoi, SearchLocationStore.getInstance().getCurrentStoreLang(),
                SearchLocationStore.getInstance().getCurrentFenceInfo(),
                addressResult,
                CommonPoiSelectApollo.getDestinationColisionMinLevel(),
                !isDragState());
    }

}
