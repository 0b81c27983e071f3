/*
 * Plain holder for one day's sunrise and sunset values plus a city name and map position, stored
 * to and read from a comma-joined preference string by DayNightDB.
 */
package com.didi.nav.walk.daynight;

import com.didi.map.outer.model.LatLng;

public class DayInfo {
    public String day;       //指哪天
    public double sunRise;   //日出
    public double sunSet;    //日落
    public String cityName;  //城市名
    public LatLng location;  //地图上的位置

    @Override
    public String toString() {
        return "DayInfo{" +
                "day='" + day + '\'' +
                ", sunRise=" + sunRise +
                ", sunSet=" + sunSet +
                ", cityName='" + cityName + '\'' +
                ", location=" + location +
                '}';
    }
}
