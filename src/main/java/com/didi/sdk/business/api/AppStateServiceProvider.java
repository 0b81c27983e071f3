package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * 应用状态服务
 */
@ServiceProviderInterface
public interface AppStateServiceProvider {

    /**
     * 是否前台
     */
    boolean isForeground();

    /**
     * 刷新前后台状态
     */
    void refreshState();

    /**
     * 增加一个前后台状态监听
     *
     * @param listener 监听
     */
    void addForegroundStateListener(ForegroundStateChangeListener listener);

    /**
     * 前后台状态变化监听
     */
    interface ForegroundStateChangeListener {

        /**
         * 状态
         */
        @interface State {
        }
    }

    /**
     * 具有粘性的监听
     */
    interface StickyForegroundStateChangeListener extends ForegroundStateChangeListener {

    }
}
