package com.didi.sdk.keyreport.reportparameter.input;

import java.io.Serializable;

/**
 * A snapshot of a RealTimeInfo that can travel in an Intent: the values are read once when it is
 * built and do not follow later changes of the source.
 */
public class RealTimeParams implements RealTimeInfo, Serializable {
    public String cityCode;
    public String currentPageId;
    public String orderStatus;
    public String orderType;
    public String carpoolType;
    public String routeID;
    public String orderID;
    public String travelID;
    public String direction;

    public RealTimeParams() {
    }

    public RealTimeParams(RealTimeInfo info) {
        if (info != null) {
            cityCode = info.getCityCode();
            currentPageId = info.getCurrentPageId();
            orderStatus = info.getOrderStatus();
            orderType = info.getOrderType();
            carpoolType = info.carpoolType();
            routeID = info.getRouteID();
            orderID = info.getOrderID();
            travelID = info.getTravelID();
            direction = info.getDirection();
        }
    }

    @Override
    public String getCityCode() {
        return cityCode;
    }

    @Override
    public String getCurrentPageId() {
        return currentPageId;
    }

    @Override
    public String getOrderStatus() {
        return orderStatus;
    }

    @Override
    public String getOrderType() {
        return orderType;
    }

    @Override
    public String carpoolType() {
        return carpoolType;
    }

    @Override
    public String getRouteID() {
        return routeID;
    }

    @Override
    public String getOrderID() {
        return orderID;
    }

    @Override
    public String getTravelID() {
        return travelID;
    }

    @Override
    public String getDirection() {
        return direction;
    }
}
