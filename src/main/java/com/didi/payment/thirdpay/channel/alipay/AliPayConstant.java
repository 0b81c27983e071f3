/*
 * Empty holder class for Alipay constants; it declares no members.
 */
package com.didi.payment.thirdpay.channel.alipay;

public class AliPayConstant {
}
