/*
 * Draws a short, thick bar along the bottom edge of this view, centred under an anchor TextView
 * and painted with an orange gradient. updateLinePosition stores the anchor and asks for a redraw.
 * onDraw works out the bar's position from the anchor's current left edge and width. onSizeChanged
 * rebuilds the gradient so that it spans the view's new size.
 */
package com.sdk.address.address.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class LineView extends View {

    public Paint paint;
    public final int lineColor = Color.parseColor("#FF5A13"); // 设置直线颜色
    public final int lineLength = 50; // 直线长度
    public final int lineWidth = 15; // 直线宽度
    public TextView anchorView;

    public LineView(Context context) {
        super(context);
        initPaint();
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 在锚定控件下方绘制直线
        if (null != anchorView) {
            // Centres a 50 px bar under the anchor: left 100 and width 80 give 100 + 40 - 25 =
            // 115, so the bar runs from 115 to 165.
            int anchorX = anchorView.getLeft() + anchorView.getWidth() / 2 - lineLength / 2;
            paint.setStrokeWidth(lineWidth);
            // The centre line sits at height minus 7 (15 / 2 in integer division), so the 15 px
            // stroke lies against the bottom edge.
            canvas.drawLine(anchorX, getHeight() - lineWidth / 2, anchorX + lineLength, getHeight() - lineWidth / 2, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 创建渐变着色器
        LinearGradient gradient = new LinearGradient(0, 0, getWidth(), getHeight(),
                Color.parseColor("#FF905F"), Color.parseColor("#FF5A13"),
                Shader.TileMode.CLAMP);
        // Once the shader is set, it replaces the solid lineColor when drawing. The gradient runs
        // diagonally from the top-left corner to the bottom-right corner.
        paint.setShader(gradient);
    }

    // 设置直线位置
    public void setLinePosition(int startX) {
        // 通过重绘来更新直线位置
        invalidate();
    }

    /**
     * 根据锚定控件更新直线位置
     *
     * @param anchorView 作为锚定点的TextView控件
     */
    public void updateLinePosition(TextView anchorView) {
        // Storing the anchor is what moves the bar. Because onDraw reads the anchor's geometry at
        // draw time, an anchor that has not been laid out yet is placed correctly once layout
        // finishes.
        this.anchorView = anchorView;
        int anchorX = anchorView.getLeft() + anchorView.getWidth() / 2 - lineLength / 2;
        setLinePosition(anchorX);
    }
}
