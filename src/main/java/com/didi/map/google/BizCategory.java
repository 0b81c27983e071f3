package com.didi.map.google;

/**
 * Business region of an order-route request; picks the endpoint in DidiSCTXUrls.
 */
public enum BizCategory {
    GLOBAL,
    JAPAN,
    AUSTRALIA,
    BRAZIL
}
