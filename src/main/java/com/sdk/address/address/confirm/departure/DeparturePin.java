/*
 * Wraps a departure-pin controller that places and moves the pick-up pin on a map, and relays the
 * address it resolves to one page listener. init builds a parameter model over this object's
 * fields, picks a controller by pin type, and registers this object as the controller's address
 * listener. Callbacks from the controller update the shared DepartureDB record and departurePoi
 * before being forwarded to the page listener. setDepartureLocation and the station or fence
 * setters drive the controller. init must run before other calls, and destroy undoes the
 * registrations it made.
 */
package com.sdk.address.address.confirm.departure;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.mapview.model.LocationStatus;
import com.didi.common.mapview.model.SyncLocStatusHolder;
import com.didi.common.tools.MapApolloTools;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.DepartureType;
import com.didi.sdk.map.mappoiselect.IDepartureController;
import com.didi.sdk.map.mappoiselect.drn.DrnExchangeStore;
import com.didi.sdk.map.mappoiselect.drn.DrnHomepageExchangeModel;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.minibus.MinibusDepartureController;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.model.LatlngCotype;
import com.sdk.address.util.MapUtil;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationV3FunctionArea;

import java.util.HashMap;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Acts as the controller's only address listener and forwards each event to the optional page
 * listener after recording pin state.
 */
public class DeparturePin implements DepartureController.OnDepartureAddressChangedListener {

    /**
     * Pin types passed to init: TYPE_V6 selects DepartureController60, the three mini-bus types
     * select MinibusDepartureController, and any other value falls back to DepartureController.
     */
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_V6 = 2;
    public static final int TYPE_MINI_BUS = 3;
    public static final int TYPE_INTELLIGENT_MINI_BUS = 4;
    public static final int TYPE_INTELLIGENT_MINI_BUS_DIALOG = 5;

    /** Operation of a pin sent back to the device location by the location button. */
    public static final String PIN_OPERATION_LOCATION_BTN = "back_to_loc";

    /**
     * Assigned only in init; several methods call it without a null check, so they need init to
     * have run first.
     */
    public IDepartureController controller;

    public final Context context;

    public final Map map;

    /**
     * Set true as the last step of init and false in destroy; setDepartureAlpha and
     * updateCurrentLocation do nothing while it is false.
     */
    public boolean initialized = false;
    /**
     * Stays null until setDepartureAlpha has actually forwarded an alpha to the controller.
     */
    public Float departureAlpha;

    /**
     * Page listener that receives every controller event after this class has handled it; may be
     * null.
     */
    public DepartureController.OnDepartureAddressChangedListener listener;

    /**
     * Recommendation last passed to setSugRecPoi; cleared on every address change and read by
     * onFetchAddressFailed to reuse its name.
     */
    public RpcPoi lastSugRecPoi;
    /**
     * Seeded from the start poi in init and replaced on each address change or failed fetch; the
     * parameter model's getStartPoi reads it live.
     */
    public RpcPoi departurePoi;

    /**
     * Map padding used by setDepartureLocation; when null, a default is computed per map vendor.
     */
    public Padding padding;
    public PoiSelectParam selectParam;

    // true until the departure location has been set once
    public boolean firstSetDepartureLocation = true;

    /**
     * One of the TYPE_ constants; read when the controller is chosen and whenever the parameter
     * model reports a departure type or filter value.
     */
    public int type = TYPE_DEFAULT;

    //如果为true表示会回调RpcPoi中poi是失效的点
    public boolean showInvalidPoi = false;
    /**
     * Number of times showRealPicAnimation still returns true; starting at 1, the first call
     * returns true and every later call returns false.
     */
    public int realPicAnimationCount = 1;

    /**
     * Chooses which last-known location is read: the no-argument call when true,
     * getLastKnownLocation(0) when false.
     */
    public boolean isChina;

    /**
     * Starts from the value in the shared status holder; notifyLocationStatus keeps this field and
     * the holder in step.
     */
    public LocationStatus locStatus = SyncLocStatusHolder.getSyncLocStatus();

    /**
     * In dp; applied to both the left and the right edge of the GOOGLE fallback padding in
     * setDepartureLocation.
     */
    public static final int GOOGLE_LEFT_PADDING = 5;

    /**
     * Marker annotation for the int pin type parameter of init; it lists no values and is kept
     * only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Stores only the context and map; no controller exists until init is called.
     */
    public DeparturePin(Context context, Map map) {
        this.context = context;
        this.map = map;
    }

    /**
     * Maps the flag onto TYPE_V6 or TYPE_DEFAULT.
     */
    public void init(boolean isOldPsng, PoiSelectParam poiSelectParam, Padding padding) {
        init(isOldPsng ? TYPE_V6 : TYPE_DEFAULT, poiSelectParam, padding);
    }

    /**
     * Builds the controller for the given type and wires its listeners, gesture tracking and
     * config provider, then marks the pin initialized.
     */
    public void init(@Type int type, PoiSelectParam poiSelectParam, Padding padding) {
        this.type = type;
        this.selectParam = poiSelectParam;
        this.padding = padding;
        // Seeds departurePoi from the start address pair so the controller's getStartPoi has a
        // value before any address has been resolved.
        if (poiSelectParam != null && poiSelectParam.startPoiAddressPair != null) {
            this.departurePoi = poiSelectParam.startPoiAddressPair.rpcPoi;
        }
        // Each method reads this object's fields at call time, so later changes to departurePoi,
        // showInvalidPoi, type or selectParam reach the controller without rebuilding it.
        IDepartureParamModel paramModel = new IDepartureParamModel() {
            @Override
            public String getToken() {
                if (selectParam.getUserInfoCallback != null) {
                    String token = selectParam.getUserInfoCallback.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        return token;
                    }
                }
                return "";
            }

            @Override
            public RpcPoi getStartPoi() {
                return departurePoi;
            }

            @Override
            public boolean showInvalidPoi() {
                return showInvalidPoi;
            }

            @Override
            public boolean isRoaming() {
                return selectParam.isGlobalRequest;
            }

            @Override
            public boolean isTransnational() {
                return selectParam != null && selectParam.is_transnational;
            }

            @Override
            public String getPassengerId() {
                if (selectParam.getUserInfoCallback != null) {
                    String uid = selectParam.getUserInfoCallback.getUid();
                    if (!TextUtils.isEmpty(uid)) {
                        return uid;
                    }
                }
                return "";
            }

            @Override
            public void beforeDrawMapElements(RpcPoi departurePoi) {
                if (listener != null) {
                    listener.beforeDrawMapElements(departurePoi);
                }
            }

            @Override
            public RpcPoi getDestPoi() {
                if (selectParam != null && selectParam.endPoiAddressPair != null) {
                    return selectParam.endPoiAddressPair.rpcPoi;
                }
                return null;
            }

            @Override
            public boolean isDepartureV8() {
                // True only when the entrance page id is exactly "homepage_v8".
                return selectParam != null && "homepage_v8".equals(selectParam.entrancePageId);
            }

            @Override
            public long getDepartureTime() {
                return System.currentTimeMillis(); // 默认是当前时间，不用修改
            }

            @Override
            public DepartureType getDepartureType() {
                // TYPE_DEFAULT and TYPE_V6 both fall through to DEPARTURE_CONFIRM.
                if (type == TYPE_MINI_BUS) {
                    return DepartureType.MINI_BUS;
                }
                if (type == TYPE_INTELLIGENT_MINI_BUS) {
                    return DepartureType.INTELLIGENT_MINI_BUS;
                }
                if (type == TYPE_INTELLIGENT_MINI_BUS_DIALOG) {
                    return DepartureType.INTELLIGENT_MINI_BUS_EXT;
                }
                return DepartureType.DEPARTURE_CONFIRM;
            }

            @Override
            public String getPhone() {
                if (selectParam.getUserInfoCallback != null) {
                    String phone = selectParam.getUserInfoCallback.getPhoneNumber();
                    if (!TextUtils.isEmpty(phone)) {
                        return phone;
                    }
                }
                return "";
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public int getBizId() {
                return selectParam.productid;
            }

            @Override
            public String getAccessKeyId() {
                return selectParam != null ? String.valueOf(selectParam.accessKeyId) : "";
            }

            @Override
            public int getTransnationalType() {
                return selectParam != null ? selectParam.transnationalType : 0;
            }


            @Override
            public String getAcckey() {
                return selectParam.accKey;
            }

            @Override
            public boolean isPassengerApp() {
                return true;
            }

            @Override
            public boolean getSupportRespectOldMode() {
                return selectParam.isSupportRespectOldMode;
            }

            @Override
            public Map getMap() {
                return map;
            }

            @Override
            public String getMapSdkType() {
                return MapUtil.convert2MapType(map.getMapVendor());
            }

            @Override
            public int getFilterRec() {
                // Returns 2 for TYPE_INTELLIGENT_MINI_BUS only; every other type, including the
                // dialog variant, gets 4.
                if (type == TYPE_INTELLIGENT_MINI_BUS) {
                    return 2;
                }
                return 4;
            }

            @Override
            public String getGlobalToken() {
                return selectParam != null && !TextUtils.isEmpty(selectParam.globalToken) ? selectParam.globalToken : "";
            }

            @Override
            public String getGlobalUid() {
                return selectParam != null && !TextUtils.isEmpty(selectParam.globalUserId) ? selectParam.globalUserId : "";
            }

            @Override
            public int getJwReqType() {
                return selectParam != null ? selectParam.jwReqType : 0;
            }
        };

        // Same grouping as the type constants: V6 controller, mini-bus controller for types 3 to
        // 5, and the default controller otherwise.
        if (type == TYPE_V6) {
            controller = new DepartureController60(paramModel);
        } else if (type == TYPE_MINI_BUS || type == TYPE_INTELLIGENT_MINI_BUS || type == TYPE_INTELLIGENT_MINI_BUS_DIALOG) {
            controller = new MinibusDepartureController(paramModel);
        } else {
            controller = new DepartureController(paramModel);
        }
        // The page id is fixed at "pickupconfirm"; caller and entrance ids are read from
        // selectParam on each call.
        controller.setConfigInfoProvider(new IConfigInfoProvider() {
            @Override
            public String getPageId() {
                return "pickupconfirm";
            }

            @Override
            public String getCallerId() {
                return selectParam.callerId;
            }

            @Override
            public String getEntrancePageId() {
                return selectParam.entrancePageId;
            }
        });
        // Reads selectParam directly, so init needs a non-null PoiSelectParam.
        controller.setCallerIdAndExtendParams(selectParam.callerId, selectParam.extendParam);
        controller.setShowRecommendDeparture(true);
        // Registers this object for address callbacks; destroy removes the same registration.
        controller.addDepartureAddressChangedListener(this);

        // The final copy lets the click handler use the type fixed at this init call, even if type
        // changes later.
        final int pinType = type;
        if (pinType == TYPE_INTELLIGENT_MINI_BUS || pinType == TYPE_INTELLIGENT_MINI_BUS_DIALOG) {
            // Tapping a station marker shows a short toast and records 1 for the intelligent
            // mini-bus or 2 for its dialog variant; returning false leaves the click unconsumed.
            controller.setStationMarkerClickListener(new CollisionMarker.OnCollisionMarkerClickListener() {
                @Override
                public boolean onMarkerClick() {
                    if (context != null) {
                        ToastHelper.showShortInfo(context, "发单后确认上车站点");
                    }
                    AddressTrack.trackMiniBusConfirmStopBoardCk(pinType == TYPE_INTELLIGENT_MINI_BUS ? 1 : 2);
                    return false;
                }

                @Override
                public boolean onMarkerClick(float x, float y) {
                    return false;
                }
            });
        }
        // Drag tracking lives in gestureListener; destroy removes it from the same map.
        if (map != null) {
            map.addOnMapGestureListener(gestureListener);
        }
        // Set last, so the initialized guards open only once the controller is fully wired.
        initialized = true;
    }

    /**
     * Reports a map drag once the map has settled: any scroll sets the flag, and the next stable
     * event sends "dragMap" with OPERATION status and resets it.
     */
    public final Map.OnMapGestureListener gestureListener = new Map.OnMapGestureListener() {
        private boolean scrolled = false;

        @Override
        public boolean onSingleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onScroll(float v, float v1) {
            // Only the first scroll of a gesture matters; later ones leave the flag unchanged.
            if (!scrolled) {
                scrolled = true;
            }
            return false;
        }

        @Override
        public boolean onFling(float v, float v1) {
            return false;
        }

        @Override
        public boolean onDown(float v, float v1) {
            return false;
        }

        @Override
        public boolean onUp(float v, float v1) {
            return false;
        }

        @Override
        public void onMapStable() {
            // A stable event with no preceding scroll, such as after a programmatic move, sends no
            // status.
            if (scrolled) {
                notifyLocationStatus("dragMap", LocationStatus.OPERATION);
            }
            // Reset on every stable event, so each drag is reported once.
            scrolled = false;
        }

        @Override
        public boolean onLongPress(float v, float v1) {
            return false;
        }
    };

    /**
     * Unchecked cast: the caller's T must match the class passed in, or the mismatch surfaces
     * where the result is used.
     */
    public <T extends BaseBubble> T createNewCommonBubble(Class clazz) {
        return (T) controller.createNewCommonBubble(clazz);
    }

    /**
     * Stores the current time in DepartureDB; resume does nothing.
     */
    public void pause() {
        DepartureDB.getInstance().setPoiTime(System.currentTimeMillis());
    }

    public void resume() {

    }

    /**
     * Clears the initialized flag first so guarded setters stop forwarding, then unhooks gestures,
     * clears DepartureDB, removes this listener and stops the controller.
     */
    public void destroy() {
        initialized = false;
        PoiBaseLog.i("departurepin", "destroy");
        if (map != null) {
            map.removeOnMapGestureListener(gestureListener);
        }
        DepartureDB.clear();
        controller.removeDepartureAddressChangedListener(this);
        controller.stop();
    }

    public void restoreDepartureLocationShareData() {
        if (controller != null) {
            controller.restoreDepartureLocationShareData();
        }
    }

    public void saveDepartureLocationShareData() {
        if (controller != null) {
            controller.saveDepartureLocationShareData();
        }
    }

    public void doDepartureBestView() {
        if (controller != null) {
            controller.doDepartureBestView();
        }
    }

    public Float getDepartureAlpha() {
        return departureAlpha;
    }

    /**
     * Ignored before init; the alpha is kept only when it was sent to the controller, so
     * getDepartureAlpha shows the last applied value.
     */
    public void setDepartureAlpha(float alpha) {
        if (!initialized) {
            return;
        }
        if (controller != null) {
            controller.setDepartureAlpha(alpha);
            departureAlpha = alpha;
        }
    }

    public void removeDepartureBubble() {
        controller.removeDepartureBubble();
    }

    public void removeDepartureBubble(boolean animate) {
        controller.removeDepartureBubble(animate);
    }

    public LocationStatus getLocStatus() {
        return locStatus;
    }

    /**
     * Here type is the update reason, such as "dragMap" or "BackToLoc", not a pin type; the status
     * goes both to this object and to the shared holder.
     */
    public void notifyLocationStatus(String type, LocationStatus status) {
        locStatus = status;
        SyncLocStatusHolder.setSyncLocStatus(status);
        SyncLocStatusHolder.setUpdateReason(type);
    }

    /**
     * Converts the device location with toLocation and hands it to the controller, but only after
     * init.
     */
    public void updateCurrentLocation(DIDILocation location) {
        if (!initialized) {
            return;
        }
        if (controller != null) {
            controller.updateCurrentLocation(toLocation(location));
        }
    }

    /**
     * Unlike the V2 overload, this one forwards even when the controller has not been started.
     */
    public void setStationFunctionAreaFence(StationV3FunctionArea functionArea, Padding padding, boolean auto, float zoom) {
        if (controller != null) {
            controller.setStationFunctionAreaFence(functionArea, padding, auto, zoom);
        }
    }

    /**
     * Forwarded only while the controller is started; otherwise the fence is dropped.
     */
    public void setStationFunctionAreaFence(StationV2FunctionAreaList stationFencePoi, StationV2FunctionArea selectFunctionArea, Padding padding, float rotationDegree) {
        if (controller != null && controller.isStarted()) {
            controller.setStationFunctionAreaFence(stationFencePoi, selectFunctionArea, padding, rotationDegree);
        }
    }

    /**
     * Starts the controller if needed, marks the departure as user-set, and pushes the current
     * device location before handing over the fence, so the controller has a position when it
     * places the fence.
     */
    public void setStationFencePoi(StationFencePoi stationFencePoi, Padding padding, float rotationDegree) {
        this.padding = padding;
        if (controller != null) {
            if (!controller.isStarted()) {
                controller.start();
            }
            DepartureDB.getInstance().setIsUserSet(true);
            DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
            if (!isChina) {
                didiLocation = DIDILocationManager.getInstance(context).getLastKnownLocation(0);
            }
            if (didiLocation != null && didiLocation.isEffective()) {
                controller.updateCurrentLocation(toLocation(didiLocation));
            }
            controller.setStationFencePoi(stationFencePoi, padding, rotationDegree);
        }
    }

    /**
     * Remembered only when a controller exists, so onFetchAddressFailed can fall back to this
     * poi's name.
     */
    public void setSugRecPoi(RpcPoi poi) {
        if (controller != null) {
            lastSugRecPoi = poi;
            controller.setSugRecPoi(poi);
            PoiBaseLog.i("departurepin", "setSugRecPoi poi: " + poi);
        }
    }

    /**
     * Has an effect only with the V6 controller, which only TYPE_V6 selects; for other types
     * nothing happens.
     */
    public void moveAnimForStation(RpcPoi station, Padding padding, boolean isBubbleShow, Float alpha, boolean bubbleModel) {
        if (controller != null && controller instanceof DepartureController60) {
            ((DepartureController60) controller).updateRecommendDepartureMarksAndAdsorb(station, padding, isBubbleShow, alpha, bubbleModel);
        }
    }


    /**
     * A drag marks the departure as user-set in DepartureDB before the page listener hears of it.
     */
    @Override
    public void onStartDragging() {
        PoiBaseLog.i("departurepin", "onStartDragging");
        DepartureDB.getInstance().setIsUserSet(true);
        if (listener != null) {
            listener.onStartDragging();
        }
    }

    /**
     * The loading position and its coordinate type become the stored pin position before the
     * address is known.
     */
    @Override
    public void onDepartureLoading(LatLng position, String coordinateType) {
        PoiBaseLog.i("departurepin", "onDepartureLoading: " + position);
        DepartureDB.getInstance().setPinLatlng(position);
        DepartureDB.getInstance().setPinCo(coordinateType);
        if(listener != null) {
            listener.onDepartureLoading(position, coordinateType);
        }
    }

    /**
     * Clears the remembered recommendation first, so a later fetch failure cannot borrow its name
     * once another address has arrived.
     */
    @Override
    public void onDepartureAddressChanged(DepartureAddress info) {
        lastSugRecPoi = null;
        if (info != null) {
            departurePoi = info.getAddress();
            // DepartureDB is updated only when the address has base info; the listener is told in
            // every case, including a null info.
            if (departurePoi.isBaseInforNotEmpty()) {
                RpcPoiBaseInfo poiBaseInfo = info.getAddress().base_info;
                LatLng pos = new LatLng(poiBaseInfo.lat, poiBaseInfo.lng);
                DepartureDB.getInstance().setPinCo(poiBaseInfo.coordinate_type);
                DepartureDB.getInstance().setPinLatlng(pos);
                DepartureDB.getInstance().setCityId(poiBaseInfo.city_id);
                // Stored as absorbed only when is_recommend_absorb is exactly 1.
                DepartureDB.getInstance().setAbsorb(poiBaseInfo.is_recommend_absorb == 1);
                PoiBaseLog.i("departurepin", "onDepartureAddressChanged: " + poiBaseInfo);
            }
        }

        if (listener != null) {
            listener.onDepartureAddressChanged(info);
        }
    }

    @Override
    public void onDepartureCityChanged(DepartureAddress info) {
        if (listener != null) {
            listener.onDepartureCityChanged(info);
        }
    }

    @Override
    public void onFetchAddressFailed(LatLng position) {
        String defaultAddress = context.getString(R.string.poi_one_address_select_destination_location_address);
        RpcPoiBaseInfo rpcPoiBaseInfo = new RpcPoiBaseInfo();
        rpcPoiBaseInfo.displayname = defaultAddress;
        rpcPoiBaseInfo.address = defaultAddress;
        rpcPoiBaseInfo.addressAll = defaultAddress;
        // Example: if setSugRecPoi got a poi at (30.1, 120.2) and loading that exact point fails,
        // its display name replaces the default text; any other position keeps the default.
        if (lastSugRecPoi != null && lastSugRecPoi.base_info != null) {
            // Exact LatLng equality, so the position must match the recommendation's coordinates
            // precisely.
            if (position.equals(new LatLng(lastSugRecPoi.base_info.lat, lastSugRecPoi.base_info.lng))) {
                rpcPoiBaseInfo.displayname = lastSugRecPoi.base_info.displayname;
                rpcPoiBaseInfo.address = lastSugRecPoi.base_info.displayname;
                rpcPoiBaseInfo.addressAll = lastSugRecPoi.base_info.displayname;
            }
        }
        rpcPoiBaseInfo.city_id = -1;
        rpcPoiBaseInfo.city_name = context.getString(R.string.poi_one_address_select_city_default_name);
        rpcPoiBaseInfo.poi_id = "rgeo_default";
        rpcPoiBaseInfo.srctag = "android_default";
        rpcPoiBaseInfo.lat = position.latitude;
        rpcPoiBaseInfo.lng = position.longitude;
        // The coordinate type comes from the current map vendor, not from the failed request.
        rpcPoiBaseInfo.coordinate_type = MapUtil.convert2CooradinateType(map.getMapVendor());
        RpcPoi rpcPoi = new RpcPoi();
        rpcPoi.base_info = rpcPoiBaseInfo;
        departurePoi = rpcPoi;
        PoiBaseLog.i("departurepin", "onFetchAddressFailed");
        if (listener != null) {
            listener.onFetchAddressFailed(position);
        }
    }

    /**
     * Copies position, accuracy, altitude, time, provider, bearing, speed and coordinate type
     * field by field into the controller's Location model.
     */
    @NonNull
    public static Location toLocation(DIDILocation didiLocation) {
        Location location = new Location();
        location.longitude = didiLocation.getLongitude();
        location.latitude = didiLocation.getLatitude();
        location.accuracy = didiLocation.getAccuracy();
        location.altitude = didiLocation.getAltitude();
        location.time = didiLocation.getTime();
        location.provider = didiLocation.getProvider();
        location.bearing = didiLocation.getBearing();
        location.speed = didiLocation.getSpeed();
        location.coordinateType = didiLocation.getCoordinateType();
        return location;
    }

    public void setIsChina(boolean isChina) {
        this.isChina = isChina;
    }

    public void setPinListener(DepartureController.OnDepartureAddressChangedListener listener) {
        this.listener = listener;
    }

    public void updatePoiMapInfo(RpcPoi poi) {
        controller.updatePoiMapInfo(poi);
    }

    /**
     * Decrements until the counter reaches -1 and then stops; with the start value 1, the calls
     * return true, false, false and so on.
     */
    public boolean showRealPicAnimation() {
        if (realPicAnimationCount >= 0) {
            realPicAnimationCount--;
        }
        if (realPicAnimationCount < 0) {
            return false;
        }
        return true;
    }

    public void setShowInvalidPoi(boolean showInvalidPoi) {
        this.showInvalidPoi = showInvalidPoi;
    }

    /**
     * Resets DepartureDB to the new rgeo and pin points, works out padding, refreshes the device
     * location, then moves the pin, once possibly to a stored reverse station, otherwise to
     * pinLatlng.
     */
    public void setDepartureLocation(LatLng rgeoLatlng, LatLng pinLatlng, boolean isUserSet, Float zoom, boolean isRoute, boolean isFromReqPassengerDepartureAlert, String coType) {
        PoiBaseLog.i("departurepin", "setDepartureLocation set loc move to: " + pinLatlng
                + "--isFirstSetDepartureLocation=" + firstSetDepartureLocation);
        DepartureDB.getInstance();
        // Clearing before the writes below leaves no pin or city values from an earlier departure
        // in DepartureDB.
        DepartureDB.clear();
        DepartureDB.getInstance().setIsUserSet(isUserSet);
        DepartureDB.getInstance().setRegoCo(coType);
        DepartureDB.getInstance().setRgeoLatlng(rgeoLatlng);
        DepartureDB.getInstance().setAbsorb(isRoute);
        // For the alert path the pin point is not stored, so getPinLatlngAndCotype(false) falls
        // back to the rgeo point.
        if (!isFromReqPassengerDepartureAlert) {
            DepartureDB.getInstance().setPinCo(coType);
            DepartureDB.getInstance().setPinLatlng(pinLatlng);
        }

        // Example of the fallback: with the GOOGLE vendor and tiles not shown, padding is 5 dp
        // left and right, 0 top and 112 dp bottom, all converted to pixels.
        Padding padding = this.padding;
        if (padding == null) {
            if (map.getMapVendor() == MapVendor.GOOGLE) {
                if (!MapApolloTools.isGoogleTileShown(context)) {
                    padding = new Padding(PoiSelectUtils.dip2px(context, GOOGLE_LEFT_PADDING), 0, PoiSelectUtils.dip2px(context, GOOGLE_LEFT_PADDING), PoiSelectUtils.dip2px(context, 112));
                } else {
                    padding = MapUtil.getMainPageDefaultPadding(context);
                }
            } else {
                padding = MapUtil.getMainPageDefaultPadding(context);
            }
        }
        // The controller gets the current device location before the move, chosen by isChina as
        // elsewhere.
        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if (!isChina) {
            didiLocation = DIDILocationManager.getInstance(context).getLastKnownLocation(0);
        }
        if (didiLocation != null && didiLocation.isEffective()) {
            controller.updateCurrentLocation(toLocation(didiLocation));
        }
        // set when the departure was moved to the stored reverse station instead of the pin location
        boolean movedToReverseStation = false;
        //是否初始化就显示反逆地址
        if (firstSetDepartureLocation) {
            // Runs only on the first call; if the page was not asked to skip the reverse address,
            // the stored reverse data is cleared and the normal move follows.
            firstSetDepartureLocation = false;
            if (!selectParam.firstIntoNotReverse) {
                DepartureLocationStore.getInstance().clear();
            } else if (PoiSelectApollo.isUseNewDepartureSwitchPage()) {
                if (selectParam != null && selectParam.firstIntoNotReverse) {
                    ReverseStationsInfo reverseStationsInfo = DepartureLocationStore.getInstance().getReverseStationsInfo();
                    boolean needForward = true;
                    // A stored reverse-station entry whose searchId matches the departure poi, at
                    // top level or in base_info, means no forwarding is needed.
                    if (reverseStationsInfo != null && departurePoi != null) {
                        //先判断searchId
                        if (TextUtils.equals(reverseStationsInfo.searchId, departurePoi.searchId)) {
                            needForward = false;
                        } else if (departurePoi.base_info != null && TextUtils.equals(reverseStationsInfo.searchId, departurePoi.base_info.searchId)) {
                            needForward = false;
                        }
                    }
                    // Otherwise a homepage exchange model with a nonzero resource may carry
                    // reverse stations; the pin moves there only when its searchId matches the
                    // departure poi.
                    if (needForward) {
                        DrnHomepageExchangeModel exchangeModel = DrnExchangeStore.getInstance().getHomePoiModel();
                        if (exchangeModel != null && exchangeModel.resource != 0) {
                            ReverseStationsInfo fromToReverseStationsInfo = exchangeModel.reverseStationsInfo;
                            if (controller != null && fromToReverseStationsInfo != null && departurePoi != null) {
                                //先判断searchId
                                if (TextUtils.equals(fromToReverseStationsInfo.searchId, departurePoi.searchId)
                                        || (departurePoi.base_info != null && TextUtils.equals(fromToReverseStationsInfo.searchId, departurePoi.base_info.searchId))) {
                                    controller.changeDepartureLocation(fromToReverseStationsInfo, departurePoi, padding, zoom, "default");
                                    movedToReverseStation = true;
                                }

                            }
                        }
                    }
                }
            }
        }
        // Reached on every call except when the first-call branch already moved the pin to a
        // reverse station.
        if (!movedToReverseStation) {
            // The negated isUserSet is passed to the controller, so a departure the user did not
            // pick is flagged for the controller.
            controller.changeDepartureLocation(pinLatlng, coType, padding, isRoute, isFromReqPassengerDepartureAlert, !isUserSet, zoom);
        }
        // The literal matches PIN_OPERATION_LOCATION_BTN; after a back-to-location move the status
        // returns to NORMAL with reason "BackToLoc".
        if (TextUtils.equals("back_to_loc", DepartureLocationStore.getInstance().getOperation())) {
            notifyLocationStatus("BackToLoc", LocationStatus.NORMAL);
        }

    }

    /**
     * The location button: the pin goes back to the device location, as a departure the user did
     * not pick, and the page is told the address found there (the argument before coType asks for
     * that notice). Without an effective location nothing moves.
     */
    public void setDepartureLocationForLocationBtn() {
        // Passing true reads the device location rather than the stored pin; its point serves as
        // both rgeo and pin.
        LatlngCotype location = getPinLatlngAndCotype(true);
        if (location.latLng != null) {
            setDepartureLocation(location.latLng, location.latLng, false,
                    PoiSelectApollo.getConfirmStartMapDefaultLevel(), true, true, location.coType);
        }
    }

    /**
     * Moves the departure onto one of the live gallery's points (pois keyed by poi_id), as a picked
     * recommendation, with no tracking of its own.
     */
    public void changeDepartureListWithoutOmegaLog(HashMap<String, RpcPoi> pois, RpcPoi poi) {
        // Looks the poi up by its poi_id in the gallery map; a null poi or one without base info
        // or id match ends the call.
        RpcPoi target = (poi == null || poi.base_info == null) ? null : pois.get(poi.base_info.poi_id);
        if (target == null || !target.isBaseInforNotEmpty()) {
            return;
        }
        // Remembering the target first lets onFetchAddressFailed show its name, because the pin
        // point built below equals its coordinates exactly.
        setSugRecPoi(target);
        // The device location serves as the rgeo point and the target's coordinates as the pin,
        // marked user-set and absorbed.
        setDepartureLocation(getPinLatlngAndCotype(true).latLng, new LatLng(target.base_info.lat, target.base_info.lng), true,
                PoiSelectApollo.getConfirmStartMapDefaultLevel(), true, false, target.base_info.coordinate_type);
    }

    /**
     * Logged and forwarded only when a controller exists; the operation is read back through
     * DepartureLocationStore in setDepartureLocation.
     */
    public void setPinOperation(String op) {
        if (controller != null) {
            controller.setOperation(op);
            PoiBaseLog.i("departurepin", "setPinOperation op: " + op);
        }
    }

    /**
     * Effective only with the mini-bus controller used by types 3 to 5; other controllers are left
     * as they are.
     */
    public void replaceResIdIconView2DeparturePin() {
        if (controller instanceof MinibusDepartureController) {
            MinibusDepartureController minibus = (MinibusDepartureController) controller;
            minibus.replaceResIdIconView2DeparturePin();
        }
    }

    /**
     * Swaps the pin for the green mini-bus departure drawable, again only with the mini-bus
     * controller.
     */
    public void replaceDeparturePin2ResIdIconView() {
        if (controller instanceof MinibusDepartureController) {
            MinibusDepartureController minibus = (MinibusDepartureController) controller;
            minibus.replaceDeparturePin2ResIdIconView(R.drawable.minibus_green_departure_icon);
        }
    }

    /**
     * True reads the effective device location; false reads the stored pin point, falling back to
     * the rgeo point. latLng stays null when neither source has one.
     */
    public LatlngCotype getPinLatlngAndCotype(boolean isFromImei) {
        LatLng latLng = null;
        String coType = "";
        if (isFromImei) {
            DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
            if (!isChina) {
                didiLocation = DIDILocationManager.getInstance(context).getLastKnownLocation(0);
            }
            if (didiLocation != null && didiLocation.isEffective()) {
                // Coordinate type 0 is labelled "wgs84"; every other value is labelled "gcj02".
                if (didiLocation.getCoordinateType() == 0) {
                    coType = "wgs84";
                } else {
                    coType = "gcj02";
                }
                latLng = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
                PoiBaseLog.i("departurepin", "pin_loc using loc: " + latLng);
            }
        } else {
            // The coordinate type is swapped together with the point, so the pair always comes
            // from the same source.
            coType = DepartureDB.getInstance().getPinCo();
            latLng = DepartureDB.getInstance().getPinLatlng();
            if (latLng == null) {
                coType = DepartureDB.getInstance().getRegoCo();
                latLng = DepartureDB.getInstance().getRgeoLatlng();
            }
            PoiBaseLog.i("departurepin", "pin_loc using db: " + latLng);
        }
        LatlngCotype latlngCotype = new LatlngCotype();
        latlngCotype.latLng = latLng;
        latlngCotype.coType = coType;
        return latlngCotype;
    }

    /**
     * Forwarded only when a controller exists; before init the callback is dropped.
     */
    public void setDepartureParkingCallBack(DepartureController60.DepartureParkingCallBack parkingCallBack) {
        if (null != controller) {
            controller.setDepartureParkingCallBack(parkingCallBack);
        }
    }
}
