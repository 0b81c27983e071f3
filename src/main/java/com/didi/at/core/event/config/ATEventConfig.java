package com.didi.at.core.event.config;

/**
 * desc 测试事件的配置
 */
public class ATEventConfig {
    /**
     * desc 内部事件
     */
    public static final class InternalEvent {
    }
}
