package com.didi.payment.thirdpay.openapi;

/**
 * The PayPal channel; it offers nothing to call yet.
 */
public interface IPayPalPayApi {
}
