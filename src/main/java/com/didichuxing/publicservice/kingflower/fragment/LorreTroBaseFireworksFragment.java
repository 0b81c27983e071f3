/*
 * Full-screen dialog fragment with a fireworks backdrop that shows a LorreTroResModel read from
 * the arguments. onCreateView inflates the subclass layout, fills titles, button and note from the
 * model, and records the impression. The close icon, the action button and the back key all go
 * through checkToClose. If the service from onStart is available and gives a usable target point,
 * the card, light, fireworks and backdrop first shrink toward that point, and close() runs when
 * the backdrop animation ends; otherwise the dialog closes at once. isAnimating blocks repeated
 * close requests until dismissal.
 */
package com.didichuxing.publicservice.kingflower.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.sdk.util.ResourcesHelper;
import com.didichuxing.publicservice.general.AppUtils;
import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.kingflower.FireworksView;
import com.didichuxing.publicservice.kingflower.IDialogOutService;
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel;
import com.didichuxing.publicservice.kingflower.utils.ComponentLoadUtil;
import com.didichuxing.publicservice.kingflower.utils.TimelineManager;
import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper;
import com.didichuxing.publicservice.resourcecontrol.utils.AssetWindowUtil;
import com.zenvinia.rider.R;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 仅支持全屏
 * 带烟花背景
 */
public class LorreTroBaseFireworksFragment extends PopupDialogFragment {

    private ImageView mBgOval;
    /**
     * Side of the square backdrop, equal to the screen diagonal. The pivot math in
     * executeAnimationToClose depends on it.
     */
    private int mBgOvalSize;
    private ImageView mImgClose;
    private FireworksView mFireworksView;
    private View mContentView;
    private View mCardView;

    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Fetched in onStart and may be null, in which case every close is immediate.
     */
    private IDialogOutService mAnimatorService;
    protected LorreTroResModel mResModel ;

    /**
     * True from the start of the close animation until onDismiss. While true, further close
     * requests are ignored.
     */
    private boolean isAnimating;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppUtils.log("IDialogOutService onAttach");
    }

    @Override
    protected void setStyle() {
        setStyle(STYLE_NORMAL, R.style.DialogFullScreenTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The subclass layout is added into the container provided by the superclass; the
        // superclass's own view is still what gets returned.
        mContentView = inflater.inflate(getLayoutResId(), rootContainer, true);
        // initViews and the tracking calls read fields of this model without null checks, so the
        // arguments must contain it under this key.
        mResModel = (LorreTroResModel) bundle.getSerializable(ConstantUtils.EXTRA_RESOURCE_MODEL);

        initViews(mContentView);
        trackEventSW();
        return view;
    }

    /**
     * Returns 0 here. A subclass supplies its layout by overriding this method.
     */
    protected int getLayoutResId() {
        return 0;
    }

    protected void initViews(View view) {
        // 背景尺寸取屏幕对角线长度
        mBgOval = view.findViewById(R.id.img_oval_bg);
        mScreenWidth = AssetWindowUtil.getScreenWidth(getActivity());
        mScreenHeight = AssetWindowUtil.getScreenHeight(getActivity());
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBgOval.getLayoutParams();
        // A square as wide as the diagonal covers the screen in any direction it shrinks. Example:
        // 1080x1920 gives sqrt(1166400 + 3686400) ≈ 2202.
        mBgOvalSize = (int) Math.sqrt(Math.pow(mScreenWidth, 2) + Math.pow(mScreenHeight, 2));
        AppUtils.log(String.format(Locale.getDefault(), "IDialogOutService bgOval [%d, %d, %d]",
                mScreenWidth, mScreenHeight, mBgOvalSize));
        params.width = params.height = mBgOvalSize;
        mBgOval.setLayoutParams(params);

        mImgClose = view.findViewById(R.id.close_dialog);
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true also asks TimelineManager to check close tracking for this model
                // before the close tracking here.
                checkToClose(true);
                trackEventClose();
            }
        });

        if (!TextUtils.isEmpty(mResModel.subTitle)) {
            TextView dialogSubTitle = view.findViewById(R.id.dialog_sub_title);
            dialogSubTitle.setText(mResModel.subTitle);
            dialogSubTitle.setVisibility(View.VISIBLE);
        }

        // With no title, the button is made INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        Button dialogBtn = view.findViewById(R.id.dialog_btn);
        if (!TextUtils.isEmpty(mResModel.btnTitle)) {
            dialogBtn.setText(mResModel.btnTitle);
            dialogBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkToClose(false);
                    trackEventCK();
                }
            });
        } else {
            dialogBtn.setVisibility(View.INVISIBLE);
        }

        TextView dialogNote = view.findViewById(R.id.dialog_note);
        if (!TextUtils.isEmpty(mResModel.note)) {
            dialogNote.setText(mResModel.note);
        }


        mFireworksView = view.findViewById(R.id.firework_view);
        mCardView = view.findViewById(R.id.dialog_card_container);

        // The same pop-in scale animators for the card and the close icon are handed to the
        // fireworks view for both axes.
        mFireworksView.addDialogAnimation(getScaleAnimator(mCardView, "scaleX")
                , getScaleAnimator(mCardView, "scaleY")
                , getScaleAnimator(mImgClose, "scaleX")
                , getScaleAnimator(mImgClose, "scaleY"));
    }

    private ObjectAnimator getScaleAnimator(View view, String type) {
        // Keyframes 0 → 1 → 0.9 → 1 over 560 ms give a small settle-back after the first growth.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, type, 0.0f, 1.0f,
                0.9f, 1.0f);
        anim.setDuration(560);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up again on each start; the dialog is marked visible only when a service is
        // found.
        mAnimatorService = ComponentLoadUtil.getComponent(IDialogOutService.class);
        if (mAnimatorService != null) {
            mAnimatorService.setDialogVisible(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set in onResume, once the dialog exists. Consuming the back key's up
        // event stops the dialog's default back handling, so closing goes through checkToClose.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    checkToClose(true);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared so a later close on this instance is not blocked; the service is then told the
        // dialog is hidden.
        isAnimating = false;
        if (mAnimatorService != null) {
            mAnimatorService.setDialogVisible(false);
        }
    }


    public void checkToClose(boolean checkTrackClose) {
        // Ignores repeated calls while the shrink animation runs, so it does not restart and
        // close() is not queued twice.
        if (isAnimating) {
            return;
        }
        if (checkTrackClose) {
            TimelineManager.getsInstance().checkTrackClose(mResModel);
        }
        // Closes immediately when there is no service, animation is turned off, or the screen size
        // was never measured.
        if (mAnimatorService == null || !mAnimatorService.isUseAnimation()
                || mScreenWidth == 0 || mScreenHeight == 0) {
            close();
            return;
        }
        Point point = mAnimatorService.getPoint(getContext(), mScreenWidth, mScreenHeight);

        // A missing point or a zero or negative coordinate also closes immediately, since the
        // pivot math needs a point on the screen.
        if (point == null || point.x <= 0 || point.y <= 0) {
            close();
            return;
        }
        isAnimating = true;
        AppUtils.log(String.format(Locale.getDefault(), "IDialogOutService fireworks [%d, %d]", point.x, point.y));

        executeAnimationToClose(point);
    }

    /**
     * 执行动画关闭小弹窗
     */
    private void executeAnimationToClose(final Point point) {
        // Captured as final for use inside the animation listeners; with no context, the dialog
        // closes at once.
        final Context context = getContext();
        if (context == null) {
            close();
            return;
        }

        // 卡片放大
        ObjectAnimator cardAnimXX = ObjectAnimator.ofFloat(mCardView, "scaleX", 1, 1.1f).setDuration(500);
        ObjectAnimator cardAnimYY = ObjectAnimator.ofFloat(mCardView, "scaleY", 1, 1.1f).setDuration(500);
        // 光芒放大
        ImageView imageView = mContentView.findViewById(R.id.img_light);
        float scaleXY = 1.0f;
        try {
            // Scale that makes the light as wide as the screen, rounded up to two places. Example:
            // 1080 / 700 = 1.5428… becomes 1.55. A zero width gives infinity, BigDecimal throws,
            // and the catch leaves the scale at 1.0.
            float scale = (mScreenWidth * 1.0f) / imageView.getWidth();
            BigDecimal b = new BigDecimal(scale);
            scaleXY = b.setScale(2, BigDecimal.ROUND_UP).floatValue();
        } catch (Exception e) {

        }

        // The light is set to zero scale before it is made visible, so it does not appear at full
        // size before its animation starts.
        imageView.setScaleX(0);
        imageView.setScaleY(0);
        imageView.setVisibility(View.VISIBLE);

        ObjectAnimator rateAnimXX = ObjectAnimator.ofFloat(imageView, "scaleX", 0, scaleXY).setDuration(500);
        ObjectAnimator rateAnimYY = ObjectAnimator.ofFloat(imageView, "scaleY", 0, scaleXY).setDuration(500);
        ObjectAnimator rateAlphaIn = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1f).setDuration(500);
        ObjectAnimator rateAlphaOut = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0).setDuration(400);

        // 小漂浮物放大
        ImageView imgFloatage = mContentView.findViewById(R.id.img_floatage);
        ObjectAnimator floatageXX = ObjectAnimator.ofFloat(imgFloatage, "scaleX", 0, 1).setDuration(500);
        ObjectAnimator floatageYY = ObjectAnimator.ofFloat(imgFloatage, "scaleY", 0, 1).setDuration(500);

        ObjectAnimator floatageAlphaOut = ObjectAnimator.ofFloat(imgFloatage, "alpha", 1f, 0).setDuration(400);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        // Card growth, light growth and fade-in, and floatage growth all run together for 500 ms.
        animatorSet.playTogether(cardAnimXX, cardAnimYY, rateAnimXX, rateAnimYY, rateAlphaIn,
                floatageXX, floatageYY);
        // Both fade-outs start at 600 ms and last 400 ms, so this phase ends at about 1000 ms.
        animatorSet.play(rateAlphaOut).with(floatageAlphaOut).after(600); // 时间间隔在放大后 0.1s

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 收缩动画
                int width = ResourcesHelper.getDimensionPixelSize(context, R.dimen.dialog_fireworks_card_width);
                int height = ResourcesHelper.getDimensionPixelSize(context, R.dimen.dialog_fireworks_card_height);
                // Pivot is the point's place across a card centered on screen, capped at 1.
                // Example: screen 1080, card 800, left edge 140; x 540 gives 0.5, and x 1000 gives
                // 1.075, capped to 1.0.
                float factX = Math.min((point.x - (mScreenWidth - width) / 2f) / width, 1.0f);
                float factY = Math.min((point.y - (mScreenHeight - height) / 2f) / height, 1.0f);
                AppUtils.log(String.format(Locale.getDefault(), "IDialogOutService card [%f, %f]", factX, factY));
                mCardView.startAnimation(getScaleAnimation(factX, factY));

                // 烟花
                if (factX >= 1.0f) {
                    factX = (mCardView.getX() + mCardView.getWidth()) * 1.0f / mScreenWidth;
                } else {
                    factX = point.x * 1.0f / mScreenWidth;
                }
                factY = point.y * 1.0f / mScreenHeight;
                AppUtils.log(String.format(Locale.getDefault(), "IDialogOutService fireworks [%f, %f]", factX, factY));
                mFireworksView.startAnimation(getScaleAnimation(factX, factY));

                // 删除按钮透明渐变
                final AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(context,
                        R.anim.asset_dialog_close_alpha_out);
                mImgClose.startAnimation(alphaAnimation);

                // 烟花背景
                factX = (point.x + (mBgOvalSize - mScreenWidth) / 2f) / mBgOvalSize;
                factY = (point.y + (mBgOvalSize - mScreenHeight) / 2f) / mBgOvalSize;
                AppUtils.log(String.format(Locale.getDefault(), "IDialogOutService bgOval [%f, %f]", factX, factY));
                ScaleAnimation scaleAnimation = getScaleAnimation(factX, factY);
                AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation2.setDuration(400);
                alphaAnimation2.setInterpolator(new LinearInterpolator());
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(scaleAnimation);
                set.addAnimation(alphaAnimation2);
                // The backdrop starts 300 ms after the other shrinks and runs for 400 ms, so it is
                // the last to finish.
                set.setStartOffset(300);
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The dialog closes only when the backdrop animation finishes.
                        close();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mBgOval.startAnimation(set);
            }
        });
        animatorSet.start();
    }

    /**
     * Shrinks the view from full size to zero in 400 ms around a pivot given as fractions of the
     * view's own size. Fill-after keeps it at zero until the dialog closes.
     */
    private ScaleAnimation getScaleAnimation(float factX, float factY) {
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f
                , ScaleAnimation.RELATIVE_TO_SELF, factX
                , ScaleAnimation.RELATIVE_TO_SELF, factY);
        scale.setInterpolator(new LinearInterpolator());
        scale.setDuration(400);
        scale.setFillBefore(true);
        scale.setFillAfter(true);
        return scale;
    }

    /**
     * Records the impression: impression URLs, the log event, and a timeline check for this model.
     */
    private void trackEventSW() {
        TrackEventHelper.trackURL(mResModel.imp_tracks);
        TrackEventHelper.trackEventSW(mResModel.log_data);
        TimelineManager.getsInstance().checkTrackSW(mResModel);
    }

    private void trackEventCK() {
        TrackEventHelper.trackURL(mResModel.click_tracks);
        TrackEventHelper.trackEventCK(mResModel.log_data);
    }

    private void trackEventClose() {
        TrackEventHelper.trackURL(mResModel.close_tracks);
        TrackEventHelper.trackEventClose(mResModel.log_data);
    }

    /**
     * 设置沉浸式状态栏
     */
    private void setSystemStatus(Window window) {
        // On API 21 and up, the layout extends under a transparent status bar. On 19 and 20, only
        // the translucent status flag is set.
        if (Build.VERSION.SDK_INT >= 21) {

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
