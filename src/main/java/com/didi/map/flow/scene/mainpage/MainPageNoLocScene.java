/*
 * Base home map scene that drives the departure pin. enter gets the pin from the ComponentManager,
 * attaches one pin listener and registers a local broadcast receiver for address and city picks;
 * leave detaches both. The listener keeps pinLocation in step with the pin, forwards events to
 * param.pinPoiListener and calls the subclass hooks. Picks that arrive by broadcast move the pin
 * or go to onSelectedPoiInfo, as addressType decides. The active flag is set only at the end of
 * enter and cleared first in leave; it gates pause, resume, resetPosition and setPinPosition.
 * Subclasses supply the zoom level and the address hooks.
 */
package com.didi.map.flow.scene.mainpage;

import android.app.Activity;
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
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didi.map.flow.component.departure.DeparturePin;
import com.didi.map.flow.component.departure.IDeparturePinInfo;
import com.didi.map.flow.component.departure.IPinPoiChangedListener;
import com.didi.map.flow.component.departure.LocalPoiStore;
import com.didi.map.flow.model.LatlngCotype;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.scene.global.IPaddingGetter;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtil;
import com.didi.map.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.MapInitStageReporter;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;

import java.util.Arrays;
import java.util.List;

/**
 * 主地图页面
 */
public abstract class MainPageNoLocScene<T extends MainPageSceneParam> extends MainPageControllerImpl implements IScene {

    protected final String logTag = MainPageNoLocScene.class.getSimpleName();

    protected MapView mapView;
    /**
     * Shared with the pin and the listener: enter writes zoomLevel into it before fetching the
     * pin, and every listener event reads its pinPoiListener.
     */
    protected T param;

    /**
     * Tells onAddressSelected what a pick is for. 1 moves the pin, 2 goes to onSelectedPoiInfo,
     * and any other value only caches the pick. It is reset to 0 after each pick, so it must be
     * set again before the next search.
     */
    protected int addressType = 0;

    protected IPinPoiChangedListener pinPoiListener;
    protected boolean active;
    /**
     * Last pin coordinate reported by the pin. It is set to null whenever a drag starts or this
     * class moves the pin, and stays null until the pin reports a new place.
     */
    protected LatLng pinLocation;
    protected DeparturePin departurePin;

    protected IPaddingGetter paddingGetter;
    protected final ComponentManager componentManager;
    /**
     * Set by the first pause while active and never cleared in this class, so every later resume
     * while active shows the pin again.
     */
    private boolean wasPaused = false;
    /**
     * Set when an address pick moves the pin, and cleared when the pin's address lookup falls back
     * to the default record.
     */
    private RpcPoiBaseInfo selectedPoiInfo;
    /**
     * Obtained in enter; leave needs it to unregister the receiver.
     */
    protected LocalBroadcastManager localBroadcastManager;
    protected BroadcastReceiver broadcastReceiver;
    /**
     * Bound to the main looper whatever thread builds the scene.
     */
    protected Handler mainHandler;

    /**
     * The param is marked disabled here. The receiver and listener built below are only registered
     * in enter.
     */
    protected MainPageNoLocScene(T scenceParam, MapView mapView, ComponentManager componentManager) {
        param = scenceParam;
        scenceParam.enabled = false;
        this.mapView = mapView;

        this.componentManager = componentManager;

        // Captured once, so replacing param.paddingGetter later does not change this field.
        paddingGetter = scenceParam.paddingGetter;

        // Each action is checked on its own. An address pick whose "code" extra is missing counts
        // as RESULT_CANCELED and is dropped like a cancel.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                if ("sdk_address_address_selected_action".equals(intent.getAction())) {
                    int resultCode = intent.getIntExtra("code", Activity.RESULT_CANCELED);
                    if (resultCode != Activity.RESULT_OK) {
                        L.logInfo("mainpage", "mBroadcastReceiver onReceive");
                        return;
                    }
                    onAddressSelected(intent);
                }
                if ("sdk_address_city_selected_action".equals(intent.getAction())) {
                    onCitySelected(intent);
                }
            }
        };

        // One instance for the scene's lifetime, which lets enter remove it before adding it so it
        // is never attached twice.
        pinPoiListener = new IPinPoiChangedListener() {

            @Override
            public final void onDepartureAddressChanged(DepartureAddress departureAddress) {
                // Only a resolved address updates pinLocation and the LocalPoiStore cache, which
                // stores the city id, the pin coordinate and the device's current position.
                if (departureAddress != null && departureAddress.address != null) {
                    pinLocation = new LatLng(departureAddress.address.latitude, departureAddress.address.longitude);
                    LocalPoiStore.saveLocalPoi(departureAddress.address.cityId,
                            pinLocation, LatlngUtil.getCurrentLatLng(mapView.getContext()));
                }

                // onPinAddressFetched (resolved addresses only) and then onPinAddressReady run
                // only while a business listener is set, and before that listener is told.
                // onPinAddressUpdated and the stage report run in every case, even for a null
                // address.
                if (param.pinPoiListener != null) {
                    if (departureAddress != null && departureAddress.address != null) {
                        RpcPoiBaseInfo srcData = new RpcPoiBaseInfo();
                        srcData.poi_id = departureAddress.address.uid;
                        srcData.srctag = departureAddress.address.srcTag;
                        srcData.displayname = departureAddress.displayName;
                        srcData.coordinate_type = MapUtil.getCoordTypeName(departureAddress.address.cotype);
                        srcData.lat = departureAddress.address.latitude;
                        srcData.lng = departureAddress.address.longitude;
                        srcData.is_recommend_absorb = 0;
                        srcData.searchId = departureAddress.address.searchId;
                        MapFlowOmegaUtils.trackDepartureSendToBiz("mainpagescene_success", departureAddress.address.searchId, srcData);
                        L.logInfo("mainpage", "onPinPoiChanged fetch_success address:%s", srcData.toString() + "--isShowDepartureRecCard==" + departureAddress.isShowDepartureRecCard);

                        onPinAddressFetched(departureAddress, srcData, param.context);
                    }
                    onPinAddressReady(departureAddress, param.context);

                    param.pinPoiListener.onDepartureAddressChanged(departureAddress);
                }
                onPinAddressUpdated(departureAddress);
                // 上报地址获取结束
                MapInitStageReporter.getInstance().reportStage(4);
            }

            @Override
            public final void onDepartureAddressSelected(DepartureAddress departureAddress) {
                // Fallback when the pin's address could not be fetched. This record carries fixed
                // default ids and gcj02 and is only logged; the business listener still gets the
                // address through onDepartureAddressChanged, not a separate selected event.
                RpcPoiBaseInfo srcData = new RpcPoiBaseInfo();
                srcData.poi_id = "rgeo_default";
                srcData.srctag = "android_default";
                srcData.displayname = departureAddress != null ? departureAddress.displayName : null;
                srcData.coordinate_type = "gcj02";

                if (departureAddress != null && departureAddress.latLng != null) {
                    srcData.lat = departureAddress.latLng.latitude;
                    srcData.lng = departureAddress.latLng.longitude;
                }
                srcData.is_recommend_absorb = 0;

                if (param.pinPoiListener != null) {
                    param.pinPoiListener.onDepartureAddressChanged(departureAddress);

                    MapFlowOmegaUtils.trackDepartureSendToBiz("mainpagescene_fail", "fetchfail", srcData);
                    L.logInfo("mainpage", "onPinFetchPoiFailed fetch_fail address:%s", srcData.toString());

                }
                selectedPoiInfo = null;
                onPinAddressUpdated(departureAddress);
                // 上报地址获取结束点，失败降级方式也是结束
                MapInitStageReporter.getInstance().reportStage(4);
            }

            @Override
            public final void onDepartureAddressConfirmed(DepartureAddress departureAddress) {
                if (param.pinPoiListener != null) {
                    param.pinPoiListener.onDepartureAddressConfirmed(departureAddress);
                    L.logInfo("mainpage", "onPinCityChanged citychange");
                }
            }

            @Override
            public final void onPinStart() {
                // A drag has begun, so the old coordinate no longer holds until
                // onPinLocationChanged reports one.
                pinLocation = null;

                if (param.pinPoiListener != null) {
                    param.pinPoiListener.onPinStart();
                    L.logInfo("mainpage", "onStartDragging");

                }
                onStartDragging();
            }

            @Override
            public final void onPinLocationChanged(LatLng latLng) {
                pinLocation = latLng;

                if (param.pinPoiListener != null) {
                    param.pinPoiListener.onPinLocationChanged(latLng);
                    L.logInfo("mainpage", "onPinLoading pinLocation:%s", latLng != null ? latLng.toString() : "no_latlng");
                }

            }
        };

        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Moves the departure to a picked city unless its id equals DepartureDB's source type, which
     * onAddressSelected sets. For the city LocalPoiStore holds, the device's last location is
     * used, or LocalPoiStore.poiLatLng if there is none. Any other city uses its own centre.
     * Example: a null city matches neither branch, so location stays null and coordType falls back
     * to wgs84 on a Google map, gcj02 otherwise.
     */
    private void onCitySelected(Intent intent) {
        RpcCity cityData = (RpcCity) intent.getSerializableExtra("city");
        if (cityData != null && DepartureDB.getInstance().getSourceType() == cityData.cityId) {
            L.logInfo("mainpage", "The same city id: %s", Integer.valueOf(cityData.cityId));
            return;
        }
        // city中心点的坐标与原有的坐标兼容处理，首先判断城市id是否与定位城市id一致，如果不同返回城市坐标
        LatLng location = null;
        String coordType = "";
        if (cityData != null && cityData.cityId == LocalPoiStore.poiId && LocalPoiStore.poiLatLng != null) {
            // 城市选择的城市如果和定位城市一致，就要刷新成当前展示城市的定位信息
            DIDILocation mapLocation = LocationHelper.getInstance(mapView.getContext()).getLastLocation();
            if (mapLocation != null) {
                location = new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
                // The location SDK's coordinate type 0 is taken as wgs84, and any other value as
                // gcj02.
                if (mapLocation.getCoordinateType() == 0) {
                    coordType = "wgs84";
                } else {
                    coordType = "gcj02";
                }
            } else {
                // 如果定位也是为空的话，就仍然用选的城市的
                location = LocalPoiStore.poiLatLng;
                if (cityData != null) {
                    coordType = cityData.coordinate_type;
                }
            }
        } else if (cityData != null) {
            location = new LatLng(cityData.lat, cityData.lng);
            coordType = cityData.coordinate_type;
        }
        if (TextUtils.isEmpty(coordType)) {
            if (mapView.getMapVendor() == MapVendor.GOOGLE) {
                coordType = "wgs84";
            } else {
                coordType = "gcj02";
            }
        }
        // With a pin, the pin is moved and the move tagged as a city change. pinLocation is
        // cleared until the pin reports back.
        if (departurePin != null) {
            pinLocation = null;

            departurePin.setPinOperation("change_city");
            departurePin.setDepartureLocation(location,
                    true, getZoomLevel(), true, true, coordType);

            L.logInfo("mainpage", "receive city change op:%s city:%s",
                    "change_city", cityData == null ? "" : cityData.toString());
        } else {
            // Without a pin, DepartureDB's departure state is reset and the location written
            // there, marked pinned and enabled.
            DepartureDB.getInstance().reset();
            DepartureDB.getInstance().setPinned(true);
            DepartureDB.getInstance().setPoiName(coordType);
            DepartureDB.getInstance().setPinLatLng(location);
            DepartureDB.getInstance().setEnabled(true);
        }

        onCityChanged(cityData);
    }

    /**
     * Handles an accepted address pick. The pick's city becomes DepartureDB's source type, which
     * onCitySelected later compares against, and the POI is cached in LocalPoiStore before
     * addressType decides anything else.
     */
    private void onAddressSelected(Intent intent) {

        RpcPoi selectedPoi = (RpcPoi) intent.getSerializableExtra("addr");
        int cityId = selectedPoi.base_info.city_id;
        DepartureDB.getInstance().setSourceType(cityId);

        double lat = selectedPoi.base_info.lat;
        double lng = selectedPoi.base_info.lng;
        LocalPoiStore.saveLocalPoi(cityId,
                new LatLng(lat, lng), LatlngUtil.getCurrentLatLng(mapView.getContext()));

        L.logInfo("mainpage", "receive address change addresstype: " + addressType);

        // Moves the pin only for addressType 1 with a pin present. The "rec" extra picks the
        // operation tag, rec_poi or sug_poi, and afterwards the move is marked as not dragged by
        // the user.
        if (addressType == 1 && departurePin != null) {
            selectedPoiInfo = selectedPoi.base_info;

            pinLocation = null;
            Boolean isReco = (Boolean) intent.getSerializableExtra("rec");
            String op = isReco ? "rec_poi" : "sug_poi";
            departurePin.setPinOperation(op);
            departurePin.selectPoi(selectedPoi);
            departurePin.setDepartureLocation(new LatLng(lat, lng), true, getZoomLevel(),
                    false, true, selectedPoiInfo.coordinate_type);

            L.logInfo("mainpage", "receive address change op:%s address:%s",
                    op, selectedPoiInfo == null ? "no_address" : selectedPoiInfo.toString());

            DepartureController.setDraggedByUser(false);
        }

        if (addressType == 2) {
            onSelectedPoiInfo(selectedPoi.base_info);
        }

        // Consumes addressType, so one setting serves exactly one broadcast.
        addressType = 0;
    }

    @Override
    public void enter() {
        // Keeps only the departure component for this scene before the pin is fetched.
        componentManager.filterComponentsWhenSceneChanged(getDepartureIdList(), null);
        L.logInfo("mainpage", "enter productid:%s", param.bizIdGetter == null ? "no_biz" : String.valueOf(param.bizIdGetter.getBizId()));

        // This path reads param.pinInfo, so it needs a pin info whenever isHkFirstPage holds.
        if (MapFlowApolloUtils.isHkFirstPage()) {
            MapFlowOmegaUtils.trackVisionHkTest(param.pinInfo.getPoiCategory(), param.pinInfo.getPoiAddress());
        }

        IDeparturePinInfo departurePinInfo = param.pinInfo;

        // Stored on param before getDeparturePin, so the pin is built with the subclass's current
        // zoom.
        param.zoomLevel = getZoomLevel();
        departurePin = componentManager.getDeparturePin(
                mapView.getContext(), mapView.getMap(), param);

        // Removing first means a second enter, or a pin that already holds this listener, still
        // ends with exactly one registration.
        departurePin.removePinListener(pinPoiListener);

        // Copied onto the pin before the listener is added and the pin is shown.
        departurePin.cancelLocationRequest = param.cancelLocationRequest;

        if (param.cancelLocationRequest) {
            PoiBaseLog.info("MapFlowView", "MainPageScene--enter--mParam.isCancelLocationRequest" + param.cancelLocationRequest);
        }

        L.logInfo("mainpage", "enter remove pinlistener");
        departurePin.addPinListener(pinPoiListener);
        L.logInfo("mainpage", "enter add pinlistener");

        // A location request is triggered before the pin is shown.
        if (param.locationGetter != null) {
            param.locationGetter.onTriggerLocation(true, true);
        }
        departurePin.show();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sdk_address_address_selected_action");
        intentFilter.addAction("sdk_address_city_selected_action");

        // Uses param.context; leave unregisters through this same manager.
        localBroadcastManager = LocalBroadcastManager.getInstance(param.context);
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        // Set last, so resetPosition and setPinPosition stay inert until enter has finished.
        active = true;

    }

    @Override
    public void leave() {
        // Cleared first so that guarded calls stop at once, even while the listener and receiver
        // are still being detached.
        active = false;

        L.logInfo("mainpage", "leave");

        if (departurePin != null && pinPoiListener != null) {
            departurePin.removePinListener(pinPoiListener);

            L.logInfo("mainpage", "leave remove pinlistener");
            // The listener and receiver are kept after removal, so a later enter can register them again.
        }

        if (broadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Called after the business listener has heard onPinStart.
     */
    protected void onStartDragging() {
    }

    @Override
    public void onResume() {
        L.logInfo("mainpage", "onResume");

        // A resume while the scene is inactive is ignored, so a left scene never reshows its pin.
        if (!active) return;

        if (wasPaused) {
            if (departurePin != null) {
                departurePin.show();
            }
        }
    }

    @Override
    public void onPause() {
        L.logInfo("mainpage", "onPause");

        // Only an active scene hides its pin and records the pause.
        if (!active) return;

        wasPaused = true;
        if (departurePin != null) {
            departurePin.hide();
        }
    }


    /**
     * Logs through trackMapBaseBack only when track is true, and logs even when the scene is
     * inactive and resetToLocation did nothing.
     */
    @Override
    public void resetPosition(Padding padding, LatLng latLng, boolean track) {
        resetToLocation(padding, latLng);

        if (track) {
            MapFlowOmegaUtils.trackMapBaseBack(param);
        }
    }

    /**
     * The parameter named param hides the scene's param field here. A null argument means the
     * pin's current location from getPinLocation(true). With neither, the pin is only hidden and
     * the user-drag flag cleared. departurePin is used without a check, since active implies enter
     * has set it.
     */
    private void resetToLocation(Padding padding, LatLng param) {
        if (!active) return;

        L.logInfo("mainpage", "reset op: back_to_loc");

        LatlngCotype curLatLngCo = departurePin.getPinLocation(true);
        LatLng latlng = null;
        if (param == null && curLatLngCo != null) {
            latlng = curLatLngCo.latLng;
        } else {
            latlng = param;
        }
        // Hidden before every reset, whether or not a target exists.
        departurePin.setPinVisible(false);
        if (latlng != null) {
            pinLocation = null;
            departurePin.setPinOperation("back_to_loc");
            departurePin.setDepartureLocation(latlng,
                    false, getZoomLevel(), false, true,
                    "gcj02");

            L.logInfo("mainpage", "reset op:%s center:%s", "back_to_loc", curLatLngCo);
        }

        DepartureController.setDraggedByUser(false);
    }

    /**
     * Final, so every subclass positions the pin through the same gcj02 path.
     */
    @Override
    public final void setPinPosition(LatLng latlng) {
        setPinPositionWithCoordType(latlng, "gcj02");
    }

    /**
     * Receives the base info of an address picked while addressType was 2.
     */
    protected abstract void onSelectedPoiInfo(RpcPoiBaseInfo poi);

    /**
     * Does nothing while inactive or without a pin. Otherwise pinLocation is cleared until the pin
     * reports the new place.
     */
    private void setPinPositionWithCoordType(LatLng latlng, String coodType) {
        if (!active) return;

        if (departurePin != null) {
            pinLocation = null;

            departurePin.setDepartureLocation(latlng, true, getZoomLevel(),
                    false, true, coodType);
            L.logInfo("mainpage", "setPinPosition latlng:%s", latlng != null ? latlng.toString() : "no_latlng");

        }
    }

    /**
     * True only when a pin exists and reports bubble 3 as shown.
     */
    @Override
    public final boolean isPinTypeAvailable(int bizType) {
        return departurePin != null ? departurePin.isPinBubbleShown(3) : false;
    }

    private List<String> getDepartureIdList() {
        // The single id kept by filterComponentsWhenSceneChanged in enter.
        return Arrays.asList("DEPARTURE_ID");
    }

    private void onCityChanged(RpcCity newCity) {
    }

    /**
     * Called from pinPoiListener only while param.pinPoiListener is set, after onPinAddressFetched
     * and before the business listener is told.
     */
    protected void onPinAddressReady(DepartureAddress address, Context context) {
    }

    /**
     * Gets the record built from a resolved address, the same one logged as mainpagescene_success.
     */
    protected void onPinAddressFetched(DepartureAddress address, RpcPoiBaseInfo srcData, Context context) {
    }

    /**
     * Called on every changed or fallback address event, with or without a business listener; the
     * address may be null.
     */
    protected abstract void onPinAddressUpdated(DepartureAddress address);

    /**
     * Read at each pin move and once per enter into param.zoomLevel.
     */
    protected abstract Float getZoomLevel();

}
