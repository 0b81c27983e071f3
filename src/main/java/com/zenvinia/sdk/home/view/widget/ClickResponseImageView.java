/*
 * Dims the image to half opacity when a touch goes down and fades it back to full opacity on
 * release or cancel, each fade lasting 200 ms, while touch and click handling still runs in the
 * base view.
 */
package com.zenvinia.sdk.home.view.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class ClickResponseImageView extends AppCompatImageView {
    public ClickResponseImageView(Context context) {
        super(context);
    }

    public ClickResponseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickResponseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clearAnimation();
            animateAlpha(1f, 0.5f);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            clearAnimation();
            animateAlpha(0.5f, 1.f);
        }
        // Returns the base result, so click and long-click listeners still receive the event.
        return super.onTouchEvent(event);
    }

    private void animateAlpha(float fromAlpha, float toAlpha) {
        // Each fade starts from its given value, so a release before the first fade ends jumps
        // alpha to 0.5 before rising.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", fromAlpha, toAlpha);
        anim.setDuration(200);
        anim.start();
    }
}
