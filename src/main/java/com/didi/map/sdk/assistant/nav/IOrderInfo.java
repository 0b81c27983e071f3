package com.didi.map.sdk.assistant.nav;

/**
 * The order the assistant works on.
 */
public interface IOrderInfo {

    String getOrderId();
}
