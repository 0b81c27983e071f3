package com.fennevex.pay.pay.constants;

/**
 * 扩展数据 key
 */
public class FinpayExtInfoKey {
}
