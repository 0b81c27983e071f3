package com.didi.payment.paymethod.open;

/**
 * 支付签约相关Api
 */
public interface ISignServerApi {

}
