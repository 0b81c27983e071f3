package com.didi.at.core.event.config;

/**
 * desc 预估页面上的基础配置
 */
public class ATEstimateConfig {
}
