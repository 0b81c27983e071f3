/*
 * Static helpers for address params and place lists. They map addressType to home and company
 * codes, stamp a country and language onto the places in several lists, and build an AddressParam
 * from a PoiSelectParam. The list helpers change the passed places in place, and the converter
 * shares most references with its source.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

public class BizUtil {

    // 家返回1, 公司返回2, 其他返回-1
    public static int getHomeCompanyType(AddressParam addressParam) {

        // addressParam must be non-null; only HOME and COMPANY map to 1 and 2.
        if (addressParam.addressType == AddressParam.ADDRESS_TYPE_HOME) {
            return 1;
        }

        if (addressParam.addressType == AddressParam.ADDRESS_TYPE_COMPANY) {
            return 2;
        }

        return -1;
    }

    public static void setCountryForThreeLists(int countryId, String code, ArrayList<RpcPoi>... arrayLists) {
        if(arrayLists!=null){
            // Reads exactly the first three varargs, so fewer than three lists throw
            // ArrayIndexOutOfBoundsException and any extra lists are ignored. Null or empty lists
            // are skipped, but each list must hold no null places.
            for(int i = 0;i<3;i++){
                ArrayList<RpcPoi> pcPois = arrayLists[i];
                if(pcPois!=null&& !pcPois.isEmpty()) {
                    for (RpcPoi rpcPoi : pcPois) {
                        if(rpcPoi.base_info!=null){
                            rpcPoi.base_info.countryId = countryId;
                            rpcPoi.base_info.countryCode = code;
                        }
                    }
                }
            }

        }
    }

    public static void setCountryForTwoLists(int countryId, String code, ArrayList<RpcPoi>... arrayLists) {
        if(arrayLists!=null){
            // Same as the three-list version but reads exactly two lists, so at least two must be
            // passed.
            for(int i = 0;i<2;i++){
                ArrayList<RpcPoi> pcPois = arrayLists[i];
                if(pcPois!=null&& !pcPois.isEmpty()) {
                    for (RpcPoi rpcPoi : pcPois) {
                        if(rpcPoi.base_info!=null){
                            rpcPoi.base_info.countryId = countryId;
                            rpcPoi.base_info.countryCode = code;
                        }
                    }
                }
            }

        }
    }

    /** The common-address type of a select page: 1 home, 2 company, 3 any other saved place. */
    public static int getCommonType(PoiSelectParam param) {
        // A null param counts as neither home nor company and gets 3.
        if (param != null && param.addressType == AddressParam.ADDRESS_TYPE_HOME) {
            return 1;
        }
        if (param != null && param.addressType == AddressParam.ADDRESS_TYPE_COMPANY) {
            return 2;
        }
        return 3;
    }

    /**
     * Writes the answer's country and language into every place of the three lists (null lists
     * and places without base_info are skipped).
     */
    @SafeVarargs
    public static void insertCountryInfoToRecSugPoi(int countryId, String countryCode, String lang, ArrayList<RpcPoi>... lists) {
        if (lists == null) {
            return;
        }
        // Walks every list passed, however many there are. lang is written to each non-null place
        // whether or not it has base_info, while the country fields need base_info.
        for (ArrayList<RpcPoi> list : lists) {
            if (list == null) {
                continue;
            }
            for (RpcPoi poi : list) {
                if (poi == null) {
                    continue;
                }
                poi.lang = lang;
                if (poi.base_info != null) {
                    poi.base_info.countryId = countryId;
                    poi.base_info.countryCode = countryCode;
                }
            }
        }
    }

    /**
     * The search-page param for a select-page param: the fields both pages share are copied, the
     * target address, coordinate type and requester type under their search-page names.
     */
    public static AddressParam getAddressFromPoiselectParam(PoiSelectParam<?, ?> param) {
        AddressParam addressParam = new AddressParam();
        // A null param gives a fresh AddressParam with its defaults, such as addressType START.
        if (param == null) {
            return addressParam;
        }
        addressParam.query = param.query;
        addressParam.searchHint = param.searchHint;
        addressParam.callerId = param.callerId;
        addressParam.lang = param.lang;
        addressParam.mapType = param.mapType;
        addressParam.accKey = param.accKey;
        addressParam.departure_time = param.departure_time;
        addressParam.order_type = param.order_type;
        addressParam.assist = param.assist;
        addressParam.mansearch = param.mansearch;
        addressParam.is_no_cache = param.is_no_cache;
        addressParam.is_test = param.is_test;
        addressParam.passengerType = param.passengerType;
        addressParam.isGlobalRequest = param.isGlobalRequest;
        addressParam.showSelectCity = param.showSelectCity;
        addressParam.canSelectCity = param.canSelectCity;
        addressParam.showAllCity = param.showAllCity;
        addressParam.isCrossCity = param.isCrossCity;
        addressParam.hideHomeCompany = param.hideHomeCompany;
        addressParam.isDispalyDestinationMapEntrance = param.isDispalyDestinationMapEntrance;
        addressParam.isShowWayPointNewGuidebubble = param.isShowWayPointNewGuidebubble;
        addressParam.isShowCityIndexControlView = param.isShowCityIndexControlView;
        addressParam.isDisplayTrafficReport = param.isDisplayTrafficReport;
        addressParam.addressType = param.addressType;
        addressParam.productid = param.productid;
        addressParam.city_id = param.city_id;
        addressParam.accessKeyId = param.accessKeyId;
        addressParam.fontScale = param.fontScale;
        // Addresses, the way-point list and the callbacks are shared by reference, not copied.
        // Fields not set here, such as openAddressKey, keep their AddressParam defaults, so the
        // result makes its own key.
        addressParam.currentAddress = param.currentAddress;
        addressParam.targetAddress = param.searchTargetAddress;
        addressParam.coordinate_type = param.coordinateType;
        addressParam.requester_type = param.requesterType;
        addressParam.wayPointDataPairList = param.wayPointDataPairList;
        addressParam.getUserInfoCallback = param.getUserInfoCallback;
        addressParam.managerCallback = param.managerCallback;
        addressParam.searchTextCallback = param.searchTextCallback;
        addressParam.commonAddressCallback = param.commonAddressCallback;
        return addressParam;
    }
}
