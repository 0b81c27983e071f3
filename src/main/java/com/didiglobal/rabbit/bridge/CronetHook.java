/*
 * Host hook that answers, per URL, whether a request goes through Cronet, and supplies the global
 * Cronet switch, experiment options and version, and timeout settings. NONE turns all of it off:
 * false for each flag, an empty options string and zero for the numbers. Because the last two
 * methods have defaults, an implementer may skip the retry and strategy settings.
 */
package com.didiglobal.rabbit.bridge;

import okhttp3.HttpUrl;

public interface CronetHook {
    CronetHook NONE = new CronetHook() {
        @Override
        public final boolean useCronetHitBlack(HttpUrl httpurl) {
            return false;
        }

        @Override
        public final boolean useCronet(HttpUrl httpUrl) {
            return false;
        }

        @Override
        public final boolean getCronetEnable() {
            return false;
        }

        @Override
        public final String getExpOptions() {
            return "";
        }

        @Override
        public final int getExperimentVer() {
            return 0;
        }

        @Override
        public final int getInsteadTransTimeout() { return 0; }

        @Override
        public final boolean timeoutToggle() { return false; };
    };


    boolean useCronetHitBlack(HttpUrl httpurl);

    /**
     * 是否使用cronet
     * @param requestUrl url
     * @return true 使用
     */
    boolean useCronet(HttpUrl requestUrl);

    /**
     * 获取cronet是否开启
     * @return true 开启; false 不开启
     */
    boolean getCronetEnable();

    /**
     * 获取cronet的配置信息
     * @return cronet的配置信息
     */
    String getExpOptions();

    /**
     * 获取cronet的配置实验版本信息
     * @return cronet的实验版本信息
     */
    int getExperimentVer();

    /**
     * 非h2 请求 超时时间
     * @return 超时时间
     */
    int getInsteadTransTimeout();

    /**
     * 是否非h2请求开启超时
     * @return true 开启非h2请求超时; false 不开启
     */
    boolean timeoutToggle();


    /**
     * 重试与切线路
     */
    default RetryPolicySnapshot getRetryPolicySnapshot(HttpUrl requestUrl) {
        // Without an override every URL gets RetryPolicySnapshot.NONE, whose retryEnabled() is
        // false.
        return RetryPolicySnapshot.NONE;
    }

    /**
     * Empty string unless an implementer overrides it.
     */
    default String getDrnStrategy() {
        return "";
    }
}
