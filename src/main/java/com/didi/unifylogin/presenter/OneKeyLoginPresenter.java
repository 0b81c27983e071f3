/*
 * Drives the one-key login screen. Each login entry point first passes the checkLawChecked gate,
 * then shows loading. startOneKeyLogin hands the current activity to the one-key provider from
 * ThirdPartyLoginManager, or falls back to phone input when there is none. onThirdPartyItemClick
 * starts loginByThirdParty and hides the loading indicator five seconds later through a Timer and
 * a Handler. The presenter also builds the visible third-party login list and tells the view
 * whether LoginStore holds any auth details.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.unifylogin.base.net.pojo.response.AuthInfoResponse;
import com.didi.unifylogin.base.presenter.LoginBasePresenter;
import com.didi.unifylogin.presenter.ability.IOneKeyLoginPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.IOneKeyLoginView;
import com.zenvinia.rider.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class OneKeyLoginPresenter extends LoginBasePresenter<IOneKeyLoginView>
        implements IOneKeyLoginPresenter {

    public OneKeyLoginPresenter(@NonNull IOneKeyLoginView fragment, @NonNull Context context) {
        super(fragment, context);
    }

    @Override
    public final void startOneKeyLogin() {
        // The legal-terms gate runs before any loading indicator appears, so a refusal changes the
        // screen only by the error message.
        if (!checkLawChecked()) {
            return;
        }

        fragment.showLoading(null);
        AbsOneKeyLogin thirdPartyLog = ThirdPartyLoginManager.getOneKeyLogin();
        // With no one-key provider registered, the flow switches to the phone-input state instead
        // of attempting a login.
        if (thirdPartyLog == null) {
            switchState(LoginState.STATE_INPUT_PHONE);
            return;
        }

        // The login result comes back through ThirdLoginListener, which is built with the same
        // provider instance.
        thirdPartyLog.login(fragment.getBaseActivity(), new ThirdLoginListener(thirdPartyLog));
    }

    /**
     * 更换手机号登陆
     */
    @Override
    public final void switchToPhoneLogin() {
        switchState(LoginState.STATE_INPUT_PHONE);
    }

    /**
     * 获取第三方登陆列表
     *
     * @return 获取手机支持的第三方登陆方式 list
     */
    @Override
    public final List<AbsThirdPartyLoginBase> getThirdPartyLoginList() {
        // The manager is initialised before getLoginList is read.
        ThirdPartyLoginManager.init();
        // Because this is a copy, removing entries below never touches the manager's own list.
        // CopyOnWriteArrayList lets the loop remove entries while iterating: each remove makes a
        // new backing array, and the iterator keeps walking its old snapshot, so no
        // ConcurrentModificationException occurs. Example: [A, hidden B, C] yields [A, C].
        List<AbsThirdPartyLoginBase> absThirdPartyLoginItemList = new CopyOnWriteArrayList<>();
        List<AbsThirdPartyLoginBase> bases = ThirdPartyLoginManager.getLoginList();
        // A null list from the manager gives an empty result rather than a null return.
        if (bases != null) {
            absThirdPartyLoginItemList.addAll(bases);
        }

        for (AbsThirdPartyLoginBase loginItem : absThirdPartyLoginItemList) {
            if (loginItem.isHidden()) {
                absThirdPartyLoginItemList.remove(loginItem);
            }
        }
        return absThirdPartyLoginItemList;
    }

    /**
     * The agreement entries are the ones LoginStore holds: with no third-party entries only the
     * native ones are shown.
     */
    @Override
    public final void getAgreementListData() {
        List<AuthInfoResponse.AuthDetail> thirdData = LoginStore.getInstance().getAuthInfo();
        // Null and empty are treated alike, so the view receives only a boolean and never the list
        // itself.
        fragment.refreshThirdPartyAuthInfo(thirdData == null || thirdData.isEmpty());
    }

    /**
     * The view's isOneKeyLoginEnabled flag stands for the checkbox state. When it is false, this
     * shows the protocol error, logs it and sends a tracking event before returning false.
     */
    private boolean checkLawChecked() {
        if (!fragment.isOneKeyLoginEnabled()) {//法律条款是否勾选，未勾选则跳逻辑
            fragment.showError(context.getString(R.string.login_unify_need_check_protocol_law));
            LoginLog.log("LoginPhonePresenter lawCheckbox is not selected");
            new LoginOmegaUtil("tone_p_x_law_confm_sw").send();
            return false;
        }
        return true;
    }

    @Override
    public final void onThirdPartyItemClick(AbsThirdPartyLoginBase itemData) {
        if (!checkLawChecked()) {
            return;
        }
        // A null item is ignored only after the law check, so the protocol error can still appear
        // for it.
        if (itemData == null) {
            return;
        }

        fragment.showLoading(null);
        loginByThirdParty(itemData);
        Timer timer = new Timer();
        // The no-argument Handler is bound to the looper of the creating thread, so hideLoading
        // runs there and not on the Timer's background thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 5秒后回调
                fragment.hideLoading();
            }
        };

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                final Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                // Cancelling after the single run ends the Timer's background thread.
                timer.cancel();
            }
        };

        // The delay is in milliseconds: 5000 ms gives the five seconds before hideLoading.
        timer.schedule(task, 5000);
    }
}
