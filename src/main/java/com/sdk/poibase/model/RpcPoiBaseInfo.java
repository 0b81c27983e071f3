package com.sdk.poibase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stands in for the missing base part of a POI (RpcPoi.base_info): ids, names, position, city.
 */
public class RpcPoiBaseInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public String poi_id;
    public String displayname;
    public String displayname_cn;
    public int displayname_cn_show_type;
    /** How the place is shown in the recommendation list (1, 2 content rows, 3 a folded row). */
    public int showType;
    public String address;
    public String addressAll;
    public String fullname;
    public String short_name;
    public double lat;
    public double lng;
    public String coordinate_type;
    public int city_id;
    public String city_name;
    public int countryId;
    public String countryCode;
    public String canonicalCountryCode;
    public String srctag;
    public String searchId;
    public double weight;
    public String type;
    public ArrayList<RpcPoiBaseInfoTag> poi_tag;
    public ArrayList<RpcPoiBaseInfoTag> poi_tag_select;
    public int is_recommend_absorb;
    public String categoryCode;
    public String category;
    public String recordType;
    public String esw_id;
    public String recId;
    public String specialPoiTag;
    @SerializedName("base_map")
    public String baseMap;
    public String indicatorText;
    public String indicatorIcon;
    public String poi_source;
    public int isFromCommon;
    public int addressType;
    /** How the point was chosen, as ODOperationType.poiType (4: placeholder). */
    public int poiType;
    /** The product tab the point came from. */
    public int fromBusiness;
    public String linkId;

    @Override
    public RpcPoiBaseInfo clone() {
        try {
            RpcPoiBaseInfo copy = (RpcPoiBaseInfo) super.clone();
            if (poi_tag != null) copy.poi_tag = new ArrayList<>(poi_tag);
            if (poi_tag_select != null) copy.poi_tag_select = new ArrayList<>(poi_tag_select);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "RpcPoiBaseInfo{poi_id=" + poi_id + ", displayname=" + displayname + ", lat=" + lat
                + ", lng=" + lng + ", city_id=" + city_id + ", srctag=" + srctag + "}";
    }

    /** The city of this place, as the city list takes it. */
    public com.sdk.poibase.model.city.RpcCity getCity() {
        com.sdk.poibase.model.city.RpcCity city = new com.sdk.poibase.model.city.RpcCity();
        city.cityId = city_id;
        city.name = city_name;
        city.lat = lat;
        city.lng = lng;
        city.coordinate_type = coordinate_type;
        return city;
    }

    /** Walking distance (m) and time (s) from the user to the place. */
    public int walkDistance;
    public int walkTime;
    public int textType;
    public long countDownTime;
    public int confirmPop;
    public String confirmPopReason;

    public String province;
    public String provinceCode;
}
