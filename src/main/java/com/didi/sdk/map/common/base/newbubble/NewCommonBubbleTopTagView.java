/*
 * Draws a tag filled with a horizontal gradient: a box rounded only at its top-left corner, joined
 * to a curved, slanted tail on the right. onDraw rebuilds the path from the measured size on every
 * pass. The gradient shader is built once and cached until setColors clears it.
 */
package com.didi.sdk.map.common.base.newbubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;

public class NewCommonBubbleTopTagView extends LinearLayout {


    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    /**
     * Radii go in pairs in Path order: top-left, top-right, bottom-right, bottom-left. Only the
     * first pair is non-zero.
     */
    public final float[] cornerRadii = new float[]{
            CommonPoiSelectUtil.dip2px(getContext(), 9), CommonPoiSelectUtil.dip2px(getContext(), 9),
            0, 0, 0, 0, 0, 0
    };
    public final RectF bodyRect = new RectF();
    public final RectF tailRect = new RectF();
    public int[] colors = new int[]{
            Color.parseColor("#63DF78"),
            Color.parseColor("#2CC04A")
    };
    public final float[] gradientPositions = new float[]{0.0f, 1.0f};
    public LinearGradient shader;

    public NewCommonBubbleTopTagView(Context context) {
        super(context);
        // A LinearLayout skips onDraw unless setWillNotDraw(false) is called, and without it the
        // tag would not appear.
        setWillNotDraw(false);
    }

    public NewCommonBubbleTopTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public NewCommonBubbleTopTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.GREEN);

        bodyRect.left = 0;
        bodyRect.top = 0;
        // Example: if dip2px gives 34, 55 and 14 for 17, 27.5 and 7, a 200 px wide view gets a
        // body ending at 166 and a tail box from 145 to 186.
        bodyRect.right = this.getMeasuredWidth() - CommonPoiSelectUtil.dip2px(getContext(), 17);
        bodyRect.bottom = this.getMeasuredHeight();

        path.reset();
        path.addRoundRect(bodyRect, cornerRadii, Path.Direction.CW);

        tailRect.left = this.getMeasuredWidth() - CommonPoiSelectUtil.dip2px(getContext(), 27.5f);
        tailRect.top = 0;
        tailRect.right = this.getMeasuredWidth() - CommonPoiSelectUtil.dip2px(getContext(), 7);
        tailRect.bottom = this.getMeasuredHeight();
        // addArc starts a second contour at the top middle of tailRect and sweeps 45 degrees
        // clockwise. The lines below join it to both bottom corners.
        path.addArc(tailRect, 270, 45);

        path.lineTo(this.getMeasuredWidth(), this.getMeasuredHeight());
        path.lineTo(0, this.getMeasuredHeight());
        path.close();

        if (shader == null) {
            // The positions are passed only when their count matches the colours; otherwise the
            // stops are spaced evenly. CLAMP keeps the end colour past dip2px(80).
            shader = new LinearGradient(0, 0, CommonPoiSelectUtil.dip2px(getContext(), 80), 0, colors,
                    colors.length == gradientPositions.length ? gradientPositions : null, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }
        canvas.drawPath(path, paint);
    }

    public void setColors(int[] colors) {
        // Nulling the cached shader makes the next onDraw build a gradient from the new colours.
        shader = null;
        this.colors = colors;
        invalidate();
    }
}
