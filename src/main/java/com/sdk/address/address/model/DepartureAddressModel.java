/*
 * Serves the departure-address flow by sending place requests through an IPoiBaseApi and an
 * AddressRepository and delivering the replies to a ResultCallback. Every request method except
 * reportPoi first calls fillCurrentLocation, so the param carries the device's last known position
 * when it is sent. For suggestion and search replies, the inherited shouldHandleResult flag
 * chooses between the base class's handle methods and passing the raw reply straight to the
 * callback.
 */
package com.sdk.address.address.model;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;

public class DepartureAddressModel extends PoiSelectBaseModel implements IDepartureAddressModel {

    public final Context context;
    public final AddressRepository addressRepository;
    public final IPoiBaseApi poiBaseApi;

    public DepartureAddressModel(Context context, boolean b) {
        super(context);
        this.context = context;
        poiBaseApi = PoiBaseApiFactory.create(context);
        addressRepository = AddressRepository.getInstance(context);
        WsgSecInfo.init(context.getApplicationContext());
        SystemUtil.getVersionCode();
    }

    /**
     * The current location is filled first and batch addresses are then requested;
     * DepartureAddressModel$6 answers the callback with an RpcCommon.
     */
    public final void loadBatchInfo(PoiSelectParam param, ResultCallback callback) {
        fillCurrentLocation(param);
        // success call需要在地址更新完之后调用
        addressRepository.requestBatchAddress(param, new DepartureAddressModel$6(this, param, callback));
    }

    public final void fetchRecSug(final PoiSelectParam param, final ResultCallback<RpcRecSug> callback) {
        // A null param or API returns at once and the callback is never called, so a caller
        // waiting on it gets no reply.
        if (null == param || null == poiBaseApi) {
            return;
        }
        fillCurrentLocation(param);
        poiBaseApi.getRecSug(param, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                // When the inherited shouldHandleResult is set, the reply goes with the address
                // type, city id and getExtraParam(param) to handleRecSugResult, and errors take
                // the matching handle path. The callback is used without a null check, so it must
                // be non-null.
                if (shouldHandleResult) {
                    handleRecSugResult(rpcRecSug, param.addressType, param.city_id, getExtraParam(param), callback);
                } else {
                    callback.onResult(rpcRecSug);
                }
            }

            @Override
            public void onFail(IOException e) {
                if (shouldHandleResult) {
                    handleRecSugError(param.addressType,
                            param.city_id, getExtraParam(param), callback, e);
                } else {
                    callback.onFailure(e);
                }
            }
        });

    }

    public final void fetchSearchSuggest(final PoiSelectParam param,
                                         final ResultCallback<RpcRecSug> callback) {
        // This uses the same guard and split as fetchRecSug, but the handled path also receives
        // param.query so the search text travels with the result or error.
        if (null == param || null == poiBaseApi) {
            return;
        }
        fillCurrentLocation(param);
        poiBaseApi.getSearchSuggest(param, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpcRecSug) {
                if (shouldHandleResult) {
                    handleSearchSugResult(rpcRecSug, param.addressType, param.city_id, getExtraParam(param),
                            param.query, callback);
                } else {
                    callback.onResult(rpcRecSug);
                }
            }

            @Override
            public void onFail(IOException e) {
                if (shouldHandleResult) {
                    handleSearchSugError(param.addressType, param.city_id,
                            getExtraParam(param), callback, e, param.query);
                } else {
                    callback.onFailure(e);
                }
            }
        });
    }

    public final void reportPoi(PoiSelectParam param,
                                RpcPoi rpcPoi,
                                final ResultCallback<HttpResultBase> callback) {
        // Unlike the fetch methods, this neither checks param nor fills the current location;
        // DepartureAddressModel$8 relays the reply.
        poiBaseApi.reportPoi(param, rpcPoi, new DepartureAddressModel$8(callback));
    }

    /**
     * Replaces param.currentAddress with a new RpcPoiBaseInfo holding the last known latitude and
     * longitude. Only city_id and city_name are kept from the old address, and every other old
     * field is lost. For example, an old address in city 5 becomes the GPS point tagged with city
     * 5. With no context, no location, or a location that is not effective, param is left
     * unchanged.
     */
    public final void fillCurrentLocation(PoiSelectParam param) {
        if (context != null) {
            DIDILocation lastLoc = DIDILocationManager.getInstance(context).getLastKnownLocation();
            if (null != lastLoc && lastLoc.isEffective()) {
                //gps获取的地址，在fill数据时需要设置city_id
                RpcPoiBaseInfo info = new RpcPoiBaseInfo();
                info.lat = lastLoc.getLatitude();
                info.lng = lastLoc.getLongitude();
                if (param.currentAddress != null) {
                    info.city_id = param.currentAddress.city_id;
                    info.city_name = param.currentAddress.city_name;
                }
                param.currentAddress = info;
            }
        }
    }
}
