/*
 * A linear layout that is clickable from construction and, while its intercept flag is set, takes
 * touch events away from its children.
 */
package com.kf.universal.pay.onecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class UniversalPaymentBaseLinearLayout extends LinearLayout {

    public boolean intercept;

    public UniversalPaymentBaseLinearLayout(Context context) {
        this(context, null);
    }

    public UniversalPaymentBaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * While the flag is true, touches go to this layout's own handling instead of its child views.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }
}
