/*
 * Converts between the search place model (RpcPoi with base info) and the common-address model
 * (RpcCommonPoi). It also builds a common-address result from the home and company places of a
 * rec/sug answer. Both public builders differ only in where the localized home and company labels
 * come from, and both funnel into one private builder that relies on toCommonPoi.
 */
package com.sdk.address.util;

import android.content.Context;

import com.zenvinia.rider.R;
import com.sdk.address.fastframe.IView;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;

public class AddressConvertUtil {
    /**
     * Reads the home and company labels through the view's string lookup.
     */
    public static RpcCommon buildCommonAddresses(IView view, RpcRecSug rpcRecSug) {
        return buildCommonAddresses(view.getString(R.string.poi_one_address_home_param),
                view.getString(R.string.poi_one_address_company_param), rpcRecSug);
    }

    /**
     * Same as buildCommonAddresses, with the entry names read from the context's resources.
     */
    public static RpcCommon convertToCommon(Context context, RpcRecSug rpcRecSug) {
        return buildCommonAddresses(context.getString(R.string.poi_one_address_home_param),
                context.getString(R.string.poi_one_address_company_param), rpcRecSug);
    }

    /**
     * Builds a successful result (errno 0) with at most two entries, home first and then company.
     * A missing place, or one without base info, is left out, so the list may be empty. Each kept
     * entry's name is replaced by the given label and its type is set to 3 for home or 4 for
     * company. Its search id is taken from the whole answer, not from the place.
     */
    private static RpcCommon buildCommonAddresses(String homeName, String companyName, RpcRecSug rpcRecSug) {
        RpcCommon rtnAddresses = new RpcCommon();
        rtnAddresses.errno = 0;
        rtnAddresses.commonAddresses = new ArrayList<>();

        RpcCommonPoi rpccommonaddress = toCommonPoi(rpcRecSug.home_poi);
        if (rpccommonaddress != null) {
            rpccommonaddress.name = homeName;
            rpccommonaddress.type= 3;
            rpccommonaddress.searchId = rpcRecSug.search_id;
            rtnAddresses.commonAddresses.add(rpccommonaddress);
        }
        rpccommonaddress = toCommonPoi(rpcRecSug.company_poi);
        if (rpccommonaddress != null) {
            rpccommonaddress.name = companyName;
            rpccommonaddress.type= 4;
            rpccommonaddress.searchId = rpcRecSug.search_id;
            rtnAddresses.commonAddresses.add(rpccommonaddress);
        }
        return rtnAddresses;
    }
    /**
     * Returns null when the place or its base info is missing. Otherwise it copies the display
     * texts, coordinates, city, country and ids, taking searchId from the place itself and srctag
     * from its base info.
     */
    public static RpcCommonPoi toCommonPoi(RpcPoi poi) {
        if (poi == null) {
            return null;
        }
        if (poi.base_info == null) {
            return null;
        }
        RpcCommonPoi rpcCommonPoi = new RpcCommonPoi();
        rpcCommonPoi.displayName = poi.base_info.displayname;
        rpcCommonPoi.address = poi.base_info.address;
        rpcCommonPoi.addressDetail = poi.base_info.addressAll;
        rpcCommonPoi.latitude = poi.base_info.lat;
        rpcCommonPoi.longitude = poi.base_info.lng;
        rpcCommonPoi.cityId = poi.base_info.city_id;
        rpcCommonPoi.cityName = poi.base_info.city_name;
        rpcCommonPoi.poi_id = poi.base_info.poi_id;
        rpcCommonPoi.countryID = poi.base_info.countryId;
        rpcCommonPoi.countryCode = poi.base_info.countryCode;
        rpcCommonPoi.searchId = poi.searchId;
        rpcCommonPoi.srcTag= poi.base_info.srctag;
        return rpcCommonPoi;
    }

    /**
     * Inverse of toCommonPoi: it builds a fresh base info from the same fields, so a place passed
     * through both conversions keeps those fields. A null input gives null.
     */
    public static RpcPoi toRpcPoi(RpcCommonPoi rpcCommonPoi) {
        if (rpcCommonPoi == null) {
            return null;
        }
        RpcPoi rpcPoi = new RpcPoi();
        rpcPoi.base_info = new RpcPoiBaseInfo();
        rpcPoi.base_info.displayname = rpcCommonPoi.displayName;
        rpcPoi.base_info.address = rpcCommonPoi.address;
        rpcPoi.base_info.addressAll = rpcCommonPoi.addressDetail;
        rpcPoi.base_info.lat = rpcCommonPoi.latitude;
        rpcPoi.base_info.lng = rpcCommonPoi.longitude;
        rpcPoi.base_info.city_name = rpcCommonPoi.cityName;
        rpcPoi.base_info.city_id = rpcCommonPoi.cityId;
        rpcPoi.base_info.poi_id = rpcCommonPoi.poi_id;
        rpcPoi.base_info.countryId = rpcCommonPoi.countryID;
        rpcPoi.base_info.countryCode = rpcCommonPoi.countryCode;
        rpcPoi.searchId = rpcCommonPoi.searchId;
        rpcPoi.base_info.srctag = rpcCommonPoi.srcTag;
        return rpcPoi;
    }
}
