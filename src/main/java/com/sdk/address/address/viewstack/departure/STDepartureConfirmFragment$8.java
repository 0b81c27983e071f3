/*
 * Turns a station picked in the transnational switch into an AddressResult and hands it to the
 * host through the select params' result callback. The RpcCommonPoi is copied field by field into
 * a new RpcPoi with an empty extend_info. The result is marked as not recommended and tagged with
 * the given type.
 */
package com.sdk.address.address.viewstack.departure;

import android.content.Intent;

import com.sdk.address.address.AddressResult;
import com.sdk.address.address.bottom.OnTransnationalSwitchListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.common.RpcCommonPoi;

/**
 * Transnational station switch callback -> return chosen poi to host.
 */
class STDepartureConfirmFragment$8 implements OnTransnationalSwitchListener {
    public final STDepartureConfirmFragment fragment;

    public STDepartureConfirmFragment$8(STDepartureConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.sdk.address.address.bottom.OnTransnationalSwitchListener
    public final void onTransnationalSwitch(RpcCommonPoi rpcCommonPoi, int type) {
        // Only the base fields listed below are carried over; any other data on the common poi is
        // dropped.
        RpcPoi rpcPoi = new RpcPoi();
        RpcPoiBaseInfo rpcPoiBaseInfo = new RpcPoiBaseInfo();
        rpcPoiBaseInfo.poi_id = rpcCommonPoi.poi_id;
        rpcPoiBaseInfo.address = rpcCommonPoi.address;
        rpcPoiBaseInfo.city_id = rpcCommonPoi.cityId;
        rpcPoiBaseInfo.city_name = rpcCommonPoi.cityName;
        rpcPoiBaseInfo.countryId = rpcCommonPoi.countryID;
        rpcPoiBaseInfo.countryCode = rpcCommonPoi.countryCode;
        rpcPoiBaseInfo.displayname = rpcCommonPoi.displayName;
        rpcPoiBaseInfo.lat = rpcCommonPoi.latitude;
        rpcPoiBaseInfo.lng = rpcCommonPoi.longitude;
        rpcPoiBaseInfo.srctag = rpcCommonPoi.srcTag;
        rpcPoi.base_info = rpcPoiBaseInfo;
        // extend_info is set to an empty object rather than left null.
        rpcPoi.extend_info = new RpcPoiExtendInfo();
        Intent intent = new Intent();
        AddressResult addressResult = new AddressResult();
        addressResult.type = type;
        addressResult.address = rpcPoi;
        addressResult.isRec = false;
        // The result is stored under the key "ExtraAddressResult", so whoever reads it must use
        // the same key.
        intent.putExtra("ExtraAddressResult", addressResult);
        // With no params or no callback, the built result is discarded without notice.
        if (this.fragment.mPoiSelectParam != null && this.fragment.mPoiSelectParam.addressResultCallback != null) {
            this.fragment.mPoiSelectParam.addressResultCallback.onResult(1003, -1, intent);
        }
    }
}
