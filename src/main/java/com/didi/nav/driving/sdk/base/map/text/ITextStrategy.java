package com.didi.nav.driving.sdk.base.map.text;

/**
 * 文字转换的策略接口类
 */
public interface ITextStrategy {

    /**
     * 变换给定的文本
     *
     * @param text     初始文本
     * @param fontSize 文字大小
     * @return 变换后的文本
     */
    StrategyResult transform(String text, float fontSize);
}
