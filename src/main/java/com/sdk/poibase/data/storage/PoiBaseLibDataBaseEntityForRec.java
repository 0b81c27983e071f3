/*
 * Mutable record for one saved recommended address: its place fields, owning user, address type,
 * business id and save time. Every field is reachable both directly and through a getter and
 * setter pair. DaoSession registers this class with its own DAO, and DaoMaster creates its table,
 * so each instance stands for one stored row.
 */
package com.sdk.poibase.data.storage;

public class PoiBaseLibDataBaseEntityForRec {
    /**
     * Boxed Long rather than long, so a row object can exist with no key at all (null) until one
     * is assigned.
     */
    public Long id;
    public String poi_id;
    public String displayname;
    public String address;
    public int city_id; /*城市id*/
    /**
     * Only stored and returned here; nothing in this class fixes its unit or checks its range.
     */
    public long saveTime; /*入库时间*/
    public String user_id;
    /**
     * Same 1/2 codes as POI_TYPE_START and POI_TYPE_END in PoiBaseLibDataUtil; any other int is
     * accepted unchecked.
     */
    public int addressType; /*地点类型  1为起点 2为终点*/
    public String city_name;
    public String poi_key;
    public String business_id;

    /**
     * Parameters are taken in field declaration order. The trailing city_name, poi_key and
     * business_id are all Strings, so swapping two of them still compiles and silently stores the
     * wrong value.
     */
    public PoiBaseLibDataBaseEntityForRec(Long id, String poi_id,
            String displayname, String address, int city_id,
            long saveTime, String user_id, int addressType, String city_name,
            String poi_key, String business_id) {
        this.id = id;
        this.poi_id = poi_id;
        this.displayname = displayname;
        this.address = address;
        this.city_id = city_id;
        this.saveTime = saveTime;
        this.user_id = user_id;
        this.addressType = addressType;
        this.city_name = city_name;
        this.poi_key = poi_key;
        this.business_id = business_id;
    }

    /**
     * Leaves every reference field null and every number zero; callers fill the row through the
     * setters afterwards.
     */
    public PoiBaseLibDataBaseEntityForRec() {
    }

    public String getAddress() {
        return address;
    }

    public int getAddressType() {
        return addressType;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDisplayname() {
        return displayname;
    }

    public Long getId() {
        return id;
    }

    public String getPoi_id() {
        return poi_id;
    }

    public String getPoi_key() {
        return poi_key;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPoi_id(String poi_id) {
        this.poi_id = poi_id;
    }

    public void setPoi_key(String poi_key) {
        this.poi_key = poi_key;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
