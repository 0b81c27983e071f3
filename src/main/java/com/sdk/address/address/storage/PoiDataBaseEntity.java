package com.sdk.address.address.storage;

/**
 * A cached recommended place (see auto.PoiDataBaseEntityDao): kept per city request
 * (request_city_id), address type and phone, so the list can be shown when the service fails.
 */
public class PoiDataBaseEntity {
    public Long id;
    public Double lat;
    public Double lng;
    public String coordinate_type;
    public String poi_id;
    public String displayname;
    public String fullname;
    public String address;
    public String addressAll;
    public int city_id;
    public String phone_num;
    public Long request_city_id;
    public int addressType;
    public String city_name;
    public String searchId;

    public PoiDataBaseEntity() {
    }

    /** Used by the DAO when it reads a row; the fields are set afterwards. */
    public PoiDataBaseEntity(int unused) {
    }
}
