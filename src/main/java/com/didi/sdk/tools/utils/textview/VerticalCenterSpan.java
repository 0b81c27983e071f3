package com.didi.sdk.tools.utils.textview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws its text at a fixed size, shifted so the glyphs sit centered in the line box rather than
 * on the line's baseline.
 */
public class VerticalCenterSpan extends ReplacementSpan {
    public final float textSize;

    public VerticalCenterSpan(float size) {
        textSize = size;
    }

    /**
     * @param canvas 置绘制的画布
     * @param text   text
     * @param start  样式对应的起始字符
     * @param end    样式对应的结束字符
     * @param top    当前line的top值
     * @param y      baseline值
     * @param bottom 当前line的bottom值
     **/
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        CharSequence label = text.subSequence(start, end);
        Paint p = new TextPaint(paint);
        p.setTextSize(textSize);
        Paint.FontMetricsInt fontMetricsInt = p.getFontMetricsInt();

        //calculate the diff between the text's height center line and the line's height center line
        int transY = (((y + y + fontMetricsInt.descent + fontMetricsInt.ascent) / 2) - ((bottom + top) / 2));
        canvas.drawText(label.toString(), x, y - transY, p);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        CharSequence label = text.subSequence(start, end);
        Paint p = new TextPaint(paint);
        p.setTextSize(textSize);
        // Width is measured at textSize to match draw. fm is left untouched, so the line height
        // stays as the surrounding text sets it.
        return (int) p.measureText(label.toString());
    }
}
