package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseFillerFragment;
import com.didi.unifylogin.presenter.ForgetSetPwdPresenter;
import com.didi.unifylogin.presenter.LoginSetPwdPresenter;
import com.didi.unifylogin.presenter.SetPwdPresenter;
import com.didi.unifylogin.presenter.ability.ISetPwdPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.PasswordUtils;
import com.didi.unifylogin.view.ability.ISetPwdView;
import com.zenvinia.rider.R;

/**
 * New password step: after a forgotten password's code (reset), in the signed-in user's password
 * change, or as the page after login that the server asks for.
 */
public class SetPwdFragment extends AbsLoginBaseFillerFragment<ISetPwdPresenter> implements ISetPwdView {
    protected EditText pwdEdit;
    protected Button nextButton;

    @Override
    protected ISetPwdPresenter onCreatePresenter() {
        LoginScene scene = messenger == null ? null : messenger.getScene();
        if (scene == LoginScene.SCENE_FORGETPWD) {
            return new ForgetSetPwdPresenter(this, context);
        }
        return scene == LoginScene.SCENE_RESET_PWD ? new SetPwdPresenter(this, context) : new LoginSetPwdPresenter(this, context);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_password, container, false);
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        pwdEdit = view.findViewById(R.id.et_pwd);
        nextButton = view.findViewById(R.id.btn_next);
        view.findViewById(R.id.tv_forget_password).setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getString(R.string.login_unify_pre_set_unify_pwd_tips, messenger.getCell()));
    }

    @Override
    public void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length first, then the mix of characters, as the password change checks them.
                String pwd = pwdEdit.getText().toString();
                if (!PasswordUtils.isValid(pwd, LoginPreferredConfig.isBindPhoneRequired())) {
                    showError(getString(R.string.login_unify_verify_old_password_err_tips_1, PasswordUtils.getMinPasswordLength()));
                } else if (!PasswordUtils.isMixedCharacterSet(pwd)) {
                    showError(R.string.login_unify_verify_old_password_err_tips_2);
                } else {
                    presenter.submitNewPassword(pwd);
                }
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_SET_PWD;
    }
}
