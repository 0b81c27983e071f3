/*
 * Guide icon that pulses by alternating two animators. Shrink scales it to 0.76 and fades alpha
 * from 0.8 to 0.4, and grow reverses both. Each animator's end listener starts the other while
 * stopped is false, so one call to startShrinkAnimation keeps the loop running. The animators are
 * created on first use and reused after that.
 */
package com.zenvinia.onecar.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.rider.R;

/**
 * 动态小手
 */
public class DynamicGuideView extends AppCompatImageView {
    /**
     * Milliseconds per half cycle, so a shrink plus a grow takes 1332 ms.
     */
    private final int animationDuration = 666;

    private ObjectAnimator shrinkAnimator;
    private ObjectAnimator growAnimator;
    /**
     * Checked only when a half cycle ends, so setting it lets the current animation finish and
     * then stops the loop.
     */
    boolean stopped;

    public DynamicGuideView(Context context) {
        super(context);
        init();
    }

    public DynamicGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setImageResource(R.drawable.oc_icon_form_common_guide);
    }

    /**
     * Always starts from scale 1.0 and alpha 0.8, so the view jumps to those values if it was
     * elsewhere.
     */
    final void startShrinkAnimation() {
        if (shrinkAnimator == null) {
            shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.76F),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.76F),
                    PropertyValuesHolder.ofFloat("alpha", 0.8f, 0.4f))
                    .setDuration(animationDuration);
            shrinkAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!stopped) {
                        startGrowAnimation();
                    }
                }
            });
        }
        shrinkAnimator.start();
        LogUtil.logDebug("BaseFormOptionView > startRepeat1()");
    }

    /**
     * Reached only from the shrink animator's end listener, while the loop has not been stopped.
     */
    private void startGrowAnimation() {
        if (growAnimator == null) {
            growAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("scaleX", 0.76F, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.76F, 1.0f),
                    PropertyValuesHolder.ofFloat("alpha", 0.4f, 0.8f))
                    .setDuration(animationDuration);
            growAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!stopped) {
                        startShrinkAnimation();
                    }
                }
            });
        }
        growAnimator.start();
        LogUtil.logDebug("BaseFormOptionView > startRepeat2()");
    }
}
