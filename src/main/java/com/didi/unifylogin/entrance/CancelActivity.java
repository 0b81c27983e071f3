package com.didi.unifylogin.entrance;

import android.app.Activity;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;

/** Deleting the account of the signed-in user. */
public class CancelActivity extends AbsLoginBaseActivity {
    @Override
    public LoginScene getInitScene() {
        return LoginScene.SCENE_UNDEFINED;
    }

    @Override
    public LoginState getInitState() {
        return LoginState.STATE_CANCEL;
    }

    @Override
    public boolean isLoginFlow() {
        return false;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFlowFinish(int result, FragmentMessenger messenger) {
        LoginListeners.CancelAccFinishListener l = ListenerManager.getCancelAccFinishListener();
        if (l != null && result == Activity.RESULT_OK) {
            l.onSuccess(this);
        }
        setResult(result);
        finish();
    }
}
