/*
 * A verify-code screen for the new-code step that picks its presenter from the scene it was
 * reached from. getPresenter hands the base fragment whatever createPresenter returns:
 * VerifyCodeInputCodePresenter only when the earlier scene is changing phone with a code, and
 * VerifyNewCodePresenter for a null scene or any other scene. On resume, when
 * CertificationController reports the real-name flag, the presenter is told of the return from
 * identity checking and the view is refreshed.
 */
package com.didi.unifylogin.view;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.presenter.VerifyCodeInputCodePresenter;
import com.didi.unifylogin.presenter.VerifyNewCodePresenter;
import com.didi.unifylogin.presenter.ability.IVerifyCodePresenter;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.zenvinia.rider.R;

public class VerifyNewCodeFragment extends VerifyCodeFragemnt {

    @Override
    protected final ILoginBasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CertificationController.consumeRealNameFlag()) {
            LoginLog.log(logTag + " onResume handleIdentityBack");
            ((IVerifyCodePresenter) presenter).handleIdentityBack(true, false);
            refreshView();
        }
    }

    @Override
    protected final void initView() {
        super.initView();
        titleView.setText(getString(R.string.login_unify_verify_new_code));
    }

    @Override
    protected final IVerifyCodePresenter createPresenter() {
        // The null check has to come first, because a switch on a null enum throws a
        // NullPointerException.
        if (preScene == null) {
            return new VerifyNewCodePresenter(this, context);
        } else {
            LoginLog.log(logTag + " preScene: " + preScene.getSceneNum());
            switch (preScene) {
                case SCENE_CHANGE_PHONE_WITH_CODE:
                    return new VerifyCodeInputCodePresenter(this, context);
                default:
                    return new VerifyNewCodePresenter(this, context);
            }
        }
    }

    @Override
    public final LoginState getLoginState() {
        return LoginState.STATE_NEW_CODE;
    }
}
