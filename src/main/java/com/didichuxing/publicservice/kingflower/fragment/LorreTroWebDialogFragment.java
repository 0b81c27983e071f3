/*
 * A full-screen operational web popup hands its resource model to the page as JSON and closes
 * either at once or with a two-stage animation that shrinks the card toward a point.
 * parseArguments sets the model, page address and animation flag. initViews sizes the background
 * oval and finds the animated views. onStart loads the IDialogOutService component that supplies
 * the target point. Back-key and page close requests go through useAnimationForClose, which starts
 * at most one animation run ending in close(). A static weak reference exposes the newest instance
 * until it is dismissed.
 */
package com.didichuxing.publicservice.kingflower.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.sdk.util.ResourcesHelper;
import com.didichuxing.publicservice.general.AppUtils;
import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.kingflower.FusionWebViewWithBridge;
import com.didichuxing.publicservice.kingflower.IDialogOutService;
import com.didichuxing.publicservice.kingflower.response.LorreTroResModel;
import com.didichuxing.publicservice.kingflower.utils.ComponentLoadUtil;
import com.didichuxing.publicservice.kingflower.utils.TimelineManager;
import com.didichuxing.publicservice.kingflower.utils.TrackEventHelper;
import com.didichuxing.publicservice.resourcecontrol.dialogfragments.AssetWebviewDialogFragment;
import com.didichuxing.publicservice.resourcecontrol.utils.AssetWindowUtil;
import com.google.gson.Gson;
import com.zenvinia.rider.R;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 运营弹窗场景
 */
public class LorreTroWebDialogFragment extends AssetWebviewDialogFragment {

    /**
     * 弹窗相关信息
     */
    private LorreTroResModel mResModel;
    /**
     * 是否需要动画进行弹窗关闭
     */
    private boolean mNeedUseAnimation;
    /**
     * Found in initViews and animated only in executeAnimationToClose; mBgOval is also resized in
     * initViews.
     */
    private ImageView mImgLight;
    private ImageView mBgOval;
    private ImageView mImgFloating;
    /**
     * 动画进行中
     */
    private boolean isAnimating;
    /**
     * 屏幕宽高
     */
    private int mScreenWidth;
    /**
     * Both stay 0 until initViews runs; useAnimationForClose falls back to a plain close while
     * either is 0.
     */
    private int mScreenHeight;
    /**
     * 背景圆圈size
     */
    private int mBgOvalSize;
    /**
     * 动画service
     */
    private IDialogOutService mAnimatorService;
    /**
     * 最近一次展示的弹窗，dismiss 时清空
     */
    private static java.lang.ref.WeakReference<LorreTroWebDialogFragment> sFragment;

    /**
     * Returns null before any newInstance call, after onDismiss cleared the reference, or once the
     * instance has been garbage collected.
     */
    public static LorreTroWebDialogFragment getFragment() {
        return sFragment == null ? null : sFragment.get();
    }

    /**
     * Each call replaces the stored reference, even if an earlier instance is still showing;
     * onDismiss clears it only for the instance it still points to.
     */
    public static LorreTroWebDialogFragment newInstance(Bundle bundle) {
        LorreTroWebDialogFragment lorretroWebFloatFragment = new LorreTroWebDialogFragment();
        lorretroWebFloatFragment.setArguments(bundle);
        sFragment = new java.lang.ref.WeakReference<>(lorretroWebFloatFragment);
        return lorretroWebFloatFragment;
    }

    @Override
    protected void setStyle() {
        setStyle(STYLE_NORMAL, R.style.DialogFullScreenTheme);
    }

    @Override
    protected FusionWebView createFusionView(Context context) {
        // The bridge view calls back into this fragment both to read data for the page and to
        // close the dialog.
        return new FusionWebViewWithBridge(context) {
            @Override
            public String getDataFromH5() {
                // Before parseArguments has set a model, or when it failed, the page receives an
                // empty string instead of JSON.
                if (mResModel == null) {
                    return "";
                }

                return new Gson().toJson(mResModel);
            }

            @Override
            public void onCloseFromH5(boolean useAnim, boolean needRefresh) {
                // The refresh runs before closing and only if onStart found the service.
                if (needRefresh && mAnimatorService != null) {
                    mAnimatorService.refreshActivityInfo();
                }
                // useAnim passes force, which bypasses mNeedUseAnimation only; isUseAnimation's
                // other conditions still apply.
                if (useAnim) {
                    useAnimationForClose(true);
                } else {
                    close();
                }
                TimelineManager.getsInstance().checkTrackClose(mResModel);
            }
        };
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        mBgOval = view.findViewById(R.id.img_oval_bg);
        mScreenWidth = AssetWindowUtil.getScreenWidth(getActivity());
        mScreenHeight = AssetWindowUtil.getScreenHeight(getActivity());

        // 背景oval圆圈尺寸是屏幕对角线尺寸
        ConstraintLayout.LayoutParams ovalLayoutParams = (ConstraintLayout.LayoutParams) mBgOval.getLayoutParams();
        // Example: 1080 x 1920 gives sqrt(1166400 + 3686400) = sqrt(4852800) ≈ 2202.9, truncated
        // to 2202.
        mBgOvalSize = (int) Math.sqrt(Math.pow(mScreenWidth, 2) + Math.pow(mScreenHeight, 2));
        AppUtils.log(String.format(Locale.getDefault(), "IDialogOutService bgOval [%d, %d, %d]", mScreenWidth,
                mScreenHeight, mBgOvalSize));
        ovalLayoutParams.width = ovalLayoutParams.height = mBgOvalSize;
        mBgOval.setLayoutParams(ovalLayoutParams);

        mImgLight = view.findViewById(R.id.img_light);
        mImgFloating = view.findViewById(R.id.img_floatage);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up on every start and may be null, in which case the visibility flag is not set
        // and every close is immediate.
        mAnimatorService = ComponentLoadUtil.getComponent(IDialogOutService.class);
        if (mAnimatorService != null) {
            mAnimatorService.setDialogVisible(true);
        }
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        // The dim flag is set but the amount is zero, so the window behind is not darkened.
        params.dimAmount = 0.0f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 监听返回键
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key release is consumed; the down event returns false and is not
                // handled here.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    checkToClose();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void checkToClose() {
        // Back passes force false, so it animates only when parseArguments set mNeedUseAnimation.
        useAnimationForClose(false);
        //检测是否需要上报
        TimelineManager.getsInstance().checkTrackClose(mResModel);
    }

    /**
     * 是否使用动画关闭弹窗
     */
    private void useAnimationForClose(boolean force) {
        // Repeat requests while the animation runs are ignored; the flag is reset only in
        // onDismiss.
        if (isAnimating) {
            return;
        }
        if (isUseAnimation(force) && mScreenWidth != 0 && mScreenHeight != 0) {
            Point point = mAnimatorService.getPoint(getContext(), mScreenWidth, mScreenHeight);
            // Both coordinates must be strictly positive, otherwise the dialog closes without
            // animation.
            if (point == null || point.x <= 0 || point.y <= 0) {
                close();
                return;
            }
            // 动画执行中，不重复触发
            isAnimating = true;
            AppUtils.log(String.format(Locale.getDefault(), "IDialogOutService fireworks [%d, %d]", point.x, point.y));
            // 准备动画
            executeAnimationToClose(point);
        } else {
            close();
        }
    }

    /**
     * 是否使用动画
     *
     * @return true, 使用动画
     */
    private boolean isUseAnimation(boolean force) {
        // The null check on mAnimatorService here is what keeps the getPoint call in
        // useAnimationForClose from running without a service.
        return (mNeedUseAnimation || force) && mLoadingView.getVisibility() == View.GONE
                && mAnimatorService != null && mAnimatorService.isUseAnimation();
    }

    private void executeAnimationToClose(final Point point) {
        // 主体缩放
        final Context context = getContext();
        // getContext is null when the fragment is detached; the card-size lookups later need it.
        if (context == null) {
            close();
            return;
        }
        // Stage one: the card grows to 110% over 500 ms while the light and floating images
        // appear.
        ObjectAnimator mainScaleX = ObjectAnimator.ofFloat(mainView, "scaleX", 1.0f, 1.1f)
                .setDuration(500);
        ObjectAnimator mainScaleY = ObjectAnimator.ofFloat(mainView, "scaleY", 1.0f, 1.1f)
                .setDuration(500);
        // 光缩放
        float xScale = 1f;
        try {
            // Light scale is screen width over light width, rounded up to two decimals: 1080 / 700
            // = 1.5428… gives 1.55. A zero width yields Infinity, BigDecimal throws, and xScale
            // stays 1.
            BigDecimal bigDecimal = new BigDecimal(mScreenWidth * 1f / mImgLight.getWidth());
            xScale = bigDecimal.setScale(2, BigDecimal.ROUND_UP).floatValue();
        } catch (Exception ignored) {
        }
        ObjectAnimator lightScaleX = ObjectAnimator.ofFloat(mImgLight, "scaleX", 0f, xScale)
                .setDuration(500);
        // The Y axis reuses xScale so the light keeps its proportions.
        ObjectAnimator lightScaleY = ObjectAnimator.ofFloat(mImgLight, "scaleY", 0f, xScale)
                .setDuration(500);
        // 光闪烁
        ObjectAnimator lightShow = ObjectAnimator.ofFloat(mImgLight, "alpha", 0f, 1f)
                .setDuration(500);
        ObjectAnimator lightDisShow = ObjectAnimator.ofFloat(mImgLight, "alpha", 1f, 0f)
                .setDuration(400);
        // 烟花缩放
        ObjectAnimator floatScaleX = ObjectAnimator.ofFloat(mImgFloating, "scaleX", 0f, 1f)
                .setDuration(500);
        ObjectAnimator floatScaleY = ObjectAnimator.ofFloat(mImgFloating, "scaleY", 0f, 1f)
                .setDuration(500);
        ObjectAnimator floatDisShow = ObjectAnimator.ofFloat(mImgFloating, "alpha", 1f, 0f)
                .setDuration(400);

        // Timeline: seven 500 ms animators start together; the 400 ms fades of light and floating
        // image start at 600 ms, so the set ends near 1000 ms.
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(mainScaleX, mainScaleY, lightScaleX, lightScaleY, lightShow, floatScaleX,
                floatScaleY);
        set.play(lightDisShow).with(floatDisShow).after(600);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Stage two begins only after the whole set ends.
                int cardWith = ResourcesHelper.e(context, R.dimen.dialog_card_width);
                int cardHeight = ResourcesHelper.e(context, R.dimen.dialog_card_height);
                // Pivot fraction of the point across a horizontally centred card. Example: screen
                // 1080, card 800, point.x 1000 gives (1000 − 140) / 800 = 1.075, capped to 1.0;
                // values below 0 pass through unchanged.
                float f = (point.x - (mScreenWidth - cardWith) / 2f) / cardWith;
                f = Math.min(f, 1.0f);
                float f2 = (point.y - (mScreenHeight - cardHeight) / 2f) / cardHeight;
                f2 = Math.min(f2, 1.0f);
                float f3 = (point.y - mainView.getY()) * 1.0f / cardHeight;
                f3 = Math.min(f3, 1.0f);
                AppUtils.log(String.format(Locale.getDefault(), "IDialogOutService card [%f, %f, %f]",
                        f, f2, f3));

                // The card shrinks to nothing toward that pivot over 400 ms.
                mainView.startAnimation(getScaleAnimation(f, f2));
                AlphaAnimation closeBtnStartAnim = (AlphaAnimation) AnimationUtils.loadAnimation(context,
                        R.anim.asset_dialog_close_alpha_out);
                mImgClose.startAnimation(closeBtnStartAnim);

                // oval缩放
                float f4 = ((mBgOvalSize - mScreenWidth) / 2f + point.x) / mBgOvalSize;
                float f5 = ((mBgOvalSize - mScreenHeight) / 2f + point.y) / mBgOvalSize;
                float f6 = (Math.abs(mBgOval.getX()) + point.x) * 1.0f / mBgOvalSize;
                float f7 = (Math.abs(mBgOval.getY()) + point.y) * 1.0f / mBgOvalSize;
                AppUtils.log(String.format(Locale.getDefault(),
                        "IDialogOutService bgOval [%f, %f; %f, %f]", f4, f5, f6, f7));
                ScaleAnimation scaleAnimation = getScaleAnimation(f4, f5);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(400);
                alphaAnimation.setInterpolator(new LinearInterpolator());
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(scaleAnimation);
                animationSet.addAnimation(alphaAnimation);
                // The oval's shrink-and-fade starts 300 ms into stage two and lasts 400 ms, so
                // close() runs about 700 ms after stage two begins.
                animationSet.setStartOffset(300);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // This ends the animated path; isAnimating stays true until onDismiss
                        // resets it.
                        close();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mBgOval.startAnimation(animationSet);
            }
        });
        set.start();
    }

    private ScaleAnimation getScaleAnimation(float x, float y) {
        // Scales from full size to zero around a pivot given as a fraction of the view's own size;
        // the fills keep the shrunken state so the view does not snap back before the dismiss.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, y);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setDuration(400);
        scaleAnimation.setFillBefore(true);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the reference only if it still points here, so a newer instance stays reachable.
        if (getFragment() == this) {
            sFragment = null;
        }
        isAnimating = false;
        if (mAnimatorService != null) {
            mAnimatorService.setDialogVisible(false);
        }
    }

    @Override
    protected void parseArguments(Bundle args) {
        if (args != null && args.containsKey(ConstantUtils.EXTRA_RESOURCE_MODEL)) {
            try {
                // Any exception, such as a missing model, a null materialData or a non-String
                // type, is swallowed. Fields set before the failure keep their values, and
                // mNeedUseAnimation then stays false.
                mResModel = (LorreTroResModel) args.getSerializable(ConstantUtils.EXTRA_RESOURCE_MODEL);
                mWebUrl = mResModel.address;
                String type = (String) mResModel.materialData.get("type");
                //新乘客动画适配
                mNeedUseAnimation = TextUtils.equals(type, "newPassenger")
                        || TextUtils.equals(type, "newPasUnlogin");
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onPageLoadFinish(WebView webView, String url) {
        super.onPageLoadFinish(webView, url);
        //检测是否需要关闭
        TimelineManager.getsInstance().checkTrackClose(mResModel);
    }

    @Override
    protected void trackEventSW() {
        // Without a model nothing is reported.
        if (mResModel == null) {
            return;
        }
        // imp 上报
        TrackEventHelper.trackURL(mResModel.imp_tracks);

        // The impression URLs are hit first, then the event log is sent.
        TrackEventHelper.trackEventSW(mResModel.log_data);
    }

    @Override
    protected void trackEventClose() {
        if (mResModel == null) {
            return;
        }
        // close 上报
        TrackEventHelper.trackURL(mResModel.close_tracks);

        // Mirrors trackEventSW, using the close URLs and the close event.
        TrackEventHelper.trackEventClose(mResModel.log_data);
    }
}
