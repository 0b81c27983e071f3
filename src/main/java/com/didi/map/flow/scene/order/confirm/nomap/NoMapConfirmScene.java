/*
 * Connects a confirm page that draws no map to the address pickers and to shared departure and
 * order state. enter() sets up the location SDK, starts location and registers one local broadcast
 * receiver for three address actions, then marks the scene valid. The start* methods open picker
 * pages with isSendLocalBroadcast set, so their results come back through that receiver. The
 * receiver writes departure, city and destination or waypoint picks into DepartureDB,
 * LocalPoiStore and MapODManager, and reports departure events through an internal
 * IDepartureChangeListener that relays them to mParam.departurechange. isSceneValid is true only
 * between enter() and leave(); the start methods and async callbacks do nothing outside that
 * window.
 */
package com.didi.map.flow.scene.order.confirm.nomap;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.R;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didi.map.flow.component.departure.IDepartureChangeListener;
import com.didi.map.flow.component.departure.LocalPoiStore;
import com.didi.map.flow.model.BusinessConfig;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.scene.global.IBizIdGetter;
import com.didi.map.flow.utils.LatlngUtil;
import com.didi.map.flow.utils.MapFlowApolloUtils;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapOdUtil;
import com.didi.map.flow.utils.MapUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.IDidiAddressApi;
import com.sdk.address.address.AddressException;
import com.sdk.address.waypoint.enetity.WayPointResult;
import com.sdk.od.MapODManager;
import com.sdk.od.constant.ODOperationType;
import com.sdk.od.constant.ODProducerType;
import com.sdk.od.model.ODMultiPoi;
import com.sdk.od.model.ODProducerModel;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StartInfoParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Scene controller whose picker launches, location handling and broadcast handling all depend on
 * the enter()/leave() lifecycle below; doBestView has no body here.
 */
public class NoMapConfirmScene implements INoneMapConfirmPageController, IScene {

    public static final String TAG = "NoMapOrderConfirmScene";
    /**
     * Supplies the context, bizId, userinfo, startend points, the departurechange callback and the
     * isRoaming, isVersion6 and isSupportRespectOldMode flags read throughout the class.
     */
    protected NoMapConfirmSceneParam mParam;
    public final ComponentManager componentManager;
    /**
     * Both APIs are built once in the constructor from the param's context; poiBaseApi also takes
     * the isRoaming flag.
     */
    public final IDidiAddressApi didiAddressApi;
    public final IPoiBaseApi poiBaseApi;

    /**
     * Internal relay created in the constructor; leave() sets it to null so that late broadcast or
     * network callbacks find no listener and skip notification.
     */
    protected IDepartureChangeListener mDepartureListener;
    /**
     * Passed to LocationHelper on enter/resume and pause, and cleared in leave().
     */
    protected LocationHelper.LocationListener mLocListener;

    /**
     * Coordinates of the last departure reported to onDepartureAddressChanged with a non-empty
     * base info.
     */
    protected LatLng mCurrDepartureLocation;

    protected BroadcastReceiver mBroadcastReceiver;
    /**
     * Set to true at the end of enter() and false at the start of leave(); it guards the picker
     * launches, onPause/onResume and the startInfo callbacks.
     */
    protected boolean isSceneValid;


    public BusinessConfig businessConfig;
    /**
     * Overwritten with poiSelectParam.addressType each time a POI or waypoint selector is
     * launched.
     */
    protected int mAddressType = 0;//添加途径点type

    /**
     * Takes the config from the param as the first businessConfig, which setBusinessConfig can
     * replace later. It builds the receiver and the relay listener but registers nothing;
     * registration happens in enter().
     */
    public NoMapConfirmScene(NoMapConfirmSceneParam param, ComponentManager componentManager) {
        this.mParam = param;
        this.componentManager = componentManager;
        this.businessConfig = mParam.config;
        this.didiAddressApi = DidiAddressApiFactory.createApi(mParam.context);
        this.poiBaseApi = PoiBaseApiFactory.createDidiApi(mParam.context, mParam.isRoaming);

        // Handles the three actions that enter() adds to its IntentFilter: a departure pick, a
        // city pick, and a destination or waypoint pick.
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if ("sdk_address_departure_selected_action".equals(intent.getAction())) {
                        // A missing "code" extra reads as 0, which is not Activity.RESULT_OK (-1),
                        // so the code treats the pick as cancelled and ignores it.
                        int code = intent.getIntExtra("code", 0);
                        if (code != Activity.RESULT_OK) {
                            L.i(TAG, "mBroadcastReceiver onReceive");
                            return;
                        }

                        DepartureAddress departureAddress = (DepartureAddress) intent.getSerializableExtra("addr");
                        if (departureAddress != null) {
                            RpcPoi fromPoi = departureAddress.getAddress();
                            // Only picks with a populated base_info are applied; the other cases
                            // leave all state unchanged.
                            if(fromPoi != null && fromPoi.isBaseInforNotEmpty()){
                                RpcPoiBaseInfo baseInfo = fromPoi.base_info;
                                LatLng fncRequestLatlng = new LatLng(baseInfo.lat, baseInfo.lng);
                                // Refreshes LocalPoiStore only when the picked city id is positive
                                // and differs from the stored one. For example, a stored id of 1
                                // and a picked id of 4 saves the pick, while a picked id of 0 or
                                // -1 does not.
                                if (LocalPoiStore.poiId != baseInfo.city_id && baseInfo.city_id > 0) {
                                    LocalPoiStore.saveLocalPoi(baseInfo.city_id, fncRequestLatlng, LatlngUtil.getLastLatLng(context));
                                }
                                // A remote switch chooses between one setUserSetData call and the
                                // older reset-and-set sequence. setSelf is false only when the
                                // last recorded operation was "back_to_loc".
                                if (MapFlowApolloUtils.isUseNewDepartureSwitchPage()) {
                                    boolean setSelf = !DepartureLocationStore.getInstance().getLastOriginalOperation().equals("back_to_loc");
                                    DepartureDB.setUserSetData(setSelf, baseInfo.coordinate_type,fncRequestLatlng, baseInfo.coordinate_type, baseInfo.city_id);
                                } else {
                                    // The reset runs first so that earlier fields do not survive.
                                    // The pick is then stored as user-set and absorbed, with the
                                    // rgeo point and the pin point both set to the picked
                                    // coordinates and the pin timestamped now.
                                    DepartureDB.reset();
                                    DepartureDB.getInstance().setIsUserSet(true);
                                    DepartureDB.getInstance().setRegoCo(baseInfo.coordinate_type);
                                    DepartureDB.getInstance().setRgeoLatlng(fncRequestLatlng);
                                    DepartureDB.getInstance().setAbsorb(true);
                                    DepartureDB.getInstance().setPinCo(baseInfo.coordinate_type);
                                    DepartureDB.getInstance().setPinLatLng(fncRequestLatlng, System.currentTimeMillis());
                                    DepartureDB.getInstance().setCityId(baseInfo.city_id);
                                }

                                // Listeners hear about the change before the OD start point is
                                // written.
                                if (null != mDepartureListener) {
                                    mDepartureListener.onDepartureAddressChanged(departureAddress);
                                }
                                MapOdUtil.setOdStartPoi(departureAddress);
                            }

                        }

                    } else if ("sdk_address_city_selected_action".equals(intent.getAction())) {


                        RpcCity city = (RpcCity) intent.getSerializableExtra("city");
                        // Picking the city DepartureDB already holds returns here, before the
                        // reset below, so the current departure is kept.
                        if (city != null && DepartureDB.getInstance().getCityId() == city.cityId) {
                            L.i(TAG, "The same city id: %s", city.cityId);
                            return;
                        }
                        LatLng fncRequestLatlng;
                        String coordinateType;
                        // If the picked city is the one LocalPoiStore remembers, the device's last
                        // location is preferred. Coordinate type 0 maps to "wgs84" and any other
                        // type to "gcj02". With no last fix, the stored POI point and the city's
                        // type are used instead.
                        if (city != null && city.cityId == LocalPoiStore.poiId && LocalPoiStore.poiLatLng != null && city.cityId != -1) {
                            DIDILocation lastLoc = LocationHelper.getInstance(mParam.context.getApplicationContext()).getLastLocation();
                            if (lastLoc != null) {
                                fncRequestLatlng = new LatLng(lastLoc.getLatitude(), lastLoc.getLongitude());
                                if (lastLoc.getCoordinateType() == 0) {
                                    coordinateType = "wgs84";
                                } else {
                                    coordinateType = "gcj02";
                                }
                            } else {
                                fncRequestLatlng = LocalPoiStore.poiLatLng;
                                coordinateType = city.coordinate_type;
                            }
                        } else if (city != null) {
                            fncRequestLatlng = new LatLng(city.lat, city.lng);
                            coordinateType = city.coordinate_type;
                        } else {
                            coordinateType = "";
                            fncRequestLatlng = null;
                        }
                        // The departure state is cleared and marked user-set before any network
                        // request, whether or not a request follows.
                        DepartureDB.reset();
                        DepartureDB.getInstance().setIsUserSet(true);
                        // An empty coordinate type falls back to "gcj02"; the null-city case above
                        // always ends up here.
                        if (TextUtils.isEmpty(coordinateType)) {
                            coordinateType = "gcj02";
                        }
                        if (!TextUtils.isEmpty(coordinateType)) {
                            coordinateType = coordinateType;
                        }

                        // The listener receives a new LatLng copy of the request point, or null.
                        if (mDepartureListener != null) {
                            mDepartureListener.onDepartureLoading(fncRequestLatlng != null ? new LatLng(fncRequestLatlng.latitude, fncRequestLatlng.longitude) : null, coordinateType);
                        }
                        // Only version 6 callers fetch a departure for the new city; otherwise the
                        // scene stops after the loading notification.
                        if (mParam.isVersion6) {
                            StartInfoParam param = new StartInfoParam();
                            param.productid = mParam.bizId.getBizId();
                            param.acckey = mParam.bizId.getAcckey();
                            LatLng fccRequestLatLng = DepartureDB.getInstance().getRgeoLatlng();
                            LatLng previousFnc = DepartureDB.getInstance().getPinLatLng();
                            // Reverse-geocode point by priority: the previous pin first, then the
                            // rgeo point, then the new request point. Both DepartureDB values are
                            // read after the reset above.
                            if (previousFnc != null) {
                                param.reverseLat = previousFnc.latitude;
                                param.reverseLng = previousFnc.longitude;
                            } else if (fccRequestLatLng != null) {
                                param.reverseLat = fccRequestLatLng.latitude;
                                param.reverseLng = fccRequestLatLng.longitude;
                            } else if (fncRequestLatlng != null) {
                                param.reverseLat = fncRequestLatlng.latitude;
                                param.reverseLng = fncRequestLatlng.longitude;
                            }
                            // User coordinates are filled only when a request point exists;
                            // accuracy and provider are sent as 0 and "".
                            if (fncRequestLatlng != null) {
                                param.userLng = fncRequestLatlng.longitude;
                                param.userLat = fncRequestLatlng.latitude;
                                // add accuracy
                                param.accuracy = 0;
                                param.provider = "";
                            }
                            // Caller id and extend params come from the current businessConfig and
                            // are set only when non-empty.
                            if (null != businessConfig) {
                                if (!TextUtils.isEmpty(businessConfig.callerId)) {
                                    param.callerId = businessConfig.callerId;
                                }
                                if (!TextUtils.isEmpty(businessConfig.extendParam)) {
                                    param.extendParams = businessConfig.extendParam;
                                }
                            }
                            param.isPassenger = true;
                            param.coordinateType = coordinateType;
                            param.token = mParam.userinfo.getToken();
                            param.phoneNum = mParam.userinfo.getPhoneNum();
                            param.passengerId = mParam.userinfo.getPassengerId();
                            param.departureTime = System.currentTimeMillis();
                            param.mapSdkType = "dmap";
                            param.filterRec = 4;
                            param.lang = LocaleCodeHolder.getInstance().getCurrentLang();
                            param.requsterType = com.didi.sdk.map.common.base.util.CommonPoiSelectUtil.getRequesterType(mParam.context);

                            // The trip's current start POI and the destination's base info are
                            // sent when present, so the server sees the existing order endpoints.
                            RpcPoi start = mParam.startend.getStart();
                            if (start != null) {
                                param.startPoint = start;
                            }
                            RpcPoi end = mParam.startend.getDest();
                            if (end != null && end.isBaseInforNotEmpty()) {
                                param.destPoint = end.base_info;
                            }
                            // Same tag that a successful result later sets as the DepartureAddress
                            // operation.
                            param.requestSrcType = "change_city";
                            IHttpListener listener = new IHttpListener() {

                                @Override
                                public void onSuccess(Object object) {
                                    ReverseStationsInfo info = (ReverseStationsInfo) object;

                                    // The request may finish after leave(), so responses that
                                    // arrive once the scene is invalid are dropped.
                                    if (!isSceneValid) {
                                        return;
                                    }

                                    if (null != info && info.errno == 0) {
                                        // A response with neither recommended start points nor a
                                        // list is treated as a failure, which produces the
                                        // fallback address in onFail.
                                        if (CollectionUtil.isEmpty(info.getRecStartPoints()) && CollectionUtil.isEmpty(info.getList())) {
                                            onFail(new IOException());
                                            return;
                                        } else if (null != mDepartureListener) {

                                            // In roaming mode, when the response's countryId is
                                            // 86, each result POI takes the response-level city id
                                            // and name.
                                            if (mParam.isRoaming && info.countryId == 86 && !CollectionUtil.isEmpty(info.result)) {
                                                for (RpcPoi rpcPoi : info.result) {
                                                    if (rpcPoi.base_info != null) {
                                                        rpcPoi.base_info.city_id = info.cityId;
                                                        rpcPoi.base_info.city_name = info.city;
                                                    }
                                                }
                                            }
                                            info.updateStationTypeInfo();

                                            // 优先取吸附推荐点，否则取第一个结果
                                            RpcPoi recommend = null;
                                            // Choice rule: the first recommended start point whose
                                            // base info has is_recommend_absorb == 1, or else
                                            // result[0]. For example, recStartPoints [A(0), B(1)]
                                            // yields B, and with no absorbing point the first
                                            // result is used.
                                            if (!CollectionUtil.isEmpty(info.recStartPoints)) {
                                                for (RpcPoi poi : info.recStartPoints) {
                                                    if (poi.isBaseInforNotEmpty() && poi.base_info.is_recommend_absorb == 1) {
                                                        recommend = poi;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (recommend == null) {
                                                if (!CollectionUtil.isEmpty(info.result)) {
                                                    recommend = info.result.get(0);
                                                }
                                            }

                                            // Copies the response's guidance, fence, station,
                                            // recommendation-card and carpool data onto the
                                            // address before notifying.
                                            if (recommend != null && recommend.isBaseInforNotEmpty()) {
                                                L.i("nomapmainpage", "onDepartureAddressChanged");
                                                RpcPoiBaseInfo baseInfo = recommend.base_info;
                                                DepartureAddress departureAddress = new DepartureAddress(recommend, baseInfo.is_recommend_absorb == 1, baseInfo.displayname);
                                                departureAddress.setLanguage(LocaleCodeHolder.getInstance().getCurrentLang());
                                                departureAddress.setOperation("change_city");
                                                departureAddress.setSpecialPoiGuidance(info.specialPoiGuidance);
                                                departureAddress.setGeofenceTags(info.geofenceTags);
                                                departureAddress.setRecommendDestinations(info.recDestination);
                                                departureAddress.setRecDestCardStyle(info.recDesCardStyle);
                                                departureAddress.setRecDestCardLength(info.recDesCardLength);
                                                departureAddress.setRecDestCardNumber(info.recDesCardNumber);
                                                departureAddress.setShowStationInfo(info.showStationInfo == 1);
                                                departureAddress.setFenceInfo(info.startFenceInfo);
                                                departureAddress.setStationInfo(info.stationInfo);
                                                departureAddress.setStationInfoV2(info.stationInfoV2);
                                                departureAddress.setDepartureRecCardInfor(info.depatureRecCardInfor);
                                                departureAddress.setCarPoolExtraMsg(info.carPoolExtraMsg);
                                                departureAddress.setLanguage(LocaleCodeHolder.getInstance().getCurrentLang());
                                                //针对切城更新DepartureDB中的城市信息
                                                LatLng toLatLng = new LatLng(baseInfo.lat, baseInfo.lng);
                                                // Updates only the pin fields, city and absorb flag
                                                // for the chosen point; the rgeo point is not
                                                // changed here.
                                                DepartureDB.getInstance().setPinCo(baseInfo.coordinate_type);
                                                DepartureDB.getInstance().setPinLatLng(toLatLng, System.currentTimeMillis());
                                                DepartureDB.getInstance().setCityId(baseInfo.city_id);
                                                DepartureDB.getInstance().setAbsorb(baseInfo.is_recommend_absorb == 1);
                                                MapFlowOmegaUtils.trackDepartureSendToBiz("nomapmainpage_sucess", info.searchId, baseInfo);
                                                // Runs through the relay, which also saves
                                                // LocalPoiStore and sets the OD start point.
                                                mDepartureListener.onDepartureAddressChanged(departureAddress);

                                            } else {
                                                // No usable recommendation falls through to the same
                                                // fallback as a failed request.
                                                onFail(new IOException());
                                            }
                                        }
                                    } else {
                                        // A null response or a non-zero errno also counts as a
                                        // failure.
                                        onFail(new IOException());
                                    }
                                }

                                @Override
                                public void onFail(IOException e) {
                                    // Builds a placeholder departure labelled with the "current
                                    // location" string and marked not absorbed. It uses gcj02 and
                                    // the request point's coordinates when a request point exists,
                                    // and reports it through onFetchAddressFailed.
                                    if (!isSceneValid) {
                                        return;
                                    }
                                    if (null != mDepartureListener) {
                                        RpcPoi recommend = new RpcPoi();
                                        L.i("nomapmainpage", "onFetchAddressFailed");
                                        String address = mParam.context.getResources().getString(R.string.mfv_current_location);
                                        RpcPoiBaseInfo recommendBaseInfo = new RpcPoiBaseInfo();
                                        recommendBaseInfo.poi_id = "rgeo_default";
                                        recommendBaseInfo.srctag = "android_default";
                                        recommendBaseInfo.displayname = address;
                                        recommendBaseInfo.address = address;
                                        recommendBaseInfo.addressAll = address;
                                        recommendBaseInfo.coordinate_type = "gcj02";
                                        LatLng latlng = fncRequestLatlng;
                                        if (latlng != null) {
                                            recommendBaseInfo.lat = latlng.latitude;
                                            recommendBaseInfo.lng = latlng.longitude;
                                        }
                                        recommendBaseInfo.is_recommend_absorb = 0;
                                        recommend.base_info = recommendBaseInfo;
                                        DepartureAddress departureAddress = new DepartureAddress(recommend, false, address);
                                        departureAddress.setLanguage(LocaleCodeHolder.getInstance().getCurrentLang());
                                        MapFlowOmegaUtils.trackDepartureSendToBiz("nomapmainpage_fail", "fetchfail", recommendBaseInfo);
                                        mDepartureListener.onFetchAddressFailed(departureAddress);
                                    }
                                }
                            };

                            // Asynchronous; the callbacks above are why isSceneValid is rechecked
                            // on arrival.
                            poiBaseApi.startInfo(param, listener);
                        }
                    } else if ("sdk_address_address_selected_action".equals(intent.getAction())) {

                        RpcPoi toAddress = (RpcPoi) intent.getSerializableExtra("addr");
                        RpcPoi originAddress = (RpcPoi) intent.getSerializableExtra("originAddress");
                        String operation = intent.getStringExtra("operation");

                        // Without an origin, the selected POI is used as both origin and selection
                        // with RecSug. With an origin, the operation "drag_map" gives Other and
                        // anything else gives RecSug.
                        if (toAddress != null) {
                            if (originAddress == null) {
                                // 没有原始的地址，就传入已经选择的为原始地址
                                MapODManager.Companion.getInstance().setEndPoi(new ODProducerModel(ODProducerType.Anycar, false), ODOperationType.RecSug, new ODMultiPoi(toAddress, toAddress));
                            } else {
                                // 原始地址和已经选择的地址都传入
                                MapODManager.Companion.getInstance().setEndPoi(new ODProducerModel(ODProducerType.Anycar, false), TextUtils.equals(operation, "drag_map") ? ODOperationType.Other : ODOperationType.RecSug, new ODMultiPoi(originAddress, toAddress));
                            }
                        }


                        // Waypoint results are split. Entries with addressType 2 each set the end
                        // POI, falling back to rpcPoi as the origin when there is none, and use
                        // Other only when an origin exists and the operation is not "rec_poi". All
                        // other entries are collected and sent together as the pass-way list when
                        // that list is non-empty.
                        WayPointResult wayPointResult = (WayPointResult) intent.getSerializableExtra("ExtraWayPointResult");
                        if (wayPointResult != null) {
                            if (wayPointResult.results != null && !wayPointResult.results.isEmpty()) {
                                List<WayPointDataPair> passWayListTemp = new ArrayList<>();
                                for (WayPointDataPair dataPair : wayPointResult.results) {
                                    if (dataPair.addressType == 2) {
                                        MapODManager.Companion.getInstance().setEndPoi(new ODProducerModel(ODProducerType.Anycar, false), dataPair.originRpcPoi != null && !TextUtils.equals(operation, "rec_poi") ? ODOperationType.Other : ODOperationType.RecSug, new ODMultiPoi(dataPair.originRpcPoi == null ? dataPair.rpcPoi : dataPair.originRpcPoi, dataPair.rpcPoi));
                                    } else {
                                        passWayListTemp.add(dataPair);
                                    }
                                }
                                if (!passWayListTemp.isEmpty()) {
                                    MapODManager.Companion.getInstance().setPassWayPoiList(new ODProducerModel(ODProducerType.Anycar, true), passWayListTemp);
                                }
                            }
                        }
                    }
                }
            }
        };

        // Relays to mParam.departurechange. The change, city, loading and failure paths do nothing
        // to the caller when that callback is null, but onFetchAddressFailed still sets the OD
        // start point.
        mDepartureListener = new IDepartureChangeListener() {
            @Override
            public void onDepartureAddressChanged(DepartureAddress departureAddress) {
                if (mParam.departurechange != null) {
                    if (departureAddress != null && departureAddress.getAddress() != null) {
                        RpcPoi fromPoi = departureAddress.getAddress();
                        if(fromPoi != null && fromPoi.isBaseInforNotEmpty()){
                            // The city comparison uses LocalPoiStore's stored id before the
                            // saveLocalPoi call below handles this address; a non-positive city id
                            // never counts as a change.
                            if (LocalPoiStore.poiId != fromPoi.base_info.city_id && fromPoi.base_info.city_id > 0) {
                                mParam.departurechange.onDepartureCityChanged(departureAddress);
                            }
                            MapFlowOmegaUtils.trackDepartureSendToBiz("mainpagescene_success", fromPoi.searchId, fromPoi.base_info);
                            L.i(TAG, "onDepartureAddressChanged fetch_success address:%s", fromPoi.base_info != null ? fromPoi.base_info.toString() : "");
                        }
                        // Records the departure as the current location and stores it, together
                        // with the device's last point, in LocalPoiStore.
                        if(fromPoi != null && fromPoi.isBaseInforNotEmpty()){
                            mCurrDepartureLocation = new LatLng(fromPoi.base_info.lat,fromPoi.base_info.lng);
                            LocalPoiStore.saveLocalPoi(fromPoi.base_info.city_id, mCurrDepartureLocation,LatlngUtil.getLastLatLng(mParam.context));
                        }
                        MapOdUtil.setOdStartPoi(departureAddress);
                    }
                    // Forwarded even when the address or its POI is null; only the bookkeeping
                    // above is skipped.
                    mParam.departurechange.onDepartureAddressChanged(departureAddress);
                }
            }

            @Override
            public void onDepartureCityChanged(DepartureAddress departureAddress) {
                if (mParam.departurechange != null) {
                    mParam.departurechange.onDepartureCityChanged(departureAddress);

                    L.i(TAG, "onDepartureCityChanged citychange");
                }
            }

            @Override
            public void onFetchAddressFailed(DepartureAddress departureAddress) {
                // 失败的地址埋点
                RpcPoiBaseInfo recommendBaseInfo = new RpcPoiBaseInfo();
                recommendBaseInfo.poi_id = "rgeo_default";
                recommendBaseInfo.srctag = "android_default";
                recommendBaseInfo.coordinate_type = "gcj02";
                if (null != departureAddress) {
                    RpcPoi fromAddress = departureAddress.getAddress();
                    if(fromAddress != null && fromAddress.isBaseInforNotEmpty()){
                        recommendBaseInfo.lat = fromAddress.base_info.lat;
                        recommendBaseInfo.lng = fromAddress.base_info.lng;
                        recommendBaseInfo.displayname = fromAddress.base_info.displayname;
                    }
                    // The OD start point is updated from the failed address even when no
                    // departurechange callback is set.
                    MapOdUtil.setOdStartPoi(departureAddress);
                }
                recommendBaseInfo.is_recommend_absorb = 0;

                if (mParam.departurechange != null) {
                    mParam.departurechange.onFetchAddressFailed(departureAddress);
                    MapFlowOmegaUtils.trackDepartureSendToBiz("mainpagescene_fail", "fetchfail", recommendBaseInfo);
                    L.i(TAG, "onPinFetchPoiFailed fetch_fail address:%s", recommendBaseInfo.toString());
                }
            }

            @Override
            public void onDepartureLoading(LatLng latLng, String coordinateType) {
                if (mParam.departurechange != null) {
                    mParam.departurechange.onDepartureLoading(latLng, coordinateType);
                }
            }

            // No-op: this scene does not react to drag starts.
            @Override
            public void onStartDragging() {
            }
        };

    }



    /**
     * Order matters: component filtering, location SDK setup, location start and receiver
     * registration all happen before isSceneValid becomes true, so the guarded methods refuse
     * calls until setup is complete.
     */
    @Override
    public void enter() {
        IBizIdGetter bizId = this.mParam.bizId;
        // bizId may be null here; the log prints "no_biz" in that case.
        L.i(TAG, "enter productid:%s", bizId == null ? "no_biz" : bizId.getBizId());

        componentManager.filterComponentsWhenSceneChanged(null, null);
        // Turns network union on and tags location requests with the biz id, or with 666 when
        // bizId is null.
        if (mParam != null && mParam.context != null) {
            //默认联网融合都开
            PoiBaseLog.i(TAG, "NetUnion: true");
            DIDILocationManager.getInstance(mParam.context).setBusinessNetUnion(true);
            if (mParam.bizId != null) {
                PoiBaseLog.i(TAG, "NetUnion: productId: " + mParam.bizId.getBizId());
                DIDILocationManager.getInstance(mParam.context).setProductId(String.valueOf(mParam.bizId.getBizId()));
            } else {
                PoiBaseLog.i(TAG, "NetUnion: productId666");
                DIDILocationManager.getInstance(mParam.context).setProductId(String.valueOf(666));
            }
        }
        LocationHelper.getInstance(mParam.context).startLocation(mLocListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("sdk_address_address_selected_action");
        filter.addAction("sdk_address_departure_selected_action");
        filter.addAction("sdk_address_city_selected_action");
        // Registration uses LocalBroadcastManager, so the receiver sees only in-process broadcasts
        // such as those the pickers send when isSendLocalBroadcast is set.
        LocalBroadcastManager.getInstance(mParam.context).registerReceiver(mBroadcastReceiver, filter);
        isSceneValid = true;

    }

    @Override
    public String getID() {
        // Fixed identifier for this scene type.
        return "NOMAP_CONFIRM_SCENE_ID";
    }

    /**
     * Invalidates first so that in-flight startInfo callbacks stop. It then drops the relay
     * listener, unregisters the receiver, stops location and clears the additional fence list in
     * DepartureLocationStore.
     */
    @Override
    public void leave() {
        isSceneValid = false;
        L.i(TAG, "leave");
        mDepartureListener = null;
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this.mParam.context).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        if (null != mLocListener) {
            LocationHelper.getInstance(mParam.context).stopLocation(mLocListener);
            mLocListener = null;
        }

        DepartureLocationStore.getInstance().setAdditionalFenceList(null);
    }


    /**
     * Stops location updates only while the scene is valid; onResume restarts them under the same
     * check.
     */
    @Override
    public void onPause() {
        L.i(TAG, "onPause");
        if (!isSceneValid) {
            return;
        }
        LocationHelper.getInstance(mParam.context).stopLocation(mLocListener);
    }

    @Override
    public void onResume() {
        L.i(TAG, "onResume");
        if (!isSceneValid) {
            return;
        }

        LocationHelper.getInstance(mParam.context).startLocation(mLocListener);
    }

    /**
     * Replaces the config whose callerId and extendParam the next version 6 city request reads.
     */
    @Override
    public void setBusinessConfig(BusinessConfig config) {
        this.businessConfig = config;
    }

    /**
     * No-op for this scene.
     */
    @Override
    public void doBestView(@NonNull Padding padding) {

    }


    /**
     * Ignored when the scene is not valid. It tags the entrance page, copies the respect-old-mode
     * flag and asks for a local broadcast, so the picked departure returns through the receiver's
     * departure action. AddressException from the picker propagates to the caller.
     */
    @Override
    public void startDepartureConfirm(Activity activity, PoiSelectParam poiSelectParam, int requestCode) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        poiSelectParam.entrancePageId = "confirmpage";
        if (mParam != null) {
            poiSelectParam.isSupportRespectOldMode = mParam.isSupportRespectOldMode;
        }
        poiSelectParam.isSendLocalBroadcast = true;
        didiAddressApi.selectDepartureConfirm(activity, poiSelectParam, requestCode);
    }

    @Override
    public void startPoiSelector(Activity activity, PoiSelectParam poiSelectParam, int requestCode) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        mAddressType = poiSelectParam.addressType;
        poiSelectParam.entrancePageId = "confirmpage";
        poiSelectParam.isSendLocalBroadcast = true;
        didiAddressApi.selectPoiSelect(activity, poiSelectParam, requestCode);
    }

    /**
     * Waypoint picker in edit or add mode; its WayPointResult is handled by the receiver's address
     * action.
     */
    @Override
    public void startWayPointV6(Activity activity, PoiSelectParam poiSelectParam, int requestCode, boolean isEdit) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        mAddressType = poiSelectParam.addressType;
        poiSelectParam.entrancePageId = "confirmpage";
        poiSelectParam.isSendLocalBroadcast = true;
        didiAddressApi.selectWayPointsV6(activity, poiSelectParam, requestCode, isEdit);
    }

    /**
     * Fragment-hosted version of the Activity POI selector above, with the same guard and
     * parameter settings.
     */
    @Override
    public void startPoiSelector(Fragment fragment, PoiSelectParam poiSelectParam, int requestCode) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        mAddressType = poiSelectParam.addressType;
        poiSelectParam.entrancePageId = "confirmpage";
        poiSelectParam.isSendLocalBroadcast = true;
        didiAddressApi.selectPoiSelect(fragment, poiSelectParam, requestCode);
    }

    /**
     * Fragment-hosted version of the Activity waypoint launch, with the same guard and parameter
     * settings.
     */
    @Override
    public void startWayPointV6(Fragment fragment, PoiSelectParam poiSelectParam, int requestCode, boolean isEdit) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        mAddressType = poiSelectParam.addressType;
        poiSelectParam.entrancePageId = "confirmpage";
        poiSelectParam.isSendLocalBroadcast = true;
        didiAddressApi.selectWayPointsV6(fragment, poiSelectParam, requestCode, isEdit);
    }

    /**
     * Fragment-hosted version of the Activity departure-confirm launch, including the
     * respect-old-mode copy.
     */
    @Override
    public void startDepartureConfirm(Fragment fragment, PoiSelectParam poiSelectParam, int requestCode) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        poiSelectParam.entrancePageId = "confirmpage";
        if (mParam != null) {
            poiSelectParam.isSupportRespectOldMode = mParam.isSupportRespectOldMode;
        }
        poiSelectParam.isSendLocalBroadcast = true;
        didiAddressApi.selectDepartureConfirm(fragment, poiSelectParam, requestCode);
    }

}
