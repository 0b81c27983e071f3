/*
 * Method-less interface; implementing it requires nothing from a class.
 */
package com.didi.payment.thirdpay.openapi;

public interface IWXPayCallback {

}
