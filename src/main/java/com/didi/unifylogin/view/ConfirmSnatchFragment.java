package com.didi.unifylogin.view;

import android.view.View;

import com.didi.unifylogin.utils.LoginState;

/**
 * The new phone belongs to another account (the server's prompt says so); going on takes the
 * number over, through the new phone's code step.
 */
public class ConfirmSnatchFragment extends AbsPromptFragment {

    @Override
    public void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.switchState(LoginState.STATE_NEW_CODE);
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_CONFIRM_SNATCH;
    }
}
