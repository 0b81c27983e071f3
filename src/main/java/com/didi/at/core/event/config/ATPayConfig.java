package com.didi.at.core.event.config;

/**
 * desc 支付页面上的基础配置
 */
public class ATPayConfig {
}
