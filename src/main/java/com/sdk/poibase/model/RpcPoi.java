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
    /** Special places (airport, station) around this poi, as sent by the station service. */
    public String specialPoiList;
    public int saveTime;
    public String searchId;
    public boolean isRecommend;
    /** True when the poi carries a real-picture (photo) pick-up guide. */
    public boolean isRealPicType;

    public RpcPoi() {
    }

    /** A POI made of the given base info (no extend info). */
    public RpcPoi(RpcPoiBaseInfo baseInfo) {
        this.base_info = baseInfo;
    }

    /** A POI made of the given base and extend info (either may be null). */
    public RpcPoi(RpcPoiBaseInfo baseInfo, RpcPoiExtendInfo extendInfo) {
        this.base_info = baseInfo;
        this.extend_info = extendInfo;
    }

    private void copyFrom(RpcPoi other) {
        base_info = other.base_info == null ? null : other.base_info.clone();
        extend_info = other.extend_info == null ? null : other.extend_info.clone();
        sub_poi_list = other.sub_poi_list == null ? null : new ArrayList<>(other.sub_poi_list);
        geofence = other.geofence == null ? null : other.geofence.clone();
        saveTime = other.saveTime;
        searchId = other.searchId;
        isRecommend = other.isRecommend;
        isRealPicType = other.isRealPicType;
        specialPoiList = other.specialPoiList;
        lang = other.lang;
        status = other.status;
        isLocal = other.isLocal;
        poiFromType = other.poiFromType;
        request_source_type = other.request_source_type;
        curTimeMills = other.curTimeMills;
    }

    /** True when base_info is present with a usable position. */
    public boolean isBaseInforNotEmpty() {
        return base_info != null && (base_info.lat != 0 || base_info.lng != 0);
    }

    /**
     * True when the server marked the user's location at this point as abnormal (drifted,
     * outdated): extend_info carries a location status. resetLocStatus clears it back to normal.
     */
    public boolean isLocAbnormalPoi() {
        return extend_info != null && extend_info.locStatusType != null && !extend_info.locStatusType.isEmpty();
    }

    /** True when the server marked the point as not usable (extend_info.poi_invalid == 1). */
    public boolean isPoiInvalid() {
        return extend_info != null && extend_info.poi_invalid == 1;
    }

    /**
     * True when the server asks (base_info.confirm_pop == 1) that picking this place as the start
     * opens the departure confirm page instead of the selector.
     */
    public boolean isJumpToConfirm() {
        return base_info != null && base_info.confirmPop == 1;
    }

    public boolean isRecommendPoi() {
        return base_info != null && base_info.is_recommend_absorb == 1;
    }

    @Override
    public RpcPoi clone() {
        RpcPoi copy = new RpcPoi();
        copy.copyFrom(this);
        return copy;
    }

    @Override
    public String toString() {
        return "RpcPoi{base_info=" + base_info + ", extend_info=" + extend_info + "}";
    }

    /** The language the place's texts are in. */
    public String lang;
    /** Local sync state of a stored place (see the recent-places table). */
    public int status;
    /** True for a place kept on the phone only. */
    public boolean isLocal;
    /** Where the poi was picked: 2 from the destination confirm page, 0 unknown. */
    public int poiFromType;
    /** How the place was picked: "rec_poi" or "sug_poi". */
    public String request_source_type;

    /** When the place was last updated (s). */
    public long curTimeMills;
}
