/*
 * Empty holder class for QQ pay constants; it declares no members.
 */
package com.didi.payment.thirdpay.channel.qq;

public class QQPayConstant {
}
