/*
 * Draws a card-like background behind its children in onDraw, using software rendering so the blur
 * mask filters take effect. The shadow colour, blur, corner radius and dx/dy inset are read from
 * the ShadowRelativeLayout attributes, with the field values as defaults. Each draw paints, in
 * order, a blurred shadow rounded rectangle over the padded area, a white rounded rectangle inset
 * by dx/dy, and a white shader-filled rounded rectangle 2dp lower. It then paints a blurred white
 * half-oval near the bottom and finally clips the canvas to the inset rounded rectangle. The
 * rectangle helpers reuse field RectF objects, so drawing allocates no new rectangles.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;

/**
 *
 * @Description : 自定义阴影布局
 *
 */
public class ShadowRelativeLayout extends RelativeLayout {

    public ShadowRelativeLayout(Context context) {
        this(context, null);
    }

    /**
     * Black at alpha 90 out of 255.
     */
    public int shadowColor = Color.argb(90, 0, 0, 0);
    public float shadowBlur = 40f;

    public float shadowRadius = 0f;
    public float shadowDx = 0f;
    public float shadowDy = 0f;

    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clipPath = new Path();
    public final RectF clipRect = new RectF();

    public ShadowRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowRelativeLayout(Context context,
                                   AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the one-argument constructor attrs is null, so every getter returns the default
        // given here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowRelativeLayout);
        if (a != null) {
            shadowColor = a.getColor(R.styleable.ShadowRelativeLayout_shadow_color, shadowColor);
            shadowRadius = a.getDimension(R.styleable.ShadowRelativeLayout_shadow_radius, shadowRadius);
            shadowBlur = a.getDimension(R.styleable.ShadowRelativeLayout_shadow_blur, shadowBlur);
            shadowDx = a.getDimension(R.styleable.ShadowRelativeLayout_shadow_dx, shadowDx);
            shadowDy = a.getDimension(R.styleable.ShadowRelativeLayout_shadow_dy, shadowDy);
            a.recycle();
        }
        // A ViewGroup skips onDraw by default; without this the shadow would never be painted.
        setWillNotDraw(false);
    }

    public final RectF rectF = new RectF();
    public final RectF rectFLine = new RectF();

    /**
     * The area inside the padding. For a width of 300 with padding 10 on both sides, left is 10
     * and right is 290.
     */
    private RectF getRectF() {
        RectF dst = rectF;
        dst.left = getPaddingLeft();
        dst.top = getPaddingTop();
        dst.right = getMeasuredWidth() - getPaddingRight();
        dst.bottom = getMeasuredHeight() - getPaddingBottom();
        return dst;
    }

    public final RectF rectF2 = new RectF();

    /**
     * Inset by dx on both sides and by dy at top and bottom, with another 2dp added at the top.
     * This leaves a slightly wider strip of the layer below showing above the fill.
     */
    private RectF getRectF2() {
        RectF dst = rectF2;
        dst.left = getPaddingLeft() + shadowDx;
        dst.top = getPaddingTop() + shadowDy + PoiSelectUtils.dip2px(getContext(), 2);
        dst.right = getMeasuredWidth() - getPaddingRight() - shadowDx;
        dst.bottom = getMeasuredHeight() - getPaddingBottom() - shadowDy ;
        return dst;
    }

    public final RectF rectFGray = new RectF();

    /**
     * Inset 20dp further on each side than the dx inset, starting 35.5dp below the top padding and
     * reaching the full measured height, so it ignores bottom padding and dy.
     */
    private RectF getRectFGray() {
        RectF dst = rectFGray;
        dst.left = getPaddingLeft() + shadowDx + PoiSelectUtils.dip2px(getContext(), 20);
        dst.top = getPaddingTop() +PoiSelectUtils.dip2px(getContext(), 35.5f);
        dst.right = getMeasuredWidth() - getPaddingRight() - shadowDx - PoiSelectUtils.dip2px(getContext(), 20);
        dst.bottom = getMeasuredHeight();
        return dst;
    }
    /**
     * Has the same bounds as the clip rectangle built at the end of onDraw.
     */
    private RectF getRectFLine() {
        RectF dst = rectFLine;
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
        // BlurMaskFilter is not applied under hardware acceleration, so the view is switched to a
        // software layer on every draw.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        Paint shadowPaint = this.shadowPaint;
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(shadowColor);
        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowBlur, BlurMaskFilter.Blur.NORMAL));

        Paint linePaint = this.linePaint;
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.WHITE);
        linePaint.setAlpha(255);

        // Both gradient stops are the same colour, so this shader fills with one solid colour
        // across the whole span.
        LinearGradient linearGradient = new LinearGradient(0.f, 0.f, this.getMeasuredWidth() - getPaddingRight() - shadowDx, this.getMeasuredHeight() - getPaddingBottom() - shadowDy,
            Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), LinearGradient.TileMode.CLAMP);
        Paint paint = this.shaderPaint;
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setShader(linearGradient);

        Paint grayPaint = this.grayPaint;
        grayPaint.setAntiAlias(true);
        grayPaint.setStyle(Paint.Style.FILL);
        grayPaint.setColor(Color.parseColor("#FFFFFF"));
        grayPaint.setMaskFilter(new BlurMaskFilter(50F, BlurMaskFilter.Blur.NORMAL));

        // Paint order matters: each later shape covers the one before, so only the blurred edge of
        // the shadow stays visible around the white layers.
        canvas.drawRoundRect(getRectF(), shadowRadius, shadowRadius, shadowPaint);

        canvas.drawRoundRect(getRectFLine(), shadowRadius, shadowRadius, linePaint);

        canvas.drawRoundRect(getRectF2(),shadowRadius,shadowRadius,paint);
        // Angles run clockwise from the right, so sweeping 0 to 180 with the centre joined draws
        // the lower half of the oval as a filled wedge.
        canvas.drawArc(getRectFGray(),0,180,true, grayPaint);
        // 裁剪处理
        Path clipPath = this.clipPath;
        clipPath.reset();
        RectF rectF = clipRect;
        rectF.left = getPaddingLeft() + shadowDx;
        rectF.top = getPaddingTop() + shadowDy;
        rectF.right = getMeasuredWidth() - getPaddingRight() - shadowDx;
        rectF.bottom = getMeasuredHeight() - getPaddingBottom() - shadowDy;
        clipPath.addRoundRect(rectF, shadowRadius, shadowRadius, Path.Direction.CW);
        // The clip is set after this view's own shapes are drawn, so it only bounds what is drawn
        // later on the same canvas.
        canvas.clipPath(clipPath);
    }
    /**
     * The setters only store values; nothing is redrawn until the view is next invalidated.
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
