package com.didi.sdk.address.address.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stands in for the address SDK's place entity (Gson-mapped from the address server's answers and
 * copied between the map and order code): names, coordinates, city, search tags and sub places.
 */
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
    /** Coordinate type code of latitude/longitude. */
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
    /** Geo-fence ids the place lies in. */
    public int[] geofence;
    public long curTimeMills;
    public String searchId;
    public String expr;
    public String business_district;
    public float accuracy;
    /** Source of the location fix this address was made from ("gps", "network", ...). */
    public String provider;
    public String picUrl;
    public String categoryCode;
    public String category;
    public String rawtag;
    public String eswId;
    public int poiFromType;
    public String showProduct;
    private boolean absorbed;

    public Address() {
    }

    /** An address made from a saved common address (home, company). */
    public Address(CommonAddress common) {
        if (common == null) {
            return;
        }
        uid = common.uid;
        name = common.name;
        displayName = common.displayName;
        address = common.address;
        latitude = common.latitude;
        longitude = common.longitude;
        cityId = common.cityId;
        cityName = common.cityName;
        searchId = common.searchId;
        srcTag = common.srcTag;
    }

    public String getUid() { return uid; }
    public String getName() { return name; }
    public String getDisplayName() { return displayName; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public int getCityId() { return cityId; }
    public String getCityName() { return cityName; }
    public String getSearchId() { return searchId; }
    public String getSrcTag() { return srcTag; }
    public int getIsHistory() { return isHistory; }
    public int getType() { return type; }
    public boolean isSuggestDeparture() { return isSuggestDeparture; }
    public void setSuggestDeparture(boolean suggestDeparture) { this.isSuggestDeparture = suggestDeparture; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }

    /** True when the other address lies in the same city (same city id). */
    public boolean isSameCity(Address other) {
        return other != null && cityId == other.cityId;
    }

    /** The city of this address, as the city list names it. */
    public com.didi.sdk.address.city.entity.City getCity() {
        com.didi.sdk.address.city.entity.City city = new com.didi.sdk.address.city.entity.City();
        city.cityId = cityId;
        city.name = cityName;
        return city;
    }
    public boolean isHistoryMark() { return isHistory == 1; }

    /** address, else fullName, else displayName (empty strings count as missing). */
    public String getAddress() {
        if (!TextUtils.isEmpty(address)) return address;
        if (!TextUtils.isEmpty(fullName)) return fullName;
        return displayName;
    }

    /** True when the place names its business district. */
    public boolean hasDistrict() {
        return !TextUtils.isEmpty(business_district);
    }

    /** Whether the pin was snapped onto a recommended place. */
    public void setAbsorbed(boolean absorbed) { this.absorbed = absorbed; }
    public boolean isAbsorbed() { return absorbed; }

    @Override
    public Address clone() {
        try {
            return (Address) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "Address{uid=" + uid + ", displayName=" + displayName + ", address=" + address
                + ", lat=" + latitude + ", lng=" + longitude + ", cityId=" + cityId + ", srcTag=" + srcTag + "}";
    }
}
