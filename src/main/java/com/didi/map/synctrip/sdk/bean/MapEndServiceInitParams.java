package com.didi.map.synctrip.sdk.bean;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * 地图终端服务的初始化参数bean对象
 */
public class MapEndServiceInitParams {

    public String userId;
    public String token;
    public String psgerPhoneNum;
    public String orderId;
    public int productId;
    public long driverId;
    public long orderStartTime;
    public long orderEndTime;
    public int startMarkerResId;
    public int endMarkerResId;
    /** zIndex of the driver's trajectory line. */
    public int driverLineZIndex = 8;
    /** Pass-by points of the order, drawn with the start and end markers. */
    public List<SyncTripOdPoint> orderApproachPoints;
    public LatLng orderStartLatLng;
    public String orderStartAddrName;
    public LatLng orderEndLatLng;
    public String orderEndAddrName;
    /**
     * Only these four fields get defaults, so a new object holds false and empty strings here
     * rather than null.
     */
    public boolean onlyDrawMarkers = false;
    public String orderEndPoiId = "";
    public String accKey = "";
    public boolean isHitStrangeScene = false;
    /** POI ids of the order's start and end addresses. */
    public String startPoiId;
    public String endAddressPoiId;
    /** The end service may offer walking navigation from the drop-off point. */
    public boolean isAllowWalkNavi;
    /** Map business type the driven route is requested under; -1 keeps productId. */
    public int mapBizType = -1;

    /**
     * Final so subclasses cannot change this format; concatenation prints null for unset
     * references, so it works on a partly filled object.
     */
    @Override
    public final String toString() {
        // The output includes the stored token and phone number as they are.
        return "MapEndServiceInitParams{" +
                "userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", psgerPhoneNum='" + psgerPhoneNum + '\'' +
                ", orderId='" + orderId + '\'' +
                ", productId=" + productId +
                ", driverId=" + driverId +
                ", orderStartTime=" + orderStartTime +
                ", orderEndTime=" + orderEndTime +
                ", driverLineZIndex=" + driverLineZIndex +
                ", startMarkerResId=" + startMarkerResId +
                ", endMarkerResId=" + endMarkerResId +
                ", orderStartLatLng=" + orderStartLatLng +
                ", orderStartAddrName='" + orderStartAddrName + '\'' +
                ", orderEndLatLng=" + orderEndLatLng +
                ", orderEndAddrName='" + orderEndAddrName + '\'' +
                ", orderApproachPoints=" + orderApproachPoints +
                ", onlyDrawMarkers=" + onlyDrawMarkers +
                ", accKey='" + accKey + '\'' +
                ", isHitStrangeScene=" + isHitStrangeScene +
                ", orderEndPoiId=" + orderEndPoiId +
                ", startPoiId=" + startPoiId +
                ", endAddressPoiId=" + endAddressPoiId +
                ", isAllowWalkNavi=" + isAllowWalkNavi +
                '}';
    }
}
