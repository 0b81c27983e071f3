package com.didi.sdk.map.mappoiselect.bubble;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * A bubble over the departure pin. Subclasses build its view; {@link #show()} puts it in the
 * pin's bubble container in place of the bubble shown before, fading it in.
 */
public abstract class DepartureBubble {

    private static final int FADE_DURATION = 300;

    protected final ViewGroup mParent;
    protected View.OnClickListener mClickListener;
    private View mView;

    public DepartureBubble(ViewGroup parent) {
        this.mParent = parent;
    }

    protected abstract View getView(ViewGroup parent);

    protected abstract void setContentVisible();

    protected abstract void setContentInvisible();

    public void setOnClickListener(View.OnClickListener listener) {
        this.mClickListener = listener;
        if (mView != null) {
            mView.setOnClickListener(listener);
        }
    }

    public void show() {
        show(true);
    }

    public void show(boolean needAnimation) {
        if (mParent == null) {
            return;
        }
        View view = getView(mParent);
        if (view == null) {
            return;
        }
        mView = view;
        if (mClickListener != null) {
            view.setOnClickListener(mClickListener);
        }
        mParent.removeAllViews();
        mParent.addView(view);
        if (!needAnimation) {
            setContentVisible();
            return;
        }
        setContentInvisible();
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(FADE_DURATION);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setContentVisible();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(fadeIn);
    }

    /** Takes the bubble off the pin. */
    public void remove() {
        if (mParent != null && mView != null) {
            mView.clearAnimation();
            mParent.removeView(mView);
        }
        mView = null;
    }

    public boolean isShown() {
        return mView != null && mView.getParent() != null;
    }

    public View getShownView() {
        return mView;
    }
}
