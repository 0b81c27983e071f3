/*
 * A relative layout that wraps a departure pin: it inflates a layout holding a bubble container, a
 * pin marker, a static pin image and a stick shadow, and keeps them in public fields. The
 * constructors inflate nothing, so initView must be called first; until then every field is null,
 * and the forwarding methods quietly do nothing. Most methods pass straight through to the pin
 * marker. The animation methods also coordinate the shadows: animateBar grows the pin from its
 * bottom center, removeViewFromBubbleLayout plays the bubble's in-animation before removing it,
 * and startJump hides the shadows while the marker jumps and restores them afterwards.
 */
package com.didi.sdk.map.common.minibus;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.widget.CommonPoiSelectAnimationBubble;
import com.sdk.poibase.MapInitStageReporter;

public class MiniBusPinMarkerWrapperView extends RelativeLayout {

    /**
     * Holds the bubble content; removeViewFromBubbleLayout removes its first child, and startJump
     * looks up the bubble shadow inside it.
     */
    public FrameLayout bubbleLayout;
    public MiniBusPinMarkerView departureMarkerView;
    public ImageView departurePinV2View;
    public ImageView pinStickShadow;

    public MiniBusPinMarkerWrapperView(Context context) {
        this(context, null);
    }

    public MiniBusPinMarkerWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the layout into this view and binds the fields. Calling it again would inflate a
     * second copy of the layout into this view.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_poiselect_v_departure_wrapper_minibus, this);
        bubbleLayout = (FrameLayout) findViewById(R.id.layout_bubble);
        departureMarkerView = (MiniBusPinMarkerView) findViewById(R.id.departure_center);
        pinStickShadow = (ImageView) findViewById(R.id.im_pin_stick_shadow);
        ImageView pinBottomDot = (ImageView) findViewById(R.id.minibus_pin_bottom_dot);
        // The marker's circle and stick are both set to opaque white.
        departureMarkerView.setBigCircleColor(Color.parseColor("#FFFFFFFF"));
        departureMarkerView.setStickColor(Color.parseColor("#FFFFFFFF"));
        departurePinV2View = (ImageView) findViewById(R.id.minibus_static_pin_v2);
    }

    private Animation getGrowPinAnimation() {
        // Scales from 0 to 1 on both axes, with the pivot at half the width and the full height,
        // so the pin grows upward from its bottom center.
        Animation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 1.0F);
        scaleAnimation.setDuration(200);
        // Over 200 ms with deceleration; fillAfter keeps the final full-size state once the run
        // ends.
        scaleAnimation.setFillAfter(true);
        DecelerateInterpolator decInterpolator = new DecelerateInterpolator();
        scaleAnimation.setInterpolator(decInterpolator);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Reports a stage change to the shared map-init reporter only when the grow
                // animation has finished.
                MapInitStageReporter.getInstance().notifyStageChange(5);
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return scaleAnimation;
    }

    /**
     * 启动Bar的系统动画
     */
    public void animateBar() {
        // A new animation is built on each call, so every call reports the stage again when it
        // finishes.
        Animation animation = getGrowPinAnimation();
        departureMarkerView.startAnimation(animation);
    }

    public ViewGroup getBubbleLayout() {
        return this;
    }

    /**
     * 删除气泡布局 带出场动画
     */
    public void removeViewFromBubbleLayout(final boolean showMarker) {

        // Nothing to remove before initView or when the bubble container is empty.
        if (bubbleLayout == null || bubbleLayout.getChildCount() <= 0) {
            return;
        }
        // The child is captured now so the end callback removes this exact view, even if the
        // container changes during the animation.
        final View child = bubbleLayout.getChildAt(0);
        ViewGroup v = (ViewGroup) bubbleLayout.findViewById(R.id.animation_bubble_bg_container);
        // The bubble is left in place when the animation container is missing or its first child
        // is not an animated bubble.
        if (v != null) {
            View child1 = v.getChildAt(0);
            if (child1 instanceof CommonPoiSelectAnimationBubble) {
                CommonPoiSelectAnimationBubble layout = (CommonPoiSelectAnimationBubble) child1;
                // A call made while the in-animation is still running returns without doing
                // anything, so the animation is not restarted.
                if (layout.isInAnimationRunning()) {
                    return;
                }
                // Plays a 300 ms in-animation: the stick shadow is hidden when it starts, and the
                // captured child is removed when it ends.
                layout.setAnimationDuration(300);
                layout.setInAnimationListener(new CommonPoiSelectAnimationBubble.MBubbleAnimListenerAdapter() {
                    @Override
                    public void onInAnimationEnd() {
                        if (bubbleLayout != null) {
                            bubbleLayout.removeView(child);
                        }
                    }

                    @Override
                    public void onInAnimationStart() {
                        if (pinStickShadow != null) {
                            pinStickShadow.setVisibility(INVISIBLE);
                        }
                    }
                });
                layout.startInAnim();
                departureMarkerView.startStickChange(2);
            }
        }
    }

    public MiniBusPinMarkerView getDepartureMarkerView() {
        return departureMarkerView;
    }

    public ImageView getDeparturePinV2View() {
        return departurePinV2View;
    }

    public void setNormal() {
        if (departureMarkerView != null) {
            departureMarkerView.setNormal();
        }
    }

    public void startJump(final MiniBusPinMarkerView.AnimationFinishListener finishListener) {
        if (departureMarkerView != null) {
            departureMarkerView.setAnimationStartListener(new MiniBusPinMarkerView.AnimationStartListener() {
                @Override
                public void onStart() {
                    // The bubble's shadow is looked up each time the jump starts, so it is hidden
                    // only if the current bubble content contains that id.
                    if (pinStickShadow != null) {
                        pinStickShadow.setVisibility(INVISIBLE);
                        final View shadowView = bubbleLayout.findViewById(R.id.im_shadow);
                        if (shadowView != null) {
                            shadowView.setVisibility(INVISIBLE);
                        }
                    }
                }
            });
            departureMarkerView.startJump(new MiniBusPinMarkerView.AnimationFinishListener() {
                @Override
                public void onFinish() {
                    // The shadows are made visible again before the caller's listener runs.
                    if (pinStickShadow != null) {
                        pinStickShadow.setVisibility(VISIBLE);
                        final View shadowView = bubbleLayout.findViewById(R.id.im_shadow);
                        if (shadowView != null) {
                            shadowView.setVisibility(VISIBLE);
                        }
                    }

                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                }
            });
        }
    }

    public void startLoading() {
        if (departureMarkerView != null) {
            departureMarkerView.startLoading();
        }
    }

    public void setText(String content) {
        if (departureMarkerView != null) {
            departureMarkerView.setText(content);
        }
    }

    /**
     * Does nothing before initView has bound the static pin view.
     */
    public void setDeparturePinV2ResId(@DrawableRes int resId) {
        if (departurePinV2View != null) {
            departurePinV2View.setImageResource(resId);
        }
    }

    /**
     * The listener covers the whole bubble container, not only its current child.
     */
    public void setBubbleClick(View.OnClickListener listener) {
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(listener);
        }
    }
}
