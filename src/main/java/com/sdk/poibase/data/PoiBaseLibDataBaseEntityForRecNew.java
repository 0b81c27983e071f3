package com.sdk.poibase.data;

/**
 * A row of the recent-places table "tbl_poi_data_base_entity_for_rec2" (see
 * auto.PoiBaseLibDataBaseEntityForRecNewDao). poiJson is not stored: it carries the place as JSON
 * while rows are uploaded.
 */
public class PoiBaseLibDataBaseEntityForRecNew {
    public Long rowId;
    public String poiId;
    public String displayName;
    public String address;
    public int cityId;
    public long saveTime;
    public String userId;
    public int addressType;
    public String cityName;
    public String businessId;
    public String recId;
    public int status;
    public String lang;
    public String rpcContent;
    public int param1;
    public String param2;
    public transient String poiJson;

    public PoiBaseLibDataBaseEntityForRecNew() {
    }

    /** Used by the DAO when it reads a row; the fields are set afterwards. */
    public PoiBaseLibDataBaseEntityForRecNew(int unused) {
    }
}
