package com.didi.unifylogin.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.LoginPasswordPresenter;
import com.didi.unifylogin.presenter.ability.ILoginPasswordPresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.ILoginPwdView;
import com.zenvinia.rider.R;

/** Password login step: the password typed signs in the phone of the step before. */
public class LoginPasswordFragment extends AbsLoginBaseFragment<ILoginPasswordPresenter> implements ILoginPwdView {
    protected EditText pwdEdit;
    protected TextView pwdHintText;
    protected TextView forgetText;
    protected TextView switchText;
    protected Button nextButton;

    @Override
    protected ILoginPasswordPresenter onCreatePresenter() {
        return new LoginPasswordPresenter(this, context);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_password, container, false);
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        pwdEdit = view.findViewById(R.id.et_pwd);
        pwdHintText = view.findViewById(R.id.tv_pwd_hint);
        forgetText = view.findViewById(R.id.tv_forget_password);
        switchText = view.findViewById(R.id.tv_switch_login);
        nextButton = view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(context.getString(R.string.login_unify_input_password_title));
        setSubTitle(messenger.getCell());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the captcha step: the login is sent again once.
        presenter.retryAfterCaptcha();
    }

    @Override
    public void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loginByPassword(pwdEdit.getText().toString());
            }
        });
        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.forgetPassword();
            }
        });
        switchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.switchLoginMode();
            }
        });
    }

    @Override
    public void updateView() {
        presenter.updateView();
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_PASSWORD;
    }

    @Override
    public void showPwdError(String pwdError) {
        showPwdTip(pwdError);
    }

    @Override
    public void showPwdTip(String pwdTip) {
        pwdHintText.setText(pwdTip);
        pwdHintText.setVisibility(TextUtils.isEmpty(pwdTip) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showSwitchLoginText(String text) {
        switchText.setText(text);
        switchText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPasswordInput(String text) {
        pwdEdit.setText(text);
    }
}
