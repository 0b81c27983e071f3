/*
 * Converts between the library's request parameter objects by copying fields one by one. Where
 * names differ, fields are renamed: coordinate_type becomes coordinateType, extendParams becomes
 * extendParam, and targetAddress becomes searchTargetAddress. For a null source, getDestPoi
 * returns null and every other converter returns a freshly constructed default target.
 * Object-valued fields are copied as references, so the source and the target share those objects.
 * The converters that read PoiSelectParam take userId, token and phoneNum from
 * getUserInfoCallback, then fall back to the param's own fields wherever those values are null or
 * empty.
 */
package com.sdk.poibase.util;

import android.text.TextUtils;

import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.homecompany.param.GuessDestSwitchParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;

public class ParamUtil {
    /**
     * Builds selection parameters from an address request. Any field not copied here keeps
     * PoiSelectParam's default.
     */
    public static PoiSelectParam getPoiSelectParamFromAddressParam(AddressParam param) {
        if(param == null){
            return new PoiSelectParam();
        }
        PoiSelectParam tmpPoiSelectParam = new PoiSelectParam();
        tmpPoiSelectParam.city_id = param.city_id;
        tmpPoiSelectParam.departure_time = param.departure_time;
        tmpPoiSelectParam.query = param.query;
        tmpPoiSelectParam.order_type = param.order_type;
        tmpPoiSelectParam.assist = param.assist;
        tmpPoiSelectParam.mansearch = param.mansearch;
        tmpPoiSelectParam.is_no_cache = param.is_no_cache;
        tmpPoiSelectParam.is_test = param.is_test;


        tmpPoiSelectParam.productid = param.productid;
        tmpPoiSelectParam.accKey = param.accKey;
        tmpPoiSelectParam.mapType = param.mapType;
        // AddressParam names these two fields in snake_case, while the target uses camelCase.
        tmpPoiSelectParam.coordinateType = param.coordinate_type;
        tmpPoiSelectParam.requesterType = param.requester_type;

        tmpPoiSelectParam.currentAddress = param.currentAddress;
        // 此处把targetAddress设为选择的Poi
        RpcPoi rpcPoi = new RpcPoi(param.targetAddress);
        // The start pair is built from targetAddress only. currentAddress was copied separately
        // above and plays no part in the pair.
        tmpPoiSelectParam.startPoiAddressPair = new PoiSelectPointPair(rpcPoi);
        tmpPoiSelectParam.addressType = param.addressType;

        tmpPoiSelectParam.showSelectCity = param.showSelectCity;
        tmpPoiSelectParam.canSelectCity = param.canSelectCity;
        tmpPoiSelectParam.isCrossCity = param.isCrossCity;
        tmpPoiSelectParam.showAllCity = param.showAllCity;
        tmpPoiSelectParam.fontScale = param.fontScale;


        tmpPoiSelectParam.hideHomeCompany = param.hideHomeCompany;

        tmpPoiSelectParam.isGlobalRequest = param.isGlobalRequest;
        tmpPoiSelectParam.searchHint = param.searchHint;
        tmpPoiSelectParam.passengerType = param.passengerType;

        tmpPoiSelectParam.managerCallback = param.managerCallback;
        tmpPoiSelectParam.getUserInfoCallback = param.getUserInfoCallback;
        tmpPoiSelectParam.setCities(tmpPoiSelectParam.getCities());

        tmpPoiSelectParam.isDisplayTrafficReport = param.isDisplayTrafficReport;
        tmpPoiSelectParam.lang = param.lang;
        tmpPoiSelectParam.accessKeyId = param.accessKeyId;

        return tmpPoiSelectParam;
    }

    /**
     * Example of the identity rules: a callback token of "" with a param token of "t1" ends as
     * "t1". A callback token of "t2" ends as "t2" whatever the param holds.
     */
    public static BatchUpdateParam getBatchUpdateParamFromPoiSelectParam(PoiSelectParam poiSelectParam) {
        BatchUpdateParam batchUpdateParam = new BatchUpdateParam();
        if(poiSelectParam == null){
            return batchUpdateParam;
        }
        batchUpdateParam.productid = poiSelectParam.productid;
        batchUpdateParam.accKey = poiSelectParam.accKey;
        batchUpdateParam.mapType = poiSelectParam.mapType;
        batchUpdateParam.coordinateType = poiSelectParam.coordinateType;
        batchUpdateParam.requesterType = poiSelectParam.requesterType;
        batchUpdateParam.searchTargetAddress = poiSelectParam.searchTargetAddress;
        batchUpdateParam.currentAddress = poiSelectParam.currentAddress;
        // phoneNum and token are provisional here. The callback block below may overwrite them,
        // and the fallbacks may restore them.
        batchUpdateParam.phoneNum = poiSelectParam.phoneNum;
        batchUpdateParam.token = poiSelectParam.token;
        batchUpdateParam.callerId = poiSelectParam.callerId;
        batchUpdateParam.passengerType = poiSelectParam.passengerType;
        batchUpdateParam.extendParam = poiSelectParam.extendParam;
        batchUpdateParam.isGlobalRequest = poiSelectParam.isGlobalRequest;
        batchUpdateParam.lang = poiSelectParam.lang;
        if(poiSelectParam.getUserInfoCallback != null){
            batchUpdateParam.userId = poiSelectParam.getUserInfoCallback.getUid();
            batchUpdateParam.token = poiSelectParam.getUserInfoCallback.getToken();
            batchUpdateParam.phoneNum = poiSelectParam.getUserInfoCallback.getPhoneNumber();
        }
        // TextUtils.isEmpty treats null and "" alike, so an empty callback value is replaced by
        // the param's own value.
        if(TextUtils.isEmpty(batchUpdateParam.userId)){
            batchUpdateParam.userId = poiSelectParam.userId;
        }
        if(TextUtils.isEmpty(batchUpdateParam.phoneNum)){
            batchUpdateParam.phoneNum = poiSelectParam.phoneNum;
        }

        if(TextUtils.isEmpty(batchUpdateParam.token)){
            batchUpdateParam.token = poiSelectParam.token;
        }
        // accessKeyId and addressType are copied as-is, with no callback override.
        batchUpdateParam.accessKeyId = poiSelectParam.accessKeyId;
        batchUpdateParam.addressType = poiSelectParam.addressType;
        return batchUpdateParam;
    }

    /**
     * SceneInfoParam has no callback, so identity fields come straight from the source. This
     * converter does not set addressType.
     */
    public static BatchUpdateParam getBatchUpdateParamFromSceneInfoParam(SceneInfoParam sceneInfoParam) {
        BatchUpdateParam batchUpdateParam = new BatchUpdateParam();
        if(sceneInfoParam == null){
            return batchUpdateParam;
        }
        batchUpdateParam.productid = sceneInfoParam.productid;
        batchUpdateParam.accKey = sceneInfoParam.accKey;
        batchUpdateParam.mapType = sceneInfoParam.mapType;
        batchUpdateParam.coordinateType = sceneInfoParam.coordinateType;
        batchUpdateParam.requesterType = sceneInfoParam.requesterType;
        batchUpdateParam.searchTargetAddress = sceneInfoParam.searchTargetAddress;
        batchUpdateParam.currentAddress = sceneInfoParam.currentAddress;
        batchUpdateParam.phoneNum = sceneInfoParam.phoneNum;
        batchUpdateParam.token = sceneInfoParam.token;
        batchUpdateParam.callerId = sceneInfoParam.callerId;
        batchUpdateParam.passengerType = sceneInfoParam.passengerType;
        batchUpdateParam.extendParam = sceneInfoParam.extendParam;
        batchUpdateParam.isGlobalRequest = sceneInfoParam.isGlobalRequest;
        batchUpdateParam.lang = sceneInfoParam.lang;
        batchUpdateParam.userId = sceneInfoParam.userId;
        batchUpdateParam.token = sceneInfoParam.token;
        batchUpdateParam.phoneNum = sceneInfoParam.phoneNum;
        batchUpdateParam.accessKeyId = sceneInfoParam.accessKeyId;
        // When userId is null or empty, passengerId takes its place. For example, userId "" with
        // passengerId "p9" gives "p9".
        if(TextUtils.isEmpty(batchUpdateParam.userId)){
            batchUpdateParam.userId = sceneInfoParam.passengerId;
        }
        return batchUpdateParam;
    }

    /**
     * Follows the same identity rules as getBatchUpdateParamFromPoiSelectParam. It also carries
     * city_id over as cityId and does not copy addressType.
     */
    public static GuessDestSwitchParam getGuessDestSwitchParamFromPoiSelectParam(PoiSelectParam poiSelectParam) {
        GuessDestSwitchParam guessDestSwitchParam = new GuessDestSwitchParam();
        if(poiSelectParam == null){
            return guessDestSwitchParam;
        }
        guessDestSwitchParam.productid = poiSelectParam.productid;
        guessDestSwitchParam.accKey = poiSelectParam.accKey;
        guessDestSwitchParam.mapType = poiSelectParam.mapType;
        guessDestSwitchParam.coordinateType = poiSelectParam.coordinateType;
        guessDestSwitchParam.requesterType = poiSelectParam.requesterType;
        guessDestSwitchParam.searchTargetAddress = poiSelectParam.searchTargetAddress;
        guessDestSwitchParam.currentAddress = poiSelectParam.currentAddress;
        guessDestSwitchParam.phoneNum = poiSelectParam.phoneNum;
        guessDestSwitchParam.token = poiSelectParam.token;
        guessDestSwitchParam.callerId = poiSelectParam.callerId;
        guessDestSwitchParam.passengerType = poiSelectParam.passengerType;
        guessDestSwitchParam.extendParam = poiSelectParam.extendParam;
        guessDestSwitchParam.isGlobalRequest = poiSelectParam.isGlobalRequest;
        guessDestSwitchParam.lang = poiSelectParam.lang;
        if(poiSelectParam.getUserInfoCallback != null){
            guessDestSwitchParam.userId = poiSelectParam.getUserInfoCallback.getUid();
            guessDestSwitchParam.token = poiSelectParam.getUserInfoCallback.getToken();
            guessDestSwitchParam.phoneNum = poiSelectParam.getUserInfoCallback.getPhoneNumber();
        }
        if(TextUtils.isEmpty(guessDestSwitchParam.userId)){
            guessDestSwitchParam.userId = poiSelectParam.userId;
        }
        if(TextUtils.isEmpty(guessDestSwitchParam.phoneNum)){
            guessDestSwitchParam.phoneNum = poiSelectParam.phoneNum;
        }

        if(TextUtils.isEmpty(guessDestSwitchParam.token)){
            guessDestSwitchParam.token = poiSelectParam.token;
        }
        guessDestSwitchParam.accessKeyId = poiSelectParam.accessKeyId;
        // The source's snake_case city_id becomes cityId on the target.
        guessDestSwitchParam.cityId = poiSelectParam.city_id;
        return guessDestSwitchParam;
    }


    /**
     * Unlike the other converters, this one has no fallback. Without a callback, userId, token and
     * phoneNum keep BatchUpdateParam's defaults. With a callback, its values are used even when
     * they are empty.
     */
    public static BatchUpdateParam getBatchUpdateParamFromAddressParam(AddressParam addressParam) {
        BatchUpdateParam batchUpdateParam = new BatchUpdateParam();
        if(addressParam == null){
            return batchUpdateParam;
        }
        batchUpdateParam.productid = addressParam.productid;
        batchUpdateParam.accKey = addressParam.accKey;
        batchUpdateParam.mapType = addressParam.mapType;
        batchUpdateParam.coordinateType = addressParam.coordinate_type;
        batchUpdateParam.requesterType = addressParam.requester_type;
        batchUpdateParam.searchTargetAddress = addressParam.targetAddress;
        batchUpdateParam.currentAddress = addressParam.currentAddress;
        batchUpdateParam.callerId = addressParam.callerId;
        batchUpdateParam.passengerType = addressParam.passengerType;
        batchUpdateParam.extendParam = addressParam.extendParams;
        batchUpdateParam.isGlobalRequest = addressParam.isGlobalRequest;
        batchUpdateParam.lang = addressParam.lang;
        batchUpdateParam.accessKeyId = addressParam.accessKeyId;
        if(addressParam.getUserInfoCallback != null){
            batchUpdateParam.phoneNum = addressParam.getUserInfoCallback.getPhoneNumber();
            batchUpdateParam.token = addressParam.getUserInfoCallback.getToken();
            batchUpdateParam.userId = addressParam.getUserInfoCallback.getUid();
        }
        // addressType is copied straight from the address request.
        batchUpdateParam.addressType = addressParam.addressType;
        return batchUpdateParam;
    }

    /**
     * Returns a copy limited to identity, naming, coordinate and region fields, and any other
     * field keeps RpcPoiBaseInfo's default. It returns null when dest is null or its poi_id is
     * null or empty, so callers must handle null.
     */
    public static RpcPoiBaseInfo getDestPoi(RpcPoiBaseInfo dest) {
        RpcPoiBaseInfo rpcPoiBaseInfo = null;
        if (dest != null && !TextUtils.isEmpty(dest.poi_id)) {
            rpcPoiBaseInfo = new RpcPoiBaseInfo();
            rpcPoiBaseInfo.poi_id = dest.poi_id;
            rpcPoiBaseInfo.displayname = dest.displayname;
            rpcPoiBaseInfo.address = dest.address;
            rpcPoiBaseInfo.lng = dest.lng;
            rpcPoiBaseInfo.lat = dest.lat;
            rpcPoiBaseInfo.srctag = dest.srctag;
            rpcPoiBaseInfo.coordinate_type = dest.coordinate_type;

            rpcPoiBaseInfo.provinceCode = dest.provinceCode;
            rpcPoiBaseInfo.province = dest.province;
            rpcPoiBaseInfo.city_id = dest.city_id;
            rpcPoiBaseInfo.city_name = dest.city_name;
            rpcPoiBaseInfo.categoryCode = dest.categoryCode;
        }
        return rpcPoiBaseInfo;
    }

    /** Same as {@link #getBatchUpdateParamFromPoiSelectParam(PoiSelectParam)}. */
    public static BatchUpdateParam buildBatchUpdateParam(PoiSelectParam poiSelectParam) {
        return getBatchUpdateParamFromPoiSelectParam(poiSelectParam);
    }
}
