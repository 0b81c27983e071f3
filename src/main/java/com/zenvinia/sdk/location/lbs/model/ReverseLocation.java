/*
 * Carries a reverse-geocoding response, made up of an error code, the located city's id and name,
 * an array of address candidates and a geofence, each read and written through plain getters and
 * setters.
 */
package com.zenvinia.sdk.location.lbs.model;

import java.io.Serializable;

/**
 * 反地址
 * 封装一个位置
 */
public class ReverseLocation implements Serializable {
    /**
     * The fixed id keeps serialized objects readable after recompiling, as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    
    private int errno;	//错误码
    private int cityid;//当前定位城市的id
    private String city;//当前定位城市
    private ReverseAddress[] result;
    private GeoFence geofence;

    public int getErrno() {
        return errno;
    }
    public void setErrno(int errno) {
        this.errno = errno;
    }
    public int getCityid() {
        return cityid;
    }
    public void setCityid(int cityid) {
        this.cityid = cityid;
    }
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    /**
     * Returns the stored array itself, so changes made through it show in this object.
     */
    public ReverseAddress[] getResult() {
        return result;
    }
    public void setResult(ReverseAddress[] result) {
        this.result = result;
    }
    public GeoFence getGeofence() {
        return geofence;
    }
    public void setGeofence(GeoFence geofence) {
        this.geofence = geofence;
    }

}
