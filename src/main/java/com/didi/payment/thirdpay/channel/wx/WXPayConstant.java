/*
 * Empty class with no members or constants.
 */
package com.didi.payment.thirdpay.channel.wx;

public class WXPayConstant {
}
