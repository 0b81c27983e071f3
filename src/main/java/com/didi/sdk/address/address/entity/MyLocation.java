/*
 * Location entity that Gson fills from JSON; unlike CommonAddress it keeps latitude and longitude
 * as strings, so a caller must parse them before doing math.
 */
package com.didi.sdk.address.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyLocation implements Serializable {

    @SerializedName("oldaddr")
    public String oldAddr;
    @SerializedName("address")
    public String address;
    /**
     * score, click and cotype are plain ints read from the JSON keys of the same names.
     */
    @SerializedName("score")
    public int    score;
    @SerializedName("click")
    public int    click;
    @SerializedName("lat")
    public String lat;           //纬度
    @SerializedName("lng")
    public String lng;           //经度
    @SerializedName("cotype")
    public int    cotype;
    @SerializedName("srctag")
    public String srctag;
    @SerializedName("displayname")
    public String displayName;
    public String uid;

    public String hotName;
    
    @Override
    public String toString() {
        return "MyLocation{" +
                "oldAddr='" + oldAddr + '\'' +
                ", address='" + address + '\'' +
                ", score=" + score +
                ", click=" + click +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", cotype=" + cotype +
                ", srctag='" + srctag + '\'' +
                ", displayName='" + displayName + '\'' +
                ", uid='" + uid + '\'' +
                ", hotName='" + hotName + '\'' +
                '}';
    }
}
