/*
 * Handles the phone-number entry page. checkAccount requires the agreement checkbox, stores the
 * typed cell on the messenger and calls gatekeeper. A good reply fills LoginStore and the
 * messenger with user type, hidden email, credential and face description. It then either shows
 * the roles for the user to choose from or, for a single role, picks the next page through
 * switchLoginType. startThirdPartyLogin applies the same agreement check, hands off to
 * loginByThirdParty and hides loading after a 5-second timer. getThirdPartyLogins initializes the
 * manager and returns its entries in a new list.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.GateKeeperParam;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IInputPhonePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IInputPhoneView;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginPhonePresenter extends LoginBasePresenter<IInputPhoneView> implements IInputPhonePresenter {

    public LoginPhonePresenter(@NonNull IInputPhoneView fragment, @NonNull Context context) {
        super(fragment, context);
    }

    @Override
    public final void checkAccount() {
        // If the agreement is unchecked, nothing is sent and no loading is shown; checkLawProtocol
        // has already shown the error.
        if (!checkLawProtocol()) {
            return;
        }
        fragment.showLoading(null);
        messenger.setCell(fragment.getInputPhone());
        GateKeeperParam param = new GateKeeperParam(context, getSceneNum2())
                .setCell(messenger.getCell());
        LoginModel.getNet(context).gatekeeper(param, new RpcService.Callback<GateKeeperResponse>() {
            @Override
            public void onSuccess(@Nullable GateKeeperResponse response) {
                handleResponse(response);
            }

            private void handleResponse(@Nullable GateKeeperResponse response) {
                // Loading is hidden once, up front, for both null and non-null replies, so the
                // branches below need not repeat it.
                fragment.hideLoading();
                if (response == null) {
                    fragment.showError(context.getResources().getString(R.string.login_unify_net_error));
                    return;
                }
                switch (response.errno) {
                    case 0:
                        // errno 0 with no roles is still treated as an error, because without a
                        // role no next page can be chosen.
                        if (response.roles == null || response.roles.isEmpty()) {
                            fragment.showError(!TextUtils.isEmpty(response.error) ?
                                    response.error : context.getResources().getString(R.string.login_unify_net_error));
                            return;
                        }
                        // These values are stored before branching, so the multi-role and
                        // single-role paths both see them.
                        LoginStore.getInstance().setUserType(response.usertype);
                        messenger.setHideEmail(response.email);
                        messenger.setCredential(response.credential);
                        messenger.setFaceDes(response.faceDes);
                        // With more than one role, only the multi-role flag is set and the roles
                        // are shown; the state does not change until the user picks one.
                        if (response.roles.size() > 1) {
                            // 多身份
                            LoginStore.getInstance().setMultiRole(true);
                            fragment.showRoles(response.roles);
                        } else {
                            // 单身份
                            LoginStore.getInstance().setMultiRole(false);
                            // With a single role, that role's id is stored, support_password is
                            // saved as a string, and the role's login_type decides the next page.
                            LoginStore.getInstance().setRole(response.roles.get(0).id);
                            messenger.setSupportPassword(String.valueOf(response.support_password));
                            switchLoginType(response.roles.get(0).login_type);
                        }
                        new LoginOmegaUtil("tone_p_x_login_user_enter").send();
                        new LoginOmegaUtil("tone_p_x_login_confm_usertype_ck").send();
                        // The new-user event is sent only when the facade reports a new user; the
                        // other two events are sent on every successful check.
                        if (OneLoginFacade.getFunction().isNewUser()) {
                            new LoginOmegaUtil("tone_p_x_login_confm_newuser_ck").send();
                        }
                        break;
                    default:
                        // For a non-zero errno, the phone-check event records the errno before the
                        // server's message, or the generic one, is shown.
                        new LoginOmegaUtil("tone_p_x_login_phone_check")
                                .add("errno", response.errno)
                                .send();
                        fragment.showError(!TextUtils.isEmpty(response.error) ?
                                response.error : context.getResources().getString(R.string.login_unify_net_error));
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                fragment.hideLoading();
                fragment.showError(context.getResources().getString(R.string.login_unify_net_error));
            }
        });
    }

    private boolean checkLawProtocol() {
        // An unchecked agreement shows the protocol message, writes a log line, sends an event and
        // returns false.
        if (!fragment.isAgreementChecked()) {
            fragment.showError(context.getString(R.string.login_unify_need_check_protocol_law));
            LoginLog.log("LoginPhonePresenter lawCheckbox is not selected");
            new LoginOmegaUtil("tone_p_x_law_confm_sw").send();
            return false;
        }
        return true;
    }

    @Override
    public final void switchLoginType(int type) {
        // Types 4 and 8 lead to face login, 2 to password login, and 1 or any other value to code
        // login. Example: a login_type of 3 falls to default and opens the code page.
        switch (type) {
            case 4:
            case 8:
                setScene(LoginScene.SCENE_FACE_LOGIN);
                switchState(LoginState.STATE_PRE_FACE);
                break;
            case 2:
                setScene(LoginScene.SCENE_PWD_LOGIN);
                switchState(LoginState.STATE_PASSWORD);
                break;
            case 1:
            default:
                setScene(LoginScene.SCENE_CODE_LOGIN);
                switchState(LoginState.STATE_CODE);
                break;
        }
    }

    @Override
    public final void startThirdPartyLogin(AbsThirdPartyLoginBase loginBase) {
        if (!checkLawProtocol()) {
            return;
        }
        // A null loginBase is checked after the agreement, so an unchecked box still shows its
        // error even when there is nothing to start.
        if (loginBase == null) {
            return;
        }
        fragment.showLoading(null);
        loginByThirdParty(loginBase);
        // The TimerTask runs on the Timer's own thread. The Handler, created with no Looper
        // argument, is bound to the calling thread's Looper, and it brings hideLoading back onto
        // that thread. The task cancels the Timer after its single run so the Timer thread can
        // end.
        final Timer t = new Timer();
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                fragment.hideLoading();
            }
        };
        // hide the loading view after 5 seconds
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                t.cancel();
            }
        }, 5000);
    }

    @Override
    public final List<AbsThirdPartyLoginBase> getThirdPartyLogins() {
        ThirdPartyLoginManager.init();
        // Entries are added to a fresh CopyOnWriteArrayList, so the caller gets its own list. A
        // null list from the manager gives an empty result.
        List<AbsThirdPartyLoginBase> result = new CopyOnWriteArrayList<AbsThirdPartyLoginBase>();
        List<AbsThirdPartyLoginBase> items = ThirdPartyLoginManager.getLoginBases();
        if (items != null) {
            result.addAll(items);
        }
        return result;
    }

    @Override
    public final void goToRetrieve() {
        setScene(LoginScene.SCENE_RETRIEVE);
        switchState(LoginState.STATE_PRE_RETRIEVE);
    }

}
