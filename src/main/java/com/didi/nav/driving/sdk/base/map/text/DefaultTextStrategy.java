/*
 * Picks a display width for marker text. Text that contains any plain ASCII character other than
 * parentheses, braces or a hyphen gets maxWidth. Text made only of other characters gets about
 * half its one-line width plus one character, capped at maxWidth.
 */
package com.didi.nav.driving.sdk.base.map.text;

import android.graphics.Paint;

import com.didi.hawaii.mapsdk.gesture.Utils;

/**
 * 文字转换的默认策略
 */
class DefaultTextStrategy implements ITextStrategy {

    // 最大宽度
    public static final int maxWidth = (int) Utils.dpToPx(102);

    public DefaultTextStrategy() {}

    @Override
    public final StrategyResult transform(String text, float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(Utils.dpToPx(fontSize));
        for (int i = 0; i < text.length(); i++) {
            char char1 = text.charAt(i);
            // Skipped characters do not decide the result; the first other character returns at
            // once.
            if (char1 < 0 || char1 > 127 || char1 == '(' || char1 == ')' || char1 == '-' || char1 == '{' || char1 == '}') {
                continue;
            }
            // 存在包含英数字及以下符号时，不做特殊处理
            return new StrategyResult(text, maxWidth);
        }
        // 全部为非英数字符时，宽度取半行宽加字符宽度，且不超过最大宽度
        float oneLineW = paint.measureText(text);
        if (oneLineW > maxWidth) {
            int offset = (int) (oneLineW / 2);
            if (charWidth == 0 || charWidthFontSize != fontSize) {
                // Measured on first need and kept on this instance for later calls with the same font size.
                charWidth = paint.measureText("京");
                charWidthFontSize = fontSize;
            }
            // With maxWidth 300 px, a 6-character text 400 px wide and charWidth 40, offset is 200
            // + 20 = 220; with 7 characters it is 240.
            offset = text.length() % 2 == 0 ? (int) (offset + charWidth / 2) : (int) (offset + charWidth);
            if (offset <= maxWidth) {
                return new StrategyResult(text, offset);
            }
        }
        // Also reached when the text fits on one line, including empty text that measures 0.
        return new StrategyResult(text, maxWidth);
    }

    public float charWidth = 0;

    private float charWidthFontSize = 0;
}
