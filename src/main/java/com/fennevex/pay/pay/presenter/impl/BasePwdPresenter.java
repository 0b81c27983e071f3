/*
 * Drives a payment-password check screen. On entry it builds a cashier or plain password view and
 * shows loading, then initialises the verify HTTP manager with the page params and fetches the
 * control info, plus a fresh encryption key when needed. A typed password goes from
 * onPasswordInput to a submit request. Success is handed to the subclass's onVerifySuccess; a
 * failure shows an error state with retry and cancel. Network callbacks write to the shared view
 * and ctrlInfo fields, and analytics events are tracked at input, result and failure. Screenshot
 * handling is switched through the event bus between onEnter and onExit.
 */
package com.fennevex.pay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fennevex.pay.pay.eventbus.FinPayEventBus;
import com.fennevex.pay.pay.listenter.PasswordViewCallback;
import com.fennevex.pay.pay.model.FinPayCtrlInfo;
import com.fennevex.pay.pay.model.FinPayEncKey;
import com.fennevex.pay.pay.model.pay.FinPaySDKVerifyPwdPageParams;
import com.fennevex.pay.pay.net.FinPayVerifyHttpManager;
import com.fennevex.pay.pay.net.response.FinPayVerifyBaseResponse;
import com.fennevex.pay.pay.presenter.IPresenter;
import com.fennevex.pay.pay.util.FinPayCache;
import com.fennevex.pay.pay.util.FinPayThreadUtil;
import com.fennevex.pay.pay.util.FinPayTransform;
import com.fennevex.pay.pay.util.OmegaUtils;
import com.fennevex.pay.pay.util.PreferencesUtil;
import com.fennevex.pay.pay.view.FinPayPasswordView;
import com.fennevex.pay.pay.view.FinPayPasswordViewForCashier;
import com.fennevex.pay.pay.view.IPasswordView;
import com.fennevex.pay.pay.view.errorstate.FinPayErrorStateView;
import com.google.gson.Gson;
import com.zenvinia.rider.R;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePwdPresenter extends IPresenter<IPasswordView> implements PasswordViewCallback {

    protected IPasswordView passwordView;
    protected FinPaySDKVerifyPwdPageParams verifyParams;
    protected FinPayCtrlInfo ctrlInfo;
    /**
     * Static, so every instance shares it: it allows one automatic retry of a failed key fetch,
     * and once cleared nothing in this class sets it back to true.
     */
    private static boolean keyRetryAllowed = true;
    /**
     * Retry returns the screen to the input with an empty password so the user can type again;
     * cancel goes to onPasswordCancel, which does nothing unless a subclass overrides it.
     */
    protected FinPayErrorStateView.ClickListener errorClickListener = new FinPayErrorStateView.ClickListener() {
        @Override
        public final void onRetry() {
            view.showContent();
            view.clearPassword();
        }

        @Override
        public final void onCancel() {
            onPasswordCancel();
        }
    };

    @Override
    public void onEnter() {
        if (getContext() == null) {
            return;
        }
        // The cashier variant is chosen only when source is 1 and agreement params exist, and
        // those params are converted and cached before that view is built.
        if (verifyParams != null && verifyParams.agreementParams != null && verifyParams.source == 1) {
            FinPayCache.getInstance().setAgreementInfo(FinPayTransform.toAgreementInfo(verifyParams.agreementParams));
            passwordView = new FinPayPasswordViewForCashier(getContext());
        } else {
            passwordView = new FinPayPasswordView(getContext());
        }
        passwordView.setPresenter(this);
        passwordView.setCloseDrawable(R.drawable.didipay_title_close);
        setView(passwordView);
        view.showLoading();
        // The manager is initialised with these params before the key and control-info requests
        // below use it.
        FinPayVerifyHttpManager.getInstance().init(getContext(), verifyParams);
        // A key is fetched here only when none is stored; an expired key is handled later from the
        // control info.
        if (PreferencesUtil.getInstance(getContext()).getEncKey() == null) {
            refreshEncKey();
        }
        requestVerifyInfo();
        // Posts true on entry, and onExit posts false, so the flag follows the page's lifetime.
        FinPayEventBus.getInstance().postEvent("didipay_event_screen_shot", true);
    }

    protected abstract void onVerifySuccess(FinPayVerifyBaseResponse response);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // do nothing
    }

    @Override
    public void onExit() {
        FinPayEventBus.getInstance().postEvent("didipay_event_screen_shot", false);
    }

    @Override
    public void onViewEvent() {
        // do nothing
    }

    @Override
    public void onPasswordCancel() {
        // do nothing
    }

    /**
     * On success, loading is cleared before handleCtrlInfo may replace the content with an error
     * state. On failure, the error view's button calls this method again, so the user can retry
     * any number of times.
     */
    protected final void requestVerifyInfo() {
        FinPayVerifyHttpManager.getInstance().queryPsdCtrlInfo(new FinPayVerifyHttpManager.VerifyPwdCallback() {
            @Override
            public void onSuccess(FinPayVerifyBaseResponse response) {
                view.showContent();
                if (response != null && response.data != null) {
                    // The response data is turned back into a string and parsed into ctrlInfo,
                    // which stays on the instance.
                    ctrlInfo = new Gson().fromJson(response.data.toString(), FinPayCtrlInfo.class);
                    handleCtrlInfo(ctrlInfo);
                }
            }

            @Override
            public void onError(int errno, String errmsg) {
                view.showError(errno, errmsg, new FinPayErrorStateView.SingleListener() {
                    @Override
                    public void onClick() {
                        requestVerifyInfo();
                    }
                });
            }
        });
    }

    /**
     * The checks run independently, so a user with no password and a locked password gets two
     * showError calls, the locked message last. The no-password case opens the set-password page
     * with request code 4098; the locked case routes to onViewEvent.
     */
    private void handleCtrlInfo(final FinPayCtrlInfo info) {
        if (info.has_pay_password == false) {
            String title = getContext().getResources().getString(R.string.fin_pay_set_psd);
            view.showError(-1, title, new FinPayErrorStateView.SingleListener() {
                @Override
                public void onClick() {
                    openWeb((Activity) getContext(), info.set_password_url, 4098);
                }
            });
        }

        if (info.is_pay_password_locked) {
            view.showError(-1, info.display_message, new FinPayErrorStateView.SingleListener() {
                @Override
                public void onClick() {
                    onViewEvent();
                }
            });
        }

        // Refreshes the key when the server asks for it or the stored key has expired, even after
        // one of the error states above.
        if (info.is_need_refresh_key || PreferencesUtil.getInstance(getContext()).isEncKeyExpired()) {
            refreshEncKey();
        }
    }

    /**
     * Runs the fetch on the pool thread and stores the parsed key in preferences; a failure
     * triggers at most one more attempt through keyRetryAllowed.
     */
    private void refreshEncKey() {
        FinPayThreadUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FinPayVerifyHttpManager.getInstance().fetchEncryptKey(new FinPayVerifyHttpManager.VerifyPwdCallback() {
                    @Override
                    public void onSuccess(FinPayVerifyBaseResponse response) {
                        if (response != null && response.data != null) {
                            FinPayEncKey encKey = new Gson().fromJson(response.data.toString(), FinPayEncKey.class);
                            if (encKey != null) {
                                PreferencesUtil.getInstance(getContext()).saveEncKey(encKey);
                            }
                        }
                    }

                    @Override
                    public void onError(int errno, String errmsg) {
                        if (keyRetryAllowed) {
                            keyRetryAllowed = false;
                            refreshEncKey();
                        }
                    }
                });
            }
        });
    }

    /**
     * Tracks the waiting screen, shows loading and submits the password; the outcome arrives in
     * the callbacks of appendUtmParams.
     */
    @Override
    public final void onPasswordInput(String pwd) {
        HashMap<String, Object> params = new HashMap<>();
        OmegaUtils.addOmegaParams(params);
        OmegaUtils.trackEvent("fin_pay_xzf_resultwait_sw", params);
        view.showLoading();

        appendUtmParams(pwd);
    }

    /**
     * Submits the password and sorts the reply. Success is tracked with result 1 and handed to
     * onVerifySuccess. A rejected reply is tracked with 0, refreshes the key when errno is 70009,
     * and shows error 800 with the retry/cancel listener.
     */
    private void appendUtmParams(String pwd) {
        FinPayVerifyHttpManager.getInstance().submitPassword(pwd, new FinPayVerifyHttpManager.VerifyPwdCallback() {
            @Override
            public void onSuccess(FinPayVerifyBaseResponse response) {
                if (response.isSuccess()) {
                    trackResult("fin_pay_xzf_entcode_ck", 1);
                    onVerifySuccess(response);
                } else {
                    trackResult("fin_pay_xzf_entcode_ck", 0);
                    if (response.errno == 70009) {
                        refreshEncKey();
                    }
                    view.showError(800, response.errmsg, errorClickListener);
                }
            }

            // Transport failures also record the error code and message through trackFailure.
            @Override
            public void onError(int errno, String errmsg) {
                view.showError(800, errmsg, errorClickListener);
                trackFailure(errno, errmsg);
                trackResult("fin_pay_xzf_entcode_ck", 0);
            }
        });
    }

    private void trackFailure(int errno, String errmsg) {
        Map<String, Object> map = new HashMap<>();
        map.put("errno", errno);
        map.put("errmsg", errmsg);

        // The error is packed as a JSON object with errno and errmsg keys and sent as the single
        // toast value.
        String toast = new Gson().toJson(map);

        HashMap<String, Object> params = new HashMap<>();
        params.put("toast", toast);
        OmegaUtils.addOmegaParams(params);
        OmegaUtils.trackEvent("fin_pay_xzf_fail_sw", params);
    }

    private void trackResult(String attrible, int result) {
        Map<String, Object> params = new HashMap<>();
        params.put("verifypaypwd_result", result);

        // Worked example: needOpenAgreement "1" with switch count 0 gives 1, and with count 3
        // gives 2; any other needOpenAgreement, null included, leaves 0.
        int disPlaySecretFreePay = 0; // 免密开通开关，0：不进行免密次数判断；1：判断为“第一次”；2：判断为“第二次”
        String needOpenAgreement = FinPayCache.getInstance().getNeedOpenAgreement();
        if (TextUtils.equals(needOpenAgreement, "1")) {
            int switchCount = FinPayCache.getInstance().getAgreementSwitch();
            disPlaySecretFreePay = switchCount == 0 ? 1 : 2;
        }
        params.put("display_secretfreepay", disPlaySecretFreePay);
        OmegaUtils.addOmegaParams(params);
        OmegaUtils.trackEvent(attrible, params);
    }
}
