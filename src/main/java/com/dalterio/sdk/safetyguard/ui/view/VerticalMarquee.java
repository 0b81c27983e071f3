/*
 * Flips through a list of child views with vertical in and out animations, in one pass only. start
 * posts a runnable that reports the displayed child. mRunnableLoop then runs every mLoopTime,
 * advancing to and reporting each next child until the last has been shown, and then calls the
 * finish listener instead of advancing. Nothing starts unless auto loop is enabled and the list is
 * non-empty; stopLoop cancels pending steps and allows another start.
 */
package com.dalterio.sdk.safetyguard.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import com.zenvinia.rider.R;
import com.dalterio.sdk.safetyguard.util.CommonUtil;

import java.util.List;

public class VerticalMarquee extends ViewAnimator {

    private static final long DEFAULT_TIMER = 3000;


    private List<View> mContentViews;
    private OnItemViewShowListener mOnItemViewShowListener;
    private OnMarqueeFinishListener mOnMarqueeFinishListener;
    private OnLoopListener mOnLoopListener;

    private boolean mIsStartedLoop; /*loop是否已启动*/
    private boolean mAutoLoop;      /*是否自动循环*/
    private long mLoopTime = DEFAULT_TIMER;

    /**
     * This handler is bound to the thread that builds the view, so the loop steps run there.
     */
    private Handler handler = new Handler();
    /**
     * Counts the steps taken in the current pass; it is -1 before the first step.
     */
    private int currentNum = -1;

    public VerticalMarquee(Context context) {
        super(context);
        initAnimation();
    }

    public VerticalMarquee(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    private void initAnimation() {
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vertical_marquee_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vertical_marquee_out));
    }

    private Runnable mRunnableStart = new Runnable() {
        @Override
        public void run() {
            startMarquee();
        }
    };

    private void startMarquee() {
        callbackListener();
        handler.postDelayed(mRunnableLoop, mLoopTime);
    }

    private Runnable mRunnableLoop = new Runnable() {
        @Override
        public void run() {
            currentNum += 1;
            //循环列表最后一个
            if (currentNum < (getChildCount() - 1)) {
                showNext();
                if (mOnLoopListener != null) {
                    mOnLoopListener.onLoop();
                }

                callbackListener();

                handler.postDelayed(this, mLoopTime);
            } else {
                //结束
                callMarqueeFinishListener();
            }
        }
    };

    public VerticalMarquee setViewList(List<View> contentViewList) {
        // Replaces all children but does not stop a running loop or reset its step count.
        this.removeAllViews();
        this.mContentViews = contentViewList;
        if (!CommonUtil.isEmpty(mContentViews)) {
            for (View view : mContentViews) {
                this.addView(view);
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        return this;
    }

    public VerticalMarquee setLoopDuration(long loopTime) {
        // Values of 100 ms or less fall back to the 3000 ms default.
        mLoopTime = loopTime <= 100 ? DEFAULT_TIMER : loopTime;
        return this;
    }

    public VerticalMarquee setLoopDuration(long loopTime, boolean isDrawAnim) {
        if (isDrawAnim) {
            setLoopDuration(loopTime);
        } else {
            // Without isDrawAnim, any value is kept as given, including values at or below 100.
            mLoopTime = loopTime;
        }
        return this;
    }

    public VerticalMarquee setAutoLoop(boolean autoLoop) {
        mAutoLoop = autoLoop;
        return this;
    }

    public void start() {
        // mIsStartedLoop stops a second start from scheduling a parallel loop.
        if (mIsStartedLoop || CommonUtil.isEmpty(mContentViews)) {
            return;
        }

        // With auto loop off, start does nothing and leaves mIsStartedLoop false.
        if (mAutoLoop) {
            mIsStartedLoop = true;
            post(mRunnableStart);
        }
    }

    public void stopLoop() {
        mIsStartedLoop = false;
        currentNum = -1;
        // mRunnableStart was queued with View.post, so it is removed through the view; the loop
        // steps live on handler, whose queue is then cleared entirely.
        removeCallbacks(mRunnableStart);
        handler.removeCallbacks(mRunnableLoop);
        handler.removeCallbacksAndMessages(null);
    }

    public VerticalMarquee setOnViewShowListener(OnItemViewShowListener onItemViewShowListener) {
        mOnItemViewShowListener = onItemViewShowListener;
        return this;
    }

    public VerticalMarquee setMarqueeFinishListener(OnMarqueeFinishListener onMarqueeFinishListener) {
        mOnMarqueeFinishListener = onMarqueeFinishListener;
        return this;
    }

    public VerticalMarquee setLoopListener(OnLoopListener onLoopListener) {
        mOnLoopListener = onLoopListener;
        return this;
    }

    private void callbackListener() {
        if (mOnItemViewShowListener != null) {
            // Reports ViewAnimator's displayed index and view, which MarqueeHorizontalAnim uses to
            // look up stored widths.
            mOnItemViewShowListener.onLoopViewShow(getDisplayedChild(), getCurrentView());
        }
    }


    private void callMarqueeFinishListener() {
        if (mOnMarqueeFinishListener != null) {
            mOnMarqueeFinishListener.onFinish();
        }
    }


    public interface OnLoopListener {
        void onLoop();
    }

    public interface OnMarqueeFinishListener {
        void onFinish();
    }

    public interface OnItemViewShowListener {
        void onLoopViewShow(int viewIndex, View view);
    }
}
