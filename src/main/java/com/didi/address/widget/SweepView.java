package com.didi.address.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The swipe-to-reveal row of the search page; the same row as the address pages use. */
public class SweepView extends com.sdk.address.address.widget.SweepView {
    public SweepView(Context context) {
        super(context);
    }

    public SweepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SweepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
