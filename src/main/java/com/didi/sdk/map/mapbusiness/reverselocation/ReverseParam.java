package com.didi.sdk.map.mapbusiness.reverselocation;

import java.io.Serializable;

/**
 * A reverse lookup request: the point to look up (reverse*), where the user is (user*, with the
 * fix's accuracy and provider), who asks, and what to include.
 */
public class ReverseParam implements Serializable {
    public int productid;
    public String accKey;
    public boolean isPassenger = true;
    public String mapType;
    public String mapSdkType;
    public double reverseLat;
    public double reverseLng;
    public double userLat;
    public double userLng;
    public float accuracy;
    public String provider;
    public boolean isHistory;
    public boolean isFilterRecom;
    public boolean isFence;
    public String phoneNum;
    public String passengerId;
    public String token;
    public String maplevel;
    /** How the server picks the place (empty: its default). */
    public String strategy = "";
}
