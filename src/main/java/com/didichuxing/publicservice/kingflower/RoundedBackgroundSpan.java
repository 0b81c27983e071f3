/*
 * Draws a span of text on a rounded, colored rectangle. The reported width includes padding and
 * margin on both sides, and draw uses the same sizes, so the background and text fit inside the
 * space the layout reserves.
 */
package com.didichuxing.publicservice.kingflower;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 自定义ReplacementSpan 为文字添加圆角背景
 */
public class RoundedBackgroundSpan extends ReplacementSpan {

    // 文本背景颜色
    private int mBackgroundColor;
    // 文本颜色
    private int mTextColor;
    // 圆角半径
    private float mRoundSize;
    // 背景左右内边距
    private int mBgPadding;
    /**
     * Transparent gap kept on each side, outside the rounded background.
     */
    private int mMargin;

    public RoundedBackgroundSpan(@ColorInt int textColor, @ColorInt int backgroundColor, int bg_padding,
                                 int margin, float roundSize) {
        mTextColor = textColor;
        mBackgroundColor = backgroundColor;
        mBgPadding = bg_padding;
        mMargin = margin;
        mRoundSize = roundSize;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        // Width is text width plus padding and margin on both sides. Example: text 40, padding 6
        // and margin 4 give 40 + 12 + 8 = 60.
        return (int) (paint.measureText(text.subSequence(start, end).toString()) + mBgPadding * 2 + mMargin * 2);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float v, int top, int y, int bottom, @NonNull Paint paint) {
        float lineLength = paint.measureText(text.subSequence(start, end).toString());
        // With the example numbers the rectangle runs from x+4 to x+56 and fills the line from top
        // to bottom, leaving the right margin empty up to x+60.
        RectF rectF = new RectF(mMargin + v, top, lineLength + v + mBgPadding * 2 + mMargin, bottom);
        paint.setColor(mBackgroundColor);
        canvas.drawRoundRect(rectF, mRoundSize, mRoundSize, paint);
        paint.setColor(mTextColor);
        // The paint color is switched after the background is drawn, so the text is drawn at x +
        // padding + margin in its own color.
        canvas.drawText(text, start, end, v + mBgPadding + mMargin, y, paint);
    }

}
