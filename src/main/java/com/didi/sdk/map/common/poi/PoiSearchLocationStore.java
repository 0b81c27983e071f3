/*
 * Keeps one shared store for reverse-geocoding results and the destination the user picked.
 * fetchDestinationPoiInfo builds a request from the selector config, the map center and the last
 * known device location. It stamps each returned POI with the receipt time and hands the result to
 * the callback without storing it. Callers then feed results to setReverseResult or a
 * notifyDestinationAddressChanged overload, which fill reverseResult, destinationAddress and
 * destinationLatLng and dispatch ACTION_MODIFY_POI_CONFIRM_ADDRESS events. Only creation of the
 * instance is synchronized; the fields are public and can be read and written directly.
 */
package com.didi.sdk.map.common.poi;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.Event;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonCityModel;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.StoreUtil;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 用于保存反地理翻译之后的结果
 */
 public class PoiSearchLocationStore extends BaseStore {

    /**
     * 更改目的地数据结果监听注册
     */
    public static final String ACTION_MODIFY_POI_CONFIRM_ADDRESS = "com.didi.passenger.ACTION_MODIFY_POI_CONFIRM_ADDRESS";

    public final String logTag = "PoiSearchLocationStore";
 
    /**
     * Result handed in by callers; its first POI becomes the reGo POI of the destination address,
     * getRegoReultpoint returns it, and getCurrentStoreLang reads its lang.
     */
    public ReverseGeoResult reverseResult;
    public CommonAddressResult destinationAddress;
    public LatLng destinationLatLng;

    public RpcPoi sugRpcPoi;
    public String operation = "";
    /**
     * Drag count is only stored and logged here; nothing in this store increments it.
     */
    public int mapDragTimes = 0;

    /**
     * Returns the head of the result's POI list, or null when the result is null or the list is
     * empty per CollectionUtil.isEmpty, so callers must handle null.
     */
    @Nullable
     public static RpcPoi getFirstPoi(ReverseGeoResult reverseResult) {
        if (reverseResult == null) {
            return null;
        }
        ArrayList<RpcPoi> pois = reverseResult.getRegoResutl();
        if (!CollectionUtil.isEmpty(pois)) {
            return pois.get(0);
        }
        return null;
    }

    /**
     * Double-checked locking; the volatile instance field makes the second check see a fully built
     * store, and the "framework" business id is appended only once, before the first construction.
     */
    public static PoiSearchLocationStore getInstance() {
        if (instance == null) {
            synchronized (PoiSearchLocationStore.class) {
                if (instance == null) {
                    StoreUtil.appendBaseStoreBusinessId("framework");
                    instance = new PoiSearchLocationStore();
                }
            }
        }
        return instance;
    }

    public volatile static PoiSearchLocationStore instance;

    private PoiSearchLocationStore() {
        super("framework-PoiSearchLocationStore");
    }

     public void setReverseResult(ReverseGeoResult reverseResult) {
        this.reverseResult = reverseResult;
    }

    public CommonAddressResult getDestinationAddress() {
        return destinationAddress;
    }

    /**
     * Every POI gets the same timestamp, taken once before the loop; a null result or empty list
     * leaves nothing stamped.
     */
    public void appendAddressTime(ReverseGeoResult reverseGeoResult) {
        if (reverseGeoResult == null) {
            return;
        }
        long currentTimeMills = System.currentTimeMillis();
        ArrayList<RpcPoi> pois = reverseGeoResult.getRegoResutl();
        if (!CollectionUtil.isEmpty(pois)) {
            for (RpcPoi poi : pois) {
                poi.curTimeMills = currentTimeMills;
            }
        }
    }

    /**
     * Resets only the three destination fields; operation, sugRpcPoi, mapDragTimes and
     * preDestinationCityModel keep their values.
     */
    public void clear() {
        reverseResult = null;
        destinationAddress = null;
        destinationLatLng = null;
    }
    @Override
    public void dispatchEvent(Event event) {
        super.dispatchEvent(event);
    }

    /**
     * Returns without calling the callback when the config or its context is null; centerPoint and
     * its latLng are dereferenced and must be non-null.
     */
    public void fetchDestinationPoiInfo(final CommonSelectorParamConfig paramConfig, CommonLatLngInfo centerPoint, final FetchCallback<ReverseGeoResult> callback) {
        if (paramConfig == null || paramConfig.getContext() == null) {
            return;
        }
        ReverseGeoParam param = new ReverseGeoParam();
        param.productid = paramConfig.getBizId();
        param.accKey = paramConfig.getAccKey();
        // callerId is overwritten only when the config has a non-empty value, so otherwise the
        // param keeps its own default.
        if (!TextUtils.isEmpty(paramConfig.getCallerId())) {
            param.callerId = paramConfig.getCallerId();
        }
        param.getUserInfoCallback = new PoiGetUserInfo(paramConfig.getPassengerId(), paramConfig.getToken(), paramConfig.getPhone());
        param.requester_type = CommonPoiSelectUtil.getRequesterType(paramConfig.getContext());

        param.mapType = "dmap";
        RpcPoiBaseInfo targetAddress = new RpcPoiBaseInfo();
        targetAddress.lat = centerPoint.latLng.latitude;
        targetAddress.lng = centerPoint.latLng.longitude;
        param.targetAddress = targetAddress;

        // The device location is optional; without it currentAddress, accuracy, provider and
        // coordinate_type stay unset in the request.
        DIDILocation location = DIDILocationManager.getInstance(paramConfig.getContext()).getLastKnownLocation();

        if (null != location) {
            RpcPoiBaseInfo addressT = new RpcPoiBaseInfo();
            addressT.lat = location.getLatitude();
            addressT.lng = location.getLongitude();
            param.currentAddress = addressT;
            param.userLocAccuracy = String.valueOf(location.getAccuracy());
            param.userLocProvider = location.getProvider();
            // coordinate type 0 is WGS84
            if (location.getCoordinateType() == 0) {
                param.coordinate_type = "wgs84";
            } else {
                param.coordinate_type = "gcj02";
            }
        }

        PoiBaseApiFactory.createDidiApi(paramConfig.getContext(), paramConfig.isRoaming()).getReversePoiResult(param, new IHttpListener<ReverseGeoResult>() {

            @Override
            public void onSuccess(ReverseGeoResult reverseGeoResult) {
                Logger.t("PoiSearchLocationStore").d("getReversePoiResult:" + reverseGeoResult);
                // Times are stamped before the callback sees the result; a null result is reported
                // through neither onSuccess nor onFail.
                appendAddressTime(reverseGeoResult);
                if (callback != null && reverseGeoResult != null) {
                    callback.onSuccess(reverseGeoResult);
                }
            }

            @Override
            public void onFail(IOException e) {
                // A cancelled request is recognised only by the exception message "Canceled" and
                // is dropped silently; any other failure, including a null exception, reports code
                // -1.
                if (e != null && "Canceled".equals(e.getMessage())) {

                    Logger.t("PoiSearchLocationStore").d("取消了请求");
                } else {
                    if (callback != null) {
                        callback.onFail(-1);
                    }
                }
            }
        });

        // These resets run as soon as getReversePoiResult returns, without waiting for the
        // listener, so getOperation reports "unknown" until a new operation is set.
        setSugRecPoi(null);
        setOperation("");
    }

    /**
     * Stores the result even when no POI is found; an explicit inPoi wins, otherwise the first POI
     * of the result is used. Example: inPoi null and list [A, B] gives A with hasInputPoi false.
     * With no POI at all, code 2 is dispatched with the raw latLng and the destination fields stay
     * unchanged; otherwise code 1 is dispatched with the new address.
     */
    public void notifyDestinationAddressChanged(@NonNull ReverseGeoResult result, LatLng latLng, RpcPoi inPoi, int mapType, boolean isRecPoi, String operation,String absorbBid) {
        reverseResult = result;
        RpcPoi poi = inPoi;
        boolean hasInputPoi;
        if (poi != null) {
            hasInputPoi = true;
        } else {
            poi = getFirstPoi(result);
            hasInputPoi = false;
        }
        if (poi == null) {
            dispatchEvent(new DefaultEvent(ACTION_MODIFY_POI_CONFIRM_ADDRESS, 2, latLng));
            return;
        }
        L.i(logTag, "notifyDestinationAddressChanged cityId" + result.city_id);
        // poi.base_info may be null, in which case no display name is passed.
        destinationAddress = new CommonAddressResult(poi, hasInputPoi, poi.base_info != null ? poi.base_info.displayname : null);
        destinationAddress.setLanguage(result.lang);
        destinationAddress.setOperation(operation);
        destinationAddress.setAbsorb(absorbBid);

        // The reGo POI is always the result's first POI, even when inPoi was chosen as the
        // destination.
        destinationAddress.setReGoResult(getFirstPoi(result));
        destinationLatLng = latLng;
        dispatchEvent(new DefaultEvent(ACTION_MODIFY_POI_CONFIRM_ADDRESS, 1, destinationAddress));
    }

     /**
      * Uses the already stored reverseResult instead of a new one; absorb and the reGo POI are set
      * only when one is stored. poi and poi.base_info are dereferenced and must be non-null, and
      * code 1 is always dispatched.
      */
     public void notifyDestinationAddressChanged(RpcPoi poi, boolean isRecPoi, LatLng latLng, String lang, String operation,String absorbBid) {
        destinationAddress = new CommonAddressResult(poi, isRecPoi, poi.base_info.displayname);
        destinationAddress.setLanguage(lang);
        destinationAddress.setOperation(operation);
        destinationLatLng = latLng;
        if (destinationAddress != null && reverseResult != null) {
            destinationAddress.setAbsorb(absorbBid);
            destinationAddress.setReGoResult(getFirstPoi(reverseResult));
        }
        dispatchEvent(new DefaultEvent(ACTION_MODIFY_POI_CONFIRM_ADDRESS, 1, destinationAddress));
    }


     /**
      * destinationLatLng changes only when the new address has base info; passing null or an
      * address without base info keeps the previous coordinates.
      */
     public void setCommonAddressResult(CommonAddressResult commonAddressResult) {
        destinationAddress = commonAddressResult;
        if (commonAddressResult != null && commonAddressResult.getAddress() != null && commonAddressResult.getAddress().isBaseInforNotEmpty()) {
            destinationLatLng = new LatLng(commonAddressResult.getAddress().base_info.lat, commonAddressResult.getAddress().base_info.lng);
        }
    }

     public String getCurrentStoreLang() {
        if (reverseResult != null) {
            return reverseResult.lang;
        }
        return null;
    }

     public CommonCityModel getPreDestinationCityModel() {
        return preDestinationCityModel;
    }

     public void setPreDestinationCityModel(CommonCityModel preDestinationCityModel) {
        this.preDestinationCityModel = preDestinationCityModel;
    }

    public CommonCityModel preDestinationCityModel;

     /**
      * Null or empty operation is reported as "unknown".
      */
     public String getOperation() {
        if (TextUtils.isEmpty(operation)) {
            return "unknown";
        }
        return operation;
    }

     public void setOperation(String operation) {
        this.operation = operation;
    }

     public int getMapDragtimes() {
        return mapDragTimes;
    }

     public void setMapDragTimes(int mapDragTimes) {
        String msg = "setMapDragTimes--mapDragTimes=" + mapDragTimes;
        CommonPoiSelectUtil.log(logTag, msg);
        this.mapDragTimes = mapDragTimes;
    }

     /**
      * True only for these four tags; an empty or null operation gives false.
      */
     public boolean isSugOrRecOperation() {
        if ("rec_poi".equals(operation) || "sug_poi".equals(operation) || "search_poi".equals(operation) || "tab_poi".equals(operation)) {
            return true;
        }
        return false;
    }

     public void setSugRecPoi(RpcPoi sugRpcPoi) {
        this.sugRpcPoi = sugRpcPoi;
    }

     public RpcPoi getSugRpcPoi() {
        return sugRpcPoi;
    }

     public LatLng getDestinationLatLng() {
        return destinationLatLng;
    }

     public RpcPoi getRegoReultpoint() {
        if (reverseResult != null) {
            return getFirstPoi(reverseResult);
        }
        return null;
    }

}
