/*
 * Only orderType has a getter and setter here. requestId starts as an empty string and routeType
 * starts at 3, with no accessors for either.
 */
package com.didi.common.navigation.data;

/**
 * Passenger order request params
 */
public class PassengerOrderRouteReqParam {

    private String requestId = "";
    private int orderType;
    private int routeType = 3;

    public final int getOrderType() {
        return orderType;
    }

    public final void setOrderType(final int orderType) {
        this.orderType = orderType;
    }

}
