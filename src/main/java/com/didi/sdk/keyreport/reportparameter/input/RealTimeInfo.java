package com.didi.sdk.keyreport.reportparameter.input;

/** Trip state at the moment of a report, asked each time a request is built. */
public interface RealTimeInfo {
    String getCityCode();

    String getCurrentPageId();

    String getOrderStatus();

    String getOrderType();

    String carpoolType();

    String getRouteID();

    String getOrderID();

    String getTravelID();

    String getDirection();
}
