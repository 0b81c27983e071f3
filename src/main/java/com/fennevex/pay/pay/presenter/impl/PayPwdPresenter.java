/*
 * Handles the password step of a payment: once the base class verifies the password, it sends
 * prepay with the returned token, follows the result query, and turns each outcome into an error
 * state, a success screen or a route back to MainPresenter under 0x1102. payInfo arrives through
 * onEvent and supplies pay_type_detail and the forget-password URL. When a no-password agreement
 * is open, the pay token is cached so MainPresenter can later pay without this page.
 * showErrorState and onPaySucceeded re-enable the back button, and onPayFailed disables it while a
 * retried query runs.
 */
package com.fennevex.pay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fennevex.pay.pay.FinPayManager;
import com.fennevex.pay.pay.FinPayPageSDK;
import com.fennevex.pay.pay.FinPayQueryManager;
import com.fennevex.pay.pay.FinPayTask;
import com.fennevex.pay.pay.eventbus.FinPayEventBus;
import com.fennevex.pay.pay.model.FinPayAgreementInfo;
import com.fennevex.pay.pay.model.FinPayGetPayInfo;
import com.fennevex.pay.pay.model.pay.FinPaySDKCode;
import com.fennevex.pay.pay.model.pay.FinPaySDKVerifyPwdPageParams;
import com.fennevex.pay.pay.net.FinPayHttpManager;
import com.fennevex.pay.pay.net.FinPayVerifyHttpManager;
import com.fennevex.pay.pay.net.response.FinPayVerifyBaseResponse;
import com.fennevex.pay.pay.util.FinPayCache;
import com.fennevex.pay.pay.util.FinPayThreadUtil;
import com.fennevex.pay.pay.util.OmegaUtils;
import com.fennevex.pay.pay.view.IPasswordView;
import com.fennevex.pay.pay.view.errorstate.FinPayErrorStateView;
import com.zenvinia.rider.R;

import java.util.HashMap;
import java.util.Map;

public class PayPwdPresenter extends BasePwdPresenter {
    /**
     * Set by onEvent; null until the main page passes it.
     */
    private FinPayGetPayInfo payInfo;
    /**
     * These keys tell showErrorState whether an error came from prepay or from the result query,
     * which decides what retry does.
     */
    private final String QUERY_PREPAY_ERROR_EVENT = "didipay_query_prepay_error";
    private final String QUERY_END_EVENT = "didipay_query_end";

    @Override
    public final void onEnter() {
        // The verify parameters carry the current HTTP token and are filled in before the base
        // onEnter runs.
        verifyParams = new FinPaySDKVerifyPwdPageParams();
        verifyParams.token = FinPayHttpManager.getInstance().getToken();
        super.onEnter();
    }

    @Override
    public final void onEvent(Object object) {
        if (object != null) {
            // The cast assumes the routed object is pay info; null keeps the previous value.
            payInfo  = (FinPayGetPayInfo) object;
        }
    }

    @Override
    public final void onViewEvent() {
        // Returns to the main page with 12289, a result its 0x1102 branch takes no action on.
        forwardRoute(this, 0x1102, 12289, null, true);
    }

    @Override
    public final void onPasswordCancel() {
        // Opens the forget-password URL under 0x1001. On completion the pay view is re-queried and
        // the password input is restored and cleared.
        openWebWithCallback((Activity) getContext(), refreshEncKey(), 0x1001, new FinPayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(FinPaySDKCode code, String msg, Map extraData) {
                FinPayManager.getInstance().queryPayView(FinPayManager.getInstance().getSelectedDetail(), FinPayManager.getInstance().getViewParams());
                onPayFinished();
                view.clearPassword();
            }
        });
    }

    @Override
    public final void onPasswordVerified(boolean isPwdCorrect) {
        FinPayCache.getInstance().setAgreementSwitch(isPwdCorrect);
    }

    @Override
    public final void onPasswordForgot() {
        // Opens the agreement URL with the current token; nothing happens when there is no
        // agreement or its URL is empty.
        FinPayAgreementInfo agreementInfo = FinPayCache.getInstance().getAgreementInfo();
        if (agreementInfo != null && ! TextUtils.isEmpty(agreementInfo.getAgreementUrl())) {
            final String token = FinPayHttpManager.getInstance().getToken();
            //给免密协议页传递token
            FinPayPageSDK.openNativeWeb((Activity) getContext(), agreementInfo.getAgreementUrl(), token, null);
        }
    }

    //忘记密码页地址
    private String refreshEncKey() {
        // Forget-password URL used by onPasswordCancel; empty when payInfo or extra_info is
        // missing.
        if (payInfo == null) {
            return "";
        }
        if (payInfo.extra_info == null) {
            return  "";
        }
        return  "" + payInfo.extra_info.forget_pwd_url;
    }

    @Override
    protected final void onVerifySuccess(FinPayVerifyBaseResponse finPayVerifyBaseResponse) {
        // A null response or null data gives a null token; a missing key gives an empty one.
        String token = finPayVerifyBaseResponse != null && finPayVerifyBaseResponse.data != null ?
                        finPayVerifyBaseResponse.data.optString("token") : null;
        queryPayResult(token);
    }

    /**
     * Runs right after prepay is sent. It caches the token that MainPresenter.checkPasswordAndPay
     * reads, signs with the pay channel and clears the agreement info.
     */
    private void appendUtmParams(final String payToken) {
        //免密签约后，开启缓存
        if (FinPayCache.getInstance().isAgreementOpened()) {
            FinPayVerifyHttpManager.getInstance().setCachedToken(payToken);
            FinPayVerifyHttpManager.getInstance().signWithPayChannel();
            FinPayCache.getInstance().clearAgreementInfo();
        }
    }

    private void queryPayResult(String payToken) {
        // The listener is registered before prepay is sent, so both prepay and query outcomes
        // arrive here.
        FinPayQueryManager.getInstance().setListener(new FinPayQueryManager.FinPayQueryListener() {
            @Override
            public void onPrepayFail(int code, String msg) {
                // Code 607 is tracked and shown under QUERY_END_EVENT, so its retry cancels the
                // payment and closes the page.
                if (code == 607) {
                    trackFailure(code, msg);
                } else {
                    // Other prepay failures keep their code. For 800, cancel opens the forget-password
                    // page, and retry resets the input.
                    showErrorState(QUERY_PREPAY_ERROR_EVENT, code, msg);
                }
            }

            @Override
            public void onQuerySuccess() {
                onPaySucceeded();
                trackEvent("fin_pay_xzf_sus_sw");

                // The success screen shows first, and the completion event follows 2000 ms later.
                FinPayThreadUtil.getInstance().postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 通知页面关闭
                        FinPayEventBus.getInstance().post("didipay_event_pay_completion");
                    }
                }, 2000);

            }

            @Override
            public void onQueryFail(int code, String msg) {
                if (code == 607) {
                    trackFailure(code, msg);
                } else {
                    // Query failures other than 607 show a generic message with code 0, and their
                    // retry restarts the query.
                    int errorCode = 0;
                    msg = getContext().getResources().getString(R.string.fin_pay_query_error);
                    showErrorState(QUERY_END_EVENT, errorCode, msg);
                }
            }
        });

        // Prepay goes out before the token is cached for later no-password payments.
        FinPayHttpManager.getInstance().prepay(payToken, getPayTypeDetail());
        appendUtmParams(payToken);
    }

    private void trackFailure(int code, String msg) {
        final HashMap<String, Object> params = new HashMap<>();
        OmegaUtils.addOmegaParams(params);
        OmegaUtils.trackEvent("fin_pay_xzf_lessbalance_sw", params);
        showErrorState(QUERY_END_EVENT, code, msg);
    }

    private void trackEvent(final String eventName) {
        HashMap<String, Object> params = new HashMap<>();
        OmegaUtils.addOmegaParams(params);
        OmegaUtils.trackEvent(eventName, params);
    }

    /**
     * Returns an empty string when payInfo or extra_info is missing.
     */
    private String getPayTypeDetail() {
        if (payInfo == null) {
            return "";
        }

        if (payInfo.extra_info == null) {
            return "";
        }
        return payInfo.extra_info.pay_type_detail;
    }

    private void onPayFinished() {
        view.showContent();
        setBackEnabled(true);
    }

    /**
     * Used before a retried query: shows loading and blocks back until a new state arrives.
     */
    private void onPayFailed() {
        view.showLoading();
        setBackEnabled(false);
    }

    private void onPaySucceeded() {
        view.showSuccess(getContext().getResources().getString(R.string.fin_pay_success_text));
        setBackEnabled(true);
    }

    private void showErrorState(final String eventKey, final int code, String msg){
        setBackEnabled(true);
        view.showError(code, msg, new FinPayErrorStateView.ClickListener() {
            @Override
            public void onCancelClick() {
                // Cancel acts only for 800; for other codes it does nothing here.
                if (code == 800) {
                    onPasswordCancel();
                }
            }

            @Override
            public void onRetryClick() {
                if (QUERY_PREPAY_ERROR_EVENT.equals(eventKey)) {
                    // 444 returns 12290 so MainPresenter re-queries the current selection; every
                    // other code except 800 returns 12289.
                    if (code == 444) {
                        forwardRoute(PayPwdPresenter.this, 0x1102, 12290, null, true);
                    } else if (code == 800) {
                        onPayFinished();
                        view.clearPassword();
                    } else {
                        forwardRoute(PayPwdPresenter.this, 0x1102, 12289, null, true);
                    }
                } else if (QUERY_END_EVENT.equals(eventKey)) {
                    // 607 cancels the payment through the host callback and closes the Activity;
                    // any other query failure restarts the query.
                    if (code == 607) {
                        FinPayTask.CallBack payListener = FinPayTask.getInstance().getPayListener();
                        if (payListener != null) {
                            payListener.onCancel();
                        }
                        ((Activity) getContext()).finish();
                    } else {
                        onPayFailed();
                        FinPayQueryManager.getInstance().startQuery();
                    }
                }
            }
        });

    }

    private void setBackEnabled(boolean isEnable) {
        view.setBackAble(isEnable);
    }

    @Override
    public final void onActivityResult(int code, int result, Intent data) {
        // Result 131074 from the forget-password page restores the input, as the completion
        // callback in onPasswordCancel does; 0x1002 re-requests verify info.
        if (code == 0x1001 && result == 131074) {
            onPayFinished();
            view.clearPassword();
        } else if (code == 0x1002) {
            requestVerifyInfo();
        }
    }
}
