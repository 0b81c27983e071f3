/*
 * Base for full-screen sheet dialogs that slide their content in from the bottom or the right, and
 * slide it out again before dismissing. onCreateDialog builds a shared shell layout, sizes the
 * window to match the screen and pads the background below the status bar. It then inflates the
 * subclass layout from getContentRes, hands it to initView and starts the enter animation. A Back
 * release and taps on the background both lead to dismissWithAnimation, which plays the exit slide
 * and then dismisses. show and dismiss post to one main-thread handler that first drops queued
 * work, so only the latest of these requests runs.
 */
package com.dalterio.sdk.safetyguard.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvinia.rider.R;
import com.dalterio.sdk.safetyguard.util.UiUtil;

public abstract class AbstractDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Direction codes returned by getDirection; any value other than RIGHT slides vertically.
     */
    protected static final int RIGHT = 2;
    protected static final int BOTTOM = 1;
    protected Activity mActivity;
    /**
     * Container inside the shell layout that receives the subclass content and carries the slide
     * animations.
     */
    private FrameLayout mContentView;
    private int mDirection = BOTTOM;
    /**
     * Full-window background behind the content, padded for the status bar and used as the
     * outside-touch target.
     */
    private RelativeLayout mMainbg;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Shared by show and dismissAllowingStateLoss; each clears every pending post before adding
     * its own.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Usable only once onCreateDialog has found the background view, for example from initView.
     */
    protected void setMainBGColor(@ColorRes int colorId) {
        mMainbg.setBackgroundResource(colorId);
    }

    @LayoutRes
    protected abstract int getContentRes();

    /**
     * By default returns the container's current params unchanged; subclasses override it to
     * resize the content area, and the result is applied after initView.
     */
    protected ViewGroup.LayoutParams getContentLayoutParams() {
        return mContentView.getLayoutParams();
    }

    protected abstract void initView(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // Read once on attach, so getDirection must answer before any views exist, and later
        // changes are ignored.
        mDirection = getDirection();

    }

    protected int getDirection() {
        return BOTTOM;
    }

    @SuppressLint("InlinedApi")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The views are looked up on the dialog right after setContentView, so mContentView and
        // mMainbg exist before initView runs.
        Dialog dialog = new Dialog(getActivity(), R.style.SG_BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sg_base_bottom_dialog);

        mContentView = dialog.findViewById(R.id.sg_content);
        mMainbg = dialog.findViewById(R.id.sg_base_main_bg);

        Window window = dialog.getWindow();
        if (window != null) {
            // A translucent status bar lets the window draw underneath it; the top padding set
            // below compensates.
            if (Build.VERSION.SDK_INT >= 19) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            // Matching both dimensions makes the window cover the screen, so the background can
            // catch outside taps.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Allows drawing into the display cutout area on Android P and later.
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(params);
        }

        int statusHeight = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            statusHeight = UiUtil.getStatusBarHeight(mActivity);
        }

        // Whether an outside touch cancels the dialog follows the fragment's cancelable flag.
        dialog.setCanceledOnTouchOutside(isCancelable());
        dialog.setOnKeyListener(this);
        // Keeps the content clear of the status bar, e.g. 24 px of top padding when the bar is
        // that tall, and 0 below API 19.
        mMainbg.setPadding(0, statusHeight, 0, 0);

        mMainbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTouchOutside();
            }
        });
        // Inflated with attachToRoot false and added explicitly once initView has run and the
        // layout params are applied.
        View contentView = LayoutInflater.from(mActivity).inflate(getContentRes(), mContentView, false);
        initView(contentView);
        mContentView.setLayoutParams(getContentLayoutParams());
        mContentView.addView(contentView);
        // The content starts offscreen and slides in over 400 ms.
        mContentView.startAnimation(optEnterAnimation());

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        setShowsDialog(false);
    }

    /**
     * Starts the exit slide, and when it ends, hides the background and dismisses. The background
     * runs a 400 ms alpha animation from 1 to 1, so it stays fully visible while the content
     * leaves.
     */
    public void dismissWithAnimation() {
        mContentView.clearAnimation();
        mMainbg.clearAnimation();
        Animation contentAnimation = optExitAnimation();
        mContentView.setAnimation(contentAnimation);

        Animation mainbgAnimation = new AlphaAnimation(1, 1);
        mainbgAnimation.setDuration(400);
        mainbgAnimation.setInterpolator(mInterpolator);
        mMainbg.setAnimation(mainbgAnimation);

        contentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden at once because dismiss only posts the actual dismissal to the handler.
                mMainbg.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentAnimation.start();
        mainbgAnimation.start();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release of Back is handled; the press and all other keys return false and get
        // the default handling.
        if (dialog != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return onBackPressed();
        }
        return false;
    }


    /**
     * Returning true marks the key as consumed; the dismissal happens through the exit animation
     * instead.
     */
    protected boolean onBackPressed() {
        dismissWithAnimation();
        return true;
    }

    protected void onTouchOutside() {
        dismissWithAnimation();
    }

    private Animation optEnterAnimation() {
        Animation contentAnimation;
        if (mDirection != RIGHT) {
            // Offsets are fractions of the parent. The vertical slide moves from one parent height
            // below (1) to its place (0); the RIGHT branch starts one parent width to the right.
            contentAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
        } else {
            contentAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        }
        contentAnimation.setDuration(400);
        contentAnimation.setInterpolator(mInterpolator);
        return contentAnimation;
    }

    private Animation optExitAnimation() {
        Animation contentAnimation;
        if (mDirection != RIGHT) {
            contentAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1);
        } else {
            // Mirror of the enter animation: from its place (0) to one parent height down, or one
            // parent width right for RIGHT.
            contentAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        }
        contentAnimation.setDuration(400);
        contentAnimation.setInterpolator(mInterpolator);
        return contentAnimation;
    }

    public void show(final FragmentManager manager, final String tag) {
        // A null or empty tag falls back to a fixed default tag, so untagged dialogs replace each
        // other.
        final String finalTag = TextUtils.isEmpty(tag) ? "__didi_dialog" : tag;
        // Cancels any pending show or dismiss; e.g. calling show twice before the first post runs
        // adds the fragment only once.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skipped when the manager has been destroyed by the time the post runs.
                if (!manager.isDestroyed()) {
                    Fragment fragment = manager.findFragmentByTag(finalTag);
                    // If this instance is already added under the tag, nothing happens; a
                    // different dialog under the same tag is dismissed before this one is added.
                    if (fragment != AbstractDialogFragment.this) {
                        if (fragment instanceof DialogFragment) {
                            ((DialogFragment) fragment).dismissAllowingStateLoss();
                        }
                        FragmentTransaction ft = manager.beginTransaction();
                        ft.add(AbstractDialogFragment.this, finalTag);
                        // Committing with state loss allowed permits showing after the state has
                        // been saved, at the cost of losing the add on restore.
                        ft.commitAllowingStateLoss();
                    }
                }
            }
        });
    }

    /**
     * Overrides the base method to post the real dismissal; any exception it throws is printed and
     * swallowed.
     */
    public void dismissAllowingStateLoss() {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AbstractDialogFragment.super.dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Routes a plain dismiss through the posted, state-loss-tolerant path, which also cancels a
     * pending show.
     */
    public void dismiss() {
        dismissAllowingStateLoss();
    }

}
