package com.zenvinia.onecar.lorretro.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * Stands in for the missing onecar prompt mark span: a drawable in place of a character, centred
 * on the text line, with marginDp of space before it.
 */
public class PromptImageSpan extends ImageSpan {
    private final int marginPx;

    public PromptImageSpan(Context context, @DrawableRes int resourceId, float marginDp) {
        super(context, resourceId);
        this.marginPx = (int) (marginDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return super.getSize(paint, text, start, end, fm) + marginPx;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        float transY = top + ((bottom - top) - d.getBounds().height()) / 2f;
        canvas.translate(x + marginPx, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
