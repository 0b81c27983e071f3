/*
 * Holds three public untyped fields: an order id, type and point.
 */
package com.didi.map.sdk.sharetrack.entity;

public class OrderPoint {
    public Object orderId;
    public Object orderType;
    public Object point;
}
