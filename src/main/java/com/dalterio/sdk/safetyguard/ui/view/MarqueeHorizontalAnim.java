/*
 * Acts as a VerticalMarquee's item-show listener and animates the marquee's layout width from the
 * previous item's width to the width stored for the newly shown item. Widths are put in by
 * position beforehand. resetValue stops the marquee and arms a first-show path that sets the width
 * directly and makes the root visible instead of animating. Every later show is also forwarded on
 * the main thread to the listener given at construction; onRelease drops that pending forward and
 * the animator listeners.
 */
package com.dalterio.sdk.safetyguard.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.dalterio.sdk.safetyguard.util.SgLog;

/**
 * 宽度纵向切换动画
 */
public class MarqueeHorizontalAnim implements VerticalMarquee.OnItemViewShowListener {

    public static final String TAG = "MarqueeHorizontalAnim";

    private static final int DURATION = 300;

    // 上一个 view 的宽度
    private int mLastViewWidth;

    // 当前view下标
    private int mCurrentIndex;

    // 当前view
    private View mCurrentView;

    // 第一次进入
    private boolean mFirstLoop;

    private final VerticalMarquee mMarqueeView;

    private final ViewGroup mRootView;

    private SparseIntArray mItemViewWidths;

    private ViewGroup.LayoutParams mMarqueeParams;

    private final ValueAnimator mValueAnimator;

    private final VerticalMarquee.OnItemViewShowListener mLoopListener;

    private final Handler mH = new Handler(Looper.getMainLooper());

    // 在主线程通知外部监听当前显示的 view
    private final Runnable mR = new Runnable() {
        @Override
        public void run() {
            if (mLoopListener != null) {
                mLoopListener.onLoopViewShow(mCurrentIndex, mCurrentView);
            }
        }
    };

    public MarqueeHorizontalAnim(VerticalMarquee marqueeView, ViewGroup rootView,
                                 VerticalMarquee.OnItemViewShowListener loopListener) {
        mMarqueeView = marqueeView;
        mRootView = rootView;
        mLoopListener = loopListener;

        mItemViewWidths = new SparseIntArray();
        // These params are captured once and changed in place on every frame, so the marquee must
        // already have layout params when this object is built.
        mMarqueeParams = mMarqueeView.getLayoutParams();
        // The start and end values are placeholders that onLoopViewShow replaces before each run.
        mValueAnimator = ValueAnimator.ofFloat(0f, 0f);
    }

    public void onRelease() {
        mH.removeCallbacks(mR);

        mValueAnimator.removeAllUpdateListeners();
        mValueAnimator.removeAllListeners();
    }

    public void resetValue() {
        mLastViewWidth = 0;
        mFirstLoop = true;
        mItemViewWidths.clear();

        mMarqueeView.stopLoop();

        ViewGroup.LayoutParams params = mMarqueeView.getLayoutParams();
        params.width = mRootView.getLayoutParams().width;
        mMarqueeView.setLayoutParams(params);
    }

    public void putItemViewWidths(int position, int width) {
        mItemViewWidths.put(position, width);
    }

    public int getItemViewWidths(int position) {
        // Compares position with the number of stored entries, not with the keys, and returns 0
        // when position is not below that count.
        if (position < mItemViewWidths.size()) {
            return mItemViewWidths.get(position);
        }
        return 0;
    }

    @Override
    public void onLoopViewShow(int index, View view) {
        if (view == null) {
            return;
        }
        mCurrentIndex = index;
        mCurrentView = view;
        // 测量出来的宽度
        int currentWidth = view.getMeasuredWidth();
        try {
            // The measured width is replaced by the stored one; SparseIntArray.get yields 0 for an
            // index that was never put.
            currentWidth = mItemViewWidths.get(index);
            SgLog.e(TAG, "index " + index + ", currentWidth " + mItemViewWidths.get(index));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Zero means no width has been recorded since resetValue, so the start point becomes the
        // current width.
        mLastViewWidth = mLastViewWidth == 0 ?
                currentWidth : mLastViewWidth;

        mValueAnimator.setFloatValues(mLastViewWidth, currentWidth);

        // 首次进入时直接设置宽度并显示
        if (mFirstLoop) {
            mFirstLoop = false;
            mMarqueeParams.width = mLastViewWidth;
            mMarqueeView.setLayoutParams(mMarqueeParams);
            mRootView.setVisibility(View.VISIBLE);
        } else {
            // mR reads mCurrentIndex and mCurrentView when it runs, so it reports whichever item
            // was set last; the first show after a reset is not forwarded.
            mH.post(mR);

            // Listeners are cleared before re-adding, so only one update listener and one end
            // listener act on this shared animator.
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.removeAllListeners();

            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 当前动画的宽度值
                    float value = (Float) animation.getAnimatedValue();
                    mMarqueeParams.width = (int) value;
                    mMarqueeView.setLayoutParams(mMarqueeParams);
                }
            });

            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // The width reached becomes the next start point: after animating from 200 to
                    // 320, the next show animates from 320.
                    mLastViewWidth = mMarqueeParams.width;
                }
            });

            mValueAnimator.setDuration(DURATION);
            mValueAnimator.start();
        }
    }
}
