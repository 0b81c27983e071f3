package com.didi.unifylogin.view;

import android.view.View;

import com.didi.unifylogin.utils.LoginState;

/** The phone can't be changed to the new number (the server's prompt says why); the button goes back. */
public class SetCellErrorFragment extends AbsPromptFragment {

    @Override
    public void initListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_SETCELL_ERROR;
    }
}
