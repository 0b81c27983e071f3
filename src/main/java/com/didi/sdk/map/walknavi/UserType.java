package com.didi.sdk.map.walknavi;

/** Where in the order the walking navigation is used. */
public enum UserType {
    USER_TYPE_ORDER_CONFIRM,
    USER_TYPE_WAIT_DRIVER_RESPONSE,
    USER_TYPE_WAIT_PICK
}
