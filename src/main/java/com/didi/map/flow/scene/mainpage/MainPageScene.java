/*
 * Runs the main departure page on a map: the abstract scene wires a departure pin, the location
 * updates and the address and city picker broadcasts together, and passes the results to the host
 * through `param` and to subclasses through hooks. `enter` registers the location listener,
 * filters components, gets the pin from the component manager, attaches the pin and departure
 * listeners, shows the pin, registers the broadcast receiver and only then sets `active`. Pin
 * callbacks record `pinLocation`, save the local POI and forward to the host listeners. Picker
 * broadcasts move the pin, either to a chosen address when `pendingOperation` is 1 or to a chosen
 * city. `onPause`, `onResume` and the pin-moving methods do nothing unless `active` is set, and
 * `leave` clears it and detaches everything. Subclasses supply `getPinZoom` and
 * `onPinAddressChanged` and may override the empty hooks.
 */
package com.didi.map.flow.scene.mainpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didi.map.flow.component.departure.DeparturePin;
import com.didi.map.flow.component.departure.IDepartureCardListener;
import com.didi.map.flow.component.departure.IDepartureChangeListener;
import com.didi.map.flow.component.departure.IDeparturePinInfo;
import com.didi.map.flow.component.departure.IPinPoiChangedListener;
import com.didi.map.flow.component.departure.LocalPoiStore;
import com.didi.map.flow.component.mylocation.LocationParam;
import com.didi.map.flow.component.mylocation.MyLocation;
import com.didi.map.flow.model.LatlngCotype;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.scene.global.IPaddingGetter;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.util.SPUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.L;
import com.sdk.poibase.MapInitStageReporter;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 主出发页场景类
 */
public abstract class MainPageScene<T extends MainPageSceneParam>
        extends MainPageControllerImpl implements IScene {
    /**
     * Always "MainPageScene", even in subclasses, because it is taken from `MainPageScene.class`
     * rather than from `getClass()`.
     */
    protected final String logTag = MainPageScene.class.getSimpleName();

    /**
     * Supplies the departure pin in `enter` and filters the components by `getTopicIds` and
     * `getExtraTopicIds` there.
     */
    protected final ComponentManager componentManager;
    /**
     * Source of the context, the map and the map vendor; `handleCityIntent` uses the vendor to
     * choose a default coordinate type.
     */
    protected MapView mapView;
    /**
     * The listeners read `param` anew on every callback through `MainPageScene.this.param`, so
     * assigning a new `param` changes where later callbacks are forwarded.
     */
    public T param;
    /**
     * 是否处于开关状态
     */
    protected boolean active;
    /**
     * 地址选择页 广播接收
     */
    protected BroadcastReceiver broadcastReceiver;

    /**
     * Bound to the main looper, so whatever thread builds the scene, posts through it run on the
     * main thread.
     */
    protected Handler mainHandler;

    /**
     * Copied once from `param` in the constructor; a later change to `param.paddingGetter` is not
     * seen here.
     */
    protected IPaddingGetter paddingGetter;
    /**
     * Added to the pin in `enter`; `leave` removes it and sets it to null.
     */
    protected IPinPoiChangedListener pinPoiListener;
    /**
     * Registered with `LocationHelper` in `enter` and `onResume`, and unregistered in `onPause`
     * and `leave`; `leave` also sets it to null.
     */
    protected LocationHelper.LocationListener locationListener;
    /**
     * Null until `enter` gets it from the component manager, which is why most methods check it
     * before use.
     */
    protected DeparturePin departurePin;
    /**
     * Last known pin position: set when a resolved address or a new pin location arrives, and set
     * to null on a drag start and whenever the scene moves the pin itself (city change, picked
     * address, reset, `setPinPosition`).
     */
    protected LatLng pinLocation;
    // Created by showMyLocationMarker(), removed in leave().
    protected MyLocation myLocation;

    /**
     * Set in `enter` from `param.context`; `leave` unregisters the receiver through it.
     */
    protected LocalBroadcastManager localBroadcastManager;

    /** Address requests of the scene (history, scene photos). */
    protected final IPoiBaseApi mPoiBaseApi;
    /** searchId of the departure whose Hong Kong scene photos were last requested. */
    protected String hasRequestHKPicSearchId;
    /** Told when a departure card is shown or hidden. */
    protected IDepartureCardListener departureCardListener;
    /**
     * Added to the pin by the scenes that want the controller's departure callbacks; passes them on
     * to param.departurechange, and city changes also to param.mDepartureCityChangedListener.
     */
    protected IDepartureChangeListener mDepartureListener;

    /**
     * Read when an address broadcast arrives: 1 moves the pin to the picked address, 2 hands the
     * address to `onPoiSelected`. Whatever the value, it is reset to 0 after that broadcast is
     * handled.
     */
    protected int pendingOperation = 0;

    /**
     * Base info of the address last picked with `pendingOperation` 1; set to null when the pin
     * reports `onDepartureAddressSelected`.
     */
    private RpcPoiBaseInfo selectedPoiInfo;

    /**
     * 是否已经暂停过
     */
    private boolean paused = false;

    /**
     * Only builds the receiver and the three listeners; nothing is registered or attached until
     * `enter`.
     */
    protected MainPageScene(T param, MapView mapView, ComponentManager componentManager) {
        this.param = param;
        this.mapView = mapView;
        this.componentManager = componentManager;
        this.paddingGetter = param.paddingGetter;
        this.mPoiBaseApi = PoiBaseApiFactory.createDidiApi(param.context);

        // Listens for the address and city selection actions. It is registered in enter and
        // unregistered and set to null in leave.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An action other than the two picker actions passes both checks and is ignored.
                if (null != intent) {
                    // 地址选择页点击地址
                    if ("sdk_address_address_selected_action".equals(intent.getAction())) {
                        // 地址选择页选择一个地址
                        int actionType = intent.getIntExtra("code", 0);
                        // Only code -1 moves on. A missing "code" extra reads as 0 and is dropped
                        // like any other code, with just a log line.
                        if (actionType != -1) {
                            L.logInfo("mainpage", "mBroadcastReceiver onReceive");
                            return;
                        }

                        handleAddressIntent(intent);
                    }

                    // A separate `if` rather than `else`, but an intent has one action, so at most
                    // one handler runs per broadcast.
                    if ("sdk_address_city_selected_action".equals(intent.getAction())) {
                        handleCityIntent(intent);
                    }
                }
            }
        };

        pinPoiListener = new IPinPoiChangedListener() {
            @Override
            public final void onDepartureAddressChanged(DepartureAddress departureAddress) {

                // A resolved address becomes the new `pinLocation` and is saved to `LocalPoiStore`
                // under its city id, together with the device's current location.
                if (null != departureAddress && null != departureAddress.address) {
                    pinLocation = new LatLng(departureAddress.address.latitude, departureAddress.address.longitude);
                    LocalPoiStore.saveLocalPoi(
                            departureAddress.address.cityId, pinLocation, LatlngUtil.getCurrentLocation(MainPageScene.this.mapView.getContext()));
                }

                // The two subclass hooks run only when the host has its own pin listener;
                // `onPinAddressChanged` below runs either way.
                if (null != MainPageScene.this.param.pinPoiListener) {
                    if (null != departureAddress && null != departureAddress.address) {
                        // Converts the departure address into the POI form the hooks and the
                        // tracking take; `is_recommend_absorb` is always sent as 0.
                        RpcPoiBaseInfo poi = new RpcPoiBaseInfo();
                        poi.poi_id = departureAddress.address.uid;
                        poi.srctag = departureAddress.address.srcTag;
                        poi.displayname = departureAddress.displayName;
                        poi.coordinate_type = MapUtil.getCoordTypeName(departureAddress.address.cotype);
                        poi.lat = departureAddress.address.latitude;
                        poi.lng = departureAddress.address.longitude;
                        poi.is_recommend_absorb = 0;
                        poi.searchId = departureAddress.address.searchId;
                        MapFlowOmegaUtils.trackDepartureSendToBiz("mainpagescene_success", departureAddress.address.searchId, poi);
                        L.logInfo("mainpage", "onPinPoiChanged fetch_success address:%s", poi.toString() + "--isShowDepartureRecCard==" + departureAddress.showDepartureRecCard);
                        // Order: `onPoiAddressResolved`, then `onAddressPinned`, then the host
                        // listener. `onAddressPinned` also runs when the address or its inner
                        // address is null.
                        onPoiAddressResolved(departureAddress, poi, param.context);
                    }
                    onAddressPinned(departureAddress, param.context);
                    MainPageScene.this.param.pinPoiListener.onDepartureAddressChanged(departureAddress);

                }
                // Runs for every change, also with a null address and without a host listener.
                onPinAddressChanged(departureAddress);
                // Stage 4 is reported from both this callback and `onDepartureAddressSelected`, so
                // the reporter may get it more than once.
                MapInitStageReporter.getInstance().reportStage(4);
            }

            @Override
            public final void onDepartureAddressSelected(DepartureAddress departureAddress) {
                // Placeholder POI with fixed id and source tag and gcj02 type, used only for
                // tracking and logs; `lat` and `lng` stay unset without an address.
                RpcPoiBaseInfo poiBaseInfo = new RpcPoiBaseInfo();
                poiBaseInfo.poi_id = "rgeo_default";
                poiBaseInfo.srctag = "android_default";
                poiBaseInfo.displayname = null != departureAddress ? departureAddress.displayName : null;
                poiBaseInfo.coordinate_type = "gcj02";
                if (null != departureAddress && null != departureAddress.getAddress()) {
                    poiBaseInfo.lat = departureAddress.getAddress().latitude;
                    poiBaseInfo.lng = departureAddress.getAddress().longitude;
                }
                poiBaseInfo.is_recommend_absorb = 0;

                if (null != MainPageScene.this.param.pinPoiListener) {
                    // The host receives this event as `onDepartureAddressChanged`; no separate
                    // selected callback is sent to it.
                    MainPageScene.this.param.pinPoiListener.onDepartureAddressChanged(departureAddress);
                    MapFlowOmegaUtils.trackDepartureSendToBiz("mainpagescene_fail", "fetchfail", poiBaseInfo);
                    L.logInfo("mainpage", "onPinFetchPoiFailed fetch_fail address:%s", poiBaseInfo.toString());
                }
                // Clears the picked address even when the host has no listener.
                selectedPoiInfo = null;
                onPinAddressChanged(departureAddress);
                MapInitStageReporter.getInstance().reportStage(4);
            }

            @Override
            public final void onDepartureAddressConfirmed(DepartureAddress departureAddress) {
                if (null != MainPageScene.this.param.pinPoiListener) {
                    MainPageScene.this.param.pinPoiListener.onDepartureAddressConfirmed(departureAddress);
                    L.logInfo("mainpage", "onPinCityChanged citychange");
                }
            }

            @Override
            public final void onPinStart() {
                // A drag invalidates the old position until `onPinLocationChanged` or a resolved
                // address sets a new one.
                pinLocation = null;
                if (null != MainPageScene.this.param.pinPoiListener) {
                    MainPageScene.this.param.pinPoiListener.onPinStart();
                    L.logInfo("mainpage", "onStartDragging");
                }
                onStartDragging();
            }

            @Override
            public final void onPinLocationChanged(LatLng latLng) {
                // Stored before and regardless of the host listener.
                pinLocation = latLng;
                if (null != MainPageScene.this.param.pinPoiListener) {
                    MainPageScene.this.param.pinPoiListener.onPinLocationChanged(latLng);
                    L.logInfo("mainpage", "onPinLoading pinLocation:%s", null == latLng ? "no_latlng" : latLng.toString());
                }
            }
        };
        // Each callback is passed to `param.locationListener` when set; only `onLocationChanged`
        // also reaches a subclass hook.
        locationListener = new LocationHelper.LocationListener() {
            @Override
            public final void onStart() {
                if (null != MainPageScene.this.param.locationListener) {
                    MainPageScene.this.param.locationListener.onStart();
                }
            }

            @Override
            public final void onLocationChanged(DIDILocation location) {
                if (null != MainPageScene.this.param.locationListener) {
                    MainPageScene.this.param.locationListener.onLocationChanged(location);
                }
                // Called after the host listener and even when there is none.
                onLocationUpdated(location);
            }

            @Override
            public final void onStatusChanged(int i, ErrInfo errInfo) {
                if (null != MainPageScene.this.param.locationListener) {
                    MainPageScene.this.param.locationListener.onStatusChanged(i, errInfo);
                }
            }

            @Override
            public final void onLocationError(String s, int i, String s1) {
                if (null != MainPageScene.this.param.locationListener) {
                    MainPageScene.this.param.locationListener.onLocationError(s, i, s1);
                }
            }
        };

        // Attached to the pin in `enter` and removed in `leave`; each callback is forwarded only
        // when `param.departurechange` is set.
        mDepartureListener = new IDepartureChangeListener() {
            @Override
            public void onDepartureAddressChanged(com.didi.sdk.map.mappoiselect.model.DepartureAddress departureAddress) {
                if (null != MainPageScene.this.param.departurechange) {
                    MainPageScene.this.param.departurechange.onDepartureAddressChanged(departureAddress);
                }
            }

            @Override
            public void onDepartureCityChanged(com.didi.sdk.map.mappoiselect.model.DepartureAddress departureAddress) {
                if (null != MainPageScene.this.param.departurechange) {
                    MainPageScene.this.param.departurechange.onDepartureCityChanged(departureAddress);
                }
                // A city change reaches both host listeners, `departurechange` first; either may
                // be null independently.
                if (null != MainPageScene.this.param.mDepartureCityChangedListener) {
                    MainPageScene.this.param.mDepartureCityChangedListener.onDepartureCityChanged(departureAddress);
                }
            }

            @Override
            public void onStartDragging() {
                if (null != MainPageScene.this.param.departurechange) {
                    MainPageScene.this.param.departurechange.onStartDragging();
                }
            }

            @Override
            public void onFetchAddressFailed(com.didi.sdk.map.mappoiselect.model.DepartureAddress departureAddress) {
                if (null != MainPageScene.this.param.departurechange) {
                    MainPageScene.this.param.departurechange.onFetchAddressFailed(departureAddress);
                }
            }

            @Override
            public void onDepartureLoading(LatLng startLatlng, String token) {
                if (null != MainPageScene.this.param.departurechange) {
                    MainPageScene.this.param.departurechange.onDepartureLoading(startLatlng, token);
                }
            }
        };

        // Created last, after all listeners exist.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Moves the pin to a city picked in the picker. Example: picking a city whose id equals
     * `LocalPoiStore.poiId` while a stored POI position exists targets the last device location.
     * With no device location, it targets the stored position with the city's coordinate type. Any
     * other city targets the city's own latitude and longitude.
     */
    private void handleCityIntent(Intent intent) {
        RpcCity city = (RpcCity) intent.getSerializableExtra("city");
        // `handleAddressIntent` stores each picked address's city id as the source type, so
        // picking the city of the last picked address changes nothing. A null city skips this
        // check.
        if (null != city && DepartureDB.getInstance().getSourceType() == city.cityId) {
            L.logInfo("mainpage", "The same city id: %s", city.cityId);
            return;
        }

        LatLng latLng = null;
        String coordType = "";
        if (null != city && city.cityId == LocalPoiStore.poiId && null != LocalPoiStore.poiLatLng) {
            // Only the last cached location is read; no new location request is made here.
            DIDILocation location = LocationHelper.getInstance(mapView.getContext()).getLastLocation();

            if (location != null) {
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // A location coordinate type of 0 is labelled wgs84; any other value is labelled
                // gcj02.
                if (location.getCoordinateType() == 0) {
                    coordType = "wgs84";
                } else {
                    coordType = "gcj02";
                }
            } else {
                latLng = LocalPoiStore.poiLatLng;
                coordType = city.coordinate_type;
            }
        } else if (null != city) {
            latLng = new LatLng(city.lat, city.lng);
            coordType = city.coordinate_type;
        }
        // Example: a city whose `coordinate_type` is empty, shown on a Google map, is sent as
        // wgs84; on any other vendor it is sent as gcj02.
        if (TextUtils.isEmpty(coordType)) {
            if (mapView.getMapVendor() == MapVendor.GOOGLE) {
                coordType = "wgs84";
            } else {
                coordType = "gcj02";
            }
        }

        // With a pin, the move is tagged "change_city" so that the pin can tell it apart from a
        // drag.
        if (null != departurePin) {
            pinLocation = null;
            departurePin.setPinOperation("change_city");

            departurePin.setDepartureLocation(latLng, true, getPinZoom(), true, true, coordType);
            L.logInfo("mainpage", "receive city change op:%s city:%s", "change_city", city == null ? "" : city.toString());
        } else {
            // Without a pin, the target is written to `DepartureDB` after a reset and marked
            // pinned and enabled.
            DepartureDB.getInstance().reset();
            DepartureDB.getInstance().setPinned(true);
            DepartureDB.getInstance().setPoiName(coordType);
            DepartureDB.getInstance().setPinLatLng(latLng);
            DepartureDB.getInstance().setEnabled(true);
        }
        // Runs whether or not a pin exists, with the possibly null city.
        onCityChanged(city);
    }

    /**
     * Every picked address is recorded as the source city and as the local POI before
     * `pendingOperation` is looked at.
     */
    private void handleAddressIntent(Intent intent) {
        RpcPoi addr = (RpcPoi) intent.getSerializableExtra("addr");

        int sourceType = addr.base_info.city_id;
        DepartureDB.getInstance().setSourceType(sourceType);
        double lat = addr.base_info.lat;
        double lng = addr.base_info.lng;
        LocalPoiStore.saveLocalPoi(sourceType, new LatLng(lat, lng), LatlngUtil.getCurrentLocation(mapView.getContext()));

        L.logInfo("mainpage", "receive address change addresstype: " + pendingOperation);
        // With operation 1 but no pin, nothing moves, and the operation is still cleared below.
        if (pendingOperation == 1 && null != departurePin) {
            selectedPoiInfo = addr.base_info;
            pinLocation = null;
            Object recPoi = intent.getSerializableExtra("rec");
            String operation;
            // The "rec" extra tells a recommended POI ("rec_poi") from a suggestion ("sug_poi");
            // the tag is set before the move so that the move carries it.
            if ((Boolean) recPoi) {
                operation = "rec_poi";
            } else {
                operation = "sug_poi";
            }
            departurePin.setPinOperation(operation);
            // The POI is selected before the pin moves, and the move uses the POI's own coordinate
            // type.
            departurePin.selectPoi(addr);
            departurePin.setDepartureLocation(new LatLng(lat, lng), true, getPinZoom(),
                    false, true, selectedPoiInfo.coordinate_type);
            L.logInfo("mainpage", "receive address change op:%s address:%s", operation, null == selectedPoiInfo ? "no_address" : selectedPoiInfo.toString());

            DepartureController.setEnterFromOtherPage(false);
        }

        // A separate check: operation 2 reaches the subclass hook even when no pin exists.
        if (pendingOperation == 2) {
            onPoiSelected(addr.base_info);
        }
        // Clearing it here makes each pending operation apply to a single address broadcast only.
        pendingOperation = 0;
    }

    @Override
    public void enter() {
        // The location listener is registered first, so fixes can arrive while the rest of `enter`
        // runs.
        LocationHelper.getInstance(mapView.getContext()).registerListener(locationListener);
        componentManager.filterComponentsWhenSceneChanged(getTopicIds(), getExtraTopicIds());
        L.logInfo("mainpage", "enter productid:%s", null == param.bizIdGetter ? "no_biz" : param.bizIdGetter.getBizId());

        // Reads `param.pinInfo` before the pin exists, so the host must have set `pinInfo` when
        // the Hong Kong first-page switch is on.
        if (MapFlowApolloUtils.isHkFirstPage()) {
            MapFlowOmegaUtils.trackVisionHkTest(param.pinInfo.getPoiCategory(), param.pinInfo.getPoiAddress());
        }
        IDeparturePinInfo pinInfo = param.pinInfo;
        // Stored into `param` before the pin is created, so the pin receives the scene's zoom.
        param.zoomLevel = getPinZoom();
        departurePin = componentManager.getDeparturePin(mapView.getContext(), mapView.getMap(), param);
        // Removing before adding keeps a repeated `enter` from attaching the same listener twice.
        departurePin.removePinListener(pinPoiListener);
        departurePin.cancelLocationRequest = param.cancelLocationRequest;
        if (param.cancelLocationRequest) {
            PoiBaseLog.logInfo("MapFlowView", "MainPageScene--enter--mParam.isCancelLocationRequest" + param.cancelLocationRequest);
        }

        L.logInfo("mainpage", "enter remove pinlistener");
        departurePin.addPinListener(pinPoiListener);
        departurePin.addDepartureListener(mDepartureListener);
        L.logInfo("mainpage", "enter add pinlistener");

        // Shown before the receiver is registered, so a picker broadcast always finds the pin in
        // place.
        departurePin.show();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sdk_address_address_selected_action");
        intentFilter.addAction("sdk_address_city_selected_action");
        localBroadcastManager = LocalBroadcastManager.getInstance(param.context);
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);

        // Set last, so every method gated by `active` stays a no-op until `enter` has finished.
        active = true;
    }

    /**
     * active is cleared first, so lifecycle calls that arrive afterwards are ignored. Each
     * listener and the receiver is set to null after removal, so a repeated leave skips them.
     */
    @Override
    public void leave() {
        active = false;
        L.logInfo("mainpage", "leave");
        if (null != departurePin && null != pinPoiListener) {
            departurePin.removePinListener(pinPoiListener);
            L.logInfo("mainpage", "leave remove pinlistener");
            pinPoiListener = null;
        }
        // The departure listener is removed on each `leave` but kept, unlike the other listeners.
        if (null != departurePin) {
            departurePin.removeDepartureListener(mDepartureListener);
        }

        if (null != broadcastReceiver) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }

        if (null != locationListener) {
            LocationHelper.getInstance(mapView.getContext()).unregisterListener(locationListener);
            locationListener = null;
        }

        // The my-location marker is destroyed here; a later `showMyLocationMarker` creates a new
        // one.
        if (null != myLocation) {
            myLocation.destroy();
            myLocation = null;
        }
    }

    /**
     * Shows the my-location marker on this scene's map; it follows the location fixes until
     * leave() removes it.
     */
    protected void showMyLocationMarker() {
        // Without a map, nothing is created or shown.
        if (mapView == null || mapView.getMap() == null) {
            return;
        }
        // Created once and reused until `leave`; later calls only show it again.
        if (myLocation == null) {
            LocationParam locationParam = new LocationParam();
            locationParam.context = mapView.getContext();
            locationParam.map = mapView.getMap();
            myLocation = new MyLocation();
            myLocation.create(locationParam);
        }
        myLocation.show();
    }

    @Override
    public void onResume() {
        L.logInfo("mainpage", "onResume");
        // Ignored before `enter` and after `leave`.
        if (!active) {
            return;
        }

        LocationHelper.getInstance(mapView.getContext()).registerListener(locationListener);
        // The pin is shown again only if a pause has hidden it. `paused` is never set back, so
        // every resume after the first pause shows the pin.
        if (paused && null != departurePin) {
            departurePin.show();
        }
    }

    @Override
    public void onPause() {
        L.logInfo("mainpage", "onPause");
        if (!active) {
            return;
        }

        // Location updates stop while paused, and `onResume` registers the listener again.
        LocationHelper.getInstance(mapView.getContext()).unregisterListener(locationListener);

        paused = true;

        if (null != departurePin) {
            departurePin.hide();
        }
    }

    @Override
    public void setPaddingAnimated(Padding padding, boolean anim) {
        // The pin is moved back whatever `anim` is; only an animated change is tracked.
        resetPinToLocation(padding);
        if(anim){
            MapFlowOmegaUtils.trackMapBaseBack(param);
        }
    }

    private void resetPinToLocation(final Padding padding) {
        if (!active) {
            return;
        }
        LatlngCotype center;
        L.logInfo("mainpage", "reset op: back_to_loc");
        // The position comes from the pin itself, together with its coordinate type.
        center = departurePin.getPinLocation(true);

        // The pin is hidden before the move. With no center, it stays hidden and does not move.
        departurePin.setPinVisible(false);
        if (null != center) {
            pinLocation = null;
            departurePin.setPinOperation("back_to_loc");
            departurePin.setDepartureLocation(center.latLng, false, getPinZoom(),
                    false, true, center.coType);
            L.logInfo("mainpage", "reset op:%s center:%s", "back_to_loc", center);
        }
        // Cleared on every reset, even when no center was found.
        DepartureController.setEnterFromOtherPage(false);
    }

    @Override
    public void resetToCurrentLatlng(Padding padding) {
        // Same as a non-click reset without a location.
        resetToCurrentLatlng(padding, null, false);
    }

    @Override
    public void resetToCurrentLatlng(Padding padding, boolean isClick) {
        // Same as the three-argument form without a location.
        resetToCurrentLatlng(padding, null, isClick);
    }

    /**
     * Without a location the pin goes back to its own current location, as setPaddingAnimated
     * does. A given location (gcj02, like setPinPosition) is used instead, with the same
     * "back_to_loc" tag. A user tap is tracked like an animated padding change.
     */
    @Override
    public void resetToCurrentLatlng(Padding padding, LatLng latLng, boolean isClick) {
        if (!active) {
            return;
        }
        // No location, or no pin, takes the pin-centered reset path.
        if (null == latLng || null == departurePin) {
            resetPinToLocation(padding);
        } else {
            pinLocation = null;
            departurePin.setPinOperation("back_to_loc");
            departurePin.setDepartureLocation(latLng, false, getPinZoom(), false, true, "gcj02");
            L.logInfo("mainpage", "reset op:%s latlng:%s", "back_to_loc", latLng.toString());
            DepartureController.setEnterFromOtherPage(false);
        }
        if (isClick) {
            MapFlowOmegaUtils.trackMapBaseBack(param);
        }
    }

    /**
     * Applies the target padding to the map and keeps the camera on the same target, so the pin
     * stays on the same point while the visible area changes.
     */
    @Override
    public void startMapStyleAnimation(Padding targetPadding) {
        if (!active || null == targetPadding || null == mapView.getMap()
                || null == mapView.getMap().getCameraPosition()) {
            return;
        }
        // The target is read before the padding changes, so the camera can be put back on the same
        // point afterwards.
        LatLng target = mapView.getMap().getCameraPosition().target;
        mapView.getMap().setPadding(targetPadding.left, targetPadding.top, targetPadding.right, targetPadding.bottom);
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(target));
    }

    /**
     * Draws or removes the parking line for the given stations info through the pin.
     */
    protected void handleNeedRequestParkingArea(ReverseStationsInfo reverseStationsInfo) {
        if (null != departurePin) {
            departurePin.handleParkingArea(reverseStationsInfo);
        }
    }

    @Override
    public final void setPinPosition(LatLng latLng) {
        setPinPosition(latLng, "gcj02");
    }

    private void setPinPosition(LatLng latLng, String coordinateType) {
        if (!active) {
            return;
        }
        if (null != departurePin) {
            pinLocation = null;
            departurePin.setDepartureLocation(latLng, true, getPinZoom(),
                    false, true, coordinateType);
            L.logInfo("mainpage", "setPinPosition latlng:%s", null == latLng ? "no_latlng" : latLng.toString());
        }
    }

    @Override
    public final boolean isPinTypeAvailable(int i) {
        // The answer depends only on bubble type 3 being shown, not on the argument, and is false
        // when there is no pin.
        return null != departurePin ? departurePin.isPinBubbleShown(3) : false;
    }

    /**
     * Passed with getExtraTopicIds to componentManager.filterComponentsWhenSceneChanged in enter.
     */
    protected List<String> getTopicIds() {
        // A fixed-size list with the single departure topic.
        return Arrays.asList(
                "DEPARTURE_ID"
        );
    }

    /**
     * Called after every resolved address and every address fetch failure, also with a null
     * address.
     */
    protected abstract void onPinAddressChanged(DepartureAddress departureAddress);

    /**
     * Used as the zoom on every pin move the scene makes, and copied into `param.zoomLevel` in
     * `enter`.
     */
    abstract protected Float getPinZoom();

    /**
     * Runs when the pin reports an address change and the host has a pin listener, before the host
     * is told.
     */
    protected void onAddressPinned(DepartureAddress departureAddress, Context context) {

    }

    /**
     * Runs only for a non-null resolved address with the POI built from it, before
     * `onAddressPinned`.
     */
    protected void onPoiAddressResolved(DepartureAddress departureAddress, RpcPoiBaseInfo poiInfo, Context context) {

    }

    /**
     * Receives each location fix after the host's location listener.
     */
    protected void onLocationUpdated(DIDILocation location) {

    }

    /**
     * Receives a picked address's base info when `pendingOperation` is 2.
     */
    protected void onPoiSelected(RpcPoiBaseInfo poiInfo) {

    }

    /**
     * Receives the picked city after the pin, or `DepartureDB`, has been updated.
     */
    protected void onCityChanged(RpcCity city) {

    }

    /**
     * Null adds no extra topics to the component filter in `enter`.
     */
    protected List<String> getExtraTopicIds() {
        return null;
    }

    /**
     * Runs on each pin drag start, after `pinLocation` has been cleared and the host has been
     * told.
     */
    protected void onStartDragging() {

    }

    /**
     * Which departure card the address calls for: the station card when it has station function
     * areas, the no-parking (pick-up shift) card when the address asks for its departure card, the
     * real-picture card when it has guide pictures, else none. The card listener is told.
     */
    public IDepartureCardListener.CardType checkShowDepatureCard(DepartureAddress departureAddress) {
        IDepartureCardListener.CardType type = IDepartureCardListener.CardType.NOTSHOW;
        if (null != departureAddress) {
            // The checks run in order, so the first match wins. Example: an address with both
            // station function areas and guide pictures gets STATION.
            if (null != departureAddress.stationV3Info && null != departureAddress.stationV3Info.functionAreaList
                    && !departureAddress.stationV3Info.functionAreaList.isEmpty()) {
                type = IDepartureCardListener.CardType.STATION;
            } else if (departureAddress.showDepartureCard && null != departureAddress.departureCardInfo) {
                type = IDepartureCardListener.CardType.NOPARKING;
            } else if (null != departureAddress.pickupGuidePicCard && null != departureAddress.pickupGuidePicCard.pics
                    && !departureAddress.pickupGuidePicCard.pics.isEmpty()) {
                type = IDepartureCardListener.CardType.REALPIC;
            }
        }
        if (null != departureCardListener) {
            // The second argument is true for every type except NOTSHOW.
            departureCardListener.onShowDepartureCard(type, type != IDepartureCardListener.CardType.NOTSHOW);
        }
        return type;
    }

    /**
     * Counts one more showing of the way-point guide bubble; the page shows it while the count
     * ("sp_way_point_guide_bubble") is below 3.
     */
    protected void checkCanShowBubbleTime(Context context) {
        if (null == context) {
            return;
        }
        // The stored count starts at 0 when the key is missing.
        int count = (Integer) SPUtils.get(context, "sp_way_point_guide_bubble", 0);
        // Stops counting at 3: the calls take 0 to 1, 1 to 2 and 2 to 3, and later calls leave 3
        // unchanged.
        if (count < 3) {
            SPUtils.put(context, "sp_way_point_guide_bubble", count + 1);
        }
    }

}
