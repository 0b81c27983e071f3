package com.didi.unifylogin.entrance;

import android.app.Activity;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;

/** Setting or changing the password of the signed-in user. */
public class SetPwdActivity extends AbsLoginBaseActivity {
    @Override
    public LoginScene getInitScene() {
        return LoginScene.SCENE_RESET_PWD;
    }

    @Override
    public LoginState getInitState() {
        return LoginState.STATE_PRE_SET_PWD;
    }

    @Override
    public FragmentMessenger getInitMessenger() {
        FragmentMessenger messenger = super.getInitMessenger();
        messenger.setCell(LoginStore.getInstance().getPhone());
        return messenger;
    }

    @Override
    public boolean isLoginFlow() {
        return false;
    }

    @Override
    public void onCancel() {
        LoginListeners.ModifyPasswordListener l = ListenerManager.getModifyPasswordListener();
        if (l != null) {
            l.onCancel();
        }
    }

    @Override
    public void onFlowFinish(int result, FragmentMessenger messenger) {
        LoginListeners.ModifyPasswordListener l = ListenerManager.getModifyPasswordListener();
        if (l != null) {
            if (result == Activity.RESULT_OK) {
                l.onSuccess(this);
            } else {
                l.onCancel();
            }
        }
        setResult(result);
        finish();
    }
}
