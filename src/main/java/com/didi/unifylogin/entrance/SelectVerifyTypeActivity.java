/*
 * Hosts the multi-factor verification flow for a user who is already logged in. onCreate reads
 * mfa_scene and verify_session_id from the intent and stores the session id in LoginStore. It
 * finishes with an "illegal params" failure when either value is missing or no user is logged in.
 * getInitMessenger hands the verify type, scene and session id to the first page. onFlowFinish
 * reports -1 as success and any other result as failure to the multi-factor listener, if one is
 * set.
 */
package com.didi.unifylogin.entrance;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;

public class SelectVerifyTypeActivity extends AbsLoginBaseActivity {
    /**
     * -1 stands for "not supplied" and is checked in onCreate.
     */
    public int mfaScene = -1;
    public String verifySessionId;
    public final String verifyType = "5";

    @Override
    public LoginScene getInitScene() {
        return LoginScene.SCENE_MULTI_FACTOR;
    }

    @Override
    public LoginState getInitState() {
        return LoginState.STATE_SELECT_VERIFY_TYPE;
    }

    @Override
    public boolean isLoginFlow() {
        return true;
    }

    @Override
    public void onCancel() {
        LoginLog.write(this.TAG + " onCancel");
        if (ListenerManager.getMultiFactorListener() != null) {
            ListenerManager.getMultiFactorListener().onCancel();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // A missing extra keeps the default -1, which fails validation below.
        this.mfaScene = getIntent().getIntExtra("mfa_scene", this.mfaScene);
        this.verifySessionId = getIntent().getStringExtra("verify_session_id");
        // The session id is stored before validation, even when it is null or empty.
        LoginStore.getInstance().setVerifySessionId(this.verifySessionId);
        super.onCreate(bundle);
        setTheme(LoginPreferredConfig.getThemeResInt());
        // Any missing value or a logged-out user ends the activity; the listener hears the failure
        // before finish().
        if (TextUtil.isEmpty(this.verifySessionId) || this.mfaScene == -1 || !OneLoginFacade.getStore().isLoginNow()) {
            if (ListenerManager.getMultiFactorListener() != null) {
                ListenerManager.getMultiFactorListener().onFail(new Exception("illegal params"));
            }
            finish();
        }
    }

    @Override
    public FragmentMessenger getInitMessenger() {
        // The base messenger is extended with the values taken from the intent.
        FragmentMessenger initMessenger = super.getInitMessenger();
        initMessenger.setVerifyType(this.verifyType);
        initMessenger.setMfaScene(this.mfaScene);
        initMessenger.setVerifySessionId(this.verifySessionId);
        return initMessenger;
    }

    @Override
    public void onFlowFinish(int i, FragmentMessenger fragmentMessenger) {
        // Only -1 (RESULT_OK) reports success and closes the activity. Any other result reports a
        // failure but leaves the activity open.
        if (i == -1) {
            if (ListenerManager.getMultiFactorListener() != null) {
                ListenerManager.getMultiFactorListener().onSuccess();
            }
            setResult(i);
            finish();
        } else if (ListenerManager.getMultiFactorListener() != null) {
            ListenerManager.getMultiFactorListener().onFail(new Exception("verify failed"));
        }
    }
}
