package com.sdk.poibase.data;

/**
 * Row of tbl_poi_data_base_entity_for_rec. rowId is null until insert, when the DAO writes the
 * generated key back.
 */
public class PoiBaseLibDataBaseEntityForRec {
    public Long rowId;
    // poiid
    public String poiId;

    public String displayName;
    // poi地址
    public String address;
    // 城市id
    public int cityId;
    // 存入数据库时间
    public long saveTime;

    public String userId;
    // 地址类型
    public int addressType;
    public String cityName;

    public String poiKey;

    public PoiBaseLibDataBaseEntityForRec() {}

    // Used by the DAO when building an entity from a cursor row.
    public PoiBaseLibDataBaseEntityForRec(int i) {}
}
