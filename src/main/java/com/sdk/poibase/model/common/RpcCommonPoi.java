package com.sdk.poibase.model.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Stands in for the missing common address model (home, company or another saved place). */
public class RpcCommonPoi implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 3 home, 4 company. */
    @SerializedName("type")
    public int type;

    @SerializedName("name")
    public String name;

    @SerializedName("displayname")
    public String displayName;

    @SerializedName("address")
    public String address;

    @SerializedName("address_detail")
    public String addressDetail;

    @SerializedName("lat")
    public double latitude;

    @SerializedName("lng")
    public double longitude;

    @SerializedName("city_id")
    public int cityId;

    @SerializedName("city_name")
    public String cityName;

    @SerializedName("poi_id")
    public String poi_id;

    @SerializedName("country_id")
    public int countryID;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("search_id")
    public String searchId;

    @SerializedName("srctag")
    public String srcTag;

    @SerializedName("special_poi_tag")
    public String specialPoiTag;
    /** True when the entry comes from the local store, not from the server. */
    public boolean isLocal;

    @Override
    public String toString() {
        return "RpcCommonPoi{type=" + type + ", displayName=" + displayName + ", cityId=" + cityId + "}";
    }
}
