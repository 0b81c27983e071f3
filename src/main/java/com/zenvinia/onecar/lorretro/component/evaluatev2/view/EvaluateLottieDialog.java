/*
 * Full-screen popup that plays a Lottie animation once from a URL and dismisses itself when the
 * animation ends or fails to load. showLottieDialog stores the URL before showing the popup,
 * because initView reads animationUrl when it builds the view. onStart stretches the window to
 * fill the screen, removes the background dim and turns off the window animation.
 */
package com.zenvinia.onecar.lorretro.component.evaluatev2.view;

import android.animation.Animator;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.model.LottieCompositionCache;
import com.didi.sdk.view.SimplePopupBase;
import com.zenvinia.onecar.R;

public class EvaluateLottieDialog extends SimplePopupBase {

    public LottieAnimationView lottieView;

    public String animationUrl = "";

    @Override
    public int getLayout() {
        return R.layout.dialog_evaluate_lottie_full_dialog;
    }

    @Override
    public void initView() {
        lottieView = (LottieAnimationView) mRootView.findViewById(R.id.kf_evaluate_full_dynamic);
        // Clears Lottie's shared composition cache, so every cached composition is dropped, not
        // only this one.
        LottieCompositionCache.getInstance().clear();
        // A repeat count of 0 plays the animation once, so onAnimationEnd fires after a single run
        // and closes the dialog.
        lottieView.setRepeatCount(0);
        lottieView.setAnimationFromUrl(animationUrl);
        lottieView.playAnimation();
        lottieView.setVisibility(View.VISIBLE);
        // A failed load closes the dialog instead of leaving it empty.
        lottieView.setFailureListener(error -> dismiss());
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        DisplayMetrics m = new DisplayMetrics();
        // -1 equals MATCH_PARENT for both width and height.
        window.setLayout(-1, -1);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = -1;     // 取消动画
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 最后把LayoutParams设置给Window
        window.setAttributes(lp);
    }

    public void showLottieDialog(FragmentManager fragmentManager, String animationUrl) {
        // Only a non-empty URL ending in ".json" is accepted; for example, "a.zip" is silently
        // ignored. A null manager stores the URL but never shows the dialog.
        if (!TextUtils.isEmpty(animationUrl) && (animationUrl == null || animationUrl.endsWith(".json"))) {
            this.animationUrl = animationUrl;
            if (fragmentManager != null) {
                this.show(fragmentManager, "LottieDialog");
            }
        }
    }
}
