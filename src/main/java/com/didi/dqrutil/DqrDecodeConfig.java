package com.didi.dqrutil;

/**
 * 解码配置，由宿主通过DqrConfigHelper.setConfig设置
 */
public interface DqrDecodeConfig {

    /**
     * 是否只进行最清晰时的单层解码
     */
    boolean isFirstPassEnabled();

    /**
     * 是否进入第二轮解码
     */
    boolean isSecondPassEnabled();

    /**
     * 基准角点选取方式，BestPatternMethodEnum的序号
     */
    int getBestPatternMethod();

    /**
     * 自动补偿最大次数
     */
    int getDetectLimit();
}
