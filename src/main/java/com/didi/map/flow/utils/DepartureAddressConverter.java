/*
 * Converts the POI-selection DepartureAddress into the map model's Address, AboardInfo and
 * DepartureAddress types. convertToOldDepartureAddress is the entry point. It builds the main
 * Address through convertToAddress(DepartureAddress) and converts each recommended destination
 * with convertToAddress(RpcPoi, ...), passing the main POI's searchId and language. It then copies
 * over extend-info text, station, fence and card data. It also reads the last location from
 * LocationHelper and the user-set flag from DepartureDB to decide on a low-accuracy tip, and it
 * may send a "parking_violation" Omega event.
 */
package com.didi.map.flow.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.util.CollectionUtil;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.R;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didi.map.model.AboardInfo;
import com.didi.map.model.Address;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;
import com.sdk.poibase.model.poi.StationInfo;
import com.sdk.poibase.model.poi.StationV2Info;
import com.sdk.poibase.model.poi.StationV3Info;

import java.util.ArrayList;
import java.util.HashMap;

public class DepartureAddressConverter {
    /**
     * Requires getSpecialPoiGuidance() to be non-null because it is called five times without a
     * check; convertToOldDepartureAddress calls this only after testing it.
     */
    public static AboardInfo convertToAboardInfo(DepartureAddress departureAddress) {
        AboardInfo aboardInfo = new AboardInfo();
        aboardInfo.type = departureAddress.getSpecialPoiGuidance().type;
        aboardInfo.title = departureAddress.getSpecialPoiGuidance().title;
        aboardInfo.icon = departureAddress.getSpecialPoiGuidance().icon;
        aboardInfo.description = departureAddress.getSpecialPoiGuidance().description;
        aboardInfo.guidance = departureAddress.getSpecialPoiGuidance().guidance;
        return aboardInfo;
    }

    /**
     * Expects a non-null base_info. isRecommendTag is always 1 here, and geofence is assigned as
     * the same array, not copied as in the DepartureAddress overload.
     */
    public static Address convertToAddress(RpcPoi rpcPoi, String searchId, String language) {
        Address address = new Address();
        address.uid = rpcPoi.base_info.poi_id;
        address.displayName = rpcPoi.base_info.displayname;
        address.address = rpcPoi.base_info.address;
        address.fullName = rpcPoi.base_info.addressAll;
        address.latitude = rpcPoi.base_info.lat;
        address.longitude = rpcPoi.base_info.lng;
        address.srcTag = rpcPoi.base_info.srctag;
        address.cotype = MapUtil.parseCoordType(rpcPoi.base_info.coordinate_type);
        address.weight = rpcPoi.base_info.weight;
        address.cityId = rpcPoi.base_info.city_id;
        address.cityName = rpcPoi.base_info.city_name;
        address.language = language;
        address.isRecommendTag = 1;
        address.geofence = rpcPoi.geofence;
        address.searchId = searchId;
        return address;
    }

    public static com.didi.map.model.DepartureAddress convertToOldDepartureAddress(Context context, DepartureAddress departureAddress) {
        // Returns null on a missing address or base_info; this guard is what lets every later
        // base_info access run without its own check.
        if (departureAddress == null || departureAddress.getAddress() == null || departureAddress.getAddress().base_info == null) {
            return null;
        }
        Address convertToAddress = convertToAddress(departureAddress);
        boolean isRecommendPoi = departureAddress.isRecommendPoi();
        ArrayList<Address> recommendDestinationsToAddress = new ArrayList<>();
        if (!CollectionUtil.isEmpty(departureAddress.getRecommendDestinations())) {
            // Each destination shares the main POI's searchId and language, not values of its own.
            for (RpcPoi poi : departureAddress.getRecommendDestinations()) {
                recommendDestinationsToAddress.add(convertToAddress(poi, departureAddress.getAddress().searchId, departureAddress.getLanguage()));
            }
        }
        // The tags are copied into a new list, so the model's special_locations never is the
        // source's own list.
        ArrayList specialLocationToAddress = new ArrayList();
        ArrayList<String> geofenceTags = departureAddress.getGeofenceTags();
        if (!CollectionUtil.isEmpty(geofenceTags)) {
            specialLocationToAddress.addAll(geofenceTags);
        }
        // The recommend flag fills two constructor arguments here and isCrossRecommendPoi on the
        // next line.
        com.didi.map.model.DepartureAddress departureAddress2 = new com.didi.map.model.DepartureAddress(convertToAddress, isRecommendPoi, isRecommendPoi, convertToAddress.displayName, 1);
        departureAddress2.isCrossRecommendPoi = isRecommendPoi;
        // When there are no destinations or tags, the fields keep whatever the constructor set, so
        // an empty list is never assigned.
        if (!CollectionUtil.isEmpty(recommendDestinationsToAddress)) {
            departureAddress2.destinations = recommendDestinationsToAddress;
        }
        if (!CollectionUtil.isEmpty(specialLocationToAddress)) {
            departureAddress2.special_locations = specialLocationToAddress;
        }
        if (departureAddress.getSpecialPoiGuidance() != null) {
            departureAddress2.aboardInfo = convertToAboardInfo(departureAddress);
        }
        DIDILocation lastLocation = LocationHelper.getInstance(context).getLastLocation();
        // The tip needs an effective fix, a departure not set by the user, and an accuracy above
        // 200; for example, 350 sets the tip and 150 does not.
        if (lastLocation != null && lastLocation.isEffective() && !DepartureDB.getInstance().getIsUserSet() && ((double) lastLocation.getAccuracy()) > 200.0d) {
            departureAddress2.tip = context.getResources().getString(R.string.mfv_departure_lowaccuracy);
        }
        // Each extend-info text is copied only when non-empty, so blank server values do not
        // overwrite the model's defaults.
        if (departureAddress.getAddress().extend_info != null) {
            RpcPoiExtendInfo rpcPoiExtendInfo = departureAddress.getAddress().extend_info;
            if (!TextUtils.isEmpty(rpcPoiExtendInfo.start_parking_property)) {
                departureAddress2.start_parking_property = rpcPoiExtendInfo.start_parking_property;
            }
            if (!TextUtils.isEmpty(rpcPoiExtendInfo.bubble_desc)) {
                departureAddress2.bubble_desc = rpcPoiExtendInfo.bubble_desc;
            }
            if (!TextUtils.isEmpty(rpcPoiExtendInfo.start_right_side_desc)) {
                departureAddress2.start_right_side_desc = rpcPoiExtendInfo.start_right_side_desc;
            }
            // Showing a bottom-side description is also reported, together with the main POI's
            // searchId.
            if (!TextUtils.isEmpty(rpcPoiExtendInfo.start_bottom_side_desc)) {
                departureAddress2.start_bottom_side_desc = rpcPoiExtendInfo.start_bottom_side_desc;
                HashMap hashMap = new HashMap();
                hashMap.put("from_searchid", departureAddress2.address.searchId);
                hashMap.put("show_msg", rpcPoiExtendInfo.start_bottom_side_desc);
                Omega.trackEvent("parking_violation", hashMap);
            }
        }
        // showStationInfo is copied first because the StationInfo branch below writes it into the
        // station object.
        departureAddress2.showStationInfo = departureAddress.getShowStationInfo();
        departureAddress2.fenceInfo = departureAddress.getFenceInfo();
        StationInfo stationInfo = departureAddress.getStationInfo();
        if (stationInfo == null || CollectionUtil.isEmpty(stationInfo.functionAreas)) {
            departureAddress2.stationInfo = null;
        } else {
            departureAddress2.stationInfo = stationInfo;
            departureAddress2.stationInfo.showStationInfo = departureAddress2.showStationInfo;
        }
        StationV2Info stationV2Info = departureAddress.getStationv2Info();
        // The V2 and V3 station data follow the same rule, kept only with a non-empty stationList
        // or functionAreaList.
        if (stationV2Info == null || CollectionUtil.isEmpty(stationV2Info.stationList)) {
            departureAddress2.stationV2Info = null;
        } else {
            departureAddress2.stationV2Info = departureAddress.getStationv2Info();
        }
        StationV3Info stationV3Info = departureAddress.getStationV3Info();
        if (stationV3Info == null || CollectionUtil.isEmpty(stationV3Info.functionAreaList)) {
            departureAddress2.stationV3Info = null;
        } else {
            departureAddress2.stationV3Info = departureAddress.getStationV3Info();
        }
        if (!(departureAddress.getAddress() == null || departureAddress.getAddress().base_info == null)) {
            departureAddress2.countryId = departureAddress.getAddress().base_info.countryId;
            departureAddress2.countryCode = departureAddress.getAddress().base_info.countryCode;
        }
        PickUpShiftBoxInfo departureRecCardInfor = departureAddress.getDepartureRecCardInfor();
        departureAddress2.departureRecInfor = departureRecCardInfor;
        departureAddress2.isShowDepartureRecCard = true;
        // The card is shown only when isShowDeparureCard equals 1; a null info or any other value
        // hides it.
        if (departureRecCardInfor == null || departureRecCardInfor.isShowDeparureCard != 1) {
            departureAddress2.isShowDepartureRecCard = false;
        } else {
            departureAddress2.isShowDepartureRecCard = true;
        }
        departureAddress2.carPoolExtraMsg = departureAddress.getCarPoolExtraMsg();
        // poi starts as the source RpcPoi and is replaced by the V3 station lookup for its
        // base_info when that lookup finds a match.
        departureAddress2.poi = departureAddress.getAddress();
        if (!(departureAddress.getStationV3Info() == null || departureAddress2.poi == null)) {
            RpcPoi rpcPoiFromPoiId = departureAddress.getStationV3Info().getRpcPoiFromPoiId(departureAddress2.poi.base_info);
            if (rpcPoiFromPoiId != null) {
                departureAddress2.poi = rpcPoiFromPoiId;
            }
        }
        departureAddress2.pickupGuidePicCard = departureAddress.getPickupGuidePicCard();
        departureAddress2.operate = departureAddress.getOperation();
        departureAddress2.recStartPoint = departureAddress.getRecStartPoints();
        return departureAddress2;
    }

    /**
     * Requires getAddress() and its base_info to be non-null. Unlike the RpcPoi overload,
     * isRecommendTag follows isRecommendPoi (1 or 0), and airportStr, category and rawtag are
     * added. The geofence is copied element by element, so later changes to the source array do
     * not reach the Address; a null or empty geofence leaves the field unset.
     */
    public static Address convertToAddress(DepartureAddress departureAddress) {
        Address address = new Address();
        address.uid = departureAddress.getAddress().base_info.poi_id;
        address.displayName = departureAddress.getAddress().base_info.displayname;
        address.address = departureAddress.getAddress().base_info.address;
        address.fullName = departureAddress.getAddress().base_info.addressAll;
        address.latitude = departureAddress.getAddress().base_info.lat;
        address.longitude = departureAddress.getAddress().base_info.lng;
        address.srcTag = departureAddress.getAddress().base_info.srctag;
        address.isRecommendTag = departureAddress.isRecommendPoi() ? 1 : 0;
        address.cotype = MapUtil.parseCoordType(departureAddress.getAddress().base_info.coordinate_type);
        address.weight = departureAddress.getAddress().base_info.weight;
        address.cityId = departureAddress.getAddress().base_info.city_id;
        address.cityName = departureAddress.getAddress().base_info.city_name;
        address.language = departureAddress.getLanguage();
        address.airportStr = departureAddress.getAddress().specialPoiList;
        address.searchId = departureAddress.getAddress().searchId;
        address.category = departureAddress.getAddress().base_info.category;
        address.categoryCode = departureAddress.getAddress().base_info.categoryCode;
        if (departureAddress.getAddress().extend_info != null) {
            address.rawtag = departureAddress.getAddress().extend_info.rawtag;
        }
        int[] geofence = departureAddress.getAddress().geofence;
        if (!(geofence == null || geofence.length == 0)) {
            int[] geofenceCopy = new int[geofence.length];
            for (int i = 0; i < geofenceCopy.length; i++) {
                geofenceCopy[i] = geofence[i];
            }
            address.geofence = geofenceCopy;
        }
        return address;
    }
}
