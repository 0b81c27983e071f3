package com.didi.payment.base.net;

/**
 * HttpManager业务需提前实现的接口定制
 */
public interface IHttpManager {

}
