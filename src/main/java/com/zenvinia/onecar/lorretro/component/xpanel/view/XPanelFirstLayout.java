/*
 * LinearLayout that paints its own background before its children. The top part, capped at 117 dp,
 * fades from transparent white to the end colour, and any height below that cap is solid white. It
 * also notifies a listener each time its size changes.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.didi.sdk.util.DpUtil;

public class XPanelFirstLayout extends LinearLayout {

    private int endColor = Color.WHITE;
    private int gradientHeight;
    private Paint gradientPaint;
    private Paint solidPaint;
    private LinearGradient gradient;
    /**
     * Cap on the gradient band, converted from 117 dp to pixels once at construction.
     */
    private int defaultHeight = DpUtil.dp2px(getContext(), 117.0f);
    private FirstLayoutListener layoutListener;

    public XPanelFirstLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gradientPaint = new Paint();
        solidPaint = new Paint();
        solidPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener is called without a null check, so setFirstLayoutListener must run before
        // the view is first sized.
        layoutListener.onLayoutChanged();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Worked case: if the cap is 351 px, a 300 px layout is all gradient with no solid part,
        // while a 600 px layout has gradient to 351 and solid white from 351 to 600.
        int height = Math.min(getMeasuredHeight(), defaultHeight);
        // The shader is rebuilt only when it is missing or the band height changed, so ordinary
        // redraws reuse it.
        if (gradient == null || (gradientHeight != height)) {
            gradientHeight = height;
            gradient = new LinearGradient(0, 0, 0, height, 0x00FFFFFF, endColor, Shader.TileMode.MIRROR);
            gradientPaint.setShader(gradient);
        }

        canvas.drawRect(0, 0, getWidth(), height, gradientPaint);
        if(height < getMeasuredHeight()) {
            canvas.drawRect(0, height, getWidth(), getMeasuredHeight(), solidPaint);
        }
        // Children are drawn last, so they appear on top of the painted background.
        super.dispatchDraw(canvas);
    }


    public void setFirstLayoutListener(FirstLayoutListener listener) {
        this.layoutListener = listener;
    }


    public interface FirstLayoutListener {
        void onLayoutChanged();
    }
}
