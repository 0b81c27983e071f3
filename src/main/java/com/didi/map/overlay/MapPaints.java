/*
 * Builds two shared static paints once, at class load: an anti-aliased stroke paint and a fill
 * paint with anti-aliasing turned off.
 */
package com.didi.map.overlay;

import android.graphics.Paint;

/**
 * 共享的静态画笔：描边画笔与不抗锯齿的画笔
 */
public abstract class MapPaints{

    public static Paint strokePaint;
    protected static Paint fillPaint;

    static {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(false);
    }
}
