package com.didi.unifylogin.view;

import android.text.TextUtils;

import com.didi.unifylogin.presenter.ForgetPwdCodePresenter;
import com.didi.unifylogin.presenter.LoginCodePresenter;
import com.didi.unifylogin.presenter.LoginFaceCodePresenter;
import com.didi.unifylogin.presenter.MultiFactorPresenter;
import com.didi.unifylogin.presenter.SetEmailCodePresenter;
import com.didi.unifylogin.presenter.SetPhoneCodePresenter;
import com.didi.unifylogin.presenter.ability.IVerifyCodePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.zenvinia.rider.R;

/**
 * Code step: the code sent to the phone signs in (or, by the scene the flow is in, resets the
 * password, goes with the face login or passes the multi-factor check).
 */
public class VerifyCodeFragment extends VerifyCodeFragemnt {

    @Override
    protected IVerifyCodePresenter createPresenter() {
        if (preScene != null) {
            switch (preScene) {
                case SCENE_FORGETPWD:
                    return new ForgetPwdCodePresenter(this, context);
                case SCENE_FACE_LOGIN:
                    return new LoginFaceCodePresenter(this, context);
                case SCENE_MULTI_FACTOR:
                    return new MultiFactorPresenter(this, context);
                default:
                    break;
            }
        }
        // A new email or a new phone on the flow: the code proves the account's phone for that change.
        if (!TextUtils.isEmpty(messenger.getNewEmail())) {
            return new SetEmailCodePresenter(this, context);
        }
        if (!TextUtils.isEmpty(messenger.getNewCell())) {
            return new SetPhoneCodePresenter(this, context);
        }
        return new LoginCodePresenter(this, context);
    }

    @Override
    protected void initView() {
        super.initView();
        titleView.setText(getString(R.string.login_unify_input_code_title));
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_CODE;
    }
}
