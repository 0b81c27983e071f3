/*
 * Handles entry of a new phone number. submitNewPhone removes spaces from the typed number,
 * compares it to the current cell in the messenger and refuses a match. Otherwise it stores the
 * new cell and sends both numbers with the ticket and the snatch check enabled. Three errno values
 * switch pages, two of them after storing the server's prompt data in the messenger; all others
 * are returned unhandled to the LoginServiceCallback.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IInputNewPhonePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.phone.PhoneUtils;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IInputNewPhoneView;
import com.zenvinia.rider.R;

/**
 * 填写新手机号
 */
public class InputNewPhonePresenter extends LoginBasePresenter<IInputNewPhoneView>
        implements IInputNewPhonePresenter {

    public InputNewPhonePresenter(@NonNull IInputNewPhoneView fragment, @NonNull Context context) {
        super(fragment, context);
    }

    @Override
    public final void submitNewPhone() {
        // An empty current cell also shows the same-number toast; e.g. cell "123456" and input
        // "123 456" match after space removal and are rejected.
        if (TextUtils.isEmpty(messenger.getCell())
                || messenger.getCell().equals(PhoneUtils.removeSpaces(fragment.getInputText()))) {
            fragment.showToast(R.string.login_unify_old_new_cell_consistent);
            return;
        }
        fragment.showLoading(null);
        // Stored without spaces, so the comparison above and the request use the same form.
        getMessenger().setNewCell(PhoneUtils.removeSpaces(fragment.getInputText()));
        SetCellParam setCellParam = new SetCellParam(context, getSceneNum2())
                .setCheckSnatchable(true)
                .setCell(messenger.getCell())
                .setNewCell(messenger.getNewCell())
                .setTicket(LoginStore.getInstance().getTicket());
        LoginModel.getNet(context).setCell(setCellParam, new LoginServiceCallback(fragment) {
            @Override
            protected final boolean checkResponse(BaseResponse response) {
                return handleSetCellResponse((SetCellResponse) response);
            }

            private boolean handleSetCellResponse(SetCellResponse response) {
                // Hidden before the switch, so the spinner is also off for codes returned with
                // false.
                fragment.hideLoading();
                switch (response.errno) {
                    case 41018:
                        // Prompt data is set before switchState, the same order as in the 41023
                        // branch.
                        messenger.setPromptPageData(response.prompt);
                        switchState(LoginState.STATE_CONFIRM_SNATCH);
                        return true;
                    case 41019:
                        switchState(LoginState.STATE_NEW_CODE);
                        return true;
                    case 41023:
                        messenger.setPromptPageData(response.prompt);
                        switchState(LoginState.STATE_SETCELL_ERROR);
                        return true;
                }
                // Every other code, including 0, returns false.
                return false;
            }
        });
    }
}
