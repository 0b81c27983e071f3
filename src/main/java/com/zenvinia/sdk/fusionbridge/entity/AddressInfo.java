/*
 * Serializable plain holder for one address: a city id and name plus a double-precision latitude
 * and longitude.
 */
package com.zenvinia.sdk.fusionbridge.entity;

import java.io.Serializable;

public class AddressInfo implements Serializable{
    public int cityId;
    public String cityName;
    public double lat;
    public double lng;
}
