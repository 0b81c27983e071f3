/*
 * Pairs the text to show with the width, in pixels, that TextMarkerView applies to its text view.
 */
package com.didi.nav.driving.sdk.base.map.text;

/**
 * 文字处理后的结果详情
 *
 * 各个变换策略返回后均为文字跟宽度
 *
 */
@SuppressWarnings("WeakerAccess")
public class StrategyResult {

    public String text;
    public int    maxWidth;

    public StrategyResult(String text, int maxWidth) {
        this.text  = text;
        this.maxWidth = maxWidth;
    }
}
