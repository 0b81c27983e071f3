/*
 * Collects a new phone number for a cell change. The entry is stripped of spaces and rejected with
 * a toast when it equals the current cell from the text adapter. Otherwise it is stored on
 * messenger as the new cell and the flow switches to STATE_NEW_CODE for code verification.
 * updateView pre-fills both inputs from text adapter values when they are non-empty.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.base.view.BaseViewUtil;
import com.didi.unifylogin.presenter.ability.IInputNewPhonePresenter;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.view.ability.IInputNewPhoneView;
import com.zenvinia.rider.R;

public class VerifyCodeInputPhonePresenter extends LoginBasePresenter<IInputNewPhoneView>
        implements IInputNewPhonePresenter {

    public VerifyCodeInputPhonePresenter(@NonNull IInputNewPhoneView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public final void updateView() {
        super.updateView();
        String phone = LoginPreferredConfig.getTextAdapter(messenger)
                .setPreferredPhone(context);
        if (!TextUtils.isEmpty(phone)) {
            fragment.setInputText(phone);
        }

        // The second field is filled from the setPreferredPassword result through setNewPhoneText.
        String newPhone = LoginPreferredConfig.getTextAdapter(messenger)
                .setPreferredPassword(context);
        if (!TextUtils.isEmpty(newPhone)) {
            fragment.setNewPhoneText(newPhone);
        }
    }


    @Override
    public final void submitNewPhone() {
        // Removing spaces makes "123 456" compare as "123456"; the match is exact string equality,
        // and a null current cell skips the check.
        String newPhone = PhoneUtils.removeSpaces(fragment.getNewPhone());
        String oldPhone = LoginPreferredConfig.getTextAdapter(messenger)
                .getCurrentCell(context);

        // 新手机号与当前手机号相同时，提示重新输入
        if (oldPhone != null && oldPhone.equals(newPhone)) {
            BaseViewUtil.showToast(fragment.getContext(), R.string.login_unify_str_input_new_phone);
            return;
        }

        // The new cell is stored before the state switch so the next state can read it from
        // messenger.
        getMessenger().setNewCell(newPhone);
        switchState(LoginState.STATE_NEW_CODE);
    }
}
