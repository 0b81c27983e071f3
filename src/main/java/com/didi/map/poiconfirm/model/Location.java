/*
 * Plain mutable record of a coordinate, its accuracy and a name.
 */
package com.didi.map.poiconfirm.model;

/**
 * 经纬度信息实体类
 */
public final class Location {

    public double latitude;
    public double longitude;
    public float accuracy;
    public String name;

}
