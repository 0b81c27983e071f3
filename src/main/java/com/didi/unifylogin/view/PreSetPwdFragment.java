/*
 * Shows a prompt to set a password, built on AbsLoginBaseFillerFragment, with a subtitle that
 * includes the messenger's masked cell. The next button switches the base presenter to
 * STATE_SET_PWD and logs a click event. Back navigation is refused, and getState reports
 * STATE_PRE_SET_PWD.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFillerFragment;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.zenvinia.rider.R;

/**
 * 引导设置密码 desc
 */
public class PreSetPwdFragment extends AbsLoginBaseFillerFragment {
    TextView subTitleText;
    protected Button nextButton;

    @Override
    protected final ILoginBasePresenter onCreatePresenter() {
        return new LoginBasePresenter<>(this, context);
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.login_unify_fragment_pre_set_pwd, container, false);
        titleView = rootView.findViewById(R.id.tv_title);
        subTitleText = rootView.findViewById(R.id.tv_sub_title);
        nextButton = rootView.findViewById(R.id.btn_next);
        return rootView;
    }

    @Override
    protected final void initData() {
        super.initData();
        // This is set in initData rather than createContentView, so the cell is read when data is
        // set up.
        subTitleText.setText(getString(R.string.login_unify_pre_set_unify_pwd_tips, PhoneUtils.maskPhone(messenger.getCell())));
    }

    @Override
    public final void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mask-password flag is read before the state switch and written back after
                // it. Whatever the switch does to that flag, the value from before the click is
                // the one that stays set.
                boolean mlaskPwd = isMaskPwd();
                presenter.switchState(LoginState.STATE_SET_PWD);
                setMaskPwd(mlaskPwd);
                new LoginOmegaUtil("tone_p_x_login_confm_ck").send();
            }
        });
    }

    @Override
    public final LoginState getState() {
        return LoginState.STATE_PRE_SET_PWD;
    }

    @Override
    public final boolean canGoBack() {
        // Returning false keeps the user from going back from this prompt.
        return false;
    }
}
