/*
 * Provides the bottom exit-confirm strip with cancel and confirm buttons, coloured by onSkin.
 * show() makes it visible with an entry animation and schedules hideRunnable to hide it after 8
 * seconds. hide() plays an exit animation and sets it GONE when that ends. The hiding flag links
 * the two, so a show() during the exit animation keeps the strip visible. Cancel hides the strip
 * until a caller replaces its listener; confirm has no default action.
 */
package com.didi.nav.walk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.didi.map.element.draw.marker.MapHighlightSpanFactory;
import com.didi.nav.walk.R;
import com.didi.nav.walk.skin.SkinLinearLayout;
import com.didi.nav.walk.skin.SkinProvider;

public class WalkNavCloseConfirmView extends SkinLinearLayout {
    public final TextView cancelView;
    public final TextView confirmView;
    public final View lineView;
    /**
     * True only while the exit animation runs; show() clears it so the pending GONE is skipped.
     */
    private boolean hiding;

    public WalkNavCloseConfirmView(Context context) {
        this(context, null);
    }

    public WalkNavCloseConfirmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalkNavCloseConfirmView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.didi_walk_nav_full_close_confirm_view, this);
        setOrientation(LinearLayout.HORIZONTAL);
        cancelView = findViewById(R.id.full_walk_nav_close_view_cancel);
        cancelView.getPaint().setFakeBoldText(true);
        confirmView = findViewById(R.id.full_walk_nav_close_view_confirm);
        lineView = findViewById(R.id.full_walk_nav_close_view_line);
        confirmView.getPaint().setFakeBoldText(true);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    /**
     * Consumes every touch that reaches the strip itself, so taps on its background are not passed
     * on as unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Applies the background, both button text colours and the divider colour from the provider's
     * keys after the base skin.
     */
    @Override
    public void onSkin(@NonNull SkinProvider provider) {
        super.onSkin(provider);
        setBackgroundResource(provider.getResourceInt("bottom_card_close_confirm_bg"));
        MapHighlightSpanFactory.applyTextColor(provider, "bottom_card_exit_nav_text", getContext(), confirmView);
        MapHighlightSpanFactory.applyTextColor(provider, "bottom_card_cancel_text", getContext(), cancelView);
        lineView.setBackgroundColor(ContextCompat.getColor(getContext(), provider.getResourceInt("bottom_card_line_bg")));
    }

    public void setConfirmClickListener(OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }

    public void setCancelClickListener(OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public void show() {
        // Computed before hiding is cleared: a strip that is mid-exit counts as not visible, so
        // the entry animation plays again.
        final boolean visible = getVisibility() == VISIBLE && !hiding;
        hiding = false;
        setVisibility(VISIBLE);

        // Each call restarts the 8000 ms auto-hide timer instead of adding a second one.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 8000L);

        // 如果view没显示 才执行动画
        if (!visible) {
            // hiding is already false here, so an exit animation cancelled at this point cannot
            // set the view GONE.
            Animation animation = getAnimation();
            if (null != animation) {
                animation.cancel();
            }
            animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.didi_walk_full_nav_bottom_close_confirm_show);
            startAnimation(animation);
        }
    }

    /**
     * Detaches both button listeners and drops any pending auto-hide so it cannot run after
     * destruction.
     */
    public void onDestroy() {
        confirmView.setOnClickListener(null);
        cancelView.setOnClickListener(null);
        removeCallbacks(hideRunnable);
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        if (getVisibility() == VISIBLE) {
            Animation cancel = getAnimation();
            if (null != cancel) {
                cancel.cancel();
            }
            cancel = AnimationUtils
                    .loadAnimation(getContext(), R.anim.didi_walk_full_nav_bottom_close_confirm_hide);
            cancel.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Skipped when show() ran during the animation and cleared hiding.
                    if (hiding) {
                        hiding = false;
                        setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            hiding = true;
            startAnimation(cancel);
        } else {
            // Already hidden: it goes GONE at once, with no animation.
            setVisibility(GONE);
        }
    }
    /**
     * Posted by show() and removed by hide() and onDestroy, so at most one auto-hide is pending.
     */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
}
