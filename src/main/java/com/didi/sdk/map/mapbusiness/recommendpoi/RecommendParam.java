/*
 * Carries the inputs of a recommended-departure request: product and area, the user's and
 * departure's positions, the departure time, a query type, and the passenger's token, phone and
 * id.
 */
package com.didi.sdk.map.mapbusiness.recommendpoi;

import java.io.Serializable;

public class RecommendParam implements Serializable {

    public int productid;

    public boolean isPassenger = true;

    public String token;

    public int area;

    public String mapType;

    /**
     * Longitude comes before latitude in both the user's pair and the departure's pair.
     */
    public double userLng;
    public double userLat;

    public double departureLng;
    public double departureLat;

    public long departureTime;

    public int qType;

    public String phoneNum;

    public String passengerId;

    public String deviceId;

    @Override
    public String toString() {
        // Includes each field except deviceId; string fields sit in single quotes, so a null token
        // prints as token='null'.
        return "RecommendParam{" +
                "productid=" + productid +
                ", isPassenger=" + isPassenger +
                ", token='" + token + '\'' +
                ", area=" + area +
                ", mapType='" + mapType + '\'' +
                ", userLng=" + userLng +
                ", userLat=" + userLat +
                ", departureLng=" + departureLng +
                ", departureLat=" + departureLat +
                ", departureTime=" + departureTime +
                ", qType=" + qType +
                ", phoneNum='" + phoneNum + '\'' +
                ", passengerId='" + passengerId + '\'' +
                '}';
    }
}
