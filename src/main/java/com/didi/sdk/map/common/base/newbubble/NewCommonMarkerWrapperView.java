/*
 * Hosts a floating bubble above a map pin and controls how that bubble is removed. It is a
 * vertical, centered container that inflates a bubble FrameLayout and a center pin view in
 * initView, then passes jump, normal, text and loading calls on to the pin if it exists. initView
 * must run before the bubble or pin methods do anything, since bubbleLayout and
 * departureMarkerView stay null until then. removeViewFromBubbleLayout removes the bubble's first
 * child in one of two ways, chosen by mDepartureType: for non-normal types the bubble runs its own
 * in-animation and the top tag lifts; for the normal type the child gets a scale-and-fade
 * animation.
 */
package com.didi.sdk.map.common.base.newbubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.SkinProvider;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.sdk.poibase.MapInitStageReporter;

/**
 * 包裹气泡和中心标记的容器View
 */
public class NewCommonMarkerWrapperView extends LinearLayout {
    /**
     * Kept for the dp-to-pixel conversions in initView.
     */
    public final Context context;

    /**
     * Null until initView; every bubble method checks it before use.
     */
    public FrameLayout bubbleLayout;
    public NewCommonMarkerView departureMarkerView;

    /**
     * Passed to SkinProvider in initView to pick the pin colors; it stays null when a constructor
     * without a skin argument is used.
     */
    public String skinType;

    /**
     * 默认状态常量
     */
    public static final int DEFAULT_STATE = 0;

    /**
     * Chooses the removal path: any value other than TYPE_NORMAL goes through
     * NewCommonAnimationBubble's in-animation instead of the scale-and-fade.
     */
    public HpNewCommonPoiMarker.MarkerType mDepartureType = HpNewCommonPoiMarker.MarkerType.TYPE_NORMAL;

    public NewCommonMarkerWrapperView(Context context) {
        this(context, null);
    }

    public NewCommonMarkerWrapperView(final String skinType, Context context) {
        this(context, null);
        // Assigned after the delegating constructor, because Java requires the this(...) call to
        // come first.
        this.skinType = skinType;
    }

    public NewCommonMarkerWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // 竖直排列，水平居中
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * The listener is wrapped so a null listener is allowed; if the pin is not inflated yet,
     * nothing runs and the listener is never called.
     */
    public void startJump(final NewCommonMarkerView.AnimationFinishListener listener) {
        if (departureMarkerView != null) {
            departureMarkerView.startJump(new NewCommonMarkerView.AnimationFinishListener() {
                @Override
                public void onFinish() {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            });
        }
    }

    public void setNormal() {
        if (departureMarkerView != null) {
            departureMarkerView.setNormal();
        }
    }

    public void setText(String str) {
        if (departureMarkerView != null) {
            departureMarkerView.setText(str);
        }
    }

    public void startLoading() {
        if (departureMarkerView != null) {
            departureMarkerView.startLoading();
        }
    }

    /**
     * Returns this wrapper, not bubbleLayout, so callers get the whole container.
     */
    public ViewGroup getBubbleLayout() {
        return this;
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this wrapper; call
     * it once before the other methods that need the pin or bubble.
     */
    public void initView(final HpNewCommonPoiMarker.MarkerType type) {
        this.mDepartureType = type;

        LayoutInflater
                .from(getContext())
                .inflate(R.layout.new_common_marker_wrapper,
                        this, true);
        bubbleLayout = findViewById(R.id.layout_bubble);
        departureMarkerView = findViewById(R.id.poi_marker_center);

        // Pin stick and big-circle colors come from the skin set at construction.
        departureMarkerView.setStickColor(SkinProvider.getPinStickColor(skinType));
        departureMarkerView.setBigCircleColors(SkinProvider.getPinBigCircleColors(skinType));

        // Stick size is given in dp (3 wide, 16 tall) and converted to pixels for the current
        // display.
        departureMarkerView.setStickWidthAndHeight(
                CommonPoiSelectUtil.dip2px(context, 3f),
                CommonPoiSelectUtil.dip2px(context, 16f)
        );
    }

    /**
     * True only after initView and once a caller has added at least one view to the bubble.
     */
    public boolean hasBubble() {
        return bubbleLayout != null && bubbleLayout.getChildCount() > 0;
    }

    /**
     * 移除气泡，非普通类型时带收起动画
     */
    public void removeViewFromBubbleLayout(boolean animate) {
        // With no bubble child, the else branch at the end only cancels the pin animation, and
        // only when animate is false.
        if (bubbleLayout != null && bubbleLayout.getChildCount() > 0) {
            // DEFAULT_STATE is 0 here, so only the first bubble child is removed.
            final View childView = bubbleLayout.getChildAt(DEFAULT_STATE);
            if (mDepartureType != HpNewCommonPoiMarker.MarkerType.TYPE_NORMAL) {
                // Immediate path: the pin's bubble flag, big circle and running animations are all
                // reset before the child is removed.
                if (!animate) {
                    departureMarkerView.setShowBubble(false);
                    departureMarkerView.resetBigCircle();
                    departureMarkerView.cancelAnim();
                    // The parent check skips a child that is already detached, for example one
                    // removed by an earlier animation callback; exceptions thrown by removeView
                    // are swallowed.
                    if (bubbleLayout != null && childView != null &&
                            childView.getParent() != null) {
                        try {
                            bubbleLayout.removeView(childView);
                        } catch (NullPointerException e) {
                        } catch (IndexOutOfBoundsException e) {
                        }
                    }
                    return;
                }
                //动画
                ViewGroup bubbleWrapperView = bubbleLayout.findViewById(R.id.animation_bubble_bg_container);
                ViewGroup ttvTopTag = bubbleLayout.findViewById(R.id.ttv_top_tag);
                if (bubbleWrapperView != null) {
                    View subView = bubbleWrapperView.getChildAt(0);
                    if (subView instanceof NewCommonAnimationBubble) {
                        final NewCommonAnimationBubble bubble = (NewCommonAnimationBubble) subView;
                        // A second call during a running in-animation returns early, so the
                        // animation is not restarted and no second removal callback is registered.
                        if (bubble.isInAnimationRunning()) {
                            return;
                        }
                        bubble.setAnimationDuration(400);
                        // Removal is put off until the in-animation ends; the final childView
                        // captured earlier is the one removed, even if the bubble changed in the
                        // meantime.
                        bubble.setInAnimationListener(new NewCommonAnimationBubble.MBubbleAnimListenerAdapter() {
                            @Override
                            public void onInAnimationEnd() {
                                departureMarkerView.resetBigCircle();
                                if (bubbleLayout != null && childView != null &&
                                        childView.getParent() != null) {
                                    try {
                                        bubbleLayout.removeView(childView);
                                    } catch (NullPointerException e) {
                                    } catch (IndexOutOfBoundsException e) {
                                    }
                                }
                            }
                        });
                        bubble.startInAnim(true);
                        //有tag演出来一发
                        if (ttvTopTag != null && ttvTopTag.getVisibility() == VISIBLE) {
                            //先取消之前的
                            if (bubble.getTagAnimator() != null) {
                                // The previous tag animator is cancelled so two animators do not
                                // both write translationY.
                                bubble.getTagAnimator().cancel();
                            }
                            // Values run from 2dp to 4dp and are applied negated, so the tag moves
                            // up from 2dp to 4dp over 100 ms and is then hidden by alpha 0 at the
                            // end.
                            ValueAnimator animator = ValueAnimator.ofFloat(CommonPoiSelectUtil.dip2px(getContext(), 2), CommonPoiSelectUtil.dip2px(getContext(), 4));
                            animator.setDuration(100);
                            animator.addUpdateListener(animation -> ttvTopTag.setTranslationY(-(Float) animation.getAnimatedValue()));
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    ttvTopTag.setAlpha(0.0f);
                                }
                            });
                            bubble.setTagAnimator(animator);
                            animator.start();
                        }
                        // These pin updates run at once, while the bubble is still animating, not
                        // after it finishes.
                        departureMarkerView.setShowBubble(false);
                        departureMarkerView.startStickChange(2);
                    }
                }
            } else {
                // Normal type: a view animation on the child, then removal in its end callback.
                if (animate) {
                    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            departureMarkerView.resetBigCircle();
                            if (bubbleLayout != null && childView != null &&
                                    childView.getParent() != null) {
                                try {
                                    bubbleLayout.removeView(childView);
                                } catch (NullPointerException e) {
                                } catch (IndexOutOfBoundsException e) {
                                }
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    };
                    // Stays null when there is no child at index 0; then no animation starts and
                    // the child is not removed.
                    AnimationSet animation = null;
                    if (bubbleLayout != null && bubbleLayout.getChildAt(DEFAULT_STATE) != null) {
                        // Measured with unspecified specs so the bubble's natural size is known
                        // even before layout; the pivot is taken from that size.
                        bubbleLayout.measure(
                                MeasureSpec.makeMeasureSpec(
                                        MeasureSpec.UNSPECIFIED,
                                        MeasureSpec.UNSPECIFIED
                                ),
                                MeasureSpec.makeMeasureSpec(
                                        MeasureSpec.UNSPECIFIED,
                                        MeasureSpec.UNSPECIFIED
                                )
                        );
                        int width = bubbleLayout.getMeasuredWidth();
                        int height = bubbleLayout.getMeasuredHeight();
                        // width / 2 is integer division before widening; for example, 201×100
                        // gives pivotX 100 and pivotY 70, so the child shrinks toward a point 70%
                        // of the way down its center line.
                        float pivotX = width / 2;
                        float pivotY = height * 0.7f;
                        // Shrinks to 20% and fades to 0 together over 300 ms; fillAfter holds the
                        // final look until the end callback removes the child.
                        Animation scaleAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f, pivotX, pivotY);
                        scaleAnimation.setDuration(300);
                        scaleAnimation.setFillAfter(true);
                        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation.setDuration(300);
                        alphaAnimation.setFillAfter(true);
                        // false keeps each child animation's own interpolator instead of sharing
                        // one set interpolator.
                        animation = new AnimationSet(false);
                        animation.addAnimation(scaleAnimation);
                        animation.addAnimation(alphaAnimation);
                        animation.setAnimationListener(animationListener);
                    }

                    if (animation != null) {
                        childView.startAnimation(animation);
                    }
                } else {
                    // Unlike the other removal paths, this one has no parent check and no
                    // exception guard.
                    departureMarkerView.resetBigCircle();
                    bubbleLayout.removeView(childView);
                }
            }
        } else {
            if (departureMarkerView != null && !animate) {
                departureMarkerView.cancelAnim();
            }
        }
    }

    /**
     * The listener goes on the bubble container, so a tap anywhere on the bubble triggers it.
     */
    public void setBubbleClick(OnClickListener listener) {
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(listener);
        }
    }

    /**
     * Needs initView first, since it uses departureMarkerView without a null check.
     */
    public void animateBar() {
        Animation growPinAnimation = getGrowPinAnimation();
        departureMarkerView.startAnimation(growPinAnimation);
    }

    public NewCommonMarkerView getDepartureMarkerView() {
        return departureMarkerView;
    }

    private Animation getGrowPinAnimation() {
        // Scales from 0 to 1, anchored at the horizontal center and the bottom edge, so the pin
        // grows upward from its base over 200 ms and slows down near the end.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.f, 1.f, 0.f, 1.f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reports stage 5 to MapInitStageReporter once the pin has finished growing.
                MapInitStageReporter.getInstance().notifyStageChange(5);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return scaleAnimation;
    }
}
