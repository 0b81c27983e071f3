package com.didi.payment.sign.sdk.server.global.request;

/**
 * Declares no fields, and sign takes a plain map, not this type.
 */
public class SignReq {
}
