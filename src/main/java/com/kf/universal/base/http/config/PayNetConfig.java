package com.kf.universal.base.http.config;

/**
 * 网络请求配置
 */
public class PayNetConfig {
}
