package com.didi.payment.sign.sdk.server.global.request;

/**
 * Declares no fields, and cancelSign takes a plain map, not this type.
 */
public class SignCancelReq {
}
