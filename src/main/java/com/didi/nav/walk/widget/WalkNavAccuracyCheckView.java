/*
 * Inflates the accuracy check layout into this RelativeLayout and exposes its confirm button,
 * whose click handler callers set through setOnConfirmClickListener.
 */
package com.didi.nav.walk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.nav.walk.R;

public class WalkNavAccuracyCheckView extends RelativeLayout {

    public final TextView confirmBtn;

    public WalkNavAccuracyCheckView(Context context) {
        this(context, null);
    }

    /**
     * Usable as soon as any constructor returns, because the other two delegate to the
     * three-argument one that resolves confirmBtn.
     */
    public void setOnConfirmClickListener(OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }

    public WalkNavAccuracyCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalkNavAccuracyCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.didi_walk_nav_full_accuracy_check_layout, this);
        confirmBtn = findViewById(R.id.walk_nav_accuracy_check_confirm_btn);
    }
}
