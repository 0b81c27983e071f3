/*
 * Serializable plain record for one city: its id, names, group, tags, and latitude and longitude
 * held as float rather than double.
 */
package com.zenvinia.sdk.fusionbridge.entity;

import java.io.Serializable;

public class CityInfo implements Serializable {
    public int cityId;
    public String cityNamePinyin;
    public String group;
    public float lat;
    public float lng;
    public String name;
    public String tags;
}
