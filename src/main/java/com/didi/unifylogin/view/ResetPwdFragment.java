/*
 * Lets the user change a password by typing the current one in the first field and a new one in
 * the second. Both fields start masked, each shows a show/hide icon only while it has text, and
 * the next button is enabled only when both fields are non-empty. Pressing next checks the second
 * field against length and character-mix rules. If it passes, the ResetPwdPresenter is asked to
 * reset the password, after a confirmation dialog when the agreement is checked and the language
 * is zh-cn. The forgot-password link changes the scene and moves to STATE_CODE.
 */
package com.didi.unifylogin.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.presenter.ResetPwdPresenter;
import com.didi.unifylogin.presenter.ability.IResetPasswordPresenter;
import com.didi.unifylogin.utils.KeyboardHelper;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.PasswordUtils;
import com.didi.unifylogin.utils.simplifycode.LoginTextWatcher;
import com.didi.unifylogin.view.ability.IRestPwdView;
import com.zenvinia.rider.R;

/**
 * 校验旧密码，设置新密码 desc
 */
public class ResetPwdFragment extends AbsLoginBaseFragment implements IRestPwdView {
    protected ImageView oldPwdModeIcon;
    protected ImageView newPwdModeIcon;
    protected TextView oldPwdHintText;
    protected TextView newPwdHintText;
    protected TextView forgetPwdText;

    protected EditText oldPwdEdit;
    protected EditText newPwdEdit;

    protected Button nextButton;

    /**
     * These track whether each field shows plain text. false matches the masked state set in
     * createContentView, and the mode listeners flip them.
     */
    protected boolean oldPwdVisible = false;
    protected boolean newPwdVisible = false;

    @Override
    protected final ILoginBasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.login_unify_fragment_verify_old_pwd, container, false);
        titleView = rootView.findViewById(R.id.tv_title);
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        nextButton = rootView.findViewById(R.id.btn_next);
        forgetPwdText = rootView.findViewById(R.id.tv_forget_password);
        oldPwdEdit = rootView.findViewById(R.id.et_old_pwd);
        newPwdEdit = rootView.findViewById(R.id.et_new_pwd);
        oldPwdEdit.setTypeface(Typeface.DEFAULT);
        newPwdEdit.setTypeface(Typeface.DEFAULT);
        oldPwdHintText = rootView.findViewById(R.id.tv_verify_old_password_hint);
        newPwdHintText = rootView.findViewById(R.id.tv_verify_new_password_hint);
        oldPwdModeIcon = rootView.findViewById(R.id.iv_old_pwd_mode);
        newPwdModeIcon = rootView.findViewById(R.id.iv_new_pwd_mode);
        // With the password transformation method, both fields start out masking typed text.
        oldPwdEdit.setTransformationMethod(new PasswordTransformationMethod());
        newPwdEdit.setTransformationMethod(new PasswordTransformationMethod());
        // The subtitle wording depends on whether binding a phone is required. isPasswordValid
        // passes the same flag to its validity check.
        setSubTitle(getString(LoginPreferredConfig.isBindPhoneRequired() ? R.string.login_unify_please_input_ur_weak_old_password
                : R.string.login_unify_please_input_ur_old_password));
        return rootView;
    }

    @Override
    public void onResume() {
        // The scene is set here on every resume. Coming back to this screen after
        // gotoForgetPassword set SCENE_FORGETPWD therefore restores the reset-password scene.
        super.onResume();
        //修改密码 当前场景
        messenger.setScene(LoginScene.SCENE_RESET_PWD);
    }

    /**
     * 提交重置密码
     */
    private void submitResetPassword() {
        // Only the second field's text is validated on this path; the first field's text is not
        // checked here.
        String newPwd = getConfirmPassword();
        if (isPasswordValid(newPwd)) {
            submit();
        } else {
            // On failure, isPasswordValid has already shown an error. The keyboard is hidden, a
            // mismatch event is logged and no request is made.
            hideKeyboard();
            new LoginOmegaUtil("tone_p_x_pswdchge_new_mismatch_sw").send();
        }
    }

    private void submit() {
        LoginPreferredConfig.getTextAdapter(messenger);
        Context context = this.context;

        // Every path ends in resetPassword. If the agreement is checked and a globalization
        // listener reports zh-cn, the call waits for the dialog's positive button; the negative
        // button has no action. With any other language, a null listener or an unchecked
        // agreement, it is called at once.
        if (LoginPreferredConfig.isAgreementChecked()) {
            LoginListeners.GlobalizationListener globalization = ListenerManager.getGlobalizationListener();
            if (null != globalization && "zh-cn".equalsIgnoreCase(globalization.getLanguage())) {
                showDialog(null,
                        getString(R.string.login_unify_reset_password_dialog_msg),
                        getString(R.string.login_unify_reset_password_dialog_positive),
                        getString(R.string.login_unify_reset_password_dialog_negative),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((IResetPasswordPresenter) presenter).resetPassword();
                            }
                        }, null);
            } else {
                ((IResetPasswordPresenter) presenter).resetPassword();
            }
        } else {
            ((IResetPasswordPresenter) presenter).resetPassword();
        }
    }

    @Override
    public final void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoginOmegaUtil("tone_p_x_login_confm_ck").send();
                // The click event is logged before validation, so it is counted even when the
                // password is rejected.
                submitResetPassword();
            }
        });

        forgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginLog.write(tag + " forgetPwdTv click");
                gotoForgetPassword();
            }
        });

        oldPwdEdit.addTextChangedListener(new OldPasswordTextWatcher());
        oldPwdModeIcon.setOnClickListener(new OldPasswordModeListener());
        newPwdModeIcon.setOnClickListener(new NewPasswordModeListener());
        newPwdEdit.addTextChangedListener(new NewPasswordTextWatcher());
    }

    @Override
    public final LoginState getState() {
        return LoginState.STATE_VERIFY_OLD_PWD;
    }

    /**
     * 忘记密码，前往验证码页
     */
    private void gotoForgetPassword() {
        //修改密码 忘记密码
        messenger.setScene(LoginScene.SCENE_FORGETPWD);
        // send state change to presenter
        ((IResetPasswordPresenter) presenter).switchState(LoginState.STATE_CODE);
        //清除输入的密码
        oldPwdEdit.setText("");
        newPwdEdit.setText("");
        new LoginOmegaUtil("tone_p_x_pswdchge_forget_ck").send();
    }

    private boolean isPasswordValid(String password) {
        // 校验密码长度与格式
        if (!PasswordUtils.isValid(password, LoginPreferredConfig.isBindPhoneRequired())) {
            // The length error embeds the minimum password length. The character-mix check runs
            // only after the first check passes, so at most one error shows per click.
            showError(getString(R.string.login_unify_verify_old_password_err_tips_1, PasswordUtils.getMinPasswordLength()));
            return false;
        } else if (!PasswordUtils.isMixedCharacterSet(password)) {
            showErrorRes(R.string.login_unify_verify_old_password_err_tips_2);
            return false;
        }
        return true;
    }

    /**
     * 获取输入的旧密码
     */
    @Override
    public final String getNewPassword() {
        // Reads the first field, oldPwdEdit, and returns null if that view is not bound yet.
        String newPwdStr = null;
        if (null != oldPwdEdit) {
            newPwdStr = oldPwdEdit.getText().toString();
        }
        return newPwdStr;
    }

    /**
     * 获取输入的新密码
     */
    @Override
    public final String getConfirmPassword() {
        // Reads the second field, newPwdEdit, which is the value submitResetPassword validates. It
        // returns null before the view exists.
        String oldPwd = null;
        if (null != newPwdEdit) {
            oldPwd = newPwdEdit.getText().toString();
        }
        return oldPwd;
    }

    private void hideKeyboard() {
        KeyboardHelper.hideKeyboard(context, contentView);
    }

    private IResetPasswordPresenter createPresenter() {
        return new ResetPwdPresenter(this, context);
    }

    /**
     * Shows the first field's mode icon only while it holds text. It then re-evaluates the next
     * button from both fields, so typing in either field updates the button.
     */
    class OldPasswordTextWatcher extends LoginTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtil.isEmpty(s.toString())) {
                oldPwdModeIcon.setVisibility(View.GONE);
            } else {
                oldPwdModeIcon.setVisibility(View.VISIBLE);
            }
            nextButton.setEnabled(!(TextUtil.isEmpty(getNewPassword()) || TextUtil.isEmpty(getConfirmPassword())));
        }
    }

    class OldPasswordModeListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (oldPwdVisible) {
                // The cursor position is saved before the transformation method is swapped and
                // restored after it, so the cursor stays where it was. Each tap flips
                // oldPwdVisible. From false, the mask is removed, the show icon is set and the
                // event is sent with Actionid sw. The next tap masks the text again and sends
                // hide.
                int selectEnd = oldPwdEdit.getSelectionEnd();
                oldPwdEdit.setTransformationMethod(new PasswordTransformationMethod());
                oldPwdEdit.setSelection(selectEnd);
                oldPwdModeIcon.setBackgroundResource(R.drawable.login_unify_img_pwd_hide);
                oldPwdVisible = false;
            } else {
                int selectEnd = oldPwdEdit.getSelectionEnd();
                oldPwdEdit.setTransformationMethod(null);
                oldPwdEdit.setSelection(selectEnd);
                oldPwdModeIcon.setBackgroundResource(R.drawable.login_unify_img_pwd_show);
                oldPwdVisible = true;
            }
            new LoginOmegaUtil("tone_p_x_pswdchge_old_display_ck").add("Actionid", oldPwdVisible ? "sw" : "hide").send();
        }
    }

    /**
     * Same toggle as OldPasswordModeListener, applied to the second field with its own flag and
     * event name.
     */
    class NewPasswordModeListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (newPwdVisible) {
                int selectEnd = newPwdEdit.getSelectionEnd();
                newPwdEdit.setTransformationMethod(new PasswordTransformationMethod());
                newPwdEdit.setSelection(selectEnd);
                newPwdModeIcon.setBackgroundResource(R.drawable.login_unify_img_pwd_hide);
                newPwdVisible = false;
            } else {
                int selectEnd = newPwdEdit.getSelectionEnd();
                newPwdEdit.setTransformationMethod(null);
                newPwdEdit.setSelection(selectEnd);
                newPwdModeIcon.setBackgroundResource(R.drawable.login_unify_img_pwd_show);
                newPwdVisible = true;
            }
            new LoginOmegaUtil("tone_p_x_pswdchge_new_display_ck").add("Actionid", newPwdVisible ? "sw" : "hide").send();
        }
    }

    /**
     * Mirror of OldPasswordTextWatcher for the second field; both watchers apply the same rule to
     * the next button.
     */
    class NewPasswordTextWatcher extends LoginTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtil.isEmpty(s.toString())) {
                newPwdModeIcon.setVisibility(View.GONE);
            } else {
                newPwdModeIcon.setVisibility(View.VISIBLE);
            }
            nextButton.setEnabled(!(TextUtil.isEmpty(getNewPassword()) || TextUtil.isEmpty(getConfirmPassword())));
        }
    }
}
