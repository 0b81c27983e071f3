/*
 * Base for a text bubble that shows and hides itself with animations supplied by its subclass. Its
 * layout is inflated off the main thread and attached later. Until then the initialized flag gates
 * expand and collapse, and setText only buffers the text and level. expand and collapse flip the
 * expanded flag, stop any running animation and play the cached expand or collapse animation. When
 * one ends, visibility is set to match and animationEnd tells the subclass which one finished.
 */
package com.dalterio.sdk.safetyguard.ui.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvinia.rider.R;

/***
 * 动画类
 *
 */
public abstract class BaseExpandTextView extends FrameLayout {

    /**
     * Never null: empty input is stored as "", which isBlank treats as no text.
     */
    private String mText = "";
    // 动画状态管理
    private boolean mIsExpand = false;
    /**
     * Set on the main thread once the layout is attached; expand, collapse and setText read it.
     */
    private boolean mIsInit = false;
    /**
     * Built on first use by the start methods and then reused, so each subclass factory runs at
     * most once per view.
     */
    private Animation mExpandAnimation;
    private Animation mCollapseAnimation;
    protected TextView mTextView;

    /**
     * Level passed in through setText; subclasses read it when an animation ends.
     */
    public int mLevel = 0;


    public BaseExpandTextView(Context context) {
        this(context, null);
    }

    public BaseExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Inflated on a pool thread, then attached on the main thread. Until then mIsInit is false, so
     * expand and collapse return early, and setText only stores the text, which is shown on attach.
     */
    private void inflateLayout() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Inflated with no parent, so layout attributes on the root are dropped, and
                // addView gives it default FrameLayout params.
                final View view = LayoutInflater.from(getContext()).inflate(getLayoutResourceId(), null);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        BaseExpandTextView.this.addView(view);
                        mTextView = view.findViewById(getTextViewResourceId());
                        setPadding();
                        mIsInit = true;
                        // Text stored before this point goes through setText, which keeps it
                        // only if there is a text view.
                        String text = mText;
                        mText = "";
                        // Replays the buffered text and level now that mTextView is set;
                        // viewCreate runs last, so subclasses see the text already applied.
                        setText(text, null, mLevel);
                        viewCreate(view);
                    }
                });
            }
        });

    }

    abstract public int getLayoutResourceId();

    abstract public int getTextViewResourceId();

    abstract public void setPadding();

    abstract public void viewCreate(View view);

    public void collapse() {
        if (!mIsInit) return;
        // Repeat calls while already collapsed are ignored; the view becomes GONE only when the
        // collapse animation ends.
        if (mIsExpand) {
            mIsExpand = false;
            clearAnimation();
            startCollapseAnimation();
        }
    }

    public void expand() {
        if (!mIsInit) return;
        // There is nothing to show without text, so an empty bubble never expands.
        if (isBlank()) return;
        if (!mIsExpand) {
            mIsExpand = true;
            clearAnimation();
            // Made visible before the animation starts, so the expand is drawn from its first
            // frame.
            setVisibility(VISIBLE);
            startExpandAnimation();
        }
    }

    abstract public Animation getCollapseAnimation();

    private void startCollapseAnimation() {
        if (mCollapseAnimation == null) {
            mCollapseAnimation = getCollapseAnimation();
            // The listener is attached once, together with the cached animation.
            mCollapseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    BaseExpandTextView.this.setVisibility(GONE);
                    animationEnd(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        startAnimation(mCollapseAnimation);
    }

    abstract public Animation getExpandAnimation();

    private void startExpandAnimation() {
        if (mExpandAnimation == null) {
            mExpandAnimation = getExpandAnimation();
            mExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    BaseExpandTextView.this.setVisibility(VISIBLE);
                    animationEnd(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        startAnimation(mExpandAnimation);
    }

    abstract public void animationEnd(boolean visibility);

    public boolean isExpand() {
        return mIsExpand;
    }

    /**
     * Before init, only the text and level are buffered. After init, the text is applied and its
     * color reset to the dark text color on each call, and the call is dropped if the layout has
     * no view with the text id.
     */
    public void setText(String text, String desc, int level) {
        if (!mIsInit) {
            mText = TextUtils.isEmpty(text) ? "" : text;
            mLevel = level;
            return;
        }
        if (mTextView == null) return;
        if (TextUtils.isEmpty(text)) {
            text = "";
        }

        mText = text;
        mLevel = level;
        mTextView.setText(text);
        mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.sg_text_dark_color));
    }

    public boolean isBlank() {
        return "".equals(mText);
    }

    public String getText() {
        return mText;
    }
}
