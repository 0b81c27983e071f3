/*
 * Deprecated and empty: it carries no fields or methods.
 */
package com.didi.payment.thirdpay.openapi;

@Deprecated
public class ThirdPayReceiver {
}
