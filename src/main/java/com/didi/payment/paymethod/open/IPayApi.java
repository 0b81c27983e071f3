package com.didi.payment.paymethod.open;

/**
 * 支付相关Api
 */
public interface IPayApi {

}
