package com.didi.unifylogin.view;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.presenter.ForgetVerifyEmailPresenter;
import com.didi.unifylogin.presenter.LoginVerifyEmailPresenter;
import com.didi.unifylogin.presenter.ability.IVerifyEmailPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IVerifyEmailView;
import com.zenvinia.rider.R;

/** Email check after the code step: the account's email goes with the code to sign in (or reset the password). */
public class VerifyEmailFragment extends InputEmailFragment implements IVerifyEmailView {

    @Override
    protected ILoginBasePresenter onCreatePresenter() {
        if (messenger.getScene() == LoginScene.SCENE_FORGETPWD) {
            return new ForgetVerifyEmailPresenter(this, context);
        }
        return new LoginVerifyEmailPresenter(this, context);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(context.getString(R.string.login_unify_input_right_email));
    }

    @Override
    protected void submit() {
        ((IVerifyEmailPresenter) presenter).verifyEmail();
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_VERIFY_EMAIL;
    }

    @Override
    public String getVerifyEmail() {
        return getInputEmail();
    }
}
