/*
 * Returns a new DefaultTextStrategy on each call, so each caller keeps its own cached character
 * width.
 */
package com.didi.nav.driving.sdk.base.map.text;

public class TextStrategyFactory {
    /**
     * 创建默认的文字转换策略
     *
     * @return 默认转换策略类
     */
    public static ITextStrategy createDefaultStrategy() {
        return new DefaultTextStrategy();
    }
}
