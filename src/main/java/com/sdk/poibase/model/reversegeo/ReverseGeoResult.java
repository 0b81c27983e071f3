/*
 * Models the reverse-geocoding response that Gson fills from the JSON keys in the annotations. It
 * adds client-side helpers on top. Reading the POI list copies the response's search_id into each
 * entry, and getRegoPoint relies on that copy. Extra string tags can be attached locally without
 * becoming part of the response.
 */
package com.sdk.poibase.model.reversegeo;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 逆地址解析返回参数
 */
public class ReverseGeoResult extends HttpResultBase {

    @SerializedName("search_id")
    public String search_id;

    @SerializedName("lang")
    public String lang;    // 语言

    @SerializedName("city_id")
    public int city_id;

    @SerializedName("city")
    public String city_name;

    @SerializedName("country_id")
    public int countryId;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("canonical_country_code")
    public String canonicalCountryCode;

    @SerializedName("rgeo_result")
    public ArrayList<RpcPoi> rego_result;

    /**
     * Mutates the list in place and returns that same list. Every non-null POI, and its base_info
     * when present, gets this response's search_id. A null or empty list is returned unchanged.
     */
    public ArrayList<RpcPoi> getRegoResutl() {
        if (CollectionUtil.isEmpty(rego_result)) {
            return rego_result;
        }
        for (RpcPoi rpcPoi : rego_result) {
            if (rpcPoi != null) {
                rpcPoi.searchId = search_id;
                if (rpcPoi.isBaseInforNotEmpty()) {
                    rpcPoi.base_info.searchId = search_id;
                }
            }
        }
        return rego_result;
    }

    /** Extra tags kept with the result on the client (not part of the response), e.g. "isCache". */
    private transient HashMap<String, String> extras;

    /** The first reverse-geo POI (stamped with search_id), or null when there is none. */
    public RpcPoi getRegoPoint() {
        // Going through getRegoResutl means the returned first POI already carries search_id.
        ArrayList<RpcPoi> list = getRegoResutl();
        return CollectionUtil.isEmpty(list) ? null : list.get(0);
    }

    public String getExtra(String key) {
        return extras == null ? null : extras.get(key);
    }

    /**
     * The map is created lazily on first write. Because the field is transient, Gson and Java
     * serialization skip it, so tags are lost on a round trip.
     */
    public void setExtra(String key, String value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
    }

    @Override
    public String toString() {
        // Only the first POI is printed, or "null" when the list is missing or empty.
        return "{" +
                "errno=" + errno +
                ", search_id='" + search_id + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", lang='" + lang + '\'' +
                ", city_id='" + city_id + '\'' +
                ", city='" + city_name + '\'' +
                ", country_id='" + countryId + '\'' +
                ", country_code='" + countryCode + '\'' +
                ", rego_result.get（0）=" + '\'' + (rego_result == null || rego_result.isEmpty() ? "null" : (Serializable) rego_result.get(0)) + '\'' +
                '}';
    }
}
