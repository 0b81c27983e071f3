/*
 * Left-growing text bubble that scales horizontally in and out around a point near its right edge.
 * While it is expanded with a level above 2, it keeps blinking the text over a red container.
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
 * 气泡动画类
 *
 */
public class ExpandLeftView extends BaseExpandTextView {
    /**
     * Found in viewCreate and resized to the text view's size before each blink.
     */
    private FrameLayout mRedContainer;

    public ExpandLeftView(Context context) {
        this(context, null);
    }

    public ExpandLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Animation getExpandAnimation() {
        // The pivot sits at 83% of the width and mid-height, so the bubble grows toward the left
        // from near its right edge; e.g. on a 300 px view the fixed point is about 249 px from the
        // left.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 1, 1,
                Animation.RELATIVE_TO_SELF, 0.83f,
                Animation.RELATIVE_TO_SELF, 0.5f);// x轴从0放大到1，y轴大小不变
        animation.setDuration(getResources().getInteger(R.integer.sg_animation_expand_text_time));// 动画显示的时间
        return animation;
    }

    @Override
    public Animation getCollapseAnimation() {
        ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 1,
                Animation.RELATIVE_TO_SELF, 0.83f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(getResources().getInteger(R.integer.sg_animation_collapse_text_time));// 动画显示的时间
        return animation;
    }

    public void initView(View view) {
        mRedContainer = view.findViewById(R.id.red_container);
    }

    @Override
    public void animationEnd(boolean isExpand) {
        // A collapse, or a level of 2 or lower, stops the blink; e.g. level 3 blinks and level 2
        // does not.
        if (!isExpand || mLevel <= 2) {
            mRedContainer.setVisibility(GONE);
            mTextView.clearAnimation();
            return;
        }

        // 红色容器闪烁
        int width = mTextView.getWidth();
        // Uses the text view's size at the moment the expansion ends.
        int height = mTextView.getHeight();
        Animation alphaAnimation = new AlphaAnimation(1, 0);//先完全不透明，再全透明
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator()); // 定义插值器，控制动画的变化率
        alphaAnimation.setDuration(getResources().getInteger(R.integer.sg_animation_alpha_time)); //动画时间
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each finished fade restarts the cycle through animationEnd(true), which checks
                // mLevel again, so lowering the level via setText ends the loop after the current
                // fade.
                animationEnd(true); //重复执行动画
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The params are cast to FrameLayout params, so the red container's parent must be a
        // FrameLayout.
        LayoutParams rlp = (LayoutParams) mRedContainer.getLayoutParams();
        rlp.width = width;
        rlp.height = height;
        mRedContainer.setVisibility(VISIBLE);
        mTextView.startAnimation(alphaAnimation);
    }

    @Override
    public void viewCreate(View view) {
        initView(view);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.sg_oc_shield_title_lf_layout;
    }

    @Override
    public int getTextViewResourceId() {
        return R.id.sg_oc_safety_guard_lf_text;
    }

    @Override
    public void setPadding() {
    }
}
