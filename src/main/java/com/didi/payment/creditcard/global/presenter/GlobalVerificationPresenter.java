/*
 * Presenter for the card verification page, built with the view and a CreditCardModel made from
 * the view's context. It sends two requests, one to cancel a sign and one to verify a withdraw.
 * Each shows loading on the view first and hides it on every callback path, then reports the
 * server message through view.showMessage. Success codes also call the view's success callback.
 */
package com.didi.payment.creditcard.global.presenter;

import android.text.TextUtils;

import com.didi.payment.creditcard.global.contract.CreditCardVerifyContract;
import com.didi.payment.creditcard.global.model.CreditCardModel;
import com.didi.payment.creditcard.global.model.bean.SignCancelResult;
import com.didi.payment.creditcard.global.model.bean.WithdrawVerifyResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;

/**
 * 全球付认证页
 */
public class GlobalVerificationPresenter implements CreditCardVerifyContract.IPresenter {

    private CreditCardVerifyContract.IView view;

    private CreditCardModel model;

    public GlobalVerificationPresenter(CreditCardVerifyContract.IView view) {
        this.view = view;
        model = new CreditCardModel(view.getContext());
    }

    public void cancelSign(String cardToken) {
        view.getContext().getString(R.string.one_payment_creditcard_global_net_loading);
        view.showLoading();
        // A failed cancel request only hides loading and shows no message.
        model.cancelSign(cardToken, new RpcService.Callback<SignCancelResult>() {
            @Override
            public void onSuccess(SignCancelResult result) {
                handleCancelResult(result);
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
            }
        });
    }

    private void handleCancelResult(SignCancelResult result) {
        view.hideLoading();

        // A null result ends here after loading has been hidden, and no message is shown.
        if (result == null) {
            return;
        }
        String errMsg;
        // The hint message wins when it is non-empty; otherwise errMsg is shown, and errMsg may
        // itself be empty.
        if (TextUtils.isEmpty(result.hingMsg)) {
            errMsg = result.errMsg;
        } else {
            errMsg = result.hingMsg;
        }
        // Only errNo 0 reports success to the view; every other errNo, listed or not, just shows
        // the message.
        if (result.errNo == 0) {
            view.showMessage(errMsg);
            view.onCancelSignSuccess();
        } else if (result.errNo == 10601 || result.errNo == 1020
                || result.errNo == 10403) {
            view.showMessage(errMsg);
        } else {
            view.showMessage(errMsg);
        }
    }

    public void verifyWithdraw(String verifyOrder, String amount, String cardToken) {

        // Resolved before the request, so every failure path in the callback shows the same text.
        final String connectErrorMsg = view.getContext()
                .getString(R.string.one_payment_creditcard_global_net_connerror);

        view.getContext().getString(R.string.one_payment_creditcard_global_net_loading);
        view.showLoading();
        model.verifyWithdraw(verifyOrder, amount, cardToken, new RpcService.Callback<WithdrawVerifyResult>() {
            @Override
            public void onSuccess(WithdrawVerifyResult result) {
                handleVerifyResult(result);
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                view.showMessage(connectErrorMsg);
            }

            private void handleVerifyResult(WithdrawVerifyResult result) {
                view.hideLoading();
                if (result == null || result.content == null) {
                    view.showMessage(connectErrorMsg);
                    return;
                }
                final int code = result.content.code;
                final String msg = result.content.frontMsg;

                // 100001 shows the message and tells the view verification succeeded. 100002 and
                // 100003 only show the message. 100004 opens a contact dialog with the result's
                // contact H5 URL. Any other code shows the connection error text.
                switch (code) {
                    case 100001:
                        view.showMessage(msg);
                        view.onVerifySuccess();
                        break;
                    case 100002:
                    case 100003:
                        view.showMessage(msg);
                        break;
                    case 100004:
                        view.showContactDialog(msg, result.getContactH5Url());
                        break;
                    default:
                        view.showMessage(connectErrorMsg);
                }
            }
        });
    }

}
