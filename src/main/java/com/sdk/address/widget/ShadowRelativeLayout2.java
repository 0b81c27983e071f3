/*
 * A LinearLayout that paints a simpler card background in onDraw. It uses the same
 * ShadowRelativeLayout attributes, but its default blur is 80 instead of 40. Each draw paints a
 * blurred shadow rounded rectangle over the padded area, then a solid white rounded rectangle
 * inset by dx/dy on every side. It sets no clip, and it builds new RectF objects on every draw.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sdk.address.R;

/**
 *
 * @Description : 自定义阴影布局
 *
 */
public class ShadowRelativeLayout2 extends LinearLayout {

    public ShadowRelativeLayout2(Context context) {
        this(context, null);
    }

    /**
     * Black at alpha 90 out of 255, used for the blurred shadow layer.
     */
    public int shadowColor = Color.argb(90, 0, 0, 0);
    public float shadowBlur = 80f;

    public float shadowRadius = 0f;
    public float shadowDx = 0f;
    public float shadowDy = 0f;

    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShadowRelativeLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowRelativeLayout2(Context context,
                                   AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs is null when built from code, and every field then keeps the default declared
        // above.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowRelativeLayout);
        if (a != null) {
            shadowColor = a.getColor(R.styleable.ShadowRelativeLayout_shadow_color, shadowColor);
            shadowRadius = a.getDimension(R.styleable.ShadowRelativeLayout_shadow_radius, shadowRadius);
            shadowBlur = a.getDimension(R.styleable.ShadowRelativeLayout_shadow_blur, shadowBlur);
            shadowDx = a.getDimension(R.styleable.ShadowRelativeLayout_shadow_dx, shadowDx);
            shadowDy = a.getDimension(R.styleable.ShadowRelativeLayout_shadow_dy, shadowDy);
            a.recycle();
        }
        // Lets this layout run onDraw, which a ViewGroup skips by default.
        setWillNotDraw(false);
    }

    /**
     * The padded content area; the blurred shadow is drawn over it, and only its blur spills past
     * the white layer.
     */
    private RectF getRectF() {
        RectF dst = new RectF();
        dst.left = getPaddingLeft();
        dst.top = getPaddingTop();
        dst.right = getMeasuredWidth() - getPaddingRight();
        dst.bottom = getMeasuredHeight() - getPaddingBottom();
        return dst;
    }

    /**
     * Inset by dx horizontally and dy vertically. For example, width 300, padding 0 and dx 6 give
     * left 6 and right 294.
     */
    private RectF getRectF2() {
        RectF dst = new RectF();
        dst.left = getPaddingLeft() + shadowDx;
        dst.top = getPaddingTop() + shadowDy;
        dst.right = getMeasuredWidth() - getPaddingRight() - shadowDx;
        dst.bottom = getMeasuredHeight() - getPaddingBottom() - shadowDy;
        return dst;
    }

    public float getShadowBlur() {
        return shadowBlur;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // BlurMaskFilter needs software rendering to take effect, so the layer type is set before
        // the blurred shadow is painted.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        Paint shadowPaint = this.shadowPaint;
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(shadowColor);
        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowBlur, BlurMaskFilter.Blur.NORMAL));

        Paint fillPaint = this.fillPaint;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setDither(true);
        fillPaint.setColor(Color.WHITE);

        canvas.drawRoundRect(getRectF(), shadowRadius, shadowRadius, shadowPaint);

        // Drawn after the shadow so the white fill covers its centre and only the blurred edge
        // shows around it.
        canvas.drawRoundRect(getRectF2(), shadowRadius, shadowRadius, fillPaint);
    }

    /**
     * Stored only; the new value shows at the next draw, because the setter does not invalidate.
     */
    public void setShadowBlur(float shadowBlur) {
        this.shadowBlur = shadowBlur;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }
}
