package com.sdk.poibase.model.poi;

import com.didi.map.model.AboardInfo;
import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.PickupGuidePicCard;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.minibus.MiniBusCardInfo;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;

import java.util.ArrayList;

/**
 * Answer of the reverse-station and start-info requests: the places at a map point
 * (rgeo_result), the recommended pick-up points and the fence, station and card data around them.
 */
public class ReverseStationsInfo extends HttpResultBase {
    @SerializedName("search_id")
    public String searchId;
    @SerializedName("lang")
    public String language;
    @SerializedName("city_id")
    public int cityId = -1;
    @SerializedName("city")
    public String city;
    @SerializedName("country_id")
    public int countryId = -1;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("rgeo_result")
    public ArrayList<RpcPoi> result;
    @SerializedName("rec_start_points")
    public ArrayList<RpcPoi> recStartPoints;
    @SerializedName("rec_destination")
    public ArrayList<RpcPoi> recDestination;
    @SerializedName("rec_end_points")
    public ArrayList<RpcPoi> recEndPoints;
    @SerializedName("gray_start_points")
    public ArrayList<RpcPoi> grayStartPoints;
    @SerializedName("rec_start_fence_info")
    public FenceInfo startFenceInfo;
    @SerializedName("fence_list")
    public ArrayList<FenceInfo> fenceList;
    @SerializedName("geofence")
    public GeoFence geoFence;
    @SerializedName("location_tags")
    public ArrayList<String> geofenceTags;
    @SerializedName("drag_border_info")
    public DragBorderInfo dragBorderInfo;
    @SerializedName("station_info")
    public StationInfo stationInfo;
    @SerializedName("station_info_v2")
    public StationV2Info stationInfoV2;
    @SerializedName("station_info_v3")
    public StationV3Info stationInfoV3;
    @SerializedName("main_scene_show_station_info")
    public int showStationInfo;
    @SerializedName("special_poi_list")
    public String specialPoiList;
    @SerializedName("special_poi_guidance")
    public AboardInfo specialPoiGuidance;
    @SerializedName("departure_rec_card")
    public PickUpShiftBoxInfo depatureRecCardInfor;
    @SerializedName("carpool_extra_msg")
    public String carPoolExtraMsg;
    @SerializedName("rec_des_card_style")
    public int recDesCardStyle;
    @SerializedName("rec_des_card_length")
    public int recDesCardLength;
    @SerializedName("rec_des_card_number")
    public int recDesCardNumber;
    @SerializedName("reset_button_text")
    public String resetButtonText;
    @SerializedName("start_bottom_card_image")
    public String startBottomCardImage;
    @SerializedName("pickup_guide_pic_card")
    public PickupGuidePicCard pickupGuidePicCard;
    @SerializedName("minibus_card_info")
    public MiniBusCardInfo miniBusCardInfo;
    @SerializedName("minibus_station_info")
    public MiniBusStationInfo miniBusStationInfo;
    @SerializedName("pickup_extend_info")
    public String pickupExtendInfo;
    /** The kind of parking line to draw for the adsorbed point; empty when there is none. */
    @SerializedName("line_type")
    public String lineType;
    @SerializedName("recom_ripple")
    public int recomRipple;
    @SerializedName("is_show_passenger_guide")
    public int isShowPassengerGuide;
    @SerializedName("is_cold_start_address")
    public boolean isColdStartAddress;
    /** Set by the client when the answer came from the overseas service. */
    public transient boolean resultIsFromGlobal;

    private static void stamp(ArrayList<RpcPoi> list, String searchId) {
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        for (RpcPoi poi : list) {
            if (poi == null) {
                continue;
            }
            poi.searchId = searchId;
            if (poi.isBaseInforNotEmpty()) {
                poi.base_info.searchId = searchId;
            }
        }
    }

    /** The recommended pick-up points, each given this answer's search id. */
    public ArrayList<RpcPoi> getRecStartPoints() {
        stamp(recStartPoints, searchId);
        return recStartPoints;
    }

    /** The places at the map point, each given this answer's search id. */
    public ArrayList<RpcPoi> getList() {
        stamp(result, searchId);
        return result;
    }

    /** The first recommended point marked to absorb the pin, or null. */
    public RpcPoi getRecDeparAddress() {
        for (RpcPoi poi : CollectionUtil.isEmpty(recStartPoints) ? new ArrayList<RpcPoi>() : getRecStartPoints()) {
            if (poi != null && poi.isBaseInforNotEmpty() && poi.base_info.is_recommend_absorb == 1) {
                return poi;
            }
        }
        return null;
    }

    /** The absorbing recommended point, else the first place at the map point, else null. */
    public RpcPoi getDepartureAddress() {
        RpcPoi poi = getRecDeparAddress();
        if (poi == null) {
            ArrayList<RpcPoi> list = getList();
            if (!CollectionUtil.isEmpty(list)) {
                poi = list.get(0);
            }
        }
        if (poi != null) {
            poi.searchId = searchId;
        }
        return poi;
    }

    /** Copies whether the station card shows onto the station info. */
    public void updateStationTypeInfo() {
        if (stationInfo != null) {
            stationInfo.showStationInfo = showStationInfo == 1;
        }
    }
}
