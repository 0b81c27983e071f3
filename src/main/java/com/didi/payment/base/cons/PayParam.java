package com.didi.payment.base.cons;

/**
 * 描述：支付层统一参数
 */
public class PayParam {
}
