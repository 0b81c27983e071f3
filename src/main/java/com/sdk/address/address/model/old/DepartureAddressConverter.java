/*
 * Turns the map picker's departure model into this package's DepartureAddress, flattening its
 * RpcPoi data into map Address objects. convertToOldDepartureAddress checks the input and builds
 * the main Address with the one-argument convertToAddress. It turns each recommended destination
 * into an Address with the RpcPoi overload, which reuses the departure's searchId and language. It
 * then copies tags, guidance, extend-info texts, station data and card info onto the result. Along
 * the way it reads the last known location and the DepartureDB user-set flag to decide on a
 * low-accuracy tip, and it sends an Omega event when a bottom-side description is present.
 */
package com.sdk.address.address.model.old;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.model.AboardInfo;
import com.didi.map.model.Address;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.address.R;
import com.sdk.address.address.confirm.departure.DepartureDB;
import com.didi.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.poi.StationInfo;
import com.sdk.poibase.model.poi.StationV2Info;
import com.sdk.poibase.model.poi.StationV3Info;

import java.util.ArrayList;
import java.util.HashMap;

public class DepartureAddressConverter {
    /**
     * Dereferences getSpecialPoiGuidance() without a check, so callers must make sure it is
     * non-null; convertToOldDepartureAddress checks this before calling.
     */
    public static AboardInfo convertToAboardInfo(com.didi.sdk.map.mappoiselect.model.DepartureAddress in) {
        AboardInfo out = new AboardInfo();
        out.type = in.getSpecialPoiGuidance().type;
        out.title = in.getSpecialPoiGuidance().title;
        out.icon = in.getSpecialPoiGuidance().icon;
        out.description = in.getSpecialPoiGuidance().description;
        out.guidance = in.getSpecialPoiGuidance().guidance;
        return out;
    }

    public static DepartureAddress convertToOldDepartureAddress(final Context context,
            com.didi.sdk.map.mappoiselect.model.DepartureAddress in) {
        // Returns null instead of a partial result whenever the POI or its base_info is missing,
        // because convertToAddress reads base_info unconditionally.
        if (in == null || in.getAddress() == null || in.getAddress().base_info == null) {
            return null;
        }
        Address address = convertToAddress(in);
        boolean isCrossRecommendPoi = in.isRecommendPoi();


        ArrayList<Address> destinations = new ArrayList<>();
        if (!CollectionUtil.isEmpty(in.getRecommendDestinations())) {
            for (RpcPoi rpcPoi : in.getRecommendDestinations()) {
                // Null entries, and entries without base_info, are skipped, because the RpcPoi
                // overload dereferences base_info.
                if (rpcPoi != null && rpcPoi.base_info != null) {
                    destinations.add(convertToAddress(rpcPoi, in.getAddress().searchId, in.getLanguage()));
                }
            }
        }

        ArrayList<String> tagsList = new ArrayList<>();
        ArrayList<String> tags = in.getGeofenceTags();
        if (!CollectionUtil.isEmpty(tags)) {
            tagsList.addAll(tags);
        }
        DepartureAddress out = new DepartureAddress(address, isCrossRecommendPoi,
                isCrossRecommendPoi, address.displayName, 1);
        out.isCrossRecommendPoi = isCrossRecommendPoi;
        // Empty destination or tag lists are not assigned, so those fields keep whatever the
        // constructor gave them.
        if (!CollectionUtil.isEmpty(destinations)) {
            out.destinations = destinations;
        }
        if (!CollectionUtil.isEmpty(tagsList)) {
            out.special_locations = tagsList;
        }

        if (in.getSpecialPoiGuidance() != null) {
            out.aboardInfo = convertToAboardInfo(in);
        }

        // Warn about low location accuracy unless the user picked the departure point
        DIDILocation lastLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
        // The tip is set only when the location is effective, the user has not set the departure,
        // and the accuracy value is above 200. For example, 250 gives the tip and 150 does not.
        if (lastLocation != null && lastLocation.isEffective()
                && !DepartureDB.getInstance().getIsUserSet()) {
            float acc = lastLocation.getAccuracy();
            if (acc > 200) {
                String tip = context.getResources().getString(R.string.mfv_departure_lowaccuracy);
                out.tip = tip;
            }
        }
        // Each extend-info text is copied only when it is non-empty, so empty strings never
        // replace the result's existing values.
        if (in.getAddress().extend_info != null) {
            RpcPoiExtendInfo extend_info = in.getAddress().extend_info;
            if (!TextUtils.isEmpty(extend_info.start_parking_property)) {
                out.start_parking_property = extend_info.start_parking_property;
            }
            if (!TextUtils.isEmpty(extend_info.bubble_desc)) {
                out.bubble_desc = extend_info.bubble_desc;
            }

            if (!TextUtils.isEmpty(extend_info.start_right_side_desc)) {
                out.start_right_side_desc = extend_info.start_right_side_desc;
            }

            if (!TextUtils.isEmpty(extend_info.start_bottom_side_desc)) {
                out.start_bottom_side_desc = extend_info.start_bottom_side_desc;
                // Reports the shown bottom-side message together with the searchId from
                // out.address under the "parking_violation" event.
                HashMap<String, Object> attr = new HashMap<>();
                attr.put("from_searchid", out.address.searchId);
                attr.put("show_msg", extend_info.start_bottom_side_desc);
                Omega.trackEvent("parking_violation", attr);
            }

        }
        out.showStationInfo = in.getShowStationInfo();

        out.fenceInfo = in.getFenceInfo();

        StationInfo stationInfo = in.getStationInfo();
        // StationInfo is kept only when it has function areas. The kept object is shared with the
        // input and gets showStationInfo written into it, so the input's StationInfo changes too.
        if(stationInfo != null && !CollectionUtil.isEmpty(stationInfo.functionAreas)){
            out.stationInfo = stationInfo;
            stationInfo.showStationInfo = out.showStationInfo;
        }else{
            out.stationInfo = null;
        }

        StationV2Info stationV2Info = in.getStationv2Info();
        // The same rule applies here as for StationInfo: a missing or empty station list clears
        // the field.
        if (stationV2Info != null && !CollectionUtil.isEmpty(stationV2Info.stationList)) {
            out.stationV2Info = in.getStationv2Info();
        } else {
            out.stationV2Info = null;
        }

        StationV3Info stationV3Info = in.getStationV3Info();
        if (stationV3Info != null && !CollectionUtil.isEmpty(stationV3Info.functionAreaList)) {
            out.stationV3Info = in.getStationV3Info();
        } else {
            out.stationV3Info = null;
        }

        if (in.getAddress() != null && in.getAddress().base_info != null) {
            out.countryId = in.getAddress().base_info.countryId;
            out.countryCode = in.getAddress().base_info.countryCode;
        }

        out.departureRecInfor = in.getDepartureRecCardInfor();

        // True only when rec info exists and its flag equals exactly 1. A flag of 0 or 2, or
        // missing info, gives false.
        out.isShowDepartureRecCard = out.departureRecInfor == null ? false : out.departureRecInfor.isShowDeparureCard == 1 ? true : false;

        out.carPoolExtraMsg = in.getCarPoolExtraMsg();

        out.poi = in.getAddress();

        return out;
    }

    /**
     * Requires a non-null base_info. isRecommendTag is always 1 here, and searchId and language
     * come from the departure rather than from the POI.
     */
    public static Address convertToAddress(RpcPoi rpcPoi, String searchId, String language) {
        Address destinationAddress = new Address();
        destinationAddress.uid = rpcPoi.base_info.poi_id;
        destinationAddress.displayName = rpcPoi.base_info.displayname;
        destinationAddress.address = rpcPoi.base_info.address;
        destinationAddress.fullName = rpcPoi.base_info.addressAll;
        destinationAddress.latitude = rpcPoi.base_info.lat;
        destinationAddress.longitude = rpcPoi.base_info.lng;
        destinationAddress.srcTag = rpcPoi.base_info.srctag;
        destinationAddress.cotype = PoiSelectorCommonUtil.convert2Cotype(rpcPoi.base_info.coordinate_type);
        destinationAddress.weight = rpcPoi.base_info.weight;
        destinationAddress.cityId = rpcPoi.base_info.city_id;
        destinationAddress.cityName = rpcPoi.base_info.city_name;
        destinationAddress.language = language;
        destinationAddress.isRecommendTag = 1;
        destinationAddress.geofence = rpcPoi.geofence;
        destinationAddress.searchId = searchId;
        return destinationAddress;
    }

    /**
     * Requires getAddress() and its base_info to be non-null, as checked by
     * convertToOldDepartureAddress. isRecommendTag is 1 for a recommended POI and 0 otherwise.
     */
    public static Address convertToAddress(com.didi.sdk.map.mappoiselect.model.DepartureAddress in) {
        Address out = new Address();
        out.uid = in.getAddress().base_info.poi_id;
        out.displayName = in.getAddress().base_info.displayname;
        out.address = in.getAddress().base_info.address;
        out.fullName = in.getAddress().base_info.addressAll;
        out.latitude = in.getAddress().base_info.lat;
        out.longitude = in.getAddress().base_info.lng;
        out.srcTag = in.getAddress().base_info.srctag;
        out.isRecommendTag = in.isRecommendPoi() ? 1 : 0;

        out.cotype = PoiSelectorCommonUtil.convert2Cotype(in.getAddress().base_info.coordinate_type);
        out.weight = in.getAddress().base_info.weight;
        out.cityId = in.getAddress().base_info.city_id;
        out.cityName = in.getAddress().base_info.city_name;
        out.language = in.getLanguage();
        out.airportStr = in.getAddress().specialPoiList;
        out.searchId = in.getAddress().searchId;
        out.category = in.getAddress().base_info.category;
        out.categoryCode = in.getAddress().base_info.categoryCode;
        out.eswId = in.getAddress().base_info.esw_id;
        // rawtag is set only when extend_info exists; otherwise the Address default stays.
        if (in.getAddress().extend_info != null) {
            out.rawtag = in.getAddress().extend_info.rawtag;
        }
        // A null or empty fence leaves out.geofence unset. Otherwise it is copied element by
        // element into a new array, so the Address does not share the source's array.
        int[] fence = in.getAddress().geofence;
        if (fence != null && !CollectionUtil.isEmpty(fence)) {
            int len = fence.length;
            int[] geofence = new int[len];
            for (int i = 0; i < len; i++) {
                geofence[i] = fence[i];
            }
            out.geofence = geofence;
        }
        return out;
    }
}
