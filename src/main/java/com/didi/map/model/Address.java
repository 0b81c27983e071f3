package com.didi.map.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A place as the map flow hands it to the business pages: names, coordinates and poi data. */
public class Address implements Serializable, Cloneable {
    public String uid;
    public String name;
    public String displayName;
    public String address;
    public String fullName;
    public String oldAddress;
    public String airportStr;
    public String language;
    public double latitude;
    public double longitude;
    public double latitudeGaoDe;
    public double longitudeGaoDe;
    public String displayNameGaoDe;
    public String addressGaoDe;
    public double realLatitude;
    public double reallongitude;
    public String srcTag;
    public int cotype;
    public ArrayList<Address> subPois;
    public int cityId;
    public String cityName;
    public String distance;
    public double weight;
    public int isHistory;
    public int isRecommendTag;
    public boolean isSuggestDeparture;
    public int type;
    public String tag;
    public int count;
    public String country;
    public int[] geofence;
    public long curTimeMills;
    public String searchId;
    public String expr;
    public String business_district;
    public float accuracy;
    public String picUrl;
    public String categoryCode;
    public String category;
    public String rawtag;
    public String eswId;
    public boolean isLocInaccurate;

    public String getDisplayName() {
        return displayName;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public Address clone() {
        try {
            return (Address) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "Address{uid=" + uid + ", displayName=" + displayName + ", lat=" + latitude + ", lng=" + longitude + "}";
    }
}
