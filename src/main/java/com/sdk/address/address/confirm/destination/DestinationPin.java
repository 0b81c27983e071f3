/*
 * Wraps a MiniBusDestinationController for a mini-bus destination confirm page. init builds a
 * CommonSelectorParamConfig from a PoiSelectParam, creates the controller, registers this pin as
 * its address listener and prepares a device location listener. resume and pause start and stop
 * that listener, and it forwards each fix to the controller while active is true. Address
 * callbacks from the controller are relayed to addressListener when it is set. init must run
 * before resume, since only init creates the listener and its option, and destroy ends updates,
 * callbacks and the controller.
 */
package com.sdk.address.address.confirm.destination;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.minibus.MiniBusDestinationController;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.RpcPoi;

public class DestinationPin implements OnCommonAddressChangeListener {
    /**
     * Serves as the Android context for the location manager and for toasts.
     */
    public MiniBusDestinationConfirmActivity activity;
    public Map map;
    public MiniBusDestinationController controller;
    public PoiSelectParam param;
    public DIDILocationListener locationListener;
    //  设置位置上报参数
    public DIDILocationUpdateOption locationOption;
    /**
     * Receives every relayed controller callback; destroy sets it to null, so callbacks that
     * arrive afterwards are dropped.
     */
    public MiniBusDestinationConfirmActivity addressListener;
    /**
     * Set true at the end of controller setup in init and false in destroy; location fixes and
     * alpha changes are ignored while it is false.
     */
    public boolean active;
    /**
     * Null until setDepartureAlpha reaches the controller, then holds the last alpha that was
     * applied.
     */
    public Float departureAlpha;
    /**
     * Set true in onStartDragging only when addressListener is present; this class never sets it
     * back to false.
     */
    public boolean isDrag = false;
    /**
     * Cleared when a drag starts with a listener attached.
     */
    public RpcPoi sugPoi = null;

    public DestinationPin(MiniBusDestinationConfirmActivity activity, Map map) {
        this.activity = activity;
        this.map = map;
    }

    /** The page is shown again: the pin's location updates (built in init) run while it is resumed. */
    public void resume() {
        // Both objects are created in init, so calling resume before init requests nothing.
        if (locationListener != null && locationOption != null) {
            DIDILocationManager.getInstance(activity).requestLocationUpdatesWithOption(locationListener, locationOption);
        }
    }

    /** The page is hidden: location updates stop until resume. */
    public void pause() {
        if (locationListener != null) {
            DIDILocationManager.getInstance(activity).removeLocationUpdates(locationListener);
        }
    }

    /** The page is gone: no more updates or address callbacks, the controller's map elements are removed. */
    public void destroy() {
        // Stopping updates first, then clearing active, means a fix that is already queued also
        // returns early in onLocation.
        pause();
        active = false;
        addressListener = null;
        if (controller != null) {
            // Unregisters this pin so the controller's address callbacks stop reaching it, then
            // stops the controller.
            controller.removeDestinationAddressChangedListener(this);
            controller.stop();
        }
    }

    public void doGuideBestView(Padding padding, LatLng point) {
        if (null != controller) {
            controller.doGuideBestView(padding, point);
            PoiBaseLog.i("DestinationPin", "doBestView...: " + padding);
        }
    }

    /**
     * 获取目的地图标透明度
     */
    public Float getDepartureAlpha() {
        return departureAlpha;
    }

    public void init(int mode, PoiSelectParam param) {
        this.param = param;
        // param must not be null, because its fields are read here before any of the later null
        // checks.
        int productid = param.productid;
        String accessKey = param.accKey;
        CommonSelectorParamConfig.Builder builder =
                new CommonSelectorParamConfig.Builder(activity, map, productid, accessKey,
                        "destination_confirm_mode");
        // Phone, uid and token are each passed only when the callback exists and the value is
        // non-empty; otherwise the builder keeps its own default.
        if (param.getUserInfoCallback != null && !TextUtils.isEmpty(param.getUserInfoCallback
                .getPhoneNumber())) {
            //  手机号
            builder.phone(param.getUserInfoCallback.getPhoneNumber());
        }
        if (param.getUserInfoCallback != null && !TextUtils.isEmpty(param.getUserInfoCallback
                .getUid())) {

            builder.passengerId(param.getUserInfoCallback.getUid());
        }
        if (param.getUserInfoCallback != null && !TextUtils.isEmpty(param.getUserInfoCallback
                .getToken())) {

            builder.token(param.getUserInfoCallback.getToken());
        }
        builder.roaming(param.isGlobalRequest);

        if (param != null && param.startPoiAddressPair != null && param.startPoiAddressPair
                .isRpcPoiNotempty()) {

            // The start and destination are set only when their pair holds a non-empty rpcPoi.
            builder.start(param.startPoiAddressPair.rpcPoi);
        }
        if (param != null && param.endPoiAddressPair != null && param.endPoiAddressPair
                .isRpcPoiNotempty()) {

            builder.dest(param.endPoiAddressPair.rpcPoi);
        }
        // Unlike dest, this passes the end rpcPoi whenever the end pair exists, even if
        // isRpcPoiNotempty is false.
        builder.poiconfirmBaseInfo((param != null && param.endPoiAddressPair != null) ? param
                .endPoiAddressPair.rpcPoi : null);
        builder.callerId(param.callerId);
        builder.setDestinationPage(true);
        if (param != null) {
            builder.setAccessKeyId(String.valueOf(param.accessKeyId));
            builder.setTransnationalType(param.transnationalType);
        }

        CommonSelectorParamConfig mParamConfig = builder.build();
        // The second argument is 1 for mode 5 and Long.MAX_VALUE for every other mode.
        controller = new MiniBusDestinationController(mParamConfig, mode == 5 ? 1L :
                Long.MAX_VALUE);
        // Only modes 4 and 5 get a station marker click handler.
        if (mode == 4 || mode == 5) {
            controller.setStationMarkerClickListener(new CollisionMarker.OnCollisionMarkerClickListener() {
                @Override
                public boolean onMarkerClick() {

                    if (activity != null) {
                        final String tipsText = "发单后确认下车站点";
                        ToastHelper.showShortInfo(activity, tipsText);
                    }
                    // Tracks the click with 1 for mode 4 and 2 for mode 5.
                    AddressTrack.trackMiniBusConfirmStopBoardCk(mode == 4 ? 1 : 2);//发单后确认站点的点击数
                    return false;
                }

                @Override
                public boolean onMarkerClick(float x, float y) {
                    return false;
                }
            });
        }

        // Registered before active becomes true, so the controller can report address changes as
        // soon as it starts.
        controller.addDestinationAddressChangedListener(this);
        active = true;
        // The listener is only built here; resume registers it with locationOption.
        locationListener = new DIDILocationListener() {
            @Override
            public void onStatusUpdate(String s, int i, String s1) {

            }

            @Override
            public void onLocation(DIDILocation didiLocation) {

                // Ignores fixes that arrive after destroy has cleared active.
                if (!active) {
                    return;
                }

                controller.updateCurrentLocation(toCommonLocation(didiLocation));
            }

            @Override
            public void onError(int i, ErrInfo errInfo) {

            }
        };
        // Starts from the location manager's default option and only changes the module key, which
        // tags this page's requests.
        locationOption = DIDILocationManager.getInstance(activity)
                .getDefaultLocationUpdateOption();
        locationOption.setModuleKey("destination_page_pin");
    }

    @NonNull
    public static CommonLocation toCommonLocation(DIDILocation didiLocation) {

        CommonLocation commonLocation = new CommonLocation();
        commonLocation.longtitude = didiLocation.getLongitude();
        commonLocation.latitude = didiLocation.getLatitude();
        commonLocation.accuracy = didiLocation.getAccuracy();
        commonLocation.altitude = didiLocation.getAltitude();
        commonLocation.time = didiLocation.getTime();
        commonLocation.provider = didiLocation.getProvider();
        commonLocation.bearing = didiLocation.getBearing();
        commonLocation.speed = didiLocation.getSpeed();
        commonLocation.coordinateType = didiLocation.getCoordinateType();
        return commonLocation;
    }

    /**
     * 取消气泡显示
     *
     * @param forceHide 是否强制隐藏
     */
    public void removeDestinationBubble(boolean forceHide) {
        controller.removeDestinationBubble(forceHide);
    }

    public void removeDestinationMarker() {
        if (null != controller) {
            controller.removeDestinationMarker();
            PoiBaseLog.i("DestinationPin", "removeDestinationMarker......");
        }
    }

    public void replaceDeparturePin2ResIdIconView() {
        if (null != controller)
            controller.replaceDeparturePin2ResIdIconView(R.drawable
                    .map_intelli_bus_destination_icon);
    }

    public void replaceResIdIconView2DeparturePin() {
        if (null != controller)
            controller.replaceResIdIconView2DeparturePin();
    }

    /**
     * 更新目的地图层透明度
     *
     * @param alpha 透明度
     */
    public void setDepartureAlpha(float alpha) {
        // Before init or after destroy the call does nothing, and departureAlpha keeps its old
        // value.
        if (!active) {
            return;
        }
        if (null != controller) {
            controller.setDestinationAlpha(alpha);
            // The value is stored only after the controller applies it, so getDepartureAlpha
            // reports the last alpha actually set, for example 0.5 after setDepartureAlpha(0.5f).
            this.departureAlpha = alpha;
        }
    }

    /**
     * 设置引导吸附地址
     */
    public void setGuideAbsorbAddress(RpcPoi rpcPoi, String pinURI) {
        if (null != controller) {

            controller.setGuideAbsorbAddress(rpcPoi, pinURI);
            PoiBaseLog.i("DestinationPin", "setAbsorbAddress...: " + rpcPoi);
        }
    }

    @Override
    public void onCityChanged(CommonAddressResult address) {

        if (addressListener != null) {
            addressListener.onCityChanged(address);
        }
    }

    @Override
    public void onCommonAddressChanged(CommonAddressResult address) {
        // The base info is logged only when the result, its address and that address's base info
        // are all present; the relay below runs in every case, even for a null address.
        if (null != address && null != address.getAddress()) {
            if (address.getAddress().isBaseInforNotEmpty()) {
                PoiBaseLog.i("DestinationPin", "onDestinationAddressChanged: " + address.getAddress().base_info);

            }
        }
        if (addressListener != null) {
            addressListener.onCommonAddressChanged(address);
        }
    }

    @Override
    public void onFetchAddressFailed(LatLng failedPoint, String city_id) {
        PoiBaseLog.i("DestinationPin", "onFetchAddressFailed");
        if (addressListener != null) {
            addressListener.onFetchAddressFailed(failedPoint, city_id);
        }
    }

    @Override
    public void onLoading(LatLng latLng, String city_id) {

        PoiBaseLog.i("DestinationPin", "onDestinationLoading: " + latLng);
        if (addressListener != null) {
            addressListener.onLoading(latLng, city_id);
        }
    }

    @Override
    public void onStartDragging() {


        PoiBaseLog.i("DestinationPin", "onStartDragging");
        if (addressListener != null) {
            // The drag flag and sugPoi change only when a listener is attached; without one, the
            // drag is only logged.
            isDrag = true;
            sugPoi = null;
            addressListener.onStartDragging();
        }
    }
}
