/*
 * A relative layout that is clickable from construction and, while its intercept flag is set,
 * keeps touch events from its children.
 */
package com.kf.universal.pay.onecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class UniversalPaymentBaseRelativeLayout extends RelativeLayout {

    public boolean intercept;

    public UniversalPaymentBaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable makes this layout consume taps itself, so they do not fall through to
        // views beneath it.
        setClickable(true);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }
}
