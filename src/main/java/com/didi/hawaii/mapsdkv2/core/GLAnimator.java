/*
 * A ValueAnimator that registers itself as its own update listener and forwards updates to one
 * stored listener. It drops frames that arrive sooner than frameIntervalMs after the last
 * delivered one. An end listener then forwards one final update without throttling.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.didi.hawaii.utils.HWSystem;

/**
 * 按帧间隔限制更新回调频率的动画器, 动画结束时会再回调一次更新监听.
 */
public class GLAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener{
    public ValueAnimator.AnimatorUpdateListener updateListener;
    public long lastUpdateTime;
    public int frameIntervalMs  = 16;

    public GLAnimator(){
        addListener(new AnimatorListener());
    }

    public class AnimatorListener extends AnimatorListenerAdapter {
        @Override
        public final void onAnimationEnd(Animator animation){
            if(updateListener  != null){
                updateListener.onAnimationUpdate(GLAnimator.this);
            }
        }
    }



    @Override
    public final void addUpdateListener(AnimatorUpdateListener listener){
        // Removing before adding keeps this animator registered only once; each call replaces the
        // stored listener.
        super.removeUpdateListener(this);
        super.addUpdateListener(this);
        updateListener = listener;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation){
        if(updateListener  == null){
            return;
        }
        long ms = HWSystem.currentTime();
        // At the default of 16 nothing is dropped. With 33, a last delivery at 1000 and a current
        // time of 1020, the delta of 20 is below 32, so the frame is skipped.
        if(frameIntervalMs  > 16){
            long deltime = ms - lastUpdateTime;
            if(deltime < frameIntervalMs - 1){
                return;
            }
        }
        updateListener.onAnimationUpdate(animation);
        lastUpdateTime = ms;
    }
}
