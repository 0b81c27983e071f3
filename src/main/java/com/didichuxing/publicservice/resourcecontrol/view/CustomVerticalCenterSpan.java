/*
 * Extends ReplacementSpan, so the framework calls getSize to measure the covered range from start
 * to end and draw to paint it at x with the line's top, baseline y and bottom; both overrides are
 * final, so subclasses cannot change them.
 */
package com.didichuxing.publicservice.resourcecontrol.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class CustomVerticalCenterSpan extends ReplacementSpan {
    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        text.subSequence(start, end);
        new TextPaint(paint);
        throw null;
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        text.subSequence(start, end);
        new TextPaint(paint);
        throw null;
    }
}
