package com.didi.map.google;

/**
 * Marks a request model an IOrderRouteBiz accepts (the driver and passenger order-route protos).
 */
public interface IOrderRouteReqModel {
}
