/*
 * Holds a server response that Gson maps through the @SerializedName keys: errno and errmsg, plus
 * three lists of Address records (result, subpoilist, crosslist), each with a display name,
 * address, coordinates and uid. Both toString methods print every field.
 */
package com.didi.sdk.keyreport.unity;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReverseResult {
    public static class Address {
        @SerializedName("displayname")
        public String displayName;
        @SerializedName("address")
        public String address;
        @SerializedName("lng")
        public double longitude = Double.MIN_VALUE;
        @SerializedName("lat")
        public double latitude = Double.MIN_VALUE;
        @SerializedName("uid")
        public String uid = "";

        @Override
        public String toString() {
            return "Address{" +
                    "displayName='" + displayName + '\'' +
                    ", address='" + address + '\'' +
                    ", longitude=" + longitude +
                    ", latitude=" + latitude +
                    ", uid=" + uid  +
                    '}';
        }
    }

    @SerializedName("errno")
    public int errno = 0;

    @SerializedName("errmsg")
    public String errmsg;

    @SerializedName("result")
    public ArrayList<Address> result;

    /**
     * Both nullable lists stay null when their key is missing, so callers must check before they
     * iterate.
     */
    @SerializedName("subpoilist")
    @Nullable
    public ArrayList<Address> subPoiList;

    @SerializedName("crosslist")
    @Nullable
    public ArrayList<Address> crossList;

    @Override
    public String toString() {
        return "ReverseResult{" +
                "errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                ", result=" + result +
                ", subPoiList=" + subPoiList +
                ", crossList=" + crossList +
                '}';
    }
}
