/*
 * Submits a change of cell number. The request carries messenger's old cell, new cell, typed code
 * and code type, plus the ticket from LoginStore, and goes through LoginModel.setCell. The reply
 * is handled by errno: 0 saves the new cell in LoginStore and finishes with RESULT_OK. 41000
 * returns to STATE_CODE, 41003 may start certification, and 41017 opens a confirm dialog whose
 * confirm button calls requestSetCell again with checkChangeable false. getCell and the code type
 * accessors use messenger's new-cell fields.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginChoicePopUtil;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.simplifycode.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IVerifyCodeView;
import com.zenvinia.rider.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 更换新手机号 - 验证码
 */
public class VerifyNewCodePresenter extends BaseCodePresenter {

    public VerifyNewCodePresenter(@NonNull IVerifyCodeView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public final void submit() {
        // The first attempt passes reportResult false and checkChangeable true.
        requestSetCell(false, true);
    }

    /**
     * 请求更换手机号
     */
    @Override
    public final void requestSetCell(final boolean reportResult, boolean checkChangeable) {
        fragment.clearInputCode(null);

        messenger.setNewCode(fragment.getInputCode());

        SetCellParam param = new SetCellParam(context, getSceneNum2())
                .setCheckChangeable(checkChangeable)
                .setCell(messenger.getCell())
                .setNewCell(messenger.getNewCell())
                .setNewCode(messenger.getNewCode())
                .setNewCodeType(messenger.getNewCodeType())
                .setTicket(LoginStore.getInstance().getTicket());
        LoginModel.getInstance(context).setCell(param, new LoginServiceCallback<SetCellResponse>(fragment) {
            @Override
            protected final boolean handleResponse(SetCellResponse response) {
                return handleSetCellResponse(response);
            }

            /**
             * 处理更换手机号返回结果
             */
            private boolean handleSetCellResponse(SetCellResponse response) {
                fragment.hideLoading();
                // Only when reportResult is true is the errno sent as an event, before the branch
                // on it.
                if (reportResult) {
                    new LoginOmegaUtil("tone_p_x_real_name_auth_result_sw")
                            .put("errno", response.errno)
                            .send();
                }
                switch (response.errno) {
                    case 0:
                        // The new cell is saved to LoginStore before finishing, so later reads of
                        // the stored cell see the changed number.
                        LoginStore.getInstance().saveCell(messenger.getNewCell());
                        fragment.finishWithResult(Activity.RESULT_OK);
                        return true;
                    case 41000:
                        // 返回验证码页面
                        switchState(LoginState.STATE_CODE);
                        return true;
                    case 41003:
                        // 需要实名认证
                        if (!reportResult) {
                            CertificationController.startCertification(fragment.getContext(), messenger.getCell());
                            new LoginOmegaUtil("tone_p_x_real_name_auth_sw").send();
                        }
                        return true;
                    case 41017:
                        // 提示确认是否更换
                        showChangeCellDialog(TextUtils.isEmpty(response.text) ? response.error : response.text);
                        return true;
                }
                // Any errno not listed above shows the resend button and returns false to the
                // callback.
                fragment.showResendButton();
                return false;
            }
        });
    }

    /**
     * 显示更换手机号提示
     */
    private void showChangeCellDialog(String tip) {
        // The dialog has no title. Confirm resends with reportResult false and checkChangeable
        // false; cancel only shows the resend button.
        fragment.showDialog(null, tip,
                context.getString(R.string.login_unify_dialog_change_btn),
                context.getString(R.string.login_unify_str_cancel_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestSetCell(false, false);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.showResendButton();
                    }
                });
    }

    @Override
    public final List<LoginChoicePopUtil.ChoiceItem> getChoiceItems() {
        // Built once and cached; the voice item is added only with voice support, so the list can
        // be empty.
        if (choiceItems == null) {
            choiceItems = new ArrayList<>();
            if (messenger.isVoiceSupport()) {
                choiceItems.add(new LoginChoicePopUtil.ChoiceItem(1,
                        context.getString(R.string.login_unify_choice_voice)));
            }
        }

        return choiceItems;
    }

    /**
     * Returns the new cell, so the base code logic targets the number being changed to.
     */
    @Override
    public final String getCell() {
        return messenger.getNewCell();
    }

    @Override
    public final int getCodeType() {
        return messenger.getNewCodeType();
    }

    /**
     * Stores the type as the new-cell code type, matching getCodeType.
     */
    @Override
    public final void setCodeType(int codeType) {
        messenger.setNewCodeType(codeType);
    }
}
