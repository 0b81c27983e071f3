/*
 * Paints a soft shadow for the bubble: a rounded rectangle in a translucent colour, drawn with a
 * 30px normal blur and inset from the view's measured edges.
 */
package com.didi.sdk.map.common.base.newbubble;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;

/**
 * 气泡阴影view
 */
public class NewCommonBubbleShadowView extends View {
    /**
     * Anti-aliased from construction; the two-argument constructor adds the fill style, colour and
     * blur.
     */
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NewCommonBubbleShadowView(Context context) {
        this(context, null);
    }

    /**
     * This constructor, used for XML inflation and by the single-argument one, configures the
     * paint. The software layer is needed because BlurMaskFilter is not applied under hardware
     * acceleration.
     */
    public NewCommonBubbleShadowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.parseColor("#29405D79"));
        shadowPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL));
    }

    public NewCommonBubbleShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 9dp, the same cap the animated bubble puts on its corner radius.
        float radius = CommonPoiSelectUtil.dip2px(getContext(), 9);
        // The insets are 10dp at the sides, 17dp on top and 8dp below, leaving room inside the
        // view for the blur that spreads past the rectangle. At 3x density a 200 by 100px view
        // gets a rectangle from 30,51 to 170,76.
        canvas.drawRoundRect(CommonPoiSelectUtil.dip2px(getContext(), 10),
                CommonPoiSelectUtil.dip2px(getContext(), 17),
                getMeasuredWidth() - CommonPoiSelectUtil.dip2px(getContext(), 10),
                getMeasuredHeight() - CommonPoiSelectUtil.dip2px(getContext(), 8),
                radius, radius, shadowPaint);
    }
}
