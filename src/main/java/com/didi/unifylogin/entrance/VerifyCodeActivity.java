package com.didi.unifylogin.entrance;

import android.app.Activity;
import android.os.Bundle;

import com.didi.unifylogin.api.LoginThirdApi;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.utils.LoginState;

/** Verifying the user's phone by code for another module; its verify-code listener hears the end. */
public class VerifyCodeActivity extends AbsLoginBaseActivity {
    @Override
    public LoginScene getInitScene() {
        return LoginScene.SCENE_CHANGE_PHONE_WITH_CODE;
    }

    /** The phone to verify is the caller's scene id; the code step checks the code sent to it. */
    @Override
    public FragmentMessenger getInitMessenger() {
        FragmentMessenger messenger = super.getInitMessenger();
        messenger.setNewCell(LoginThirdApi.getSceneId());
        return messenger;
    }

    @Override
    public LoginState getInitState() {
        return LoginState.STATE_NEW_CODE;
    }

    @Override
    public boolean isLoginFlow() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginListeners.VerifyCodeListener l = ListenerManager.getVerifyCodeListener();
        if (l != null) {
            l.onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        LoginListeners.VerifyCodeListener l = ListenerManager.getVerifyCodeListener();
        if (l != null) {
            l.onActivityDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCancel() {
        LoginListeners.VerifyCodeListener l = ListenerManager.getVerifyCodeListener();
        if (l != null) {
            l.onFail();
        }
    }

    @Override
    public void onFlowFinish(int result, FragmentMessenger messenger) {
        LoginListeners.VerifyCodeListener l = ListenerManager.getVerifyCodeListener();
        if (l != null) {
            if (result == Activity.RESULT_OK && messenger != null) {
                l.onSuccess(this, messenger.getVerifyCodeKey(), messenger.getNewCode());
            } else {
                l.onFail();
            }
        }
        setResult(result);
        finish();
    }
}
