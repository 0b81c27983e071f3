/*
 * Draws a run of text in its own color and size, centered vertically on the line rather than
 * sitting on the line's baseline. Both draw and getSize build the same paint through
 * createTextPaint, so the measured width matches the drawn glyphs.
 */
package com.didi.sdk.keyreport.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VerticalAlignTextSpan extends ReplacementSpan {
    public final Context context;
    public final int textSize;
    public final int color;

    public VerticalAlignTextSpan(Context context, int textSize, int color) {
        this.textSize = textSize;
        this.context = context;
        this.color = color;
    }

    public final TextPaint createTextPaint(@NonNull Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setColor(color);
        if (context != null) {
            // The size is treated as dp: 12 at density 3.0 becomes 36.5 px. With no context, the
            // incoming paint's size is kept.
            float scale = context.getResources().getDisplayMetrics().density;
            textPaint.setTextSize(textSize * scale + 0.5f);
        }
        return textPaint;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        TextPaint textPaint = createTextPaint(paint);
        // These metrics drive the baseline shift below, which puts the glyph center (baseline plus
        // (ascent+descent)/2) on the line center (top+bottom)/2: y=40, ascent=-30, descent=8,
        // top=0, bottom=50 gives 40-(29-25)=36, whose center 36-11=25 matches.
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        //修改baseline 值，
        int baseline = y - ((fontMetricsInt.ascent + y + y + fontMetricsInt.descent) / 2
                - ((top + bottom) / 2));
        //drawText 方法重，y 轴 指的是baseline的位置
        canvas.drawText(text, start, end, x, baseline, textPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        TextPaint textPaint = createTextPaint(paint);
        // Returns the width only and leaves fontMetricsInt untouched, so the line height still
        // comes from the surrounding text.
        return (int) textPaint.measureText(text, start, end);
    }
}
