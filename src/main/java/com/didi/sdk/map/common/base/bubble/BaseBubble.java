/*
 * Shows one bubble view at a time inside the layout_bubble child of a wrapper container, with an
 * optional grow-and-fade-in entrance. Subclasses supply the view through getView and hide or
 * reveal their content through setContentInvisible and setContentVisible. show calls getView, then
 * extraHandle, replaces whatever the parent holds, and then starts the animation. A static flag,
 * shared by every bubble instance, marks an entrance in progress, so a show arriving mid-animation
 * defers the swap by the scale duration. Clicks on the parent go to the registered listener and
 * then to the afterBubbleClicked hook.
 */
package com.didi.sdk.map.common.base.bubble;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;

import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;

/**
 *
 * 描述:Bubble
 * <p>
 * 气泡基类
 */
public abstract class BaseBubble {
    public static final int BUBBLE_MOVE_HEIGHT = 30;

    protected String poiConfirmMode;
    protected View.OnClickListener mBubbleClickListener;
    protected BubbleExtOmegaParam mBubbleExtOmegaParam;
    /**
     * Child of the wrapper found by the id layout_bubble; show and the click listener work on this
     * group, not on the wrapper. When the id is absent it is null, and setOnClickListener then
     * does nothing.
     */
    protected ViewGroup mParent;

    // 布局容器
    protected ViewGroup mViewWrapperContainer;

    private int debugRatio = 1;
    /**
     * Milliseconds for the scale part of the entrance, and also the delay show waits when another
     * entrance is still running.
     */
    private int scaleDuration = 400;
    // 透明度动画总时间
    private int alphaDuration = 400;

    // 是否正在动画中，避免放大或者缩小未结束时再次进入动画
    private static boolean isInAnimation = false;


    /**
     * Holder for extra page data; pageId starts as an empty string rather than null.
     */
    public static class BubbleExtOmegaParam{
        public String pageId = "";
    }

    public void setExtOmegaParam(BubbleExtOmegaParam param){
        mBubbleExtOmegaParam = param;
    }

    /**
     * This is the constructor that the factory reaches through its (ViewGroup, String) signature.
     */
    public BaseBubble(@NonNull ViewGroup viewWrapperContainer, String posConfirmMode){
        this.poiConfirmMode = posConfirmMode;
        this.mViewWrapperContainer = viewWrapperContainer;
        mParent = (ViewGroup) viewWrapperContainer.findViewById(R.id.layout_bubble);
    }
    
    /**
     * 直接通过mViewContainer，控制视图及动画
     */
    public BaseBubble(@NonNull ViewGroup viewWrapperContainer){
        this.poiConfirmMode = poiConfirmMode;
        this.mViewWrapperContainer = viewWrapperContainer;
        mParent = (ViewGroup) viewWrapperContainer.findViewById(R.id.layout_bubble);
    }


    /**
     * Default type; a subclass returning TYPE_VERSION_60 gets no entrance animation started by
     * show.
     */
    public HpNewCommonPoiMarker.MarkerType getType(){
        return HpNewCommonPoiMarker.MarkerType.TYPE_NORMAL;
    }

    /**
     * Clears the animation on each child before detaching them all, so a removed view is not left
     * with a pending animation.
     */
    private void removeOtherViews(ViewGroup container) {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            child.clearAnimation();
        }
        container.removeAllViews();
    }

    public abstract View getView(@NonNull ViewGroup container);

    /**
     * The listener is stored and wrapped; afterBubbleClicked runs only after a non-null listener
     * has handled the click. A null listener still installs the wrapper, so the parent takes
     * clicks that do nothing.
     */
    public void setOnClickListener(final View.OnClickListener onClickListener) {
        if (mParent != null) {
            mBubbleClickListener = onClickListener;
            mParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                        afterBubbleClicked();
                    }
                }
            });
        }
    }

    public void extraHandle() {

    }

    public synchronized void show() {
        show(true);
    }

    /**
     * getView is called before the parent is inspected, so the subclass builds its view even when
     * attaching it is deferred.
     */
    public synchronized void show(boolean needAnim) {
        final View view = getView(mParent);
        extraHandle();
        if (mParent.getChildCount() > 0) {
            // While another entrance runs, the old children are swapped for the new view after
            // scaleDuration ms; this deferred path adds the view without animation and skips
            // afterBubbleShown.
            if (isInAnimation) {
                mParent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeOtherViews(mParent);
                        mParent.addView(view);
                    }
                }, scaleDuration);
                return;
            } else {
                removeOtherViews(mParent);
            }
        }
        mParent.addView(view);
        if (needAnim) {
            // Measuring with unspecified specs gives the view's natural size before any layout
            // pass, which the scale animation needs for its start size and pivot.
            view.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            AnimationSet addBubbleAnimationSet = getAddBubbleAnimationSet(view.getMeasuredWidth(), view.getMeasuredHeight(), new Animation.AnimationListener() {
                public final void onAnimationStart(Animation animation) {
                    isInAnimation = true;
                }

                public final void onAnimationRepeat(Animation animation) {
                }

                public final void onAnimationEnd(Animation animation) {
                    isInAnimation = false;
                    setContentVisible();
                }
            });
            // Content is hidden here and revealed from onAnimationEnd; when the animation is not
            // started, that callback does not run.
            setContentInvisible();

            if (getType() != HpNewCommonPoiMarker.MarkerType.TYPE_VERSION_60) {
                view.startAnimation(addBubbleAnimationSet);
            }
            // Reached only on the animated path, whether or not the animation was actually
            // started.
            afterBubbleShown();
        }
    }

    /**
     * The scale starts at x = height * 0.66 / width and y = 0.66, pivoting at the bottom centre.
     * For a view 200 wide and 100 high: x starts at 0.33, y at 0.66, with the pivot at (100, 100).
     * The bubble therefore grows from a narrower shape while fading in from fully transparent.
     */
    public AnimationSet getAddBubbleAnimationSet(final int bubbleWidth, final int bubbleHeight, Animation.AnimationListener animationListener) {
        Animation scaleAnimation = new ScaleAnimation(bubbleHeight * 0.66f / (float) bubbleWidth, 1.0f,
                0.66f, 1,
                bubbleWidth / 2, bubbleHeight);
        scaleAnimation.setDuration(scaleDuration);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(alphaDuration);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Passing false lets each child animation keep its own interpolator instead of sharing the
        // set's.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(animationListener);
        return animationSet;
    }

    /**
     * 气泡点击
     */
    public void afterBubbleClicked() {
    }

    /**
     * bubble显示出来之后
     */
    public void afterBubbleShown() {

    }

    public abstract void setContentInvisible();

    public abstract void setContentVisible();
}
