/*
 * Shows a prompt before the user moves to a new phone number. The subtitle carries the messenger's
 * current cell, masked. The next button writes a log line, switches the plain LoginBasePresenter
 * to STATE_NEW_PHONE and sends a click event. Back navigation is refused through canGoBack, and
 * getState reports STATE_PRE_SET_CELL.
 */
package com.didi.unifylogin.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.zenvinia.rider.R;

/**
 * 切换手机号引导页 desc
 */
public class PreSetCellFragment extends AbsLoginBaseFragment {
    protected Button nextButton;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.login_unify_fragment_pre_set_cell, container, false);
        titleView = rootView.findViewById(R.id.tv_title);
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        nextButton = rootView.findViewById(R.id.btn_next);
        // The subtitle is filled during view creation, not in initData, so the messenger must
        // already hold the cell when the layout is inflated.
        subTitleView.setText(getString(R.string.login_unify_current_phone, PhoneUtils.maskPhone(messenger.getCell())));
        return rootView;
    }

    @Override
    public final void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginLog.write(tag + " nextBtn click");
                presenter.switchState(LoginState.STATE_NEW_PHONE);
                new LoginOmegaUtil("tone_p_x_login_confm_ck").send();
            }
        });
    }

    @Override
    public final LoginState getState() {
        return LoginState.STATE_PRE_SET_CELL;
    }

    @Override
    protected final ILoginBasePresenter onCreatePresenter() {
        // A plain base presenter is enough, because switchState is the only presenter call this
        // screen makes.
        return new LoginBasePresenter<>(this, context);
    }

    @Override
    public final boolean canGoBack() {
        // Returning false keeps the user from going back out of this step.
        return false;
    }
}
