/*
 * When a preceding animator ends, this shrinks the fragment's card, fireworks and background oval
 * views toward a target point and fades the close view out. The point is turned into a fraction of
 * each view's size, or of the screen's, before createScaleAnimation is called. The fragment's
 * screenWidth, screenHeight and diagonal must be set before the listener fires. The dialog is
 * dismissed only when the background set finishes.
 */
package com.didichuxing.publicservice.kingflower.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.didi.sdk.util.ResourcesHelper;
import com.didichuxing.publicservice.R;
import com.didichuxing.publicservice.general.AppUtils;

import java.util.Locale;

class LorreTroBaseFireworksFragment$4 extends AnimatorListenerAdapter {

    public final LorreTroBaseFireworksFragment fragment;
    public final Context context;
    public final Point point;

    public LorreTroBaseFireworksFragment$4(LorreTroBaseFireworksFragment fragment, Context context, Point point) {
        this.fragment = fragment;
        this.context = context;
        this.point = point;
    }

    @Override
    public final void onAnimationEnd(Animator i) {
        int cardWidth = ResourcesHelper.getDimensionPixelSize2(R.dimen.dialog_fireworks_card_width, context);
        int cardHeight = ResourcesHelper.getDimensionPixelSize2(R.dimen.dialog_fireworks_card_height, context);

        // Gives the point's offset from the left edge of a card centred on screen, as a fraction
        // of card width, capped at 1. For example, screen 1080 and card 800 put the left edge at
        // 140, so point.x 540 gives (540-140)/800 = 0.5. A point left of the card gives a negative
        // value, since there is no lower bound.
        float scaleX = Math.min((point.x - (fragment.screenWidth - cardWidth) / 2.0f) / (float) cardWidth, 1);
        float scaleY = Math.min((point.y - (fragment.screenHeight - cardHeight) / 2.0f) / (float) cardHeight, 1);
        AppUtils.log(String.format(Locale.getDefault(), "IDialogOutService card [%f, %f]", scaleX, scaleY));
        fragment.cardView.startAnimation(LorreTroBaseFireworksFragment.createScaleAnimation(fragment, scaleX, scaleY));

        float fireworksX = 0;
        // A value capped at 1 means the point is at or past the card's right edge, so the card's
        // current right edge is used instead of point.x.
        if (scaleX >= 1) {
            fireworksX = (fragment.cardView.getX() + fragment.cardView.getWidth()) * 1.0f / (float) fragment.screenWidth;
        } else {
            fireworksX = point.x * 1.0f / (float) fragment.screenWidth;
        }
        // The vertical value is never clamped to the card and always uses point.y.
        float fireworksY = point.y * 1.0f / (float) fragment.screenHeight;
        AppUtils.log(String.format(Locale.getDefault(), "IDialogOutService fireworks [%f, %f]", fireworksX, fireworksY));
        fragment.fireworksView.startAnimation(LorreTroBaseFireworksFragment.createScaleAnimation(fragment, fireworksX, fireworksY));

        // The cast needs the resource's root to be an alpha animation, or a ClassCastException is
        // thrown.
        AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(context, R.anim.asset_dialog_close_alpha_out);
        fragment.closeView.startAnimation(alphaAnimation);

        // Bg
        float bgX = (((float) fragment.diagonal - (float) fragment.screenWidth) / 2.0f + point.x) / (float) fragment.diagonal;
        // The oval is treated as a square the size of the diagonal centred on screen, so half the
        // overhang is added to the point. For example, diagonal 2200 and width 1080 give
        // (560+540)/2200 = 0.5.
        float bgY = (((float) fragment.diagonal - (float) fragment.screenHeight) / 2.0f + point.y) / (float) fragment.diagonal;
        AppUtils.log(String.format(Locale.getDefault(), "IDialogOutService bgOval [%f, %f]", bgX, bgY));
        ScaleAnimation scaleAnimation = LorreTroBaseFireworksFragment.createScaleAnimation(fragment, bgX, bgY);
        Animation alphaAnimOut = new AlphaAnimation(1f, 0f);
        alphaAnimOut.setDuration(400);
        alphaAnimOut.setInterpolator(new LinearInterpolator());
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(scaleAnimation);
        animSet.addAnimation(alphaAnimOut);
        // The 300 ms offset delays the scale and the fade together, so the oval changes only after
        // the card and fireworks animations have started.
        animSet.setStartOffset(300);
        animSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal is tied only to this set, so the card and fireworks animations are not
                // awaited.
                fragment.dismissDialog();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fragment.bgOvalView.startAnimation(animSet);
    }
}
