/*
 * Extends TextView to draw an outline around its text: onDraw first paints the text with a stroke
 * style in strokeColor, then restores the paint and text colors and paints it again normally on
 * top. Width and color come from the MapStrokeWidth and MapStrokeColor XML attributes or from the
 * chainable setters. The outline pass runs only while a color is set and the width is above -1.
 */
package com.didi.map.element.draw.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didi.map.element.draw.R;

public class MapStrokeTextView extends TextView {

    public Context context;

    /**
     * -1 means unset; it is both the default and the fallback when the attribute is absent.
     */
    public float strokeWidth = -1f;

    public ColorStateList strokeColor;


    public MapStrokeTextView(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public MapStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public MapStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }


    /**
     * With no AttributeSet the method returns early, so context stays null and
     * setStrokeColorResource then has no effect.
     */
    public final void loadAttributes(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) return;
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MapStrokeTextView);
        strokeWidth = typedArray.getDimension(R.styleable.MapStrokeTextView_MapStrokeWidth, -1f);
        strokeColor = typedArray.getColorStateList(R.styleable.MapStrokeTextView_MapStrokeColor);
        typedArray.recycle();
    }

    public ColorStateList getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }


    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = this.getPaint();
        if (paint != null && strokeColor != null && Float.compare(strokeWidth, -1f) > 0) {
            ColorStateList textColor = this.getTextColors();
            Paint.Style style = paint.getStyle();
            Paint.Join join = paint.getStrokeJoin();
            float miter = paint.getStrokeMiter();
            // This local shadows the field: it keeps the paint's own width for restoring, while
            // the lines below read the field through this.
            float strokeWidth = paint.getStrokeWidth();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeMiter(10f);
            paint.setStrokeWidth(this.strokeWidth);
            // The stroke pass draws in the text color, so the text color is swapped for
            // strokeColor here and put back afterwards.
            this.setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(style);
            paint.setStrokeJoin(join);
            paint.setStrokeMiter(miter);
            paint.setStrokeWidth(strokeWidth);
            this.setTextColor(textColor);
        }
        // This runs in every case; when an outline was drawn first, the normal fill is painted
        // over it.
        super.onDraw(canvas);
    }


    public MapStrokeTextView setStrokeColor(int strokeColor) {
        this.strokeColor = ColorStateList.valueOf(strokeColor);
        return this;
    }

    public MapStrokeTextView setStrokeColorResource(int strokeColorResId) {
        if (this.context != null) {
            this.strokeColor = context.getResources().getColorStateList(strokeColorResId);
        }
        return this;
    }

    public MapStrokeTextView setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }
}
