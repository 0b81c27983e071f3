/*
 * PayPal channel class that declares no members of its own.
 */
package com.didi.payment.thirdpay.channel.paypal;

import com.didi.payment.thirdpay.openapi.IPayPalPayApi;

public class PayPalImpl implements IPayPalPayApi {
}
