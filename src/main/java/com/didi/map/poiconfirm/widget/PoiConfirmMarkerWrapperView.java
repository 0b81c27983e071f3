/*
 * Wraps the drawn pin in an inflated layout and forwards the reset, text and loading calls to it,
 * skipping them when the layout has no such child. It also exposes the layout's bubble container
 * and can fade and slide itself into place. The layout must hold a FrameLayout with id
 * layout_bubble and a PoiConfirmMarkerView with id departure_center, since the casts below depend
 * on those types.
 */
package com.didi.map.poiconfirm.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenvinia.rider.R;

/**
 * 上车点View，此View包裹着气泡和中心点View，可通过调用setText方法显示文字
 */
public class PoiConfirmMarkerWrapperView extends RelativeLayout {

    FrameLayout bubbleLayout = null;
    private PoiConfirmMarkerView markerView = null;
    private Context context = null;

    public PoiConfirmMarkerWrapperView(Context context) {
        this(context, null);
    }

    public PoiConfirmMarkerWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Children are centered horizontally and may draw past this layout's bounds.
        setGravity(Gravity.CENTER_HORIZONTAL);
        setClipChildren(false);

        LayoutInflater.from(getContext()).inflate(R.layout.poi_confirm_marker_wrapper, this);
        
        // Wrap-content FrameLayout params are set up front; a parent that adds this view with its
        // own params replaces them.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bubbleLayout = (FrameLayout) findViewById(R.id.layout_bubble);
        // Null if the layout lacks the id; each forwarding method below checks for that.
        markerView = (PoiConfirmMarkerView) findViewById(R.id.departure_center);
    }

    public ViewGroup getBubbleLayout() {
        return bubbleLayout;
    }

    /**
     * 重置
     */
    public final void reset() {
        if (null != markerView) {
            markerView.reset();
        }
    }

    /**
     * 内部View融入text
     */
    public void setText(String text) {
        if (null != markerView) {
            markerView.setText(text);
        }
    }

    /**
     * 上车点View--加载动画(即loading动画,loading中...)
     */
    public final void startLoading() {
        if (null != markerView) {
            markerView.startLoading();
        }
    }

    /**
     * 上车点View--停止Loading
     */
    public final void stopLoading(final PoiConfirmMarkerView.AnimationFinishListener listener) {
        if (null != markerView) {
            markerView.stopLoading(listener);
        }
    }

    /**
     * 渐显并上移进入
     */
    public final void animateIn() {
        // Starts at alpha 0 and 40 px below its resting place, and ends fully visible at
        // translationY 0 after 500 ms; both properties are animated on this view by one animator.
        Animator animator = getAlphaAndTranslateAnimator();
        animator.setDuration(500);
        animator.start();
    }

    private Animator getAlphaAndTranslateAnimator() {
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0F, 1F);
        PropertyValuesHolder translateHolder = PropertyValuesHolder.ofFloat("translationY", 40F, 0F);
        return ObjectAnimator.ofPropertyValuesHolder(this, alphaHolder, translateHolder);
    }

    private Animation getGrowPinAnimation() {
        ScaleAnimation animation = new ScaleAnimation(0F, 1F, 0F, 1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 1F);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart( Animation animation) {
            }

            @Override
            public void onAnimationEnd( Animation animation) {
            }

            @Override
            public void onAnimationRepeat( Animation animation) {
            }
        });
        return animation;
    }

}
