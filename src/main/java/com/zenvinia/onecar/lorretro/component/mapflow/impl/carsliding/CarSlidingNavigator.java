/*
 * Feeds nearby-driver data to the map and to the departure window for one business line.
 * requestCapacity picks a channel: when the push link is connected it keeps one
 * NearDriverPushListener and asks PushManager for drivers; otherwise, behind a remote toggle, it
 * makes an HTTP call. Both replies meet in handleNearDrivers, which passes converted drivers to
 * updateListener and driver positions to an internal listener that publishes a DepartureWindowInfo
 * event. The departure listeners keep carMoveBean.latLng and isLoading in step with the pin, and
 * both request paths send nothing while that point is null. connectMode records the channel used
 * last, so a late reply from the other channel is discarded.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.impl.carsliding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.map.flow.component.departure.BasePinPoiChangedListener;
import com.didi.map.flow.component.departure.IDepartureChangeListener;
import com.didi.map.flow.component.sliding.IRequestCapacityCallback;
import com.didi.map.model.DepartureAddress;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.event.ThreadMode;
import com.didi.sdk.map.mapbusiness.carsliding.model.VectorCoordinate;
import com.didi.sdk.messagecenter.pb.OrderStat;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.zenvinia.onecar.base.BaseEventPublisher;
import com.zenvinia.onecar.business.car.model.DepartureWindowInfo;
import com.zenvinia.onecar.business.car.util.CarSlidingAssistant;
import com.zenvinia.onecar.data.home.FormStore;
import com.zenvinia.onecar.lorretro.component.mapflow.base.carsliding.AbsCarSlidingNavigator;
import com.zenvinia.onecar.lorretro.component.mapflow.util.DataConverter;
import com.zenvinia.onecar.lorretro.net.LorreTroRequest;
import com.zenvinia.onecar.utils.LatLngUtil;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.SdkMapTypeHelper;
import com.zenvinia.sdk.home.model.BusinessInfo;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;
import com.zenvinia.sdk.misconfig.store.MisConfigUpdateEvent;
import com.zenvinia.sdk.push.tencent.TPushHelper;
import com.zenvinia.travel.psnger.common.net.base.GsonResponseListener;
import com.zenvinia.travel.psnger.common.push.PushCallBackListener;
import com.zenvinia.travel.psnger.common.push.PushManager;
import com.zenvinia.travel.psnger.model.request.CarMoveBean;
import com.zenvinia.travel.psnger.model.response.EstimateItem;
import com.zenvinia.travel.psnger.model.response.NearDrivers;
import com.zenvinia.travel.psnger.model.response.NearDriversRaw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CarSlidingNavigator extends AbsCarSlidingNavigator {
    /**
     * Compared with 1030 in start and stop, where it decides whether the confirm-page estimate
     * listener is subscribed and unsubscribed.
     */
    private int businessType;
    private String businessId;
    protected BusinessInfo businessInfo;
    //连接模式，有Push和http
    public final int pushMode = 1;
    /**
     * connectMode holds one of these two values; each reply listener drops replies while it holds
     * the other one.
     */
    public final int httpMode = 2;

    //来源标记，固定传空值
    private String sourceTag = "";
    private NearDriverPushListener pushListener;
    /**
     * Map icon URLs from the remote config, keyed by the config's integer keys; loadIconBitmaps
     * turns each non-empty entry into a bitmap stored under the same key in mapIcons.
     */
    protected Map<Integer, String> mapIconUrls = new HashMap<>();
    /**
     * Filled asynchronously as each Glide download finishes, so it may still lack keys when
     * handleNearDrivers passes it to DataConverter.
     */
    private Map<Integer, BitmapDescriptor> mapIcons = new HashMap<>();
    private final String unregisterEventName = "event_unregister_location_push";

    /**
     * Request parameters shared by the push and HTTP paths; latLng is moved by the departure
     * listeners, orderStat by setOrderStat, and the other fields keep what createCarMoveBean set.
     */
    private CarMoveBean carMoveBean;
    private OnDriverLocationListener driverLocationListener;

    public CarSlidingNavigator(Context context, BusinessInfo businessInfo, int businessType) {
        super(context);
        this.businessInfo = businessInfo;
        this.businessType = businessType;
        businessId = businessInfo.getName();
        // Runs while carMoveBean is still null, so only the base class sees it; createCarMoveBean
        // below then copies orderStat into the new bean.
        setOrderStat(OrderStat.HomePage);
        carMoveBean = createCarMoveBean();

        // loadMapIcons must run first because loadIconBitmaps only walks the URLs that it copied
        // into mapIconUrls.
        loadMapIcons();
        loadIconBitmaps();
        // The only driver-location consumer: while a pin drag or address load is in progress
        // (isLoading) each update is dropped, otherwise it is packed into window info by
        // notifyDriverLocation.
        setDriverLocationListener(new OnDriverLocationListener() {
            @Override
            public void onDriverLocation(
                    int source, int eta, String etaStr, String etaStrVice, int loopInterval,
                    int etaDistance, int redirect, int size, List<LatLng> driverLocations,
                    NearDriversRaw.PqInfo pqInfo,
                    NearDriversRaw.DestEta destEta, boolean isShow, String destEtaIcon,
                    int isforbiddenOrder) {
                if (isLoading) {
                    LogUtil.logDebug("CarSlidingNavigator home driverLocationListener isLoading ");
                    return;
                }
                notifyDriverLocation(eta, etaStr, etaStrVice, loopInterval, etaDistance,
                        redirect, size, driverLocations, pqInfo, destEta, isShow, destEtaIcon,
                        isforbiddenOrder);
            }
        });
    }

    /**
     * Starts one asynchronous Glide bitmap load per non-empty URL; each callback captures its key,
     * so the result lands under that key in mapIcons and replaces any earlier icon. Entries are
     * only added or replaced here, so a key missing from a newer config keeps its old bitmap.
     */
    private void loadIconBitmaps() {
        for (final Integer key : mapIconUrls.keySet()) {
            String url = mapIconUrls.get(key);
            if (!TextUtils.isEmpty(url)) {
                Glide.with(context).asBitmap().load(new GlideUrl(url))
                        .into(new CustomTarget() {
                            @Override
                            public void onResourceReady(@NonNull Object resource,
                                                        @Nullable Transition transition) {
                                // The raw CustomTarget hands the bitmap requested through asBitmap
                                // over as an Object, hence the cast.
                                storeBitmap((Bitmap)resource, transition);
                            }

                            private void storeBitmap(
                                    @NonNull Bitmap bitmap,
                                    @Nullable Transition<? super Bitmap> transition) {
                                mapIcons.put(key, BitmapDescriptorFactory.fromBitmap(bitmap));
                            }

                            @Override
                            public void onLoadCleared(
                                    @Nullable Drawable placeholder) {

                            }
                        });
            }
        }
    }

    /**
     * Copies every key and URL from the config's SparseArray into mapIconUrls, overwriting equal
     * keys; a missing or empty config returns early and leaves earlier entries in place.
     */
    private void loadMapIcons() {
        SparseArray<String> icons = MisConfigStore.getInstance().getMapIcons();
        if (icons == null || icons.size() == 0) {
            return;
        }
        for (int i = 0; i < icons.size(); i++) {
            mapIconUrls.put(icons.keyAt(i), icons.valueAt(i));
        }
    }

    /**
     * Called when the presenter is destroyed: drops the push listener and what stop registered,
     * and sets running so no later request starts.
     */
    @Override
    public final void start() {
        // After the base call the push listener is unregistered and dropped, so a later
        // requestCapacity builds and registers a new one; the config receiver and, for
        // businessType 1030, the estimate subscription are removed to pair with stop.
        super.start();
        pushListener = null;
        PushManager.removeNearDriverListener();
        MisConfigStore.getInstance().removeReceiver(this);
        if (businessType == 1030) {
            BaseEventPublisher.getPublisher().unsubscribe("event_confirm_estimate_item_changed",
                    confirmEstimateListener);
        }
    }

    /**
     * Called when the presenter is set up (onInit): registers for config updates and, for the
     * confirm page (businessType 1030), for estimate changes. start undoes both under the same
     * check.
     */
    @Override
    public final void stop() {
        // Registering this object is what lets the @EventReceiver method onReceive get
        // MisConfigUpdateEvent on the main thread.
        MisConfigStore.getInstance().registerReceiver(this);
        if (businessType == 1030) {
            BaseEventPublisher.getPublisher().subscribe("event_confirm_estimate_item_changed",
                    confirmEstimateListener);
        }
    }

    /**
     * Confirm-page hook: when the chosen estimate changes, capacity is requested again at the last
     * requested point with no callback, and the request is rebuilt from the current estimate in
     * FormStore.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> confirmEstimateListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String event, BaseEventPublisher.NullEvent data) {
            requestCapacity(startLatLng, null);
        }
    };

    /**
     * Last location passed to requestCapacity, reused only by confirmEstimateListener; the
     * requests themselves search around carMoveBean.latLng.
     */
    protected LatLng startLatLng;

    /**
     * Other update keys are ignored; for mis_config the icon URLs are copied again and every
     * bitmap is reloaded.
     */
    @EventReceiver(threadMode = ThreadMode.MainThread)
    private void onReceive(MisConfigUpdateEvent data) {
        LogUtil.log("CarSlidingNavigator misconfig update " + data.updateKey);
        if ("mis_config".equals(data.updateKey)) {
            loadMapIcons();
            loadIconBitmaps();
        }
    }

    @Override
    public final void finish() {
        super.finish();
    }

    /**
     * Like start, unregisters and drops the push listener so a later request registers a fresh
     * one, but keeps the config receiver and estimate subscription.
     */
    @Override
    public final void release() {
        super.release();
        pushListener = null;
        PushManager.removeNearDriverListener();
    }

    @Override
    public final void restoreState(Bundle bundle) {
        super.restoreState(bundle);
    }

    /**
     * Nothing is requested once running is set. Push is preferred: the same listener is kept and
     * only gets the new location and callback on later calls. Without push, HTTP is used only when
     * the remote toggle allows it, else nothing is sent. The location argument only travels with
     * the callback; where drivers are searched comes from carMoveBean.latLng.
     */
    @Override
    public final void requestCapacity(LatLng location, IRequestCapacityCallback callback) {
        if (running) {
            return;
        }
        startLatLng = location;
        if (TPushHelper.isConnected3()) {
            if (pushListener == null) {
                pushListener = new NearDriverPushListener(location, callback);
                PushManager.registerNearDriverListener(pushListener);
            } else {
                pushListener.updateLocation(location, callback);
            }
            pushNearDrivers();
            return;
        }
        if (Apollo.getToggle("kf_passenger_smooth_move_control").allow()) {
            requestNearDriversHttp(location, callback);
        }
    }

    /**
     * Channel of the latest outgoing request; starts as push and is set by pushNearDrivers and
     * requestNearDriversHttp just before they send.
     */
    private int connectMode = pushMode;


    /**
     * True from the start of a pin drag or address load until the next address result or failure;
     * while true, driver updates do not reach the departure window.
     */
    private boolean isLoading = false;

    @Override
    public final BasePinPoiChangedListener getPinPoiChangedListener() {
        return pinPoiChangedListener;
    }

    /**
     * Pin-driven variant: starting or moving the pin clears carMoveBean.latLng, so requests made
     * meanwhile return early, and onDepartureAddressChanged restores it from the resolved address.
     */
    private BasePinPoiChangedListener pinPoiChangedListener =
            new BasePinPoiChangedListener() {
        @Override
        public final void onPinStart() {
            super.onPinStart();
            updateStartLatLng((LatLng) null);
            isLoading = true;
        }

        @Override
        public final void onPinLocationChanged(LatLng latLng) {
            super.onPinLocationChanged(latLng);
            updateStartLatLng((LatLng) null);
            isLoading = true;
        }

        @Override
        public final void onDepartureAddressChanged(DepartureAddress addr) {
            super.onDepartureAddressChanged(addr);
            isLoading = false;
            updateStartLatLng(new LatLng(addr.latLng.latitude, addr.latLng.longitude));
        }

        // Selecting an address ends loading but leaves the start point cleared until a later
        // address change sets it.
        @Override
        public final void onDepartureAddressSelected(DepartureAddress addr) {
            super.onDepartureAddressSelected(addr);
            isLoading = false;
            updateStartLatLng((LatLng) null);
        }

        @Override
        public final void onDepartureAddressConfirmed(DepartureAddress addr) {
            super.onDepartureAddressConfirmed(addr);
        }
    };

    @NonNull
    public final IDepartureChangeListener getDepartureChangeListener() {
        return departureChangeListener;
    }

    /**
     * The same steps as pinPoiChangedListener, for the map scenes that report departure changes
     * through IDepartureChangeListener: dragging or loading clears the start point until an address
     * arrives; a failed fetch leaves it cleared.
     */
    private final IDepartureChangeListener departureChangeListener = new IDepartureChangeListener() {
        @Override
        public void onDepartureAddressChanged(com.didi.sdk.map.mappoiselect.model.DepartureAddress addr) {
            isLoading = false;
            // A null address clears the start point instead of failing.
            updateStartLatLng(addr != null ? addr.getLatLng() : null);
        }

        // City changes are ignored here; the point arrives through onDepartureAddressChanged.
        @Override
        public void onDepartureCityChanged(com.didi.sdk.map.mappoiselect.model.DepartureAddress addr) {
        }

        @Override
        public void onStartDragging() {
            updateStartLatLng((LatLng) null);
            isLoading = true;
        }

        @Override
        public void onFetchAddressFailed(com.didi.sdk.map.mappoiselect.model.DepartureAddress addr) {
            isLoading = false;
            updateStartLatLng((LatLng) null);
        }

        // The position and token passed in are not used; only the start point is cleared.
        @Override
        public void onDepartureLoading(LatLng startLatLng, String token) {
            updateStartLatLng((LatLng) null);
            isLoading = true;
        }
    };

    /**
     * Told the refresh interval the server asks for (seconds, loop_interval) with each driver update
     * that is published.
     */
    public final void setIntervalTimeCallback(Function1<Integer, Unit> callback) {
        intervalTimeCallback = callback;
    }

    /**
     * Null until set; notifyDriverLocation checks it before invoking.
     */
    private Function1<Integer, Unit> intervalTimeCallback;

    /**
     * Public, so outside code can move the search point too. If the bean was never built it is
     * first created from the form's departure address, whose position is then replaced; passing
     * null makes both request paths return without sending.
     */
    public final void updateStartLatLng(LatLng latLng) {
        if (carMoveBean == null) {
            carMoveBean = createCarMoveBean();
        }
        LogUtil.logDebug("CarSlidingNavigator updateStartLatLng " + (latLng != null ?
                        latLng.toString() : null));
        carMoveBean.latLng = latLng;
    }


    /**
     * Builds the request parameters from FormStore's departure address and the business info. The
     * channel id comes from CarSlidingAssistant, not from the businessId field, and orderStat must
     * already be set since it is copied here.
     */
    private CarMoveBean createCarMoveBean() {
        Address address = FormStore.getInstance().getDepartAddress();
        LatLng location = LatLngUtil.toLatLng(address);
        LogUtil.logDebug("CarSlidingNavigator home initCarMoveBean " +
                "address " + (address != null ? address.getLatitude() : null) + " startLatLng=" +
                location);
        int carLevelType = CarSlidingAssistant.getCarType(businessInfo);

        CarMoveBean carMoveBean = new CarMoveBean();
        carMoveBean.latLng = location;
        carMoveBean.coordinateType = SdkMapTypeHelper.getCoordinateType();
        carMoveBean.businessId = CarSlidingAssistant.getBusinessId(businessInfo);
        carMoveBean.extraParams = CarSlidingAssistant.getEstimateExtraParams();
        carMoveBean.orderStat = orderStat;
        carMoveBean.carLevelType = carLevelType;

        LogUtil.logDebug("CarSlidingNavigator home initCarMoveBean "
                + carMoveBean.latLng + " channel=" + carMoveBean.businessId
                + " carLevelType" + carMoveBean.carLevelType);
        return carMoveBean;
    }

    /**
     * Bound to requestCapacity's latest location and callback, which updateLocation replaces in
     * place, so push replies go out with the callback of the most recent call.
     */
    private class NearDriverPushListener implements PushCallBackListener<NearDrivers> {

        private LatLng location;
        private IRequestCapacityCallback callback;

        public NearDriverPushListener(LatLng location, IRequestCapacityCallback callback) {
            this.location = location;
            this.callback = callback;
        }

        public final void updateLocation(LatLng location, IRequestCapacityCallback callback) {
            this.location = location;
            this.callback = callback;
        }

        @Override
        public final void onReceive(NearDrivers nearDrivers) {
            onNearDrivers(nearDrivers);
        }

        /**
         * A push reply is discarded if the latest request went over HTTP.
         */
        private void onNearDrivers(NearDrivers nearDrivers) {
            if (connectMode == httpMode) {
                LogUtil.logDebug("CarSlidingNavigator neardriver connect mode not push");
                return;
            }
            handleNearDrivers(nearDrivers, location, callback);
        }
    }


    /**
     * Sends a push request; the answer arrives later through NearDriverPushListener. Without a
     * context, a bean with a start point or the app in the foreground, nothing is sent and
     * connectMode stays as it was.
     */
    private void pushNearDrivers() {
        LogUtil.logDebug("CarSlidingNavigator doPush begin");
        if (context == null || carMoveBean == null || carMoveBean.latLng == null) {
            return;
        }
        if (!ActivityLifecycleManager.getInstance().isForeground()) {
            return;
        }

        connectMode = pushMode;
        try {
            LogUtil.log("CarSlidingNavigator doPush cartype="
                    + carMoveBean.carLevelType);
            // Values sent without an estimate: car type 0, not carpool, scene 0, no trace id and
            // an empty route summary.
            int carTypeId = 0,isCarPool = 0, sceneType = 0;
            String estimateTraceId = null, routeSummary = "";
            EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
            if (estimateItem != null) {
                carTypeId = estimateItem.carTypeId;
                estimateTraceId = estimateItem.estimateId;
                isCarPool = estimateItem.isCarPool() ? 1 : 0;
                sceneType = estimateItem.sceneType;

                // Only the first route is sent, in its string form.
                if (estimateItem.routeList != null && estimateItem.routeList.size() > 0) {
                    routeSummary = String.valueOf(estimateItem.routeList.get(0));
                }
            }
            // -1, -1 is sent when there is no destination address.
            double dLat = -1, dLng = -1;
            Address address = FormStore.getInstance().getDestAddress();
            if (address != null) {
                dLat = address.getLatitude();
                dLng = address.getLongitude();
            }
            String startParkingProperty =
                    (String)FormStore.getInstance().findExtra("key_start_parking_property");

            PushManager.requestNearDrivers(context, carMoveBean.businessId,
                    carMoveBean.latLng.latitude, carMoveBean.latLng.longitude,
                    carMoveBean.coordinateType, carMoveBean.carLevelType, carMoveBean.extraParams,
                    carMoveBean.orderStat,
                    carTypeId, isCarPool, dLat, dLng, 1, sceneType, estimateTraceId,
                    startParkingProperty, sourceTag, routeSummary, null);
        } catch (Exception e) {
            // Any failure building or sending the request is only printed; connectMode has already
            // been switched to push.
            e.printStackTrace();
        }

    }

    /**
     * A new instance is made per HTTP request and bound to that request's location and callback;
     * errors are ignored, so a failed call produces no update.
     */
    private class NearDriverHttpListener extends GsonResponseListener<NearDrivers> {

        private LatLng location;
        private IRequestCapacityCallback callback;

        public NearDriverHttpListener(LatLng location, IRequestCapacityCallback callback) {
            this.location = location;
            this.callback = callback;
        }

        @Override
        public final void onSuccess(NearDrivers nearDrivers) {
            onNearDrivers(nearDrivers);
        }

        @Override
        public final void onError(int errno) {
        }

        /**
         * Discarded if a push request was sent after this HTTP request.
         */
        private void onNearDrivers(NearDrivers nearDrivers) {
            if (connectMode == pushMode) {
                LogUtil.logDebug("CarSlidingNavigator neardriver connect mode not http");
                return;
            }
            handleNearDrivers(nearDrivers, location, callback);
        }
    }

    /**
     * Same checks as the push path plus network availability; connectMode switches to HTTP only
     * after every check passes, so a skipped call leaves the push channel active.
     */
    private void requestNearDriversHttp(LatLng latLng, IRequestCapacityCallback callback) {
        LogUtil.log("CarSlidingNavigator doHttp");
        if (context == null || carMoveBean == null || carMoveBean.latLng == null) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(context.getApplicationContext())) {
            return;
        }
        if (!ActivityLifecycleManager.getInstance().isForeground()) {
            return;
        }
        EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
        String estimateTraceId = estimateItem != null?estimateItem.estimateId:null;
        connectMode = httpMode;
        String startParkingProperty =
                (String)FormStore.getInstance().findExtra("key_start_parking_property");
        try {
            LorreTroRequest.getNearDrivers(context, carMoveBean.businessId, carMoveBean.coordinateType,
                    carMoveBean.latLng.latitude,
                    carMoveBean.latLng.longitude,
                    carMoveBean.carLevelType,
                    carMoveBean.orderStat.getValue(), estimateTraceId, startParkingProperty, sourceTag,
                    new NearDriverHttpListener(latLng, callback));

        } catch (Exception e) {
            // Failures are only printed; connectMode is already HTTP.
            e.printStackTrace();
        }
    }

    /**
     * Shared sink for push and HTTP replies; does nothing once running is set or for a null reply.
     * The map listener gets all drivers converted with the icons loaded so far, and the location
     * listener gets the first coordinate of each driver.
     */
    private void handleNearDrivers(NearDrivers nearDrivers, LatLng latLng,
                                   IRequestCapacityCallback callback) {
        if (running || nearDrivers == null) {
            LogUtil.logDebug("CarSlidingNavigator neardriver callback invalidate");
            return;
        }

        cacheNearDrivers(nearDrivers);
        if (updateListener != null) {
            updateListener.onDriversUpdated(
                    DataConverter.convertDriverCollection(nearDrivers.drivers, mapIcons),
                    latLng, callback);
        }

        if (driverLocationListener != null) {
            List<LatLng> locations =
                    new ArrayList<>(1);
            if (nearDrivers.drivers != null) {
                for (int i = 0; i < nearDrivers.drivers.size(); i++) {
                    // Null drivers and drivers without coordinates are skipped but still counted
                    // in size: three drivers, one with an empty list, give two locations and a
                    // size of 3.
                    if (nearDrivers.drivers.get(i) == null
                            || CollectionUtil.isEmpty(nearDrivers.drivers.get(i).getCoordinateList())) {
                        continue;
                    }
                    VectorCoordinate tempCoordinate = nearDrivers.drivers.get(i).getCoordinateList().get(0);
                    locations.add(
                            new LatLng(tempCoordinate.getLat(), tempCoordinate.getLng()));
                }
            }
            LogUtil.log("CarSlidingNavigator driverLocationListener size=" + locations.size());
            // Source is always 0 here; the listener installed in the constructor does not read it.
            driverLocationListener.onDriverLocation(0, nearDrivers.eta, nearDrivers.etaStr,
                    nearDrivers.etaStrVice, nearDrivers.loopInterval, nearDrivers.etaDistance,
                    nearDrivers.redirect,
                    nearDrivers.drivers != null ? nearDrivers.drivers.size() : 0, locations,
                    nearDrivers.pqInfo, nearDrivers.mDestEta, nearDrivers.isShowEta,
                    nearDrivers.etaIcon, nearDrivers.isforbidden_order);
        }
    }

    private void cacheNearDrivers(NearDrivers nearDrivers) {
    }


    /**
     * Flattened view of one driver reply; the constructor installs the only implementation used
     * here.
     */
    public interface OnDriverLocationListener {
        void onDriverLocation(int from, int eta, String etaStr,
                              String etaStrVice, int loopInterval, int etaDistance, int redirect,
                              int size, List<LatLng> driverLocations,
                              NearDriversRaw.PqInfo pqInfo, NearDriversRaw.DestEta destEta,
                              boolean isShow, String destEtaIcon, int isforbiddenOrder);
    }

    private void setDriverLocationListener(OnDriverLocationListener listener) {
        driverLocationListener = listener;
    }

    /**
     * Packs one reply into a DepartureWindowInfo, publishes it on the event bus, then reports
     * loopInterval to intervalTimeCallback if one is set.
     */
    private void notifyDriverLocation(
            int eta,String etaStr, String etaStrVice, int loopInterval, int etaDistance,
            int redirect, int driverSize, List<LatLng> driverLocations, NearDriversRaw.PqInfo pqInfo,
            NearDriversRaw.DestEta destEta, boolean isShow, String destEtaIcon, int isforbiddenOrder) {
        DepartureWindowInfo windowInfo = new DepartureWindowInfo();
        windowInfo.distance = etaDistance;
        windowInfo.redirect = redirect;
        windowInfo.eta = eta;
        windowInfo.etaStr = etaStr;
        windowInfo.etaStrVice = etaStrVice;
        windowInfo.loopInterval = loopInterval;
        windowInfo.driverSize = driverSize;
        // Copied so the published info does not share the list built in handleNearDrivers.
        windowInfo.driversPosition = new ArrayList<>(driverLocations);
        windowInfo.pqInfo = pqInfo;
        windowInfo.mDestEta = destEta;
        windowInfo.isShowHomeStartEta = isShow;
        windowInfo.etaIcon = destEtaIcon;
        windowInfo.isForbiddenOrder = isforbiddenOrder;
        LogUtil.logDebug("CarSlidingNavigator driverLocation eta=" + eta + " redirect=" + redirect + " etaStr=" + etaStr);
        postWindowInfo(windowInfo);
        if (intervalTimeCallback != null) {
            intervalTimeCallback.invoke(loopInterval);
        }
    }

    /**
     * Subscribers must use this exact event name, spelling included.
     */
    private void postWindowInfo(DepartureWindowInfo windowInfo) {
        BaseEventPublisher.getPublisher().publish("event_car_sliding_deparutre_window_info",
                windowInfo);
    }

    /**
     * Keeps the bean in step with later stat changes; during construction the bean does not exist
     * yet and createCarMoveBean copies the stat instead.
     */
    @Override
    public final void setOrderStat(OrderStat orderStat) {
        super.setOrderStat(orderStat);
        if (carMoveBean != null) {
            carMoveBean.orderStat = orderStat;
        }
    }
}
