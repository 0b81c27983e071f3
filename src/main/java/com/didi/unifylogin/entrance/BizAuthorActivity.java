package com.didi.unifylogin.entrance;

import android.app.Activity;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;

/** Authorizing a business for the signed-in user; business login listeners hear the end. */
public class BizAuthorActivity extends AbsLoginBaseActivity {
    @Override
    public LoginScene getInitScene() {
        return LoginScene.SCENE_UNDEFINED;
    }

    @Override
    public LoginState getInitState() {
        return LoginState.STATE_CONFIRM_PHONE;
    }

    @Override
    public boolean isLoginFlow() {
        return false;
    }

    @Override
    public void onCancel() {
        for (LoginListeners.BizLoginListener l : ListenerManager.getBizLoginListeners()) {
            l.onFail();
        }
    }

    @Override
    public void onFlowFinish(int result, FragmentMessenger messenger) {
        for (LoginListeners.BizLoginListener l : ListenerManager.getBizLoginListeners()) {
            if (result == Activity.RESULT_OK) {
                l.onSuccess(LoginStore.getInstance().getUid());
            } else {
                l.onFail();
            }
        }
        setResult(result);
        finish();
    }
}
