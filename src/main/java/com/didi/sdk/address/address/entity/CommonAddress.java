/*
 * Address entity that Gson fills from JSON, with @SerializedName mapping keys such as "area",
 * "to_address" and "lat" onto fields; it can also be built from an Address. getAddress picks the
 * first non-empty of address and addressDetail and falls back to displayName, and toString prints
 * every field for logs.
 */
package com.didi.sdk.address.address.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonAddress implements Serializable {

    /**
     * Stays 0 when the JSON has no "area" key, because Gson builds this class through its no-arg
     * constructor, so the initializer runs.
     */
    @SerializedName("area")
    public int     cityId = 0;
    @SerializedName("cityname")
    public String  cityName;
    @SerializedName("name")
    public String  name;
    @SerializedName("to_name")
    public String  displayName;
    @SerializedName("to_address")
    public String  address;
    @SerializedName("addr")
    public String  addressDetail;
    @SerializedName("lat")
    public double  latitude;
    @SerializedName("lng")
    public double  longitude;
    @SerializedName("country_id")
    public int     countryId;
    @SerializedName("country_code")
    public String  countryCode;

    @SerializedName("uid")
    public String  uid;
    @SerializedName("searchid")
    public String  searchId;
    @SerializedName("srctag")
    public String  srcTag;

    public CommonAddress() {
    }

    /**
     * Example: address "" and addressDetail "Gate 3" returns "Gate 3"; with both empty it returns
     * displayName, which may be null.
     */
    public String getAddress() {
        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        if (!TextUtils.isEmpty(addressDetail)) {
            return addressDetail;
        }
        return getDisplayName();
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return "CommonAddress{" +
                "cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", address='" + address + '\'' +
                ", addressDetail='" + addressDetail + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", countryId=" + countryId +
                ", countryCode=" + countryCode +
                ", uid=" + uid +
                ", searchid=" + searchId +
                ", srctag=" + srcTag +
                '}';
    }

    /**
     * A null address leaves every field at its default; name, countryId and countryCode are never
     * copied in either case.
     */
    public CommonAddress(Address address) {
        if (address != null) {
            cityId = address.cityId;
            cityName = address.cityName;
            displayName = address.getDisplayName();
            this.address = address.getAddress();
            // addressDetail receives the same value as address, so getAddress on a copy never
            // reaches its second check with different text.
            this.addressDetail = address.getAddress();
            latitude = address.latitude;
            longitude = address.longitude;
            searchId = address.searchId;
            srcTag = address.srcTag;
            uid = address.uid;
        }
    }
}
