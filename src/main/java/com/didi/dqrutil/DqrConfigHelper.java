/*
 * Holds one process-wide decode configuration behind static getters. setConfig stores it on a
 * single instance created when InstanceHolder is first accessed, and each getter reads that
 * config, falls back to a default when none is set, or returns a fixed value regardless of it.
 * Some getters use the config only to choose between two fixed values.
 */
package com.didi.dqrutil;

import com.didi.dqr.qrcode.detector.BestPatternMethodEnum;

/**
 * 配置管理器
 */
public class DqrConfigHelper {
    private DqrDecodeConfig config;

    private DqrConfigHelper() {

    }

    /**
     * Passing null restores the fallback value in every getter that checks for a config.
     */
    public static void setConfig(DqrDecodeConfig config) {
        DqrConfigHelper.InstanceHolder.instance.config = config;
    }

    /**
     * 是否进行一次解码：是否只进行最清晰时的单层解码
     *
     * @return 是否开启单层解码
     */
    public static boolean isFirstPassEnabled() {
        return DqrConfigHelper.InstanceHolder.instance.config != null ? DqrConfigHelper.InstanceHolder.instance.config.isFirstPassEnabled() : false;
    }

    /**
     * 是否开启第二次重试解码。
     *
     * @return 是否进入第二轮解码
     */
    public static boolean isSecondPassEnabled() {
        // With no config the second pass defaults to on, unlike isFirstPassEnabled, which defaults
        // to off.
        return InstanceHolder.instance.config != null ? InstanceHolder.instance.config.isSecondPassEnabled() : true;
    }

    /**
     * 获取扫描层级，有多少层就会从清晰向模糊的方向扫到多少层
     */
    public static int getScanStageCount() {
        // Only the config's presence matters here, not its contents: 3 stages when set, 1 when
        // not.
        return InstanceHolder.instance.config != null ? 3 : 1;
    }

    /**
     * 获取步长系数
     */
    public static int getSampleStep() {
        return InstanceHolder.instance.config != null ? 2 : 1;
    }

    /**
     * 获取基准角点选取方式
     *
     * @see DqrDecodeConfig#getBestPatternMethod()
     */
    public static BestPatternMethodEnum getBestPatternMethod() {
        if (InstanceHolder.instance.config != null) {
            int method = InstanceHolder.instance.config.getBestPatternMethod();
            // The config value is an index into BestPatternMethodEnum; anything outside 0 to
            // values().length - 1, such as -1, falls back to TYPE_MIX.
            if (method >= 0 && method < BestPatternMethodEnum.values().length) {
                return BestPatternMethodEnum.values()[method];
            }
        }
        return BestPatternMethodEnum.TYPE_MIX;
    }

    /**
     * 是否开启自动补偿
     *
     * @return 是否开启自动补偿的检测门控
     */
    public static boolean isAutoCompleteEnabled() {
        boolean switchOn = InstanceHolder.instance.config != null ? true : true;

        return switchOn;
    }


    /**
     * 是否开启算法性能日志
     *
     * @return 是否开启日志
     */
    public static boolean isTraceEnabled() {
        return false;
    }


    /**
     * 自动补偿最大次数
     *
     * @return 最大补偿次数
     */
    public static int getDetectLimit() {
        // The default of 10 applies only without a config; otherwise the config's value is
        // returned unchecked.
        return InstanceHolder.instance.config != null ? InstanceHolder.instance.config.getDetectLimit() : 10;
    }


    /**
     * 粗定位角点的搜索范围
     */
    public static int getSearchRange() {
        return 15;
    }

    /**
     * 粗定位角点的步长
     */
    public static int getSearchStep() {
        return InstanceHolder.instance.config != null ? 15 : 0;
    }

    /**
     * 粗定位角点的偏移量
     */
    public static int getOffset() {
        return 0;
    }

    /**
     * 获取是否进行位面矫正。
     *
     * @return 是否开启位面矫正
     */
    public static boolean isDecodeRetryEnabled() {
        return true;
    }


    /**
     * 评分阈值
     */
    public static float getScoreThreshold() {
        return InstanceHolder.instance.config != null ? 0.8f : 0.4f;
    }

    /**
     * 缩放系数
     */
    public static float getScaleFactor() {
        return 1.0f;
    }

    public static boolean isLegacyMode() {
        return InstanceHolder.instance.config != null ? false : true;
    }

    private static class InstanceHolder {
        public static DqrConfigHelper instance = new DqrConfigHelper();
    }
}
