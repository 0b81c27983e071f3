/*
 * Holds one reverse-geocoded address as read-only data: a display name, full address and
 * coordinates, a second set of name, address and coordinates kept in the gaode_ fields, plus a
 * source tag, type code, id and older address text.
 */
package com.zenvinia.sdk.location.lbs.model;

import java.io.Serializable;

/**
 * 反地址
 * 封装一个地址
 */
public class ReverseAddress implements Serializable {
    /**
     * No setters exist, so these values are only read through the getters below.
     */
    private String displayname;
    private String address;
    private String srctag;
    private float lng;
    private float lat;
    private int cotype;
    private String uid;
    private String oldaddr;
    private String gaode_displayname;
    private String gaode_address;
    private float gaode_lng;
    private float gaode_lat;

    public String getDisplayName() {
        return displayname;
    }

    public String getAddress() {
        return address;
    }

    public float getLng() {
        return lng;
    }

    public float getLat() {
        return lat;
    }

    public int getCotype() {
        return cotype;
    }

    public String getUid() {
        return uid;
    }

    public String getSrctag() {
        return srctag;
    }

    public String getOldaddr() {
        return oldaddr;
    }

    /**
     * The A-prefixed getters return the gaode_ fields, not the plain ones.
     */
    public String getADisplayName() {
        return gaode_displayname;
    }

    public String getAAddress() {
        return gaode_address;
    }

    public float getALng() {
        return gaode_lng;
    }

    public float getALat() {
        return gaode_lat;
    }

}
