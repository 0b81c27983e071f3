package com.didi.unifylogin.entrance;

import android.app.Activity;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;

/** The full-screen login flow: phone, then code or password; on success the login listeners hear the token. */
public class OneLoginActivity extends AbsLoginBaseActivity {
    @Override
    public LoginScene getInitScene() {
        return LoginScene.SCENE_LOGIN;
    }

    @Override
    public LoginState getInitState() {
        return LoginState.STATE_INPUT_PHONE;
    }

    @Override
    public boolean isLoginFlow() {
        return true;
    }

    @Override
    public void onCancel() {
        for (LoginListeners.LoginListener l : ListenerManager.getLoginListeners()) {
            l.onCancel();
        }
    }

    @Override
    public void onFlowFinish(int result, FragmentMessenger messenger) {
        if (result == Activity.RESULT_OK && LoginStore.getInstance().isLoginNow()) {
            goJump();
            String token = LoginStore.getInstance().getToken();
            for (LoginListeners.LoginListener l : ListenerManager.getLoginListeners()) {
                l.onSuccess(this, token);
            }
            for (LoginListeners.TokenListener l : ListenerManager.getTokenListeners()) {
                l.onSuccess(token);
            }
        } else {
            onCancel();
        }
        setResult(result);
        finish();
    }
}
