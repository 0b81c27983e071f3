/*
 * Plays the module's anim resources on a single view. Every method returns at once for a null view
 * and clears any running animation first, so the new one starts from a known state. Only
 * fadeOutAndHide changes visibility itself; slideOut leaves the end of its slide to the caller's
 * listener.
 */
package com.kf.universal.base.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.kf.universal.pay.onecar.R;

public class AnimationHelper {
    public static void fadeOutAndHide(final View view) {
        if (view == null) return;
        view.clearAnimation();
        Animation fadeOut = AnimationUtils.loadAnimation(view.getContext(), R.anim.alpha_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding waits until the fade ends so the fade stays visible. The view finishes
                // GONE, which fadeOut never does.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(fadeOut);
    }

    /** Fades the view out with alpha_out. */
    public static void fadeOut(View view) {
        if (view == null) return;
        view.clearAnimation();
        // Visibility is never changed here; use fadeOutAndHide to end with the view GONE.
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.alpha_out));
    }

    /** Slides the view up into sight from the bottom with bottom_in. */
    public static void doBottomIn(View view) {
        if (view == null) return;
        view.clearAnimation();
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_in));
    }

    /** Slides the view down out of sight; the listener hears when the slide ends. */
    public static void slideOut(View view, Animation.AnimationListener listener) {
        if (view == null) return;
        view.clearAnimation();
        Animation slide = AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_out);
        // This method never changes visibility, so hiding the view after the slide, if wanted, is
        // up to the listener.
        slide.setAnimationListener(listener);
        view.startAnimation(slide);
    }
}
