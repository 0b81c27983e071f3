package com.didi.payment.sign.sdk.server.global;

/**
 * Has no methods, and GlobalPayMethodModel implements it.
 */
public interface IGlobalPayMethodModel {
}
