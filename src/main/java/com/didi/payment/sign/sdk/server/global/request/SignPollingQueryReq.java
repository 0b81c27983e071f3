package com.didi.payment.sign.sdk.server.global.request;

/**
 * Declares no fields, and pollSignStatus takes a plain map, not this type.
 */
public class SignPollingQueryReq {
}
