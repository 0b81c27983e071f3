/*
 * Title text view that expands to the right. It supplies its layout and text ids, plus horizontal
 * scale animations for expanding and collapsing. After an expand finishes with mLevel above 2, it
 * lays a red container the size of the text over it and fades that container out again and again.
 * The red container is looked up in viewCreate, so that callback must run before animationEnd is
 * called.
 */
package com.dalterio.sdk.safetyguard.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.zenvinia.rider.R;

/**
 * 向右展开的标题文字
 */
public class ExpandRightView extends BaseExpandTextView {

    public ExpandRightView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ExpandRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private FrameLayout mRedContainer;

    @Override
    public int getLayoutResourceId() {
        return R.layout.sg_oc_shield_title_rt_layout;
    }

    @Override
    public int getTextViewResourceId() {
        return R.id.sg_oc_safety_guard_rt_text;
    }

    /**
     * Width scales from 0 to full while height stays 1, pivoting at 17% of the view's width and
     * half its height. The text grows outward from a point near its left edge; the collapse
     * animation below is the same in reverse.
     */
    @Override
    public android.view.animation.Animation getExpandAnimation() {
        Animation animation = new ScaleAnimation(
                0, 1,
                1, 1,
                Animation.RELATIVE_TO_SELF, 17 / 100f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(getResources().getInteger(R.integer.sg_animation_expand_text_time));
        return animation;
    }

    @Override
    public android.view.animation.Animation getCollapseAnimation() {
        Animation animation = new ScaleAnimation(
                1, 0,
                1, 1,
                Animation.RELATIVE_TO_SELF, 17 / 100f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(getResources().getInteger(R.integer.sg_animation_collapse_text_time));
        return animation;
    }

    @Override
    public void setPadding() {

    }

    /**
     * Caches the red overlay; until this runs mRedContainer is null, and both branches of
     * animationEnd would fail.
     */
    public void initView(View rootView) {
        mRedContainer = (FrameLayout) rootView.findViewById(R.id.red_container);
    }

    @Override
    public void animationEnd(boolean expand) {
        // The overlay is used only after an expand when mLevel exceeds 2; a collapse or a lower
        // level hides it and drops any animation left on the text.
        if (expand && mLevel > 2) {
            // Sizes are read after the expand has finished, so the overlay matches the text's
            // laid-out size.
            int width = mTextView.getWidth();
            int height = mTextView.getHeight();
            mRedContainer.setVisibility(VISIBLE);
            Animation alphaAni = new AlphaAnimation(1.0f, 0.0f);
            alphaAni.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAni.setDuration(getResources().getInteger(R.integer.sg_animation_alpha_time));
            alphaAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Re-entering with true starts a new fade each time one ends, as long as
                    // mLevel is still above 2 at that moment.
                    animationEnd(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRedContainer.getLayoutParams();
            params.width = width;
            params.height = height;
            mRedContainer.startAnimation(alphaAni);
        } else {
            mRedContainer.setVisibility(GONE);
            mTextView.clearAnimation();
        }
    }

    @Override
    public void viewCreate(View rootView) {
        initView(rootView);
    }
}
