package com.sdk.poibase.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stands in for the missing POI model of the address SDK: one place as the POI service returns it
 * (base_info: name, position, ids; extend_info: display extras; sub-POIs and fence).
 */
public class RpcPoi implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public RpcPoiBaseInfo base_info;
    public RpcPoiExtendInfo extend_info;
    public ArrayList<RpcPoi> sub_poi_list;
    public int[] geofence;
    public int saveTime;
    public boolean isRecommend;

    public RpcPoi() {
    }

    /** Copies the other POI (deep copy of base and extend info). */
    public RpcPoi(RpcPoi other) {
        if (other == null) {
            return;
        }
        base_info = other.base_info == null ? null : other.base_info.clone();
        extend_info = other.extend_info == null ? null : other.extend_info.clone();
        sub_poi_list = other.sub_poi_list == null ? null : new ArrayList<>(other.sub_poi_list);
        geofence = other.geofence == null ? null : other.geofence.clone();
        saveTime = other.saveTime;
        isRecommend = other.isRecommend;
    }

    /** True when base_info is present with a usable position. */
    public boolean isBaseInforNotEmpty() {
        return base_info != null && (base_info.lat != 0 || base_info.lng != 0);
    }

    public boolean isRecommendPoi() {
        return base_info != null && base_info.is_recommend_absorb == 1;
    }

    @Override
    public RpcPoi clone() {
        return new RpcPoi(this);
    }

    @Override
    public String toString() {
        return "RpcPoi{base_info=" + base_info + ", extend_info=" + extend_info + "}";
    }
}
