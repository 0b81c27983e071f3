package com.didi.payment.base.logger;

/**
 * 描述：Logg模块常量Key
 */
public class PayLogParam {

}
