/*
 * Plays the exit animations used by the sign screens, loading them from anim resources through
 * AnimationUtils. Both methods ignore a null view and clear any animation already on the view
 * first.
 */
package com.didi.payment.sign.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenvinia.rider.R;

public class AnimationHelper {
    /**
     * 把View向下隐藏
     */
    public static void animateBottomOut(final View view, Animation.AnimationListener listener) {
        if (view == null) {
            return;
        }
        // Clearing first detaches any animation still running, so the new one replaces it.
        view.clearAnimation();
        Animation bottomOutAni = AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_out);
        if (listener != null) {
            bottomOutAni.setAnimationListener(listener);
        }
        // Visibility is left unchanged, so a caller that wants the view hidden must do it in the
        // listener's onAnimationEnd.
        view.startAnimation(bottomOutAni);
    }


    public static void fadeOutAndHide(final View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        Animation outAlphaInAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.alpha_out);
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public final void onAnimationStart(Animation animation) {

            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // Hiding only at the end keeps the view visible for the whole fade, and GONE also
                // frees its layout space.
                view.setVisibility(View.GONE);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {

            }
        };
        outAlphaInAnim.setAnimationListener(listener);
        view.startAnimation(outAlphaInAnim);
    }
}
