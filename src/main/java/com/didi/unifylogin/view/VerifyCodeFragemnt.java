package com.didi.unifylogin.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.presenter.BaseCodePresenter;
import com.didi.unifylogin.presenter.ability.IVerifyCodePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.TimerCount;
import com.didi.unifylogin.view.ability.IVerifyCodeView;
import com.zenvinia.rider.R;

/**
 * Base of the code-entry screens: the phone the code went to, the code typed, the error line and
 * the resend entry. Each step picks its presenter (createPresenter) and its state (getLoginState).
 */
public abstract class VerifyCodeFragemnt extends AbsLoginBaseFragment<ILoginBasePresenter>
        implements IVerifyCodeView, TimerCount.TimerListener {
    protected final String logTag = tag;
    /** The scene the flow was in when this step opened (from the messenger). */
    protected LoginScene preScene;
    protected TextView phoneText;
    protected EditText codeEdit;
    protected TextView codeErrorText;
    protected TextView resendText;
    protected Button nextButton;
    /** Counts down after a code is sent; resending is offered when it ends. */
    private TimerCount timer;

    protected abstract IVerifyCodePresenter createPresenter();

    public abstract LoginState getLoginState();

    /** The scene is read before the presenter is made, as the presenter choice depends on it. */
    @Override
    protected final ILoginBasePresenter onCreatePresenter() {
        preScene = messenger == null ? null : messenger.getScene();
        return getPresenter();
    }

    protected ILoginBasePresenter getPresenter() {
        return createPresenter();
    }

    /** The step asks for its code once, when it is first made. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && presenter instanceof BaseCodePresenter) {
            ((BaseCodePresenter) presenter).requestFirstCode();
        }
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final LoginState getState() {
        return getLoginState();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.login_unify_fragment_verify_code, container, false);
        titleView = root.findViewById(R.id.tv_title);
        subTitleView = root.findViewById(R.id.tv_sub_title);
        phoneText = root.findViewById(R.id.tv_phone);
        codeEdit = root.findViewById(R.id.et_code);
        codeErrorText = root.findViewById(R.id.tv_code_error);
        resendText = root.findViewById(R.id.tv_resend);
        nextButton = root.findViewById(R.id.btn_next);
        return root;
    }

    @Override
    protected void initData() {
        super.initData();
        initView();
    }

    /** Sets up the screen; steps add their title. */
    protected void initView() {
        if (presenter instanceof BaseCodePresenter) {
            ((BaseCodePresenter) presenter).initView();
        }
    }

    /** Redraws the screen from the presenter's state. */
    protected void refreshView() {
        if (presenter instanceof BaseCodePresenter) {
            ((BaseCodePresenter) presenter).updateView();
        }
    }

    @Override
    public void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IVerifyCodePresenter) presenter).submit();
            }
        });
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendText.setVisibility(View.GONE);
                if (presenter instanceof BaseCodePresenter) {
                    BaseCodePresenter codePresenter = (BaseCodePresenter) presenter;
                    codePresenter.requestSms(codePresenter.getCodeType());
                }
            }
        });
    }

    @Override
    public String getCode() {
        return codeEdit == null ? "" : codeEdit.getText().toString().trim();
    }

    @Override
    public String getInputCode() {
        return getCode();
    }

    @Override
    public String getInputText() {
        return phoneText == null ? "" : phoneText.getText().toString();
    }

    @Override
    public void setInputText(String text) {
        if (phoneText != null) {
            phoneText.setText(text);
        }
    }

    @Override
    public void clearCode() {
        if (codeEdit != null) {
            codeEdit.setText("");
        }
    }

    /** Clears the error line under the code, or shows the given hint there. */
    @Override
    public void clearInputCode(String hint) {
        if (codeErrorText == null) {
            return;
        }
        codeErrorText.setText(hint);
        codeErrorText.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCodeInvalid() {
        clearInputCode(getString(R.string.login_unify_verify_code_invalid));
    }

    @Override
    public void showResendButton() {
        if (resendText != null) {
            resendText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resetCodeStatus() {
        clearCode();
        if (resendText != null) {
            resendText.setVisibility(View.GONE);
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = new TimerCount(60 * 1000, 1000, this);
        timer.start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        showResendButton();
    }

    @Override
    public void showSwitchPasswordDialog() {
        showDialog(null, getString(R.string.login_unify_verify_code_switch_pwd),
                getString(R.string.login_unify_verify_code_switch_pwd_ok),
                getString(R.string.login_unify_str_cancel_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.switchState(LoginState.STATE_PASSWORD);
                    }
                }, null);
    }
}
