/*
 * Hosts the half-screen one-key login flow and turns each flow result into an action. onFlowFinish
 * routes the result: 0 returns to the first page, and the retrieve scene shows a notice and
 * restarts. If a login interceptor is installed, it checks the token first; otherwise loginFinish
 * saves the temporary token and open id, notifies listeners, sends analytics and closes.
 * startFirstPage falls back to OneLoginActivity's phone-input screen when no prefetched phone
 * number exists. The activity's own login listener, added in onCreate and removed in onDestroy,
 * closes it whenever a login success is reported.
 */
package com.didi.unifylogin.entrance;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.onekey.OneKeyLoginHelper;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginProgressDialog;
import com.didi.unifylogin.utils.LoginState;

import java.lang.reflect.Field;

public class OneLoginHalfScreenActivity extends AbsLoginBaseActivity {
    /**
     * On success this listener finishes the activity, so a login reported through the facade also
     * closes the half-screen.
     */
    public final LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onSuccess(Activity activity, String str) {
            OneLoginHalfScreenActivity.this.finish();
        }
    };
    /**
     * Keeps the prefetch analytics event to at most once per activity instance, even when
     * startFirstPage runs again after a failure.
     */
    public boolean prefetchReported = false;

    @Override
    public LoginScene getInitScene() {
        return LoginScene.SCENE_ONE_KEY_HALF_SCREEN_LOGIN;
    }

    @Override
    public LoginState getInitState() {
        return LoginState.STATE_ONE_KEY_HALF_SCREEN;
    }

    @Override
    public boolean isLoginFlow() {
        return true;
    }

    @Override
    public void goJump() {
        // Every jump listener receives this activity before the finish event is logged and the
        // activity closes.
        for (LoginListeners.LoginJumpListener listener : ListenerManager.getLoginJumpListeners()) {
            listener.jump(this);
        }
        new LoginOmegaUtil("tone_p_x_account_loginfinish").send();
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // On API level 26 only, the requested orientation is cleared before super.onCreate runs.
        if (Build.VERSION.SDK_INT == 26) {
            fixOrientation(this);
        }
        super.onCreate(bundle);
        setTheme(R.style.OneLoginHalfStyle);
        // Paired with the removal in onDestroy so the facade does not keep a listener for a
        // destroyed activity.
        OneLoginFacade.getFunction().addLoginListener(this.loginListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OneLoginFacade.getFunction().removeLoginListener(this.loginListener);
    }

    public void loginFinish(int i, FragmentMessenger fragmentMessenger) {
        // The temporary token and open id are promoted to saved values before any listener reads
        // getToken(), so every listener sees the new token.
        LoginStore.getInstance().setAndsaveToken(LoginStore.getInstance().getTemporaryToken());
        LoginStore.getInstance().setAndSaveOpenId(LoginStore.getInstance().getTemporaryOpenId());
        for (LoginListeners.LoginListener listener : ListenerManager.getLoginListeners()) {
            listener.onSuccess(this, LoginStore.getInstance().getToken());
        }
        for (LoginListeners.TokenListener listener : ListenerManager.getTokenListeners()) {
            listener.onSuccess(LoginStore.getInstance().getToken());
        }
        LoginProgressDialog.dismissProgressDialogFragmentSafely();
        // The result code is passed through unchanged; from the interceptor path it is -1
        // (Activity.RESULT_OK).
        setResult(i);
        OneLoginFacade.getFunction().requestBizStatus(this);
        LoginLog.write(this.TAG + " loginFinish : " + i);
        // fragmentMessenger may be null here; channel then stays null and the social and channel
        // attributes are left out.
        String channel = fragmentMessenger != null ? fragmentMessenger.getChannel() : null;
        // The abtest tag is "popuplogin" when the half-screen one-key config is on, and "normal"
        // otherwise.
        LoginOmegaUtil omegaUtil = new LoginOmegaUtil("pub_p_x_login_success_sw").add("abtest", LoginPreferredConfig.isHalfScreenOneKey() ? "popuplogin" : "normal");
        if (!TextUtil.isEmpty(channel)) {
            omegaUtil.add("social", channel);
        }
        omegaUtil.send();
        // With no channel the success event goes through trackEvent; with a channel it is sent
        // carrying that channel.
        if (TextUtil.isEmpty(channel)) {
            LoginOmegaUtil.trackEvent("tone_p_x_login_success_sw");
        } else {
            new LoginOmegaUtil("tone_p_x_login_success_sw").add("channel", channel).send();
        }
        new LoginOmegaUtil("tone_p_x_account_loginfinish").send();
        finish();
    }

    public final void interceptLogin(final FragmentMessenger fragmentMessenger) {
        LoginLog.write(TAG + " start interceptLogin ");
        // A non-cancelable loading dialog stays up while the interceptor decides. onFailed
        // dismisses it, and on success loginFinish does.
        LoginProgressDialog.showDialog(this, getString(R.string.login_unify_loading), false);
        // Here the token is set with setToken; setAndsaveToken is called only in loginFinish,
        // after the interceptor approves. The open id is saved at once.
        LoginStore.getInstance().setToken(LoginStore.getInstance().getTemporaryToken());
        LoginStore.getInstance().setAndSaveOpenId(LoginStore.getInstance().getTemporaryOpenId());
        ListenerManager.getLoginInterceptor().onInterceptor(LoginStore.getInstance().getToken(), this, new LoginListeners.InterceptorCallback() {
            @Override
            public void onSuccess() {
                LoginLog.write(OneLoginHalfScreenActivity.this.TAG + " interceptLogin--Success ");
                // -1 is Activity.RESULT_OK, passed on as the activity result.
                OneLoginHalfScreenActivity.this.loginFinish(-1, fragmentMessenger);
            }

            @Override
            public void onFailed(int i, String str) {
                // On rejection the dialog is dismissed and any non-empty message is shown. The
                // flow then restarts at the first page, login state is cleared with loginOutClean,
                // and the failure is reported with errno i.
                LoginProgressDialog.dismissProgressDialogFragmentSafely();
                if (str != null) {
                    LoginLog.write(OneLoginHalfScreenActivity.this.TAG + " interceptLogin--onFailed : " + i + ":" + str);
                }
                if (!TextUtil.isEmpty(str)) {
                    BaseViewUtil.showShortInfo(OneLoginHalfScreenActivity.this, str);
                }
                OneLoginHalfScreenActivity.this.startFirstPage();
                LoginStore.getInstance().loginOutClean();
                new LoginOmegaUtil("tone_p_x_login_fail_sw").add("errno", i).add("isAppErrno", (Object) true).send();
            }
        });
    }

    @Override
    public void onCancel() {
        for (LoginListeners.LoginListener listener : ListenerManager.getLoginListeners()) {
            listener.onCancel();
        }
    }

    @Override
    public void onFlowFinish(int i, FragmentMessenger fragmentMessenger) {
        // fragmentMessenger must not be null here, because getScene() is read for the log line.
        LoginLog.write(this.TAG + " onFlowFinish result: " + i + ", scene：" + fragmentMessenger.getScene().getSceneNum());
        // 0 is Activity.RESULT_CANCELED: the flow was abandoned, so it goes back to the start
        // instead of logging in.
        if (i == 0) {
            LoginProgressDialog.dismissProgressDialogFragmentSafely();
            startFirstPage();
        } else if (fragmentMessenger.getScene() == LoginScene.SCENE_RETRIEVE) {
            LoginProgressDialog.dismissProgressDialogFragmentSafely();
            BaseViewUtil.showShortInfo(this, getString(R.string.login_unify_retrieve_success));
            startFirstPage();
        } else if (ListenerManager.getLoginInterceptor() != null) {
            interceptLogin(fragmentMessenger);
        } else {
            loginFinish(i, fragmentMessenger);
        }
    }

    @Override
    public void startFirstPage() {
        FragmentMessenger initMessenger = getInitMessenger();
        AbsOneKeyLogin absOneKeyLogin = ThirdPartyLoginManager.getAbsOneKeyLogin();
        OneKeyPhoneModel prePhone = absOneKeyLogin == null ? null : absOneKeyLogin.getPrePhone();
        // If the one-key module is missing or has no prefetched number, the full-screen activity
        // opens at phone input and this one finishes.
        if (prePhone == null || TextUtils.isEmpty(prePhone.getmPhoneNumber())) {
            Intent intent = new Intent(this, OneLoginActivity.class);
            intent.putExtra("next", LoginState.STATE_INPUT_PHONE.getStateNum());
            startActivity(intent);
            finish();
            return;
        }
        if (!this.prefetchReported) {
            this.prefetchReported = true;
            // prefetch_number_state is 1 when OneKeyLoginHelper has no phone number (for example
            // an empty string) and 0 when it has one.
            LoginOmegaUtil omegaUtil = new LoginOmegaUtil("pub_pas_login_pull_sdk_sw").add("prefetch_number_state", TextUtils.isEmpty(OneKeyLoginHelper.getOneKeyPhoneNum()) ? 1 : 0);
            omegaUtil.add("abtest", LoginPreferredConfig.isHalfScreenOneKey() ? "popuplogin" : "normal").send();
        }
        LoginLog.write(this.TAG + "->has pre phone");
        // Shows the half-screen one-key state with the initial messenger.
        transform(null, LoginState.STATE_ONE_KEY_HALF_SCREEN, initMessenger);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Every activity result goes to each registered third-party login so its handler can
        // finish its flow; a null list is skipped.
        if (ThirdPartyLoginManager.getThirdPartyLogins() != null) {
            for (AbsThirdPartyLoginBase loginBase : ThirdPartyLoginManager.getThirdPartyLogins()) {
                loginBase.handleLoginResult(i, i2, intent);
            }
        }
    }

    // Resets the activity's requested screen orientation through reflection
    public static boolean fixOrientation(Activity activity) {
        try {
            // Reads Activity's private mActivityInfo field. Any failure, such as a missing field
            // or denied access, returns false and leaves the orientation unchanged.
            Field declaredField = Activity.class.getDeclaredField("mActivityInfo");
            declaredField.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) declaredField.get(activity);
            // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED.
            activityInfo.screenOrientation = -1;
            // Restores the field's accessibility flag after the write.
            declaredField.setAccessible(false);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
