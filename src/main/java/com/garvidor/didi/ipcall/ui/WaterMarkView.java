/*
 * Draws a text watermark that is rotated and repeated across the whole view, and does not consume
 * touch events. Text, size, colour, background and angle come from the WaterMarkView styleable
 * attributes; setText replaces the text and redraws.
 */
package com.garvidor.didi.ipcall.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.zenvinia.passenger.R;
import com.garvidor.didi.ipcall.utils.WindowUtil;

/**
 * 水印控件
 */
public class WaterMarkView extends View {

    private String text;
    private float textSize;
    private int textColor;
    private int backgroundColor;
    private int rotation;
    private Paint textPaint = new Paint();

    public WaterMarkView(Context context) {
        this(context, null);
    }

    public WaterMarkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.WaterMarkView);
        // Attributes are read by index 0 to 4. The defaults are a scaled size of 16, black text, a
        // transparent background and -30 degrees.
        text = typedArray.getString(0);
        textSize = typedArray.getDimension(1,
                WindowUtil.scaleDimension(getContext(), 16.0F));
        textColor = typedArray.getColor(2, Color.BLACK);
        backgroundColor = typedArray.getColor(3,
                Color.TRANSPARENT);
        rotation = typedArray.getInt(4, -30);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no text nothing is drawn at all, not even the background colour.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        canvas.drawColor(backgroundColor);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        canvas.save();
        canvas.rotate(rotation);
        float textWidth = textPaint.measureText(text);
        float marginX = WindowUtil.scaleDimension(getContext(), 45.0F);
        float marginY = WindowUtil.scaleDimension(getContext(), 50.0F);
        // Tiles from minus twice to plus twice each dimension so that the rotated grid still
        // covers the corners. Rows are spaced by the scaled 50, and columns by the text width plus
        // the scaled 45; for a 100 by 200 view, y runs from -400 to 400.
        for (float y = -(height * 2.0F); y <= height * 2; y += marginY) {
            for (float x = -(width * 2.0F); x <= width * 2; x += textWidth + marginX) {
                canvas.drawText(text, x, y, textPaint);
            }
        }
        canvas.restore();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unconsumed, so this view does not handle taps itself.
        return false;
    }
}
