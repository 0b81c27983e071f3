package com.didi.map.synctrip.departure.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span drawn centred on the text line, moved down by offsetY pixels (negative moves up).
 */
public class CenterImageSpan extends ImageSpan {

    private final float offsetY;

    public CenterImageSpan(Context context, Bitmap bitmap, float offsetY) {
        super(context, bitmap);
        this.offsetY = offsetY;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Line centre relative to the baseline is (descent + ascent) / 2.
        float transY = y + (fm.descent + fm.ascent) / 2f - drawable.getBounds().height() / 2f + offsetY;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
