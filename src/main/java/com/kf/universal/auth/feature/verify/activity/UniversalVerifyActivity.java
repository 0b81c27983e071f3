/*
 * Hosts UniversalVerifyView as a sheet over a mask and turns its outcome into an activity result.
 * The VerifyParam extra must be present; without it the activity shows a toast and closes at once.
 * Success, error and back press all set RESULT_OK with a code extra of 1 for success or 2 for
 * failure, plus the channel id and either an auth code or an error code. Closing is deferred:
 * finish() only starts the slide-out and fade animations, and the real finish runs when the
 * slide-out ends.
 */
package com.kf.universal.auth.feature.verify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.zenvinia.rider.R;
import com.kf.universal.auth.feature.verify.view.UniversalVerifyView;
import com.kf.universal.base.utils.AnimationHelper;
import com.kf.universal.open.callback.VerifyCallback;
import com.kf.universal.open.param.VerifyParam;

/**
 * 授权登陆Container: verifyActivity
 *
 */
public class UniversalVerifyActivity extends FragmentActivity {

    private UniversalVerifyView verifyView;
    private VerifyParam verifyParam;

    /**
     * Only records the result for the caller; it does not close the activity itself.
     */
    private VerifyCallback verifyCallback = new VerifyCallback() {
        @Override
        public final void onVerifySuccess(int channelId, String code) {
            Intent intent = new Intent();
            intent.putExtra("code", 1);
            intent.putExtra("key_auth_code", code);
            intent.putExtra("key_channel_id", channelId);
            setResult(RESULT_OK, intent);
        }

        @Override
        public final void onVerifyError(int channelId, int code) {
            Intent intent = new Intent();
            intent.putExtra("code", 2);
            intent.putExtra("key_error_code", code);
            intent.putExtra("key_channel_id", channelId);
            setResult(RESULT_OK, intent);
        }
    };

    /**
     * Activity 结束动画
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
            // Runs once the slide-out ends; the superclass finish is called because this class's
            // own finish() only animates, and calling it would restart the animations instead of
            // closing.
            verifyView.setVisibility(View.GONE);

            findViewById(R.id.universal_verify_mask).setVisibility(View.GONE);
            UniversalVerifyActivity.super.finish();
            // Suppresses the system exit transition, since the custom slide-out has already
            // played.
            overridePendingTransition(0, 0);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}
    };


    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();// 设置状态栏与主题
        // Fades the window in; the sheet's own bottom-in animation starts only after the view is
        // attached.
        overridePendingTransition(R.anim.alpha_in, 0);

        setContentView(R.layout.universal_verify_activity);
        // The view is created before the parameter check so that it is never null on the error
        // path.
        verifyView = new UniversalVerifyView(this);

        verifyParam = (VerifyParam) getIntent().getSerializableExtra("universal_pay_params");
        // 参数错误
        if (verifyParam == null) {
            String msg = "参数错误(VerifyParam is null)";
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            // Calls the superclass finish directly to close without the slide-out, because the
            // view was never initialized or added to the layout.
            super.finish();
            return;
        }

        // 接入方法调用
        // 显示升起动画，依赖传参完成
        verifyView.setVerifyParam(verifyParam);
        // Parameter and callback are set before init so the view has them when it builds itself.
        verifyView.setVerifyCallback(verifyCallback);
        verifyView.init();
        ((ViewGroup) findViewById(R.id.universal_verify_activity_container)).addView(verifyView);

        AnimationHelper.doBottomIn(verifyView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回键时回调的事件
     * 带回code 2及取消的错误原因
     */
    @Override
    public void onBackPressed() {
        // Reports a cancel as error code -2 with the currently checked channel.
        // super.onBackPressed ends up in the overridden finish(), so the result is set before the
        // close animation begins.
        Intent intent = new Intent();
        intent.putExtra("code", 2);
        intent.putExtra("key_error_code", -2);
        intent.putExtra("key_channel_id", verifyView.getCheckedChannelId());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Does not call super.finish(); the activity stays open until animationListener sees the
        // slide-out end.
        AnimationHelper.slideOut(verifyView, animationListener);
        AnimationHelper.fadeOut(findViewById(R.id.universal_verify_mask));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        verifyView.onDestroy();
    }

    private void initWindow() {
        StatusBarLightingCompat.setStatusBarLighting(this, true, getResources().getColor(R.color.trans));
        // Applied after super.onCreate but before setContentView, so the layout inflates under
        // PayActivityTheme.
        setTheme(R.style.PayActivityTheme);
    }

}
