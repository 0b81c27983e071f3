package com.zenvinia.travel.psnger.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The driver's position for one order (localId is the order id): point, distance and wait time. */
public class PeerCoordinate implements Serializable {

    @SerializedName("local_id")
    public String localId;
    @SerializedName("coordinate")
    public Coordinate coordinate;
    @SerializedName("distance")
    public int distance;
    @SerializedName("wait_time")
    public int waitTime;

    /** x is the longitude, y the latitude. */
    public static class Coordinate implements Serializable {
        @SerializedName("x")
        public double x;
        @SerializedName("y")
        public double y;
    }
}
