/*
 * Builds a floating entrance from an inflated layout with three parts: a buoy image loaded with
 * Glide, a bubble TextView that widens, stays for a set time and narrows again, and a ViewSwitcher
 * that rotates text every 3 seconds. Clicks, collapse reports and text requests all go to the
 * OperationBuoyViewListener, so setListener has to run before any of them can happen. A
 * CountDownTimer drives the looper. The pendingCollapse field ties each delayed collapse to the
 * latest showBubble call, and the bubbleHidden flag stops the collapse report once hideBubble has
 * run.
 */
package com.zenvinia.onecar.lorretro.component.operation.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.sdk.util.UiThreadHandler;
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper;
import com.zenvinia.onecar.utils.HighlightUtil;
import com.zenvinia.onecar.utils.LogUtil;
import com.zenvinia.onecar.utils.WindowUtil;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.util.ActivityCompatUtils;

public class OperationBuoyView implements IOperationBuoyView {
    /**
     * Each rotating TextView uses 12sp white text, centred on one line and cut to 19 characters by
     * the length filter. It has 10dp of side padding and fills the switcher, and showNextText adds
     * that same padding when it sizes the switcher.
     */
    ViewSwitcher.ViewFactory textFactory = new ViewSwitcher.ViewFactory() {
        public View makeView() {
            TextView tv = new TextView(OperationBuoyView.this.context);
            tv.setTextSize(2, 12.0f);
            tv.setTextColor(OperationBuoyView.this.context.getResources().getColor(R.color.white));
            tv.setGravity(17);
            tv.setMaxLines(1);
            tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
            int padding = WindowUtil.dpToPx(OperationBuoyView.this.context, 10.0f);
            tv.setPadding(padding, 0, padding, 0);
            tv.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            return tv;
        }
    };
    private Context context;
    private ImageView ivBuoy;
    private ViewSwitcher looperSwitcher;
    private OperationBuoyViewListener mListener;
    private View rootView;
    private TextView tvBubble;
    /**
     * Null whenever the looper is not running, because cancelTimer clears it; startLooper relies
     * on this to decide whether to build a new timer.
     */
    private CountDownTimer timer;
    /**
     * Set by hideBubble and cleared by showBubble; when true, a collapse that finishes skips
     * onBubbleCollapsed.
     */
    private boolean bubbleHidden = false;
    /**
     * Holds the most recent collapse task, so an older delayed task can recognise it has been
     * replaced.
     */
    private Runnable pendingCollapse;

    public OperationBuoyView(Context context) {
        this.context = context;
        // Inflated with no parent, so the root only appears once whoever calls getView() adds it
        // to a hierarchy.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.c_operation_entrance, null);
        this.ivBuoy = (ImageView) this.rootView.findViewById(R.id.img_buoy);
        this.ivBuoy.setOnClickListener(v -> {
            OperationBuoyView.this.onBuoyClick(v);
        });
        this.looperSwitcher = (ViewSwitcher) this.rootView.findViewById(R.id.looper_switcher);
        this.looperSwitcher.setFactory(this.textFactory);
        setupAnimations(this.looperSwitcher);
        this.tvBubble = (TextView) this.rootView.findViewById(R.id.text_bubble);
        this.tvBubble.setOnClickListener(v -> {
            OperationBuoyView.this.onBubbleClick(v);
        });
    }

    /**
     * A tap on the buoy image calls initScopes on the listener, not onBubbleClicked.
     */
    private void onBuoyClick(View v) {
        this.mListener.initScopes();
    }

    private void onBubbleClick(View v) {
        this.mListener.onBubbleClicked();
    }

    private void setupAnimations(ViewSwitcher switcher) {
        int size = this.context.getResources().getDimensionPixelSize(R.dimen.dp_15);
        AnimationSet set = new AnimationSet(true);
        AnimationSet out = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        // Type 0 is Animation.ABSOLUTE, so new text fades in while sliding up from size px below
        // its place; the outgoing text below fades out while rising size px, both over 600 ms.
        Animation translateAnimation = new TranslateAnimation(0, 0.0f, 0, 0.0f, 0, (float) size, 0, 0.0f);
        set.addAnimation(animation);
        set.addAnimation(translateAnimation);
        set.setDuration(600);
        Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
        Animation translateAnimation2 = new TranslateAnimation(0, 0.0f, 0, 0.0f, 0, 0.0f, 0, (float) (-size));
        out.addAnimation(animation2);
        out.addAnimation(translateAnimation2);
        out.setDuration(600);
        switcher.setInAnimation(set);
        switcher.setOutAnimation(out);
    }

    public View getView() {
        return this.rootView;
    }

    public final void setListener(OperationBuoyViewListener listener) {
        this.mListener = listener;
    }

    public final void loadBuoyImage(@Nullable String url) {
        // A null or empty URL hides the image with GONE, so it takes no layout space.
        if (TextUtils.isEmpty(url)) {
            this.ivBuoy.setVisibility(8);
            return;
        }
        this.ivBuoy.setVisibility(0);
        ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(url).placeholder(R.drawable.kf_operation_placeholder)).error(R.drawable.kf_operation_placeholder)).into(this.ivBuoy);
    }

    /**
     * Only builds and starts a timer when none exists, so repeated calls keep the countdown
     * already running, unlike resumeLooper.
     */
    public final void startLooper() {
        if (this.timer == null) {
            createTimer();
            this.timer.start();
        }
        if (this.looperSwitcher.getVisibility() != 0) {
            this.looperSwitcher.setVisibility(0);
        }
    }

    public final void stopLooper() {
        cancelTimer();
        // INVISIBLE rather than GONE keeps the switcher's space in the layout.
        this.looperSwitcher.setVisibility(4);
    }

    /**
     * Styles the text, works out the target width by hand, animates the bubble open, logs a show
     * event, then schedules a collapse back to width 1 after duration seconds.
     */
    public final void showBubble(String text, String iconUrl, int duration) {
        if (this.context != null) {
            // Cleared so that collapsing this new bubble reports onBubbleCollapsed again, even
            // after an earlier hideBubble.
            this.bubbleHidden = false;
            int measuredWidth;
            Typeface typeface = null;
            try {
                // If the font asset cannot be loaded, the exception is dropped and a null typeface
                // is passed to applyStyleSpans.
                typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/Barlow_Medium.ttf");
            } catch (Exception e) {
            }
            this.tvBubble.setText(HighlightUtil.applyStyleSpans(text, 16, this.context.getResources().getColor(R.color.color_FFD843), typeface));
            int paddingLeft;
            int paddingRight;
            if (TextUtils.isEmpty(iconUrl)) {
                paddingLeft = this.context.getResources().getDimensionPixelSize(R.dimen.operation_bubble_padding_left);
                paddingRight = this.context.getResources().getDimensionPixelSize(R.dimen.operation_bubble_padding_right);
                // Width is left padding plus text width plus right padding plus 15px slack; for
                // example 20 + 100 + 20 + 15 gives 155.
                measuredWidth = (int) (((((float) paddingLeft) + this.tvBubble.getPaint().measureText(this.tvBubble.getText().toString())) + ((float) paddingRight)) + 15.0f);
                this.tvBubble.setPadding(paddingLeft, 0, paddingRight, 0);
                this.tvBubble.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                this.tvBubble.setCompoundDrawablePadding(0);
            } else {
                paddingLeft = this.context.getResources().getDimensionPixelSize(R.dimen.operation_bubble_padding_left_with_icon);
                int padding = this.context.getResources().getDimensionPixelSize(R.dimen.operation_bubble_padding_drawable);
                paddingRight = this.context.getResources().getDimensionPixelSize(R.dimen.operation_bubble_padding_right);
                // With an icon, the width also counts the icon size and the gap between icon and
                // text, so the width matches the drawable set just below.
                measuredWidth = (int) (((this.tvBubble.getPaint().measureText(this.tvBubble.getText().toString()) + ((float) this.context.getResources().getDimensionPixelSize(R.dimen.operation_bubble_icon_size))) + ((float) paddingLeft)) + ((float) padding) + ((float) paddingRight) + 15.0f);
                this.tvBubble.setPadding(paddingLeft, 0, paddingRight, 0);
                // Shows the placeholder icon at once so the layout holds its space until Glide
                // delivers the real one.
                this.tvBubble.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.kf_operation_icon_placeholder, 0, 0, 0);
                this.tvBubble.setCompoundDrawablePadding(padding);
                loadBubbleIcon(this.context, iconUrl);
            }
            LogUtil.log("OperationBuoyView > measuredWidth " + measuredWidth);
            expandView(this.tvBubble, measuredWidth);
            LorreTroOmegaHelper.trackEvent("kf_mkt_all_mktIconBanner_sw", "mkt_txt", text);
            // Copied into a final local so the collapse task can narrow the bubble from the same
            // width it was expanded to.
            final int i = measuredWidth;
            // Collapse the bubble after it has been shown for the given number of seconds
            this.pendingCollapse = new Runnable() {
                public void run() {
                    // A later showBubble replaces pendingCollapse, so an older task finds it is no
                    // longer current and does nothing instead of collapsing the newer bubble with
                    // a stale width.
                    if (OperationBuoyView.this.pendingCollapse == this) {
                        OperationBuoyView.this.pendingCollapse = null;
                        OperationBuoyView.this.collapseBubble(i);
                    }
                }
            };
            // The extra 600 ms covers the expand animation; for example a duration of 3 posts the
            // collapse after 3600 ms.
            UiThreadHandler.postDelayed(this.pendingCollapse, duration * 1000 + 600);
        }
    }

    private void collapseBubble(int width) {
        collapseView(this.tvBubble, width);
    }

    private void loadBubbleIcon(Context context, String url) {
        // Skips the load when the context is an Activity that is already destroyed; any other
        // context always loads.
        if (!isActivityGone(context)) {
            ((RequestBuilder) Glide.with(context).load(url).placeholder(R.drawable.kf_operation_icon_placeholder)).into(new CustomTarget<Drawable>() {
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    setDrawable(resource, transition);
                }

                private void setDrawable(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    // Fixes the loaded icon to a square of operation_bubble_icon_size, because
                    // setCompoundDrawables draws using these bounds.
                    drawable.setBounds(0, 0, OperationBuoyView.this.context.getResources().getDimensionPixelSize(R.dimen.operation_bubble_icon_size), OperationBuoyView.this.context.getResources().getDimensionPixelSize(R.dimen.operation_bubble_icon_size));
                    OperationBuoyView.this.tvBubble.setCompoundDrawables(drawable, null, null, null);
                }

                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // When Glide clears the load, the placeholder goes back in at its intrinsic
                    // size.
                    OperationBuoyView.this.tvBubble.setCompoundDrawablesRelativeWithIntrinsicBounds(placeholder, null, null, null);
                }
            });
        }
    }

    private boolean isActivityGone(Context context) {
        return (context instanceof Activity) && ActivityCompatUtils.isActivityDestroyed((Activity) context);
    }

    /**
     * Only hides the bubble and sets the flag; a collapse that is already scheduled still runs
     * later, but it then skips the listener callback.
     */
    public final void hideBubble() {
        if (this.tvBubble != null) {
            this.tvBubble.setVisibility(4);
            this.bubbleHidden = true;
        }
    }

    /**
     * Narrows the bubble to width 1 rather than 0, since 0 means match-constraint inside a
     * ConstraintLayout.
     */
    private void collapseView(final TextView view, int width) {
        Animator animator = createWidthAnimator(view, width, 1);
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(4);
                // Reports the collapse only when hideBubble has not been called since the last
                // showBubble.
                if (!OperationBuoyView.this.bubbleHidden) {
                    OperationBuoyView.this.mListener.onBubbleCollapsed();
                }
            }
        });
        animator.start();
    }

    private void expandView(final TextView view, int width) {
        // Starts from width 1 and shows the view when the animation begins, so it grows open
        // instead of appearing at full width.
        Animator animator = createWidthAnimator(view, 1, width);
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                view.setVisibility(0);
            }
        });
        animator.start();
    }

    private Animator createWidthAnimator(final TextView view, int start, int end) {
        // The cast requires the view's parent to be a ConstraintLayout. The same params object is
        // changed and set again on every frame so the width change triggers a new layout.
        final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{start, end}).setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.width = ((Integer) animation.getAnimatedValue()).intValue();
                view.setLayoutParams(lp);
            }
        });
        return animator;
    }

    /**
     * Unlike startLooper, this calls start even on an existing timer, which restarts its countdown
     * from the full 6 hours.
     */
    public final void resumeLooper() {
        if (this.timer == null) {
            createTimer();
        }
        this.timer.start();
        this.looperSwitcher.setVisibility(0);
    }

    public final void setBuoyVisible(boolean visible) {
        // Hidden uses GONE, so the whole entrance stops taking layout space.
        this.rootView.setVisibility(visible ? 0 : 8);
    }

    // Switches to the next looper text every 3 seconds, for at most 6 hours
    private void createTimer() {
        final long j = 3000;
        this.timer = new CountDownTimer(21600000, j) {
            public void onTick(long millisUntilFinished) {
                OperationBuoyView.this.showNextText();
            }

            public void onFinish() {
                // Clears the timer when the countdown ends, so a later startLooper builds a new
                // one.
                OperationBuoyView.this.cancelTimer();
            }
        };
    }

    private void showNextText() {
        String text = this.mListener.getNextText();
        // A null or empty text skips this tick and leaves the current text showing.
        if (!TextUtils.isEmpty(text)) {
            // getNextView is the hidden child, so its text is set before showNext animates it in.
            TextView tv = (TextView) this.looperSwitcher.getNextView();
            tv.setText(text);
            this.looperSwitcher.showNext();
            int width = (int) tv.getPaint().measureText(tv.getText().toString());
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.looperSwitcher.getLayoutParams();
            // The width is the measured text plus the factory's 10dp padding on each side; for
            // example, with 80px of text and 10dp at 20px, the width is 80 + 40 = 120.
            layoutParams.width = width + WindowUtil.dpToPx(this.context, 10.0f) * 2;
            this.looperSwitcher.setLayoutParams(layoutParams);
        }
    }

    private void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }
}
