/*
 * Image view that bobs up and down in an endless loop, but only while it is attached to a window
 * and set to VISIBLE. Visibility changes and attach events both go through one check that starts
 * or cancels the loop, and detaching always stops it. The running animation is held in a single
 * field, so a start is skipped while one exists and a stop resets the field so the next start
 * builds a fresh one.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenvinia.onecar.utils.WindowUtil;

public class NewFeatureTipsView extends AppCompatImageView {

    /**
     * Non-null exactly while the loop is running; playAnimation and stopAnimation use it as the
     * running flag.
     */
    private TranslateAnimation animation;

    public NewFeatureTipsView(Context context) {
        super(context);
    }

    public NewFeatureTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewFeatureTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        refreshAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        refreshAnimation();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopAnimation();
    }

    /**
     * Decides from the current state, not from the event that triggered it, so repeated calls are
     * harmless: playAnimation ignores a second start and stopAnimation ignores a missing
     * animation.
     */
    private void refreshAnimation() {
        boolean attachedToWindow = isAttachedToWindow();
        boolean visible = getVisibility() == VISIBLE;
        if (!attachedToWindow || !visible) {
            stopAnimation();
        } else {
            playAnimation();
        }
    }


    private TranslateAnimation createAnimation() {
        // A negative y offset moves the view up by 5dp; with REVERSE repeat, each 500 ms rise is
        // followed by a 500 ms fall, endlessly, until cancelled.
        int offset = -WindowUtil.dpToPx(getContext(), 5f);
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, offset);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    private void playAnimation() {
        if (animation != null) {
            return;
        }
        animation = createAnimation();
        setAnimation(animation);
        animation.startNow();
    }

    private void stopAnimation() {
        if (animation != null) {
            animation.cancel();
            // Cancel alone leaves the animation attached; clearAnimation detaches it so the view
            // draws at its resting position, and nulling the field lets the next play create a new
            // one.
            clearAnimation();
            animation = null;
        }
    }

}
