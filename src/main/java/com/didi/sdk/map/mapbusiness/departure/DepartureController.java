/*
 * Keeps a departure point in step with the map and the user's position, and relays address results
 * to listeners. Map gestures, camera changes and location fixes come in through Listener and set
 * the shared flags mapStable, gestureUp and scrolled. Once the map has settled and no finger is
 * down, onMapStopMove either reuses the stored address or starts a DepartureLoadingTask with a
 * fresh id from taskCounter. Results come back as events to onReceive and are posted to every
 * listener on the UI thread. Several flags are static, so all instances share them, including the
 * sMapStable gate that drops early stable callbacks.
 */
package com.didi.sdk.map.mapbusiness.departure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mapbusiness.LocalModelHelper;
import com.didi.sdk.map.mapbusiness.departure.extra.DepartureParam;
import com.didi.sdk.map.mapbusiness.departure.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureAddress;
import com.didi.sdk.map.mapbusiness.departure.model.DepartureCityModel;
import com.didi.sdk.map.mapbusiness.departure.recommend.RecommendDepartureController;
import com.didi.sdk.map.mapbusiness.departure.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mapbusiness.departure.track.DepartureTrack;
import com.didi.sdk.map.mapbusiness.departure.util.LatLngUtil;
import com.didi.sdk.map.mapbusiness.departure.widget.DepartureMarkerView;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 出发点服务类
 */
public class DepartureController {
    public static final String TAG = "DepartureController";

    /**
     * Runs the settled-map handling again when the network comes back, but only if the controller
     * is active, the map is at rest and no departure address has been stored yet.
     */
    class NetworkReceiver extends BroadcastReceiver {
        DepartureController controller;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The controller field must be set before the first broadcast arrives, because it is
            // dereferenced for every connectivity change.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && controller.active) {
                boolean networkAvailable = controller.isNetworkAvailable(context);
                // Fires only on the change from disconnected to connected: if networkConnected was
                // already true, repeated broadcasts while online do nothing.
                if (networkAvailable && !controller.networkConnected &&
                        DepartureLocationStore.getInstance().getDepartureAddress() == null && controller
                        .mapStable) {
                    controller.stabilizeMap();
                }
                // Recorded on every connectivity broadcast, so going offline arms the retry for
                // the next reconnect.
                controller.networkConnected = networkAvailable;
            }

        }
    }

    /**
     * The notify methods post each callback to the UI thread, one Runnable per listener, so
     * callbacks run after the method that triggered them returns.
     */
    public interface OnDepartureAddressChangedListener {

        void onLoadingStart();

        void onAddressChanged(DepartureAddress address);

        void onCityChanged(DepartureAddress address);

        void onReverseGeocodeFailed();

        void onDragStart();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AppState
    {
    }
    private HpDepartureMarker departureMarker;
    private List<OnDepartureAddressChangedListener> listeners;
    /**
     * The receivers, the location callback and the posted recommendation work all check this first
     * and do nothing while it is false.
     */
    boolean active;
    /**
     * Set when the camera settles and cleared by the next camera change or scroll; only that
     * change from stable to moving advances taskCounter.
     */
    private boolean mapStable;
    /**
     * False from touch down until touch up, and also false before the first touch, so no stop-move
     * handling runs until a touch has been released.
     */
    private boolean gestureUp;
    private int cameraLevel;
    private LatLng lastLocation;
    /**
     * Zoom seen at the last settled check; any difference triggers a refresh of recommendations.
     */
    private float lastZoom;
    /**
     * Last known connectivity, which NetworkReceiver compares against to detect the change from
     * offline to online.
     */
    private boolean networkConnected;
    /**
     * Set by the first scroll of a drag so onMapMoveBegin runs once per drag; handleMapStable
     * passes it on as the gesture flag and resets it.
     */
    private boolean scrolled;
    /**
     * Point to snap to in the next loading task; performNewMapStopTask hands it over once and then
     * clears it.
     */
    private Address adsorptionAddr;
    /**
     * Checked against the next address delivered to listeners to set its absorbed flag, then
     * cleared.
     */
    private Address firstAbsorbAddr;
    /**
     * 存储出发点地址
     */
    private static Address sDepartureAddress;
    private static String sDepartureAddressText;
    private DepartureParam param;
    private RecommendDepartureController recommendController;
    private static boolean pendingFlag;
    /**
     * Static and shared by all instances: once fixLocation sets it, onLocationChanged stops
     * re-centering on the user.
     */
    private static boolean locationFixedFlag;
    /**
     * True from the start of a drag or load until a success or failure event arrives;
     * onMapStopMove reads it when the center has not moved.
     */
    private boolean addressLoading;
    /**
     * Request id: advanced when the map starts moving and again by incrementAndGet for each new
     * loading task; getRequestId reads its current value.
     */
    private AtomicInteger taskCounter;
    private Context context;
    private boolean departureValid;
    private boolean addressAbsorbed;
    private static boolean sCenterChanged;
    /**
     * Static gate set by the first camera change or by stabilizeMap; until then onMapStable
     * callbacks are ignored.
     */
    private static boolean sMapStable;

    /**
     * Only the counter, the listener list and the recommendation controller are created here;
     * param, context and the marker start null, and the methods that call param.getMap() without a
     * check need param to be non-null.
     */
    public DepartureController() {
        taskCounter = new AtomicInteger();
        listeners = new ArrayList<OnDepartureAddressChangedListener>();
        recommendController = new RecommendDepartureController();
    }

    /**
     * The stop-move check runs from onUp and from handleMapStable, and fires from whichever comes
     * last, because it needs both gestureUp and mapStable.
     */
    class Listener implements
            Map.OnMapGestureListener, Map.OnCameraChangeListener, DIDILocationListener {

        DepartureController controller;

        @Override
        public void onLocation(DIDILocation location) {
            // Fixes that are null or arrive while inactive are ignored; the marker is created on
            // the first fix that finds a map vendor available.
            if (location == null) {
                return;
            }
            if (!controller.active) {
                return;
            }
            controller.initDepartureMarker(false);
            controller.onLocationChanged(location);
        }

        @Override
        public void onError(int i, ErrInfo errInfo) {
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {
        }

        @Override
        public boolean onDown(float x, float y) {
            Logger.withTag("DepartureController2").info("onDown");
            // Holds back stop-move handling until the finger lifts, even if the map reports stable
            // in the middle of a gesture.
            controller.gestureUp = false;
            return false;
        }

        @Override
        public void onMapStable() {
            Logger.withTag("DepartureController2").warn("onMapStable " + controller.getBizIdString() + " dep obj:" + controller.toString());
            // Stable callbacks that arrive before any camera change has set sMapStable are
            // dropped.
            if(!sMapStable){
                Logger.withTag(TAG).warn("onMapStable 来得太快就像龙卷风 弃之！");
                return;
            }
            controller.handleMapStable();
        }

        @Override
        public void onCameraChange(CameraPosition pos) {
            Logger.withTag("DepartureController2").debug("onCameraChange " + controller.getBizIdString(), new Object
                    []{});

            if (!sMapStable) {
                sMapStable = true;
            }

            // A burst of camera changes counts as one move, because the counter only advances when
            // mapStable goes from true to false.
            if (controller.mapStable) {
                controller.taskCounter.getAndIncrement();
                controller.mapStable = false;
            }
        }

        @Override
        public boolean onScroll(float x, float y) {
            Logger.withTag("DepartureController2").debug("onScroll " + controller.getBizIdString(), new Object[]{});
            // The first scroll of a drag stops location following, advances the request id and
            // tells listeners a drag started.
            if (!controller.scrolled) {
                controller.onMapMoveBegin();
                controller.scrolled = true;
            }
            // A scroll may arrive before onCameraChange; whichever comes first clears mapStable
            // and advances the counter once.
            if (controller.mapStable) {
                controller.taskCounter.getAndIncrement();
                controller.mapStable = false;
            }
            controller.onScrollIdle();
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            Logger.withTag("DepartureController2").debug("onUp " + controller.getBizIdString(), new Object[]{});
            controller.gestureUp = true;
            // Here gesture is always false; the scrolled value is only passed on when the check
            // runs through handleMapStable.
            controller.checkMapStopMove(  false);
            controller.checkZoomChanged();
            return false;
        }

        // Taps, flings and long presses leave the departure point alone.
        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

    }

    public final boolean getAddressAbsorbed() {
        return addressAbsorbed;

    }

    public final void setAddressAbsorbed(boolean absorbed) {
        addressAbsorbed = absorbed;
    }

    /**
     * Returns null when there is no context; otherwise each call reads the location manager's
     * latest cached fix.
     */
    public final DIDILocation getLocation() {
        if (context == null) {
            return null;
        }
        return DIDILocationManager.getInstance(context).getLastLocation();
    }

    /**
     * Static and shared by all instances; setDepartureAddress replaces the address and its text
     * together.
     */
    public static Address getDepartureAddress() {
        return sDepartureAddress;
    }

    public static String getDepartureAddressText() {
        return sDepartureAddressText;
    }

    public static void setDepartureAddress(Address address, String addressText) {
        sDepartureAddress = address;
        sDepartureAddressText = addressText;
    }

    public final boolean getDepartureValid() {
        return departureValid;
    }

    /**
     * Does the opposite of setLocationLocked: it stops automatic following, marks the store as not
     * coming from history and clears the pending auto-select, whatever force is.
     */
    public static void fixLocation(boolean force) {
        locationFixedFlag = true;
        DepartureLocationStore.getInstance().setHistory(false);
        DepartureLoadingTask.autoSelectPending = false;
    }

    public final DepartureParam getParam() {
        return param;
    }

    final DepartureAddress getStoredDepartureAddress() {
        return DepartureLocationStore.getInstance().getLastDepartureAddress();
    }




    final RecommendDepartureController getRecommendController() {
        return recommendController;
    }

    public final HpDepartureMarker getDepartureMarker() {
        return departureMarker;
    }

    /**
     * Handles two event channels: address lookup results, where what is 1 for success and 2 for
     * failure, and geo-fence changes, where what is 3.
     */
    @EventReceiver
    public void onReceive(DefaultEvent event){
        String channel = event.getType();
        if(TextUtils.equals(channel, "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS")){
            switch (event.what) {
                case 1:
                    addressLoading = false;
                    // For what == 1 the payload must be a DepartureAddress.
                    final DepartureAddress departureAddress = (DepartureAddress) event.obj;
                    // Both are posted to the UI thread in this order, so onAddressChanged runs
                    // before onCityChanged; the city model itself is updated synchronously inside
                    // checkCityChanged.
                    notifyAddressChanged(departureAddress);
                    checkCityChanged(departureAddress);
                    Logger.withTag(TAG).warn("onReceive departure address success " + getBizIdString());
                    break;

                case 2:
                    addressLoading = false;
                    Logger.withTag(TAG).warn("onReceive departure address fail " + getBizIdString());
                    notifyReverseGeocodeFailed();
                    break;
                default:
                    break;
            }
        } else if (TextUtils.equals(channel, "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED")) {
            // Forwarded only when what is 3, a context exists and the payload is a Bundle;
            // anything else is dropped.
            if (event.what == 3 && context != null && event.obj instanceof Bundle) {
                Bundle bundle = (Bundle) event.obj;
                Intent intent = new Intent();
                intent.setAction("com.didi.sdk.map.mapbusiness.ACTION_GEO_FENCE_CHANGED");
                // The old and new int arrays are copied under the same keys into a local
                // broadcast.
                intent.putExtra("OLD_GEO_FENCE_DATA_KEY", bundle.getIntArray("OLD_GEO_FENCE_DATA_KEY"));
                intent.putExtra("NEW_GEO_FENCE_DATA_KEY", bundle.getIntArray("NEW_GEO_FENCE_DATA_KEY"));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    /**
     * With no stored city, the first address is always reported as a city change and stored. After
     * that, a change is reported only when both ids are positive and differ and both names are
     * non-empty. For example, old 1 and new 2 with names reports a change, while old 0 or new 0
     * reports nothing and leaves the model as it was.
     */
    private void checkCityChanged(final DepartureAddress departureAddress) {
        if (departureAddress == null || departureAddress.getAddress() == null) {
            return;
        }

        DepartureCityModel cityModel = DepartureLocationStore.getInstance().getCityModel();
        if (cityModel == null) {
            notifyCityChanged(departureAddress);
            return;
        }
        String newCityName = departureAddress.getAddress().cityName;
        int newCityId = departureAddress.getAddress().cityId;
        int oldCityId = cityModel.getCityId();
        if (newCityId != oldCityId && newCityId > 0 && oldCityId > 0 && !TextUtils.isEmpty
                (cityModel.getCityName())
                && !TextUtils.isEmpty(newCityName)) {
            notifyCityChanged(departureAddress);
        }
    }

    private void notifyDragStart() {
        // Set before the callbacks are posted, so onMapStopMove sees loading even before the
        // listeners have run.
        addressLoading = true;
        for (final OnDepartureAddressChangedListener listener : listeners) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.withTag(TAG).warn("对外回调：触发点开始拖动");
                    listener.onDragStart();
                }
            });
        }
    }

    final void notifyLoadingStart() {
        addressLoading = true;
        for (final OnDepartureAddressChangedListener listener : listeners) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.withTag(TAG).warn("对外回调：出发点开始Loading");
                    listener.onLoadingStart();
                }
            });
        }
    }

    private void notifyCityChanged(final DepartureAddress address) {

        // Stored synchronously, so the next checkCityChanged already compares against this city.
        if (address.getAddress() != null) {
            DepartureCityModel model = new DepartureCityModel(address.getAddress().cityName,
                    address.getAddress().cityId);
            DepartureLocationStore.getInstance().setCityModel(model);

        }

        for (final OnDepartureAddressChangedListener listener : listeners) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.withTag(TAG).warn("对外回调：出发点城市发生变化:" + address.getAddress().cityName);
                    listener.onCityChanged(address);
                }
            });
        }
    }

    private void addDepartureMarker() {
        // Created once, and only when a map vendor exists, at the current camera target; later
        // calls do nothing while the marker exists.
        if (departureMarker == null &&  param.getMap().getMapVendor() != null) {
            Map map = param.getMap();
            Logger.withTag(TAG).debug("addDepartureMarker " + map.getCameraPosition().target, new Object[]{});
            departureMarker = HpDepartureMarker.create(param, map.getCameraPosition().target);
        }
    }

    private void notifyAddressChanged(final DepartureAddress address) {

        for (final OnDepartureAddressChangedListener listener : listeners) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.withTag(TAG).warn("对外回调：出发点地址发生变化:" + address.getDisplayName());
                    // 与首次吸附点位置相同时标记为已吸附
                    if (firstAbsorbAddr != null && LatLngUtil.isNearlyEqual(new LatLng(firstAbsorbAddr.latitude,firstAbsorbAddr.longitude), new LatLng(address.getAddress().latitude,address.getAddress().longitude))) {
                        address.setAbsorbed(true);
                    } else {
                        address.setAbsorbed(false);
                    }

                    firstAbsorbAddr = null;
                    listener.onAddressChanged(address);
                }
            });
        }
    }

    private void notifyReverseGeocodeFailed() {
        for (final OnDepartureAddressChangedListener listener : listeners) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.withTag(TAG).warn("对外回调：出发点反查失败");
                    listener.onReverseGeocodeFailed();
                }
            });
        }
    }

    private void onMapMoveBegin() {
        fixLocation(true);
        taskCounter.getAndIncrement();
        notifyDragStart();
    }

    /**
     * Works from the current camera target. It clears sensing circles when a shown recommendation
     * sits at the center, then decides between reusing the stored address and starting a new
     * lookup.
     */
    private void onMapStopMove(boolean gesture) {
        Logger.withTag(TAG).info("onMapStopMove");
        boolean isNeedLoadDepId = true;
        LatLng centerLatLng = param.getMap().getCameraPosition().target;

        RecommendDepartureMarker recommendOfMapCenter = recommendController.findMarkerAt(centerLatLng);

        if (recommendOfMapCenter != null && recommendOfMapCenter.isShown()) {
            recommendController.clearSensingCircles();
        }

        final DepartureAddress locationStoreAddress = DepartureLocationStore.getInstance().getDepartureAddress();

        // 中心点与已请求过的出发点相同时，不再重新请求
        if (locationStoreAddress != null && locationStoreAddress.getAddress() != null &&
                DepartureLocationStore.getInstance().getLatLng() != null &&
                LocaleCodeHolder.getInstance().getLocaleCode().equals(locationStoreAddress.getLocaleCode()) &&
                LatLngUtil.isNearlyEqual(centerLatLng, DepartureLocationStore.getInstance().getLatLng())) {
            Logger.withTag(TAG).info("centerLatlng getDepartureLatLng isSameLatLng");
            isNeedLoadDepId = false;
        }

        // When the center has not moved but loading is still flagged, the stored address is sent
        // back to the store with the current center and camera level instead of starting a new
        // request.
        if (!isNeedLoadDepId && addressLoading) {
            DepartureLocationStore.getInstance().updateAboardAddress(locationStoreAddress
                    .getAddress(), locationStoreAddress.getExtraInfo(), locationStoreAddress.getExtraData(), centerLatLng,
                    cameraLevel, true, locationStoreAddress.getLocaleCode());
            Logger.withTag(TAG).warn("notifyDepartureAddressChanged");
        }

        if (isNeedLoadDepId) {
            Logger.withTag(TAG).warn("performNewMapStopTask");
            performNewMapStopTask(gesture);
        }
    }

    /**
     * 这里参考{@link DepartureLoadingTask#start}申请task id并发起逆地址请求
     */
    private void performNewMapStopTask(boolean gesture) {

        // Takes the snap point for this task only, so a later stop without a new snap point will
        // not reuse it.
        Address address = adsorptionAddr;
        Logger.withTag(TAG+2).warn(address == null ? "adsorptionAddr is null" : "adsorptionAddr non null");
        adsorptionAddr = null;

        if (HpDepartureMarker.departNotificationEnabled) {
            if (param != null && !LocalModelHelper.getInstance().hasLoadedDepartNotication(param.context)) {
                LocalModelHelper.getInstance().markDepartNotificationLoaded(param.context);
            }
        }

        Logger.withTag(TAG).warn("performNewMapStopTask " + getBizIdString());
        // incrementAndGet gives the task a new id. For example, a counter of 4 after a drag gives
        // task id 5, and getRequestId returns 5 until the next move.
        DepartureLoadingTask.start(this, gesture, taskCounter.incrementAndGet(), address);

    }

    final int getRequestId() {
        return taskCounter.get();
    }

    private  void onScrollIdle(){
    }


    /**
     * Both flags are needed: the finger must be up and the camera settled.
     */
    private void checkMapStopMove( boolean gesture) {

        if (gestureUp && mapStable) {
            Logger.withTag(TAG).warn("checkMapStopMove");
            onMapStopMove(gesture);
        }
    }

    private void requestRecommend() {
        requestRecommendNow();
    }

    private void requestRecommendNow() {
        updateRecommendMarkers(true);
    }

    /**
     * Returns at once if recommendations are inactive. The posted work checks param and active
     * again, because either can change before it runs, and it only refreshes markers for the zh-CN
     * locale.
     */
    final void updateRecommendMarkers(final boolean switchMarker) {

        if (!recommendController.getActive()) {
            return;
        }

        UiThreadHandler.post(new Runnable() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void run() {
                if (param == null || !active) {
                    return;
                }
                if (LocaleCodeHolder.getInstance().getLocaleCode().equals("zh-CN")) {
                    recommendController.refreshMarkers(DepartureLocationStore.getInstance()
                            .getAllAddresses(), new RecommendDepartureMarker.OnRDMarkClickListener() {
                        @Override
                        public void onClick(RecommendDepartureMarker marker) {
                            // Tapping a recommendation stops location following, jumps the camera
                            // to it, records the click with the current adsorptionAddr and queues
                            // the marker animation.
                            fixLocation(true);

                            LatLng center = new LatLng(marker.getAddress().getLatitude(), marker.getAddress().getLongitude());
                            animateCamera(center);
                            DepartureTrack.trackClick(adsorptionAddr);
                            scheduleMarkerAnimation(center, 500);
                        }
                    });


                    if (switchMarker) {

                        LatLng center = getMapCenter();
                        // When switchMarker is set, the recommended address nearest the center
                        // becomes the snap point.
                        adsorptionAddr = recommendController.findNearestAddress(center, DepartureLocationStore.getInstance()
                                .getAllAddresses());


                        //如果中心点和吸附点是同一个点，则清空吸附点
                        if (adsorptionAddr != null) {
                            // Compares with exact equality rather than the nearly-equal test used
                            // elsewhere, so only an identical point cancels the snap.
                            boolean isEuqalLoc = LatLngUtil.isExactlyEqual(center, new LatLng(adsorptionAddr.getLatitude(),
                                    adsorptionAddr.getLongitude()));
                            adsorptionAddr = isEuqalLoc ? null : adsorptionAddr;
                        }


                        if (adsorptionAddr != null) {
                            Logger.withTag(TAG).warn("performNewMapStopTask again.");
                            // Starts a second loading task with gesture false, which takes the
                            // snap point found just above.
                            performNewMapStopTask(false);
                        }
                    }
                }
            }
        });
    }

    private void checkZoomChanged() {
        if (gestureUp && mapStable) {
            // Compares as float, so any change counts. For example, going from 15.0 to 15.5
            // refreshes recommendations, and the first settled check sees lastZoom 0 and refreshes
            // unless the zoom is exactly 0.
            if (lastZoom != (float) param.getMap().getCameraPosition().zoom) {
                lastZoom = (float) param.getMap().getCameraPosition().zoom;
                requestRecommend();
            }
        }
    }

    private void initLastLocation() {
        // Seeds lastLocation only once, from the cached fix.
        if (lastLocation == null && getLocation() != null) {
            lastLocation = new LatLng(getLocation().getLatitude(), getLocation().getLongitude());
        }
    }

    /**
     * Public way to run the settled handling without a map callback; it also opens the sMapStable
     * gate so later onMapStable callbacks are accepted.
     */
    public final void stabilizeMap() {
        if(!sMapStable){
            sMapStable = true;
        }
        handleMapStable();
    }

    /**
     * The first fix seeds lastLocation, and after fixLocation nothing else happens. Otherwise a
     * move of more than 30 m from lastLocation re-centers the camera and marks auto-select. For
     * example, 40 m moves the anchor and the camera, while 25 m does nothing, so small moves add
     * up against the old anchor.
     */
    private void onLocationChanged(DIDILocation loc) {
        if (loc == null) {
            return;
        }

        double latitude = loc.getLatitude();
        double longitude = loc.getLongitude();

        if (lastLocation == null) {
            lastLocation = new LatLng(latitude, longitude);
        }

        if (locationFixedFlag)
            return;

        float[] results = new float[1];
        // distanceBetween writes the distance in meters into results[0].
        Location.distanceBetween(lastLocation.latitude, lastLocation.longitude, latitude, longitude, results);
        float distance = results[0];

        // 判断距离上次的位移是否大于阀值
        if (distance > 30.0) {
            Logger.withTag(TAG).warn("自动归位，用户移动" + distance + "米");
            lastLocation = new LatLng(latitude, longitude);

            // The camera only moves, and auto-select is only marked, when the camera is not
            // already nearly at the new location.
            if (!LatLngUtil.isNearlyEqual(param.getMap().getCameraPosition().target, lastLocation)) {
                setLocationLocked();
                animateCamera(lastLocation);
            }
        }
    }

    // 设置自动选点
    private void setLocationLocked() {
        // Marks the store as coming from history and sets the pending auto-select; fixLocation
        // undoes both.
        DepartureLocationStore.getInstance().setHistory(true);
        DepartureLoadingTask.autoSelectPending = true;
    }

    private void initDepartureMarker(boolean addMarker) {
        // Runs only until the marker exists and needs a cached fix: it seeds lastLocation, places
        // the marker at the camera target and then moves toward the user.
        if (departureMarker == null && param.getMap().getMapVendor() != null) {
            if (getLocation() == null) {
                return;
            }
            initLastLocation();
            addDepartureMarker();
            moveDepartureToUserLocation(false);
        }
    }

    final void moveDepartureToUserLocation(boolean smooth) {
        if (param == null || getLocation() == null || param.getMap() == null
                || param.getMap().getCameraPosition() == null|| param.getMap().getCameraPosition().target == null) {
            return;
        }
        LatLng location = new LatLng(getLocation().getLatitude(), getLocation().getLongitude());
        // When the camera is already nearly at the user, it does not move, so the settled handling
        // is called directly instead of waiting for a map callback.
        if (LatLngUtil.isNearlyEqual(param.getMap().getCameraPosition().target, location)) {
            Logger.withTag(TAG).warn("moveDepartureToUserLocation forceMapStable " + getBizIdString());
            stabilizeMap();
        } else {
            Logger.withTag(TAG).warn("moveDepartureToUserLocation moveCamera " + getBizIdString());
            // Only a smooth move marks auto-select before the camera moves.
            if (smooth) {
                setLocationLocked();
            }
            animateCamera(location);
        }
    }

    public final LatLng getCenterLatLng() {
        return param.getMap().getCameraPosition().target;
    }

    final String getBizIdString() {
        return param == null ? "null" : param.bizId + "";
    }

    final int getBizId() {
        return param == null ? 0 : param.bizId;
    }

    /**
     * The gesture flag tells whether a scroll happened since the last settle; scrolled is reset
     * here so the next drag runs onMapMoveBegin again.
     */
    private void handleMapStable() {
        boolean gesture = scrolled;
        scrolled = false;
        mapStable = true;
        checkMapStopMove(gesture);
        checkZoomChanged();
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) SystemUtils.getSystemService(context,
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = SystemUtils.getActiveNetworkInfo(cm);
        // Counts as available only when an active network exists that is both available and
        // connected.
        if (info == null || !info.isAvailable() || !info.isConnected()) {
            return false;
        }
        return true;
    }

    final void animateCamera(LatLng latLng) {

        if (latLng == null) {
            return;
        }

        Map map = param.getMap();
        // Stops any running animation, then moves the camera with moveCamera rather than an
        // animated update; the centers before and after are only logged.
        map.stopAnimation();
        Logger.withTag(TAG).debug("animateCamera ".concat(String.valueOf(latLng)), new Object[]{});
        LatLng beforeLatlng = map.getCameraPosition().target;
        Logger.withTag(TAG).debug("map center before moveCamera:".concat(String.valueOf(beforeLatlng)), new Object[]{});
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        LatLng afterlatlng = map.getCameraPosition().target;
        Logger.withTag(TAG).debug("map center after moveCamera:".concat(String.valueOf(afterlatlng)), new Object[]{});
    }

    final void scheduleMarkerAnimation(final LatLng target, long delay) {
        // Plays the marker animation after the delay. When the animation finishes, the sensing
        // circle is shown only if the map center is still nearly at the target, so moving the map
        // in the meantime suppresses it.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getDepartureMarker() != null) {
                    getDepartureMarker().playAnimation(new DepartureMarkerView.AnimationFinishListener() {
                        @Override
                        public void onAnimationFinish() {
                            if (target != null && getMapCenter() != null && getRecommendController
                                    () != null) {
                                if (LatLngUtil.isNearlyEqual(target, getMapCenter())) {
                                    getRecommendController().showSensingAt(target);
                                }
                            }
                        }
                    });
                }
            }
        }, 500L);
    }



    /**
     * Unlike getCenterLatLng, this returns null instead of failing when param, the map or the
     * camera position is missing.
     */
    final LatLng getMapCenter() {
        return param != null && param.getMap() != null && param.getMap().getCameraPosition() != null ?
                param.getMap().getCameraPosition().target : null;
    }

    /**
     * Sets both fields: adsorptionAddr makes the next task snap to this point, and firstAbsorbAddr
     * marks the resulting address as absorbed.
     */
    public final void setFirstAbsorbAddr(Address firstAbsorbAddr) {
        this.firstAbsorbAddr = firstAbsorbAddr;
        this.adsorptionAddr = firstAbsorbAddr;
        Logger.withTag(TAG + 2).warn("setFristAbsorbAddr");
    }
}
