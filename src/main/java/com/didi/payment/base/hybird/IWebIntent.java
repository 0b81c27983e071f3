package com.didi.payment.base.hybird;

/**
 * 描述：Hybrid交互使用
 */
public interface IWebIntent {

}
