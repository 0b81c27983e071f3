/*
 * Holds one address as a Gson-mapped, Serializable bean whose JSON keys differ from the field
 * names, such as "area" for cityId and "to_name" for displayName. It can be filled by Gson, by the
 * no-argument constructor, or by copying from a map Address. getAddress picks the first non-empty
 * of three text fields.
 */
package com.sdk.address.address.model.old;

import android.text.TextUtils;

import com.didi.map.model.Address;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonAddress implements Serializable {
    /**
     * If the JSON has no "area" key, cityId stays 0, because the field initializer runs before
     * Gson fills the fields.
     */
    @SerializedName("area")
    public int cityId = 0;

    @SerializedName("cityname")
    public String cityName;

    @SerializedName("name")
    public String name;

    @SerializedName("to_name")
    public String displayName;

    @SerializedName("to_address")
    public String address;

    @SerializedName("addr")
    public String addressDetail;

    @SerializedName("lat")
    public double latitude;

    @SerializedName("lng")
    public double longitude;

    @SerializedName("uid")
    public String uid;

    @SerializedName("searchid")
    public String searchId;

    @SerializedName("srctag")
    public String srcTag;


    /**
     * Checks address, then addressDetail, then displayName; for example, address "" and
     * addressDetail "Gate 3" returns "Gate 3", and if both are empty it returns displayName, which
     * may be null.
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
        return "CommonAddressResult{" +
                "cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", address='" + address + '\'' +
                ", addressDetail='" + addressDetail + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", uid=" + uid +
                ", searchid=" + searchId +
                ", srctag=" + srcTag +
                '}';
    }

    public CommonAddress() {

    }

    /**
     * A null argument leaves every field at its default. Both address and addressDetail receive
     * address.getAddress(), so the addressDetail fallback in getAddress finds the same text.
     */
    public CommonAddress(Address address) {
        if (address != null) {
            this.cityId = address.cityId;
            this.cityName = address.cityName;
            this.displayName = address.getDisplayName();
            this.address = address.getAddress();
            this.addressDetail = address.getAddress();
            this.latitude = address.latitude;
            this.longitude = address.longitude;
            this.searchId = address.searchId;
            this.srcTag = address.srcTag;
            this.uid = address.uid;
        }
    }
}
