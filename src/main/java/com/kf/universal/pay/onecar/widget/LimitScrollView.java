/*
 * A ScrollView whose height is capped at three quarters of the screen height minus 120dp. The cap
 * is computed once, when the view is constructed, and is applied on every measure pass.
 */
package com.kf.universal.pay.onecar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.didi.payment.sign.utils.UIUtils;

/**
 *    desc   : 限制高度的自定义ScrollView
 */
public class LimitScrollView extends ScrollView {

    private int limitHeight;

    public LimitScrollView(Context context) {
        super(context);
        computeLimitHeight();
    }

    public LimitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        computeLimitHeight();
    }

    public LimitScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        computeLimitHeight();
    }

    private void computeLimitHeight() {
        limitHeight = (UIUtils.getScreenHeight(getContext()) * 3) / 4 - UIUtils.dip2pxInt(getContext(), 120f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming heightMeasureSpec is discarded and replaced by AT_MOST limitHeight, so the
        // view wraps its content up to the cap. For example, on a 1920px screen where 120dp
        // converts to 360px, the cap is 1440 - 360 = 1080px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limitHeight, MeasureSpec.AT_MOST));
    }
}
