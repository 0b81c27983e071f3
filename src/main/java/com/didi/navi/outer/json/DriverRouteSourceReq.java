package com.didi.navi.outer.json;

/**
 * Has no fields or methods, so an instance carries no data.
 */
public class DriverRouteSourceReq {
}
