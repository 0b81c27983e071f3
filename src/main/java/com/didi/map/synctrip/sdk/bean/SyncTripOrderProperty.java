package com.didi.map.synctrip.sdk.bean;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * Define the abstraction properties of the order.
 */
public class SyncTripOrderProperty implements java.io.Serializable {

    public String orderId;
    public int bizType;
    public int orderStage;
    public boolean isDriverArrived;
    public String token;
    public long driverId;
    public String driverName;
    public String driverNumber;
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

    /** Business id the map side uses; 0 unless the caller knows one. */
    public int mapBizType;
    public String thirdOrderId = "";
    public String licensePlateNum;
    public String carColorAndBrand;
    public String policyInfo;
    public String sfcParam;
    public String callerId;
    public String updateId;
    /** Non-zero hides the od points' names. */
    public int hideOdPoi;

    /** Whether the od points' names are hidden (hideOdPoi is non-zero). */
    public boolean hideOdPoi() {
        return hideOdPoi != 0;
    }

    /** Whether the end name of the previous order (carpool) stays hidden. */
    public boolean isHideLastOrderEndName;
    public SyncTripOdPoint miniBusStartOdPoint;
    public SyncTripOdPoint miniBusEndOdPoint;
    public SyncTripOdPoint orderOldStartPoint;
    public SyncTripOdPoint pickUpPoint;
    public SyncTripOdPoint dropOffPoint;
    /** Carpool start and end icons and their anchors; -1 and Float.MIN_VALUE mean not given. */
    public int carPoolStartPointResId = -1;
    public float carPoolStartPointResIdU = Float.MIN_VALUE;
    public float carPoolStartPointResIdV = Float.MIN_VALUE;
    public int carPoolEndPointResId = -1;
    public float carPoolEndPointResIdU = Float.MIN_VALUE;
    public float carPoolEndPointResIdV = Float.MIN_VALUE;
    /** Map service identity of the caller. */
    public int access_key_id;
    public long origin_id;
    public long client_type;
    public long user_type;
    public long terminal_id;
    public String SDKMapType = "";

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
