package com.kf.universal.pay.sdk.model;

/** How a pay through an outside app or SDK ended. */
public enum ThirdPayResult {
    PAY_SUCCESS,
    PAY_FAIL,
    PAY_CANCEL,
    PAY_UNKNOW,
    NOT_SUPPORT
}
