/*
 * Serializable set of options for a suggestion page: departure and location addresses, address
 * type, time, product and order identifiers, map and coordinate settings, and a city list.
 */
package com.zenvinia.sdk.fusionbridge.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SugPageEntity implements Serializable {
    public AddressInfo departureAddress;
    public AddressInfo locationAddress;
    public int addressType;
    public String departureTime;
    public String accKey;
    public String orderType;
    public String coordinatetTpe;  //	坐标系
    public int productId;
    /**
     * Both the city selector and common addresses are shown unless a caller turns them off.
     */
    public boolean showSelectCity = true;
    public boolean showCommonAddress = true;
    public ArrayList<CityInfo> cityInfoList;
    public String mapType;
    public boolean isGlobalRequest = false;
}
