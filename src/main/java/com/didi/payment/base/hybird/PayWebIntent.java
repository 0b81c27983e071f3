package com.didi.payment.base.hybird;

/**
 * 描述：Webview交互使用
 */
public class PayWebIntent {

}
