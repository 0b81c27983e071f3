package com.didichuxing.bigdata.dp.locsdk.biz;

/** Business (driver / order) state that BizManager passes to its listeners. */
public enum BizState {
    USER_DRIVER_START_OFF,
    USER_DRIVER_END_OFF,
    ORDER_PICKUP,
    ORDER_WAIT,
    ORDER_ONTRIP,
    ORDER_COMPLETE,
    ORDER_CANCEL
}
