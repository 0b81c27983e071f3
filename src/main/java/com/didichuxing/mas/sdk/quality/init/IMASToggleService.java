/*
 * Declares the toggle service contract: checking whether a named feature is on, reading an
 * experiment value with a caller-supplied fallback, and registering a callback for toggle state
 * changes.
 */
package com.didichuxing.mas.sdk.quality.init;

/**
 * toggle 相关服务
 *
 */
public interface IMASToggleService {
    /**
     * 是否命中某功能开关
     */
    boolean isFeatureEnabled(String feature);

    /**
     * 获取实验值
     */
    <T> T getExperimentValue(String experiment, String key, T def);

    /**
     * 功能开关状态变化
     */
    interface ToggleStateChangeListener {
         void onStateChanged();
    }

    /**
     * 添加功能开关状态变化的回调
     */
    void addStateChangeListener(final ToggleStateChangeListener listener);

}
