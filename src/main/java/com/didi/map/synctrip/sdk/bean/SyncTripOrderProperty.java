package com.didi.map.synctrip.sdk.bean;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * Define the abstraction properties of the order.
 */
public class SyncTripOrderProperty {

    public String orderId;
    public int bizType;
    public int orderStage;
    public boolean isDriverArrived;
    public String token;
    public long driverId;
    /**
     * This starts as an empty string, unlike the other String fields, which stay null until
     * assigned.
     */
    public String accKey = "";
    public String travelId;
    public String passengerPhone;
    public String lastOrderId;
    /**
     * These positions and the matching SyncTripOdPoint fields below are set separately, and
     * nothing in this class keeps them in agreement.
     */
    public LatLng orderStartPosition;
    public LatLng orderGetOnPosition;
    public LatLng orderDestPosition;
    public SyncTripOdPoint orderStartPoint;
    public SyncTripOdPoint orderGetOnPoint;
    public SyncTripOdPoint orderDestPoint;
    /**
     * This stays null until assigned, and toString then prints "null" rather than an empty list.
     */
    public List<SyncTripOdPoint> orderApproachPoints;
    public SyncTripOdPoint oldCarpoolStationPoint;
    /** Every point of the trip in travel order (start, stops, end), when the page gives it. */
    public List<SyncTripOdPoint> orderTravelPoints;
    /** True when the trip is a ride of the car-hailing platform shown through sync trip. */
    public boolean isNetCarPlatformSyncTrip;

    @Override
    public String toString() {
        return "SyncTripOrderProperty{" +
                "orderId='" + orderId + '\'' +
                ", bizType=" + bizType +
                ", orderStage=" + orderStage +
                ", isDriverArrived=" + isDriverArrived +
                ", token='" + token + '\'' +
                ", driverId=" + driverId +
                ", accKey='" + accKey + '\'' +
                ", travelId='" + travelId + '\'' +
                ", passengerPhone='" + passengerPhone + '\'' +
                ", lastOrderId='" + lastOrderId + '\'' +
                ", orderStartPosition=" + orderStartPosition +
                ", orderGetOnPosition=" + orderGetOnPosition +
                ", orderDestPosition=" + orderDestPosition +
                ", orderStartPoint=" + orderStartPoint +
                ", orderGetOnPoint=" + orderGetOnPoint +
                ", orderDestPoint=" + orderDestPoint +
                ", orderApproachPoints=" + orderApproachPoints +
                ", oldCarpoolStationPoint=" + oldCarpoolStationPoint +
                ", orderTravelPoints=" + orderTravelPoints +
                ", isNetCarPlatformSyncTrip=" + isNetCarPlatformSyncTrip +
                '}';
    }
}
