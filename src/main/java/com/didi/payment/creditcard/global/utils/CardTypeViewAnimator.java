/*
 * Swaps a card-type view in place of a root view by animating the view's height. Expanding shows
 * the view and hides the root at once, then grows the height from 0 to the action bar height.
 * Collapsing shrinks the height from its current value to 0, and only at the end hides the view
 * and shows the root again. Each direction keeps its animator in a field, so a call made while
 * that animation is running is ignored.
 */
package com.didi.payment.creditcard.global.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.didi.payment.creditcard.base.utils.PaymentTextUtil;

public class CardTypeViewAnimator {

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    public void expandView(final View view, final View rootView) {
        // isShown is false unless the view and its ancestors are visible, so a view that is
        // already on screen is not expanded again.
        if (view.isShown()) {
            return;
        }

        if (showAnimator != null && showAnimator.isStarted()) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.GONE);
        showAnimator = ValueAnimator.ofInt(0, PaymentTextUtil.getActionBarHeight(view.getContext()));
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });

        showAnimator.start();

    }

    public void collapseView(final View view, final View rootView) {
        if (!view.isShown()) {
            return;
        }

        if (hideAnimator != null && hideAnimator.isStarted()) {
            return;
        }

        // Starts from the view's current measured height rather than a fixed value.
        hideAnimator = ValueAnimator.ofInt(view.getHeight(), 0);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        // Visibility is swapped only after the height reaches 0, so the root view stays hidden for
        // the whole collapse.
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                rootView.setVisibility(View.VISIBLE);
            }
        });

        hideAnimator.start();
    }
}
