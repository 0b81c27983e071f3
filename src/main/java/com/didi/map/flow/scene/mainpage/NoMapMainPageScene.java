/*
 * Keeps the pickup point of a map-less home page up to date by turning locations, selector results
 * and city changes into reverse-geocode requests and publishing the results. enter starts
 * continuous location, registers mBroadcastReceiver for address-SDK actions, marks the scene valid
 * and fires a first fetchDeparture; leave undoes each of these steps. fetchDeparture sends a
 * StartInfoParam through poiBaseApi, picks one POI from the reply, writes it into the DepartureDB
 * singleton and hands it to mDepartureListener, which records it and forwards it to
 * mParam.departurechange. validateStartPoint decides whether the stored point is still fresh
 * enough in time and close enough in distance, and runs from location updates, a main-thread timer
 * and onResume. The isSceneValid and departureLoading flags, together with DepartureDB and
 * LocalPoiStore, are the state these paths share.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.PolygonUtil;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.R;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didi.map.flow.component.departure.DeparturePin;
import com.didi.map.flow.component.departure.IDepartureChangeListener;
import com.didi.map.flow.component.departure.LocalPoiStore;
import com.didi.map.flow.model.BusinessConfig;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.LocationUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapOdUtil;
import com.didi.map.flow.utils.MapUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.IDidiAddressApi;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.viewstack.util.DidiAddressApi;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StartInfoParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 不带底图地图
 * 总览页面scene
 */
public class NoMapMainPageScene implements INoneMapMainPageController, IScene {
    public static final String TAG = "NoMapMainPageScene";
    protected NoMapMainPageSceneParam mParam;
    /**
     * Set true at the end of enter's registration steps and false first thing in leave; location
     * callbacks, network replies, the timer check and most selector launchers return early while
     * it is false.
     */
    protected boolean isSceneValid;
    public BusinessConfig businessConfig;

    public final ComponentManager componentManager;
    public final IPoiBaseApi poiBaseApi;
    /**
     * Copied from the param at construction and changed only by enableCancelLocationRequest; only
     * validateStartPoint reads this field, while mLocListener reads mParam.isCancelLocationRequest
     * directly.
     */
    public boolean cancelLocationRequest = false;// 起点有效性验证，是否取消定位，true取消定位，false请求定位
    /**
     * Raised by onDepartureLoading and by fetchDeparture, cleared by the success and failure
     * callbacks; while it is true validateStartPoint returns at once, so no second request starts
     * during a reverse geocode.
     */
    public boolean departureLoading = false;// 上车点解析中
    /**
     * Refreshed in onDepartureAddressChanged from the resolved POI's base_info coordinates.
     */
    protected LatLng mCurrDepartureLocation;
    /**
     * Holds the last address handed to mDepartureListener, whether a real result or the fallback
     * built in onFail; checkPoiInFences reads it.
     */
    public DepartureAddress departureAddress;
    public final IDidiAddressApi didiAddressApi;
    /**
     * Read once from remote config here; it selects between setUserSetData and field-by-field
     * DepartureDB writes in the receiver, and between the two setPinLatLng overloads in
     * fetchDeparture.
     */
    public boolean useNewDepartureSwitchPage = false;// 新的上车点切换页面显示策略开关

    /**
     * Builds the APIs and the three listeners; the listener fields have no initializers, so
     * assignments here are not overwritten, while mainHandler, loginListener and the timer fields
     * are already initialized before this body runs.
     */
    public NoMapMainPageScene(NoMapMainPageSceneParam param, ComponentManager componentManager) {
        this.mParam = param;
        this.componentManager = componentManager;
        this.businessConfig = param.config;

        didiAddressApi = DidiAddressApiFactory.createApi(param.context);
        // The roaming flag from the param is passed into the POI API here, and later also drives
        // the city rewrite in fetchDeparture's success path.
        poiBaseApi = PoiBaseApiFactory.createDidiApi(mParam.context, mParam.isRoaming);
        cancelLocationRequest = mParam.isCancelLocationRequest;
        useNewDepartureSwitchPage = MapFlowApolloUtils.isUseNewDepartureSwitchPage();
        // Handles the departure-selected and city-selected actions; the address-selected action
        // that enter also registers matches neither branch and is ignored.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null == intent) {
                    return;
                }
                if ("sdk_address_departure_selected_action".equals(intent.getAction())) {
                    // A missing code defaults to 0, so only an explicit -1 (Activity.RESULT_OK)
                    // continues; any other result is logged and dropped.
                    int code = intent.getIntExtra("code", 0);
                    if (-1 != code) {
                        L.i(TAG, "mBroadcastReceiver onReceive");
                        return;
                    }

                    DepartureAddress departureAddress = (DepartureAddress) intent.getSerializableExtra("addr");
                    if (null == departureAddress) {
                        return;
                    }
                    RpcPoi rpcPoi = departureAddress.getAddress();
                    if ((rpcPoi == null) || !rpcPoi.isBaseInforNotEmpty()) {
                        return;
                    }
                    final RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
                    // The city is saved only when it is positive and differs from LocalPoiStore's,
                    // storing the picked point together with the last known location.
                    LatLng mCurrFixLocation = new LatLng(baseInfo.lat, baseInfo.lng);
                    if (LocalPoiStore.poiId != baseInfo.city_id && baseInfo.city_id > 0) {
                        LocalPoiStore.saveLocalPoi(baseInfo.city_id, mCurrFixLocation, LatlngUtil.getLastLatLng(context));
                    }
                    // 是否使用新的切换策略
                    if (useNewDepartureSwitchPage) {
                        String lastOriginalOperation = DepartureLocationStore.getInstance().getLastOriginalOperation();
                        // 非用户设置且上次操作为返回原点时，用户选点信息为false
                        boolean isUserSet = !(DepartureDB.getInstance().getIsUserSet() == false && lastOriginalOperation.equals("back_to_loc"));
                        DepartureDB.setUserSetData(isUserSet, baseInfo.coordinate_type, mCurrFixLocation, baseInfo.coordinate_type, baseInfo.city_id);
                    } else {
                        // The legacy path clears DepartureDB and rewrites every field from the
                        // picked POI, always marking it user-set and absorbed and stamping the pin
                        // with the current time.
                        DepartureDB.reset();
                        DepartureDB.getInstance().setIsUserSet(true);
                        DepartureDB.getInstance().setRegoCo(baseInfo.coordinate_type);
                        DepartureDB.getInstance().setRgeoLatlng(mCurrFixLocation);
                        DepartureDB.getInstance().setAbsorb(true);
                        DepartureDB.getInstance().setPinCo(baseInfo.coordinate_type);
                        DepartureDB.getInstance().setPinLatLng(mCurrFixLocation, System.currentTimeMillis());
                        DepartureDB.getInstance().setCityId(baseInfo.city_id);
                    }

                    // Sending the choice through mDepartureListener runs the same bookkeeping as a
                    // fetched result: departureAddress, LocalPoiStore, the OD start and the
                    // business callback.
                    if (mDepartureListener != null) {
                        mDepartureListener.onDepartureAddressChanged(departureAddress);
                    }
                    // Runs even when mDepartureListener has been cleared by leave, so the OD start
                    // is still updated.
                    MapOdUtil.setOdStartPoi(departureAddress);

                } else if ("sdk_address_city_selected_action".equals(intent.getAction())) {
                    // Choosing the city the stored departure already belongs to does nothing; a
                    // null city skips this check and continues with no coordinates.
                    final RpcCity pickPointCityInfo = (RpcCity) intent.getSerializableExtra("city");
                    if (pickPointCityInfo != null && (DepartureDB.getInstance().getCityId() == pickPointCityInfo.cityId)) {
                        L.i("mainpage", "The same city id: %s", pickPointCityInfo.cityId);
                        return;
                    }
                    LatLng latLng1 = null;
                    String coordinateType = "";
                    // Same-city choice (matches LocalPoiStore and is not -1): prefer the device's
                    // last fix, mapping coordinate type 0 to wgs84 and any other value to gcj02,
                    // else LocalPoiStore's saved point with the city's type; a different city uses
                    // the city's own lat/lng.
                    if (pickPointCityInfo != null && pickPointCityInfo.cityId == LocalPoiStore.poiId && LocalPoiStore.poiLatLng != null && pickPointCityInfo.cityId != -1) {// 同城
                        DIDILocation didiLocation = LocationHelper.getInstance(mParam.context.getApplicationContext()).getLastLocation();
                        if (didiLocation != null) {
                            latLng1 = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
                            coordinateType = didiLocation.getCoordinateType() == 0 ? "wgs84" : "gcj02";
                        } else {
                            latLng1 = LocalPoiStore.poiLatLng;
                            coordinateType = pickPointCityInfo.coordinate_type;
                        }
                    } else {
                        if (pickPointCityInfo != null) {
                            latLng1 = new LatLng(pickPointCityInfo.lat, pickPointCityInfo.lng);
                            coordinateType = pickPointCityInfo.coordinate_type;
                        }
                    }
                    // DepartureDB is reset and marked user-set before fetching, so the following
                    // location-driven checks keep the chosen city's point inside the time window.
                    DepartureDB.reset();
                    DepartureDB.getInstance().setIsUserSet(true);
                    // With a null reverse point, fetchDeparture takes the reverse point from any
                    // DepartureDB pin or rgeo value still present, else from latLng1; an empty
                    // coordinate type is sent as gcj02.
                    fetchDeparture(latLng1, null, TextUtils.isEmpty(coordinateType) ? "gcj02" : coordinateType, 0, "", "change_city");
                }
            }
        };

        // Internal layer between fetch results and mParam.departurechange: it updates the scene's
        // own fields and stores, then forwards each event to the business listener when one is
        // set.
        mDepartureListener = new IDepartureChangeListener() {
            @Override
            public void onDepartureLoading(LatLng latlng, String cType) {
                departureLoading = true;
                if (null != mParam.departurechange) {
                    mParam.departurechange.onDepartureLoading(latlng, cType);
                }
            }

            @Override
            public void onDepartureAddressChanged(DepartureAddress address) {
                // Loading is cleared and the address stored before the business-listener check, so
                // with no business listener LocalPoiStore, mCurrDepartureLocation and the OD start
                // stay unchanged.
                departureLoading = false;
                departureAddress = address;
                if (mParam.departurechange == null) {
                    return;
                }
                RpcPoiBaseInfo fetchAddress = null;
                String fetchReqState = "success";
                if (null != address && null != address.getAddress()) {
                    RpcPoi rpcPoi = address.getAddress();
                    if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
                        fetchAddress = rpcPoi.base_info;
                        // The city comparison runs before saveLocalPoi below overwrites
                        // LocalPoiStore, so the change is still seen; swapping these steps would
                        // hide every city change.
                        if (LocalPoiStore.poiId != rpcPoi.base_info.city_id && rpcPoi.base_info.city_id > 0) {
                            mParam.departurechange.onDepartureCityChanged(address);
                        }
                        MapFlowOmegaUtils.trackDepartureSendToBiz("mainpagescene_" + fetchReqState, rpcPoi.searchId, fetchAddress);
                        L.i("nomapmainpage", "onDepartureAddressChanged fetch_"
                                + fetchReqState + " address:%s", rpcPoi.base_info != null ? rpcPoi.base_info.toString() : "");
                    }
                    // Only a POI with base info moves mCurrDepartureLocation and LocalPoiStore;
                    // the business listener is called below even for a null address.
                    if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
                        mCurrDepartureLocation = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
                        LocalPoiStore.saveLocalPoi(rpcPoi.base_info.city_id, mCurrDepartureLocation, LatlngUtil.getLastLatLng(mParam.context));
                    }
                    MapOdUtil.setOdStartPoi(address);
                }
                mParam.departurechange.onDepartureAddressChanged(address);
            }

            @Override
            public void onDepartureCityChanged(DepartureAddress address) {
                if (null != mParam.departurechange) {
                    mParam.departurechange.onDepartureCityChanged(address);
                    L.i("nomapmainpage", "onDepartureCityChanged citychange");
                }
            }

            @Override
            public void onFetchAddressFailed(DepartureAddress address) {
                // Loading ends on failure too, and the failed (fallback) address still becomes
                // departureAddress.
                departureLoading = false;
                departureAddress = address;
                String fetchReqState = "fail";
                // This base info exists only for tracking: it carries fixed default ids and gcj02,
                // plus the coordinates and name of the failed address when present.
                RpcPoiBaseInfo fetchAddress = new RpcPoiBaseInfo();
                fetchAddress.poi_id = "rgeo_default";
                fetchAddress.srctag = "android_default";
                fetchAddress.coordinate_type = "gcj02";
                if (null != address) {
                    RpcPoi rpcPoi = address.getAddress();
                    if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
                        RpcPoiBaseInfo addressBaseInfo = rpcPoi.base_info;
                        fetchAddress.lat = addressBaseInfo.lat;
                        fetchAddress.lng = addressBaseInfo.lng;
                        fetchAddress.displayname = addressBaseInfo.displayname;
                    }
                    MapOdUtil.setOdStartPoi(address);
                }
                // Reported as not absorbed, matching the fallback POI built in onFail.
                fetchAddress.is_recommend_absorb = 0;
                if (null != mParam.departurechange) {
                    mParam.departurechange.onFetchAddressFailed(address);
                    MapFlowOmegaUtils.trackDepartureSendToBiz("mainpagescene_" + fetchReqState, "fetchfail", fetchAddress);
                    L.i("nomapmainpage", "onPinFetchPoiFailed fetch_"
                            + fetchReqState + " address:%s", fetchAddress.toString());
                }

            }

            @Override
            public void onStartDragging() {

            }
        };

        // Continuous listener started in enter and onResume and stopped in onPause and leave; only
        // onLocationUpdate filters, the other callbacks forward directly to mParam.locchange.
        mLocListener = new LocationHelper.LocationListener() {

            @Override
            public void onLocating() {
                if (null == mParam) {
                    return;
                }
                if (null != mParam.locchange) {
                    mParam.locchange.onLocating();
                }
            }

            @Override
            public void onLocationErr(int reason, ErrInfo errInfo) {
                if (null == mParam) {
                    return;
                }
                if (null != mParam.locchange) {
                    mParam.locchange.onLocationErr(reason, errInfo);
                }
            }

            @Override
            public void onLocationUpdate(DIDILocation location) {
                // 场景退出后，leave中会置为无效，当做已经取消了定位请求
                if (!isSceneValid) {
                    return;
                }

                // 各个化场景取消了本场景的定位请求
                if (mParam.isCancelLocationRequest) {
                    return;
                }
                if (location == null) {
                    return;
                }
                // 判断是否是用户手动设置定位点
                if (DepartureDB.getInstance().getIsUserSet()) {
                    return;
                }
                LatLng locLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Reference point for the distance test: the stored rgeo point, falling back to
                // the pin point.
                LatLng tempRgeoLatLng = DepartureDB.getInstance().getRgeoLatlng() != null ? DepartureDB.getInstance().getRgeoLatlng() : DepartureDB.getInstance().getPinLatLng();
                // With no stored point at all, validation runs but mParam.locchange is not told
                // about this fix.
                if (tempRgeoLatLng == null) {
                    validateStartPoint(location, "VALID_LOCATION");
                } else {
                    // Example with an effective distance of 30 m: a fix 20 m from the reference is
                    // ignored entirely, while one 50 m away triggers validation and is forwarded
                    // to mParam.locchange.
                    double locDistance = MapUtil.getDistance(tempRgeoLatLng, locLatLng);
                    if (locDistance <= MapFlowApolloUtils.getStartPointEffectiveDistance()) {
                        return;
                    }
                    validateStartPoint(location, "VALID_LOCATION");
                    if (null != mParam) {
                        if (null != mParam.locchange) {
                            mParam.locchange.onLocationUpdate(location);
                        }
                    }
                }
            }

            @Override
            public void onLocationError(String name, int status, String desc) {
                if (null == mParam) {
                    return;
                }
                if (null != mParam.locchange) {
                    mParam.locchange.onLocationError(name, status, desc);
                }
            }
        };
    }

    protected IDepartureChangeListener mDepartureListener;
    protected BroadcastReceiver mBroadcastReceiver;
    protected LocationHelper.LocationListener mLocListener;

    @Override
    public String getID() {
        return "NOMAP_MAINPAGE_SCENE_ID";
    }

    @Override
    public void enter() {
        // Product id is pushed to the location manager along with enabling business net union,
        // before any request.
        IBizIdGetter bizIdGetter = mParam.bizId;
        L.i("nomapmainpage", "enter productid:%s", bizIdGetter == null ? "no_biz" : bizIdGetter.getBizId());

        if (mParam != null && mParam.context != null) {
            L.i("nomapmainpage", "NetUnion: true");
            DIDILocationManager.getInstance(mParam.context).setBusinessNetUnion(true);

            if (null != mParam.bizId) {
                L.i("nomapmainpage", "NetUnion: productId: " + mParam.bizId.getBizId());
                DIDILocationManager.getInstance(mParam.context).setProductId(String.valueOf(mParam.bizId.getBizId()));
            }
        }

        // 业务切换的时候过滤刷新组件，清除rpc数据
        componentManager.filterComponentsWhenSceneChanged(null, null);
        // Location starts before isSceneValid is set below, so fixes arriving in between are
        // dropped by mLocListener.
        LocationHelper.getInstance(mParam.context).startLocation(mLocListener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sdk_address_address_selected_action");
        intentFilter.addAction("sdk_address_departure_selected_action");
        intentFilter.addAction("sdk_address_city_selected_action");
        // From here mBroadcastReceiver receives selector results until leave unregisters it.
        LocalBroadcastManager.getInstance(mParam.context).registerReceiver(mBroadcastReceiver, intentFilter);
        // Setting the flag before fetchDeparture lets the reply callbacks, which drop results
        // while the scene is invalid, accept the first result.
        isSceneValid = true;

        // The last known fix is both the user location and, when no start POI exists, the reverse
        // point; coordinate type 0 maps to wgs84, anything else to gcj02.
        DIDILocation location = LocationHelper.getInstance(mParam.context.getApplicationContext()).getLastLocation();
        LatLng locLatLng = null;
        String cType = "";
        if (null != location) {
            locLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            cType = location.getCoordinateType() == 0 ? "wgs84" : "gcj02";
        }
        // A start POI with base info is reverse-geocoded at its own coordinates and marked
        // user-set, so location updates do not replace it; the device fix is still sent as the
        // user location.
        if (null != mParam.startend && null != mParam.startend.getStart() && mParam.startend.getStart().isBaseInforNotEmpty()) {
            L.i("nomapmainpage", "enter startend is not empty, fetchDeparture... " + mParam.startend.getStart());
            DepartureDB.getInstance().setIsUserSet(true);
            fetchDeparture(locLatLng, new LatLng(mParam.startend.getStart().base_info.lat,
                            mParam.startend.getStart().base_info.lng),
                    TextUtils.isEmpty(cType) ? "gcj02" : cType, 0, "", "change_sub_product");
        } else {
            // Without a start POI the device fix is used for both points; with neither a start POI
            // nor a fix no request is made.
            if (null != locLatLng) {
                L.i("nomapmainpage", "enter location is not empty, fetchDeparture... " + (null != mParam.startend ? mParam.startend.getStart() : null));
                fetchDeparture(locLatLng, locLatLng, TextUtils.isEmpty(cType) ? "gcj02" : cType, 0, "", "follow_location");
            }
        }
        // Lets a later login refresh the departure from a new fix; leave removes this listener.
        OneLoginFacade.getFunction().addLoginListener(loginListener);
    }

    @Override
    public void doBestView(@NonNull Padding padding) {

    }

    @Override
    public boolean checkPoiInFences(Map map) {
        // True only when the current departure is a real result, not onFail's fallback, and its
        // point lies inside at least one of its non-empty additional fence polygons; for example,
        // with fences [empty, square containing the pin] the first is skipped and the second
        // returns true.
        if (null == map) {
            return false;
        }
        if (departureAddress == null) {
            return false;
        }
        RpcPoi poi = departureAddress.getAddress();
        if (null == poi || !poi.isBaseInforNotEmpty()) {
            return false;
        }
        RpcPoiBaseInfo baseInfo = poi.base_info;
        // Fallback addresses from onFail carry this srctag and are never treated as inside a
        // fence.
        if (null != baseInfo && "android_default".equals(baseInfo.srctag)) {
            return false;
        }
        List<FenceInfo> fenceInfos = departureAddress.getAdditionalFences();
        if (CollectionUtil.isEmpty(fenceInfos)) {
            return false;
        }
        // Each fence polygon is rebuilt as a LatLng list and tested against this point with the
        // given map; the first hit wins.
        LatLng pinLatlng = new LatLng(baseInfo.lat, baseInfo.lng);
        for (FenceInfo fenceInfo : fenceInfos) {
            if (null != fenceInfo && !CollectionUtil.isEmpty(fenceInfo.polygon)) {
                ArrayList<LatLng> polygon = new ArrayList<>(fenceInfo.polygon.size());
                for (FenceLatLng fencePoint : fenceInfo.polygon) {
                    polygon.add(new LatLng(fencePoint.lat, fencePoint.lng));
                }
                if (PolygonUtil.containsLatLng(map, polygon, pinLatlng)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On login success it clears the user-set flag and reverse-geocodes a fresh fix as
     * "follow_location", sending the fix's accuracy and provider; onCancel does nothing.
     */
    public final LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
        @Override
        public void onSuccess(Activity activity, String from) {
            if (null != mParam) {
                // Without a context no location is requested and nothing happens.
                if (null == mParam.context) {
                    return;
                }
                // 登录成功请求最新定位
                LocationUtil.getLastEffectiveLocation(mParam.context, new LocationHelper.LocationListener() {
                    @Override
                    public void onLocating() {
                        L.i(TAG, "login onSuccess onLocating");
                        if (null != mParam) {
                            if (null != mParam.locchange) {
                                mParam.locchange.onLocating();
                            }
                        }
                    }

                    @Override
                    public void onLocationErr(int reason, ErrInfo errInfo) {
                        L.i(TAG, "login onSuccess onLocationErr errInfo: " + errInfo);
                        if (null != mParam) {
                            if (null != mParam.locchange) {
                                mParam.locchange.onLocationErr(reason, errInfo);
                            }
                        }
                    }

                    @Override
                    public void onLocationUpdate(DIDILocation location) {
                        L.i(TAG, "login onSuccess onLocationUpdate didiLocation: " + location);
                        if (null != location) {
                            //地图需要清除用户设置
                            DepartureDB.getInstance().setIsUserSet(false);

                            // A null reverse point lets fetchDeparture reuse DepartureDB's stored
                            // points, if any, before this fix.
                            fetchDeparture(new LatLng(location.getLatitude(), location.getLongitude()), null, location.getCoordinateType() == 0 ? "wgs84" : "gcj02", location.getAccuracy(), location.getProvider(), "follow_location");
                            L.i("nomapmainpage", "Loginloc onSuccess --loc ="
                                    + new LatLng(location.getLatitude(), location.getLongitude()));
                        } else {
                            if (null != mParam) {
                                if (null != mParam.locchange) {
                                    // No fix after login is reported with code 998 and an empty
                                    // ErrInfo, the same pair validateStartPoint uses when no fix
                                    // is available.
                                    mParam.locchange.onLocationErr(998, new ErrInfo());
                                }
                            }
                        }
                    }

                    @Override
                    public void onLocationError(String name, int status, String desc) {

                    }
                });
            }
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    public void leave() {
        // Invalidating first makes in-flight network replies and location callbacks drop their
        // results before listeners are torn down.
        isSceneValid = false;
        L.i("nomapmainpage", "leave");
        // With the listener gone, a reply that still arrives skips its address handling, and the
        // receiver's forwarding is skipped as well.
        mDepartureListener = null;
        if (null != mBroadcastReceiver) {
            // The receiver and location listener are nulled after release, so a repeated leave
            // skips these steps.
            LocalBroadcastManager.getInstance(mParam.context).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        if (null != mLocListener) {
            LocationHelper.getInstance(mParam.context).stopLocation(mLocListener);
            mLocListener = null;
        }

        // Besides clearing pending timer tasks, this detaches departurePoiChangeListener from
        // DepartureDB.
        stopUpdateDeparturePinTimer();
        // Clears the shared fence list kept by DepartureLocationStore so it is not left from this
        // scene.
        DepartureLocationStore.getInstance().setAdditionalFenceList(null);
        OneLoginFacade.getFunction().removeLoginListener(loginListener);
    }

    @Override
    public void setBusinessConfig(BusinessConfig config) {
        // Read by fetchDeparture when the next request is built; callerId and extendParam are
        // copied only when non-empty.
        this.businessConfig = config;
    }

    @Override
    public void onPause() {
        L.i("nomapmainpage", "onPause");
        // Ignored before enter and after leave; otherwise stops location and the timer, which also
        // detaches the DepartureDB pin listener.
        if (!isSceneValid) return;
        LocationHelper.getInstance(mParam.context).stopLocation(mLocListener);
        stopUpdateDeparturePinTimer();
    }

    @Override
    public void onResume() {
        L.i("nomapmainpage", "onResume");
        if (!isSceneValid) return;
        // Location restarts before the timer so the validation below runs with updates flowing
        // again.
        LocationHelper.getInstance(mParam.context).startLocation(mLocListener);
        L.i(TAG, "nomapmainpage 启动起点有效性Timer startUpdateDeparturePinTimer...");
        // Arms a one-shot check at the end of the current point's validity window, or right away
        // if it has already passed.
        startUpdateDeparturePinTimer();
        // Re-attaching makes each DepartureDB pin change restart the timer; the VALID_CHANGE check
        // that follows requests one fresh fix with a timeout.
        DepartureDB.getInstance().setDeparturePoiChangeListener(departurePoiChangeListener);
        // 回前台时验证起点有效性
        validateStartPoint(null, "VALID_CHANGE");
    }

    @Override
    public void startAirportSelector(Fragment fragment, PoiSelectParam poiSelectParam, int requestCode) throws AddressException {
        if (!isSceneValid) return;
        // Every launcher except startSearchConfirm returns without opening anything before enter
        // or after leave, and tags the page as the map-less home page.
        poiSelectParam.entrancePageId = "homepage_nomap";
        // Requests local-broadcast delivery; mBroadcastReceiver is registered in enter for the
        // address-SDK actions.
        poiSelectParam.isSendLocalBroadcast = true;
        didiAddressApi.selectStation(fragment, poiSelectParam, requestCode);
    }

    @Override
    public void startAirportSelector(Activity activity, PoiSelectParam poiSelectParam, int requestCode) throws AddressException {
        if (!isSceneValid) return;
        poiSelectParam.entrancePageId = "homepage_nomap";
        poiSelectParam.isSendLocalBroadcast = true;
        didiAddressApi.selectStation(activity, poiSelectParam, requestCode);
    }

    @Override
    public void startPoiSelector(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        if (!isSceneValid) return;
        param.entrancePageId = "homepage_nomap";
        param.isSendLocalBroadcast = true;
        didiAddressApi.selectPoiSelect(fragment, param, requestCode);
    }

    @Override
    public void startPoiSelector(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
        if (!isSceneValid) return;
        param.entrancePageId = "homepage_nomap";
        param.isSendLocalBroadcast = true;
        didiAddressApi.selectPoiSelect(activity, param, requestCode);
    }

    @Override
    public void startDepartureConfirm(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
        if (!isSceneValid) return;
        param.entrancePageId = "homepage_nomap";
        if (mParam != null) {
            // Departure confirmation additionally copies the old-mode support flag from the scene
            // param.
            param.isSupportRespectOldMode = mParam.isSupportRespectOldMode;
        }
        param.isSendLocalBroadcast = true;
        didiAddressApi.selectDepartureConfirm(activity, param, requestCode);
    }

    @Override
    public void startDepartureConfirm(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        if (!isSceneValid) return;
        param.entrancePageId = "homepage_nomap";
        if (mParam != null) {
            param.isSupportRespectOldMode = mParam.isSupportRespectOldMode;
        }
        param.isSendLocalBroadcast = true;
        didiAddressApi.selectDepartureConfirm(fragment, param, requestCode);
    }

    @Override
    public void startSearchConfirm(Fragment fragment, PoiSelectParam param, int requestCode, String preFill) {
        // No validity check or entrance tagging here; the call goes straight to
        // DidiAddressApi.INSTANCE.
        DidiAddressApi.INSTANCE.selectDestinationConfirm(fragment, param, requestCode, preFill);
    }

    @Override
    public void startWayPointV6(Fragment fragment, PoiSelectParam param, int requestCode, boolean containDepart) throws AddressException {
        if (!isSceneValid) return;
        param.entrancePageId = "homepage_nomap";
        param.isSendLocalBroadcast = true;
        didiAddressApi.selectWayPointsV6(fragment, param, requestCode, containDepart);
    }

    @Override
    public void startWayPointV6(Activity activity, PoiSelectParam param, int requestCode, boolean containDepart) throws AddressException {
        if (!isSceneValid) return;
        param.entrancePageId = "homepage_nomap";
        param.isSendLocalBroadcast = true;
        didiAddressApi.selectWayPointsV6(activity, param, requestCode, containDepart);
    }

    /**
     * 主动反解
     *
     * @param center   反解点
     * @param cordType 中心点坐标系
     */
    @Override
    public void startReverse(LatLng center, String cordType) {
        // Operation "default" with a null reverse point, so fetchDeparture uses the stored
        // DepartureDB points before center.
        fetchDeparture(center, null, cordType, 0, "", "default");
    }

    @Override
    public void startReverseAirPort(LatLng center, String cordType) {
        // The airport center is sent as both user location and reverse point, tagged
        // "change_product".
        fetchDeparture(center, center, cordType, 0, "", "change_product");
    }

    @Override
    public void enableCancelLocationRequest(boolean isCancel) {
        // Only validateStartPoint honours this flag; mLocListener checks the param's copy instead.
        this.cancelLocationRequest = isCancel;
    }

    /**
     * Does anything only when mParam.isVersion6; otherwise the call is a no-op and no loading
     * event fires. latLng is the user location, tempRgeoLatLng an optional reverse point, and
     * operation is sent as requestSrcType and stored on the result.
     */
    public final void fetchDeparture(LatLng latLng, LatLng tempRgeoLatLng, final String cTypeForLoading, final float accuracy, final String provider, final String operation) {
        // An empty or null coordinate type becomes gcj02 for both the loading event and the
        // request.
        final String cType = TextUtils.isEmpty(cTypeForLoading) ? "gcj02" : cTypeForLoading;
        // A copy of latLng is passed so the listener cannot alter the caller's object.
        if (mDepartureListener != null && mParam.isVersion6) {
            mDepartureListener.onDepartureLoading(latLng != null ? new LatLng(latLng.latitude, latLng.longitude) : null, cType);
        }

        if (mParam.isVersion6) {
            // Also set directly, so validateStartPoint stays suppressed even when
            // mDepartureListener is null.
            departureLoading = true;

            StartInfoParam infoParams = new StartInfoParam();
            infoParams.productid = mParam.bizId.getBizId();
            infoParams.acckey = mParam.bizId.getAcckey();

            // pinLatLng holds DepartureDB's rgeo point and tempRgeoLatLng2 its pin point.
            LatLng pinLatLng = DepartureDB.getInstance().getRgeoLatlng();
            LatLng tempRgeoLatLng2 = DepartureDB.getInstance().getPinLatLng();

            // Reverse-point priority: explicit argument, then stored pin, then stored rgeo, then
            // the user location; for example, argument null, pin null, rgeo set gives rgeo. The
            // chosen point is copied so rgeoLatLng below is a new object.
            if (tempRgeoLatLng != null) {
                infoParams.reverseLat = tempRgeoLatLng.latitude;
                infoParams.reverseLng = tempRgeoLatLng.longitude;
                tempRgeoLatLng = new LatLng(tempRgeoLatLng.latitude, tempRgeoLatLng.longitude);
            } else if (tempRgeoLatLng2 != null) {
                infoParams.reverseLat = tempRgeoLatLng2.latitude;
                infoParams.reverseLng = tempRgeoLatLng2.longitude;
                tempRgeoLatLng = new LatLng(tempRgeoLatLng2.latitude, tempRgeoLatLng2.longitude);
            } else if (pinLatLng != null) {
                infoParams.reverseLat = pinLatLng.latitude;
                infoParams.reverseLng = pinLatLng.longitude;
                tempRgeoLatLng = new LatLng(pinLatLng.latitude, pinLatLng.longitude);
            } else if (latLng != null) {
                infoParams.reverseLat = latLng.latitude;
                infoParams.reverseLng = latLng.longitude;
                tempRgeoLatLng = new LatLng(latLng.latitude, latLng.longitude);
            }

            // User location, accuracy and provider are sent only when latLng is present.
            if (latLng != null) {
                infoParams.userLng = latLng.longitude;
                infoParams.userLat = latLng.latitude;
                infoParams.accuracy = accuracy;
                infoParams.provider = provider;
            }

            if (businessConfig != null) {
                if (!TextUtils.isEmpty(businessConfig.callerId)) {
                    infoParams.callerId = businessConfig.callerId;
                }

                if (!TextUtils.isEmpty(businessConfig.extendParam)) {
                    infoParams.extendParams = businessConfig.extendParam;
                }
            }
            // Identity fields come from mParam.userinfo and the request time is the current clock.
            infoParams.isPassenger = true;
            infoParams.coordinateType = cType;
            infoParams.token = mParam.userinfo.getToken();
            infoParams.phoneNum = mParam.userinfo.getPhoneNum();
            infoParams.passengerId = mParam.userinfo.getPassengerId();
            infoParams.departureTime = System.currentTimeMillis();
            infoParams.mapSdkType = "dmap";
            infoParams.filterRec = 4;
            infoParams.lang = LocaleCodeHolder.getInstance().getCurrentLang();
            infoParams.requsterType = com.didi.sdk.map.common.base.util.CommonPoiSelectUtil.getRequesterType(mParam.context);

            //Set startPoint and destPoint
            final LatLng rgeoLatLng = tempRgeoLatLng;
            // The start POI is sent as-is; the destination only when it has base info, and then
            // only that base info.
            RpcPoi startPoi = mParam.startend != null ? mParam.startend.getStart() : null;
            if (startPoi != null) {
                infoParams.startPoint = startPoi;
            }
            RpcPoi destPoi = mParam.startend != null ? mParam.startend.getDest() : null;
            if (destPoi != null && destPoi.isBaseInforNotEmpty()) {
                infoParams.destPoint = destPoi.base_info;
            }
            // The operation also decides, on success, whether the pin timestamp is refreshed.
            infoParams.requestSrcType = operation;
            IHttpListener listener = new IHttpListener() {
                @Override
                public void onSuccess(Object object) {
                    // The cast runs before any other check; replies after leave are then dropped
                    // without touching state.
                    ReverseStationsInfo response1 = (ReverseStationsInfo) object;
                    if (!isSceneValid) return;
                    // A null reply or nonzero errno takes the same fallback path as a network
                    // failure.
                    if (response1 == null || response1.errno != 0) {
                        onFail(new IOException());
                        return;
                    }

                    // Failing only when both recommended starts and the list are empty; the POI is
                    // later picked from recStartPoints or result.
                    if (com.didi.sdk.util.collection.CollectionUtil.isEmpty(response1.getRecStartPoints()) && com.didi.sdk.util.collection.CollectionUtil.isEmpty(response1.getList())) {
                        onFail(new IOException());
                        return;
                    }

                    if (mDepartureListener != null) {
                        DepartureAddress departureAddress;
                        // Roaming replies with countryId 86 get every result POI's city
                        // overwritten with the reply's city id and name.
                        if (mParam.isRoaming && response1.countryId == 86 && !com.didi.sdk.util.collection.CollectionUtil.isEmpty(response1.result)) {
                            // 漫游时用响应中的城市信息覆盖 POI 的城市
                            for (RpcPoi rpcPoi : response1.result) {
                                if (rpcPoi.base_info != null) {
                                    rpcPoi.base_info.city_id = response1.cityId;
                                    rpcPoi.base_info.city_name = response1.city;
                                }
                            }
                        }

                        // Station type info is updated before a POI is picked.
                        response1.updateStationTypeInfo();
                        RpcPoi rpcPoi = null;
                        // Selection: the first recommended start with base info and
                        // is_recommend_absorb 1; for example, recs [absorb 0, absorb 1] pick the
                        // second. With none, result[0] is used even without base info.
                        if (!com.didi.sdk.util.collection.CollectionUtil.isEmpty(response1.recStartPoints)) {
                            for (RpcPoi poi : response1.recStartPoints) {
                                if (poi.isBaseInforNotEmpty()) {
                                    if (poi.base_info.is_recommend_absorb == 1) {
                                        rpcPoi = poi;
                                        break;
                                    }
                                }
                            }
                        }
                        // The fallback only fills rpcPoi when result is non-empty; otherwise the
                        // fallback path runs below.
                        if (rpcPoi == null) {
                            if (!com.didi.sdk.util.collection.CollectionUtil.isEmpty(response1.result)) {
                                rpcPoi = response1.result.get(0);
                            }
                        }

                        if (rpcPoi != null) {
                            L.i("nomapmainpage", "onDepartureAddressChanged");
                            RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
                            // The absorb flag and display name come from the chosen POI's
                            // base_info.
                            departureAddress = new DepartureAddress(rpcPoi, baseInfo.is_recommend_absorb == 1, baseInfo.displayname);
                            departureAddress.setLanguage(LocaleCodeHolder.getInstance().getCurrentLang());
                            departureAddress.setOperation(operation);
                            departureAddress.setSpecialPoiGuidance(response1.specialPoiGuidance);
                            departureAddress.setGeofenceTags(response1.geofenceTags);
                            departureAddress.setRecommendDestinations(response1.recDestination);
                            departureAddress.setRecDestCardStyle(response1.recDesCardStyle);
                            departureAddress.setRecDestCardLength(response1.recDesCardLength);
                            departureAddress.setRecDestCardNumber(response1.recDesCardNumber);
                            departureAddress.setShowStationInfo(response1.showStationInfo == 1);
                            departureAddress.setFenceInfo(response1.startFenceInfo);
                            departureAddress.setStationInfo(response1.stationInfo);
                            departureAddress.setStationInfoV2(response1.stationInfoV2);
                            departureAddress.setDepartureRecCardInfor(response1.depatureRecCardInfor);
                            departureAddress.setCarPoolExtraMsg(response1.carPoolExtraMsg);
                            departureAddress.setLanguage(LocaleCodeHolder.getInstance().getCurrentLang());

                            //这里根据返回的base_info的坐标系来存储
                            LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);
                            // DepartureDB stores the coordinates in the coordinate system of the
                            // returned base_info, not the one requested.
                            DepartureDB.getInstance().setPinCo(baseInfo.coordinate_type);
                            // With the new switch page on, a "change_sub_product" result uses the
                            // overload without the current time; every other case stamps the pin
                            // with now.
                            if (useNewDepartureSwitchPage) {
                                if (operation.equals("change_sub_product")) {
                                    DepartureDB.getInstance().setPinLatLng(latLng);
                                } else {
                                    DepartureDB.getInstance().setPinLatLng(latLng, System.currentTimeMillis());
                                }
                            } else {
                                DepartureDB.getInstance().setPinLatLng(latLng, System.currentTimeMillis());
                            }
                            DepartureDB.getInstance().setCityId(baseInfo.city_id);
                            DepartureDB.getInstance().setRegoCo(baseInfo.coordinate_type);
                            // rgeoLatLng is non-null whenever any input point existed, so the
                            // branch below runs only when all four were null, and then stores the
                            // chosen POI's coordinates, not result[0]'s.
                            if (rgeoLatLng != null) {
                                L.i("nomapmainpage", "onDepartureAddressChanged tempRgeoLatLng: " + rgeoLatLng);
                                DepartureDB.getInstance().setRgeoLatlng(rgeoLatLng);
                            } else {
                                if (response1.result != null && response1.result.size() > 0 && response1.result.get(0) != null && response1.result.get(0).base_info != null) {
                                    L.i("nomapmainpage", "onDepartureAddressChanged rgeoLatLng: " + new LatLng(response1.result.get(0).base_info.lat, response1.result.get(0).base_info.lng));
                                    DepartureDB.getInstance().setRgeoLatlng(latLng);
                                } else {
                                    L.i("nomapmainpage", "onDepartureAddressChanged rgeoLatLng: is Null");
                                }
                            }
                            // Absorb state is stored after all coordinates so DepartureDB holds a
                            // complete record before the listener is called.
                            DepartureDB.getInstance().setAbsorb(baseInfo.is_recommend_absorb == 1);
                            MapFlowOmegaUtils.trackDepartureSendToBiz("nomapmainpage_sucess", response1.searchId, baseInfo);
                            // The listener records the address and forwards it to
                            // mParam.departurechange.
                            mDepartureListener.onDepartureAddressChanged(departureAddress);
                        } else {
                            // No usable POI after selection is treated like a failed request.
                            onFail(new IOException());
                        }
                    }
                }

                @Override
                public void onFail(IOException e) {
                    // Replies after leave are dropped; with no listener nothing is built.
                    if (!isSceneValid) return;
                    if (mDepartureListener != null) {
                        RpcPoi rpcPoi = new RpcPoi();
                        L.i("nomapmainpage", "onFetchAddressFailed");
                        // The fallback names itself with the localized current-location string for
                        // display name, address and full address.
                        String m = mParam.context.getResources().getString(R.string.mfv_current_location);
                        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
                        baseInfo.poi_id = "rgeo_default";
                        baseInfo.srctag = "android_default";
                        baseInfo.displayname = m;
                        baseInfo.address = m;
                        baseInfo.addressAll = m;
                        baseInfo.coordinate_type = "gcj02";
                        // The fallback sits at the user location, not the reverse point; with a
                        // null latLng its coordinates are left unset.
                        if (latLng != null) {
                            baseInfo.lat = latLng.latitude;
                            baseInfo.lng = latLng.longitude;
                        }
                        baseInfo.is_recommend_absorb = 0;
                        rpcPoi.base_info = baseInfo;


                        DepartureAddress departureAddress = new DepartureAddress(rpcPoi, false, m);
                        departureAddress.setLanguage(LocaleCodeHolder.getInstance().getCurrentLang());
                        MapFlowOmegaUtils.trackDepartureSendToBiz("nomapmainpage_fail", "fetchfail", baseInfo);
                        // Marked with the android_default srctag, so checkPoiInFences rejects it.
                        mDepartureListener.onFetchAddressFailed(departureAddress);
                    }
                }
            };
            // The request result arrives through listener, which checks isSceneValid itself.
            poiBaseApi.startInfo(infoParams, listener);
        }
    }

    /**
     * 起点有效性验证
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One-shot timer: delay = limit - (now - poiTime) when the point is younger than the limit,
     * else 0. Example: limit 300000 ms, point set 120000 ms ago gives a 180000 ms delay; set
     * 400000 ms ago gives 0 and runs at once. A poiTime of zero or less schedules nothing.
     */
    public final void startUpdateDeparturePinTimer() {
        long currentTimeMillis = System.currentTimeMillis();
        long pointTime = DepartureDB.getInstance().getPoiTime();
        long delay = 0;

        if (pointTime > 0) {// 时间是否合法
            long diff = currentTimeMillis - pointTime;
            if (diff <= MapFlowApolloUtils.getStartPointEffectiveTimeLimit()) {
                delay = MapFlowApolloUtils.getStartPointEffectiveTimeLimit() - diff;
            }
            L.i(TAG, "nomapmainpage 启动起点有效性Timer，startUpdateDeparturePinInner postDelayed delay: " + delay);
            if (mainHandler != null) {
                // Clearing everything on this handler first keeps at most one pending check.
                mainHandler.removeCallbacks(updateDeparturePinTask);
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.postDelayed(updateDeparturePinTask, delay);
            }
        } else {
            L.i(TAG, "nomapmainpage 启动起点有效性Timer，startUpdateDeparturePinInner poiTime error poiTime: " + pointTime);
        }
    }

    /**
     * Cancels pending checks and detaches the DepartureDB listener, so pin changes no longer
     * re-arm the timer until onResume.
     */
    public final void stopUpdateDeparturePinTimer() {
        L.i(TAG, "nomapmainpage stopUpdateDeparturePinTimer...");
        if (mainHandler != null) {
            mainHandler.removeCallbacks(updateDeparturePinTask);
            mainHandler.removeCallbacksAndMessages(null);
        }
        DepartureDB.getInstance().setDeparturePoiChangeListener(null);
    }

    /**
     * Runs the timer-driven check, which uses the last known fix instead of requesting a new one.
     */
    public final Runnable updateDeparturePinTask = new Runnable() {
        @Override
        public void run() {
            L.i(TAG, "nomapmainpage mTimerTask updateAndStartDeparturePin...");
            validateStartPoint(null, "VALID_TIMER");
        }
    };

    /**
     * Each DepartureDB pin change re-arms the timer from that new point's timestamp.
     */
    public final DepartureDB.DeparturePoiChangeListener departurePoiChangeListener = new DepartureDB.DeparturePoiChangeListener() {
        @Override
        public void onDeparturePoiChanged(LatLng latLng) {
            startUpdateDeparturePinTimer();
        }
    };

    /**
     * Skipped while loading, invalid or cancelled. A point that is both inside the time limit and
     * user-set is kept; otherwise a listener is built and fed per type: VALID_LOCATION uses the
     * given fix or the last one, VALID_TIMER the last one, VALID_CHANGE one fresh fix with a
     * timeout. Missing fixes go to onLocationErr with 998.
     */
    public final void validateStartPoint(@Nullable DIDILocation didiLocation, @DeparturePin.VALID_TYPE String type) {
        if (departureLoading) {
            L.i(TAG, "nomapmainpage 正在反解中，直接return,isDepartureLoading validType: " + type);
            return;
        }

        if (!isSceneValid) {
            L.i(TAG, "nomapmainpage 场景取消，直接return,isSceneValid: false validType: " + type);
            return;
        }

        if (cancelLocationRequest) {// 起点有效性中，取消定位请求
            L.i(TAG, "nomapmainpage 起点有效性验证取消直接return，isCancelLocationRequest: true validType: " + type);
            return;
        }

        // Timestamp of the stored departure point; zero means none, which makes the point count as
        // not effective and as exceptional.
        long pointTime = DepartureDB.getInstance().getPoiTime();// 上车点反解点时间
        long currentTimeMillis = System.currentTimeMillis();
        long diff = currentTimeMillis - pointTime;
        L.i(TAG, "nomapmainpage 验证起点有效性，poiTime: " + pointTime + " diffTime: " + diff + "ms validType: " + type);
        // 当前上车点是否在有效时间内
        boolean effective = diff < MapFlowApolloUtils.getStartPointEffectiveTimeLimit();
        // Exceptional when DepartureDB holds neither pin nor rgeo, or no timestamp; any fix then
        // always triggers a fresh reverse geocode. Example: poiTime 0 gives diff equal to the
        // current clock, far over the limit.
        boolean exception = (DepartureDB.getInstance().getPinLatLng() == null && DepartureDB.getInstance().getRgeoLatlng() == null) || (DepartureDB.getInstance().getPoiTime() == 0);

        // Entered when the point is stale, or fresh but location-driven; a fresh user-set point
        // skips all location handling.
        if (!effective || !DepartureDB.getInstance().getIsUserSet()) {// 超出有效时间或非用户设置
            // Freshness and the exception flag are captured at call time, so callbacks use the
            // values from when validation started even if DepartureDB changes.
            final boolean finalEffective = effective;
            final boolean fe = exception;
            Context context = mParam.context;
            LocationHelper.LocationListener locListener = new LocationHelper.LocationListener() {

                @Override
                public void onLocating() {
                    L.i(TAG, "nomapmainpage requestLocation onLocating validType: " + type);
                    // Locating is shown only for a stale point under VALID_CHANGE that is still
                    // not user-set, so background checks and user choices stay silent.
                    if (!isSceneValid) {
                        L.i(TAG, "nomapmainpage requestLocation onLocating return isSceneValid: false validType: " + type);
                        return;
                    }
                    if (finalEffective) {// 有效性在定位
                        return;
                    }
                    // 切换
                    if (!"VALID_CHANGE".equalsIgnoreCase(type)) {
                        return;
                    }
                    // 防止在定位过程中又更改了上车点
                    if (DepartureDB.getInstance().getIsUserSet()) {
                        return;
                    }
                    if (null != mParam) {
                        if (null != mParam.locchange) {
                            mParam.locchange.onLocating();
                        }
                    }
                }

                @Override
                public void onLocationErr(int reason, ErrInfo errInfo) {
                    // 场景退出后，leave中会置为无效，当做已经取消了定位请求
                    if (!isSceneValid) {
                        L.i(TAG, "nomapmainpage requestLocation onLocationErr return isSceneValid: false validType: " + type);
                        return;
                    }

                    // With unusable stored data the error is always forwarded; otherwise a fresh
                    // point, or a stale point that became user-set meanwhile, is kept silently.
                    if (fe) {// 定位失败当前数据异常,反解点或者时间戳不对
                        L.i(TAG, "nomapmainpage onLocationError 定位失败当前数据异常反解点或者时间戳不对，起点失效 validType: " + type);
                        if (null != mParam) {
                            if (null != mParam.locchange) {
                                mParam.locchange.onLocationErr(reason, errInfo);
                            }
                        }
                    } else {
                        if (finalEffective) { // 有效性在定位无所谓，使用以前的上车点
                            L.i(TAG, "nomapmainpage onLocationError 定位失败当前在5分钟之内，使用之前反解点 validType: " + type);
                        } else {
                            if (DepartureDB.getInstance().getIsUserSet()) {
                                // 之前为用户手动设置上车点时，定位失败使用上车点
                                L.i(TAG, "nomapmainpage onLocationError 定位失败之前反解点为用户设置，使用之前反解点 validType: " + type);
                            } else {
                                // 且大于5分钟，之前为定位反解点状态，此次定位失败且上车点失效
                                L.i(TAG, "nomapmainpage onLocationError 定位失败大于5分钟非用户设置，起点失效 validType: " + type);
                                if (null != mParam) {
                                    if (null != mParam.locchange) {
                                        mParam.locchange.onLocationErr(reason, errInfo);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onLocationUpdate(DIDILocation location) {
                    // Null fixes are ignored before the validity check.
                    if (location == null) {
                        return;
                    }

                    // 场景退出后，leave中会置为无效，当做已经取消了定位请求
                    if (!isSceneValid) {
                        L.i(TAG, "nomapmainpage requestLocation onLocationUpdate return isSceneValid: false validType: " + type);
                        return;
                    }

                    LatLng locLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // Every fetch below sends the fix as both user and reverse point, tagged
                    // "follow_location", with gcj02 as the coordinate type.
                    if (fe) {// 反解点或者时间戳不对
                        L.i(TAG, "nomapmainpage 当前数据异常，反解点或者时间戳不对，使用定位件反解 currentLatlng: " + locLatLng + " validType: " + type);
                        fetchDeparture(locLatLng, locLatLng, "gcj02", location.getAccuracy(), location.getProvider(), "follow_location");
                    } else {
                        // Inside the time window the fix is compared with the stored rgeo point,
                        // else the pin point.
                        if (finalEffective) {// 当前5分钟之内
                            // locLatlng定位点跟以前的DepartureDB（Pin或者rgeo）相比较，如果距离超过有效距离，则需要使用定位件进行反解
                            LatLng tempRgeoLatLng = DepartureDB.getInstance().getRgeoLatlng() != null ? DepartureDB.getInstance().getRgeoLatlng() : DepartureDB.getInstance().getPinLatLng();
                            // -1 marks "no reference point", which always leads to a new fetch.
                            // Example with a 30 m limit: 12 m away keeps the old point, 45 m away
                            // or no reference fetches again.
                            double locDistance = -1.0;
                            if (tempRgeoLatLng != null) {
                                locDistance = MapUtil.getDistance(tempRgeoLatLng, locLatLng);
                            }

                            if (locDistance != -1 && locDistance <= MapFlowApolloUtils.getStartPointEffectiveDistance()) {
                                L.i(TAG, "nomapmainpage 当前在5分钟之内，距离: " + locDistance + "m，小于30m，复用之前反解点 validType: " + type);
                            } else {
                                L.i(TAG, "nomapmainpage 当前在5分钟之内，距离: " + locDistance + "m，大于30m，使用定位点反解 currentLatLng: " + locLatLng + " validType: " + type);
                                fetchDeparture(locLatLng, locLatLng, "gcj02", location.getAccuracy(), location.getProvider(), "follow_location");
                            }

                        } else {// 当前超5分钟，直接使用定位点反解
                            // Past the time window the fix is always reverse-geocoded, whatever
                            // the distance.
                            L.i(TAG, "nomapmainpage 当前超过5分钟，使用定位点反解 currentLatLng: " + locLatLng + " validType: " + type);
                            fetchDeparture(locLatLng, locLatLng, "gcj02", location.getAccuracy(), location.getProvider(), "follow_location");
                        }
                    }
                }

                @Override
                public void onLocationError(String name, int status, String desc) {
                }
            };

            if ("VALID_LOCATION".equalsIgnoreCase(type)) {// 定位数据进行验证（从该方法外思考，什么时候可以调用该方法，大于5min）
                if (didiLocation != null) {
                    // A fix from mLocListener is used directly; without one the last known fix
                    // stands in.
                    locListener.onLocationUpdate(didiLocation);
                } else {
                    // 直接使用最佳定位点
                    DIDILocation bestMatchLocation = LocationHelper.getInstance(context).getLastLocation();
                    // With no fix at all the error path decides whether the current point
                    // survives.
                    if (bestMatchLocation != null) {
                        locListener.onLocationUpdate(bestMatchLocation);
                    } else {
                        // 取消定位，走上车点无效处理
                        locListener.onLocationErr(998, new ErrInfo());
                    }
                }
            } else if ("VALID_TIMER".equalsIgnoreCase(type)) {// 定时器运行起点有效性验证方法（直接使用lastLocation）
                // The timer never requests a new fix; it reuses the last known one.
                DIDILocation bestMatchLocation = LocationHelper.getInstance(context).getLastLocation();
                if (bestMatchLocation != null) {
                    locListener.onLocationUpdate(bestMatchLocation);
                } else {
                    // 取消定位，走上车点无效处理
                    locListener.onLocationErr(998, new ErrInfo());
                }
            } else if ("VALID_CHANGE".equalsIgnoreCase(type)) {
                // Only a VALID_CHANGE check requests a single new fix, bounded by the configured
                // timeout; any other type string leaves the listener unused.
                LocationHelper.getInstance(context).startLocationOnce(locListener, MapFlowApolloUtils.getDeparturePinLocationErrorTimeMilliSecond());
            }
        } else {// 有效时间之内且为用户设置
            // A fresh user-set point is reused for every known type; this branch only logs.
            if ("VALID_LOCATION".equalsIgnoreCase(type) || "VALID_TIMER".equalsIgnoreCase(type) || "VALID_CHANGE".equalsIgnoreCase(type)) {
                L.i(TAG, "nomapmainpage 当前在5分钟之内，且反解点为用户设置，复用之前反解点 validType: " + type);
            }
        }
    }
}
