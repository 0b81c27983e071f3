package com.didi.map.synctrip.sdk.bean;

import androidx.annotation.NonNull;

/**
 * Init settings for a sync trip. After construction only the public extraInfo field can change,
 * since the walk-line setter only writes true.
 */
public class SyncTripCommonInitInfo {
    private boolean isChinese = true;
    private String orderStartAddressName = "";
    private String orderEndAddressName = "";

    /**
     * These stay zero unless the public constructor receives an id; there are no setters.
     */
    private int startMarkerResId;
    private int endMarkerResId;

    /**
     * Phone number of the passenger.
     */
    private String passengerPhoneNum;

    /* Display the walking line or not. */
    private boolean isShowWalkLine = true;

    /**
     * Extra information.
     */
    public String extraInfo;

    /**
     * @param orderStartPointName Name of the boarding point.
     * @param orderEndPointName Name of the drop off point.
     * @param passengerId Phone number of the passenger.
     * @param isChinese Localization.
     */
    private SyncTripCommonInitInfo(@NonNull String orderStartPointName, @NonNull String orderEndPointName, @NonNull String passengerId, boolean isChinese) {
        this.passengerPhoneNum = passengerId;
        this.isChinese = isChinese;
        this.orderStartAddressName = orderStartPointName;
        this.orderEndAddressName = orderEndPointName;
    }

    /**
     * @param orderStartPointName Name of the boarding point.
     * @param startIconRes Icon resource id of the boarding point.
     * @param orderEndPointName Name of the drop off point.
     * @param endIconRes Icon resource id of the drop off point.
     * @param passengerId Phone number of the passenger.
     * @param isChinese Ignored; Chinese localization is always used.
     */
    public SyncTripCommonInitInfo(@NonNull String orderStartPointName, int startIconRes, @NonNull String orderEndPointName,
                                  int endIconRes, @NonNull String passengerId, boolean isChinese) {
        // The private constructor has to run first, as Java requires, so the marker ids are set
        // after it.
        this(orderStartPointName, orderEndPointName, passengerId, true);
        this.startMarkerResId = startIconRes;
        this.endMarkerResId = endIconRes;
    }

    /**
     * This always returns true, because the only call into the private constructor passes true.
     */
    public final boolean isChinese() {
        return isChinese;
    }

    public final String getPassengerPhoneNum() {
        return passengerPhoneNum;
    }

    public final String getOrderStartAddressName() {
        return orderStartAddressName;
    }

    public final String getOrderEndAddressName() {
        return orderEndAddressName;
    }

    public final boolean isShowWalkLine() {
        return isShowWalkLine;
    }

    // The argument is ignored; the walking line is always switched on.
    public final void setShowWalkLine(boolean showWalkLine) {
        isShowWalkLine = true;
    }

    public final int getStartMarkerResId() {
        return startMarkerResId;
    }

    public final int getEndMarkerResId() {
        return endMarkerResId;
    }

    public final String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String toString() {
        // extraInfo is left out of this string.
        return "SyncTripCommonInitInfo{" +
                "passengerPhoneNum='" + passengerPhoneNum + '\'' +
                ", isChinese=" + isChinese +
                ", orderStartAddressName='" + orderStartAddressName + '\'' +
                ", startMarkerResId=" + startMarkerResId +
                ", orderEndAddressName='" + orderEndAddressName + '\'' +
                ", endMarkerResId=" + endMarkerResId +
                ", isShowWalkLine=" + isShowWalkLine +
                '}';
    }
}
