/*
 * Holds an address record mapped to JSON keys by Gson, with city, names, coordinates and search
 * tags. It can be filled from an Address, copying its city, display name, coordinates and tags;
 * name is not copied and stays null. getAddress picks the first non-empty text among address,
 * addressDetail and the display name.
 */
package com.didi.map.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonAddress implements Serializable {

    /**
     * The no-argument constructor keeps this 0 when the "area" key is missing.
     */
    @SerializedName("area")
    public int cityId = 0;

    @SerializedName("cityname")
    public String cityName;

    /**
     * 地址名称
     */
    @SerializedName("name")
    public String name;

    @SerializedName("to_name")
    public String displayName;

    @SerializedName("to_address")
    public String address;

    @SerializedName("addr")
    public String addressDetail;

    /**
     * Both coordinates stay 0.0 when their keys are missing.
     */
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
     * 获取地址，
     * 如果address不为空，就为address，否则为addressDetail，
     * 都为空的话，就是displayName
     */
    public String getAddress() {
        // TextUtils.isEmpty treats null and "" alike; with address "" and addressDetail "X", this
        // returns "X".
        if (!TextUtils.isEmpty(address)) {
            return address;
        } else if (!TextUtils.isEmpty(addressDetail)) {
            return addressDetail;
        } else {
            return getDisplayName();
        }
    }

    public CommonAddress() {

    }

    public CommonAddress(Address newAddress) {
        // A null source leaves every field at its default: cityId 0, the coordinates 0.0 and the
        // strings null.
        if (newAddress == null) {
            return;
        }
        cityId = newAddress.cityId;
        cityName = newAddress.cityName;
        displayName = newAddress.getDisplayName();
        address = newAddress.getAddress();
        // Both fields get the same value, so getAddress returns it whenever it is non-empty.
        addressDetail = newAddress.getAddress();
        latitude = newAddress.latitude;
        longitude = newAddress.longitude;

        searchId = newAddress.searchId;
        srcTag = newAddress.srcTag;
        uid = newAddress.uid;
    }

    /**
     * 获取显示名称，默认设置为displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return "CommonAddress{"
                + "cityId=" + cityId
                + ", cityName='" + cityName + '\''
                + ", name='" + name + '\''
                + ", displayName='" + displayName + '\''
                + ", address='" + address + '\''
                + ", addressDetail='" + addressDetail + '\''
                + ", latitude=" + latitude
                + ", longitude=" + longitude
                + ", uid=" + uid
                + ", searchid=" + searchId
                + ", srctag=" + srcTag
                + '}';
    }
}
