/*
 * Callback for the withdraw page info request; it uses the presenter's activity for strings and
 * toasts. A failure hides loading and shows the network error text. A success also hides loading,
 * then picks an action from the server's content code: 100001 toasts the server message, 100002
 * opens the retry dialog, and 100003 opens the verification page. A null body or any other code
 * falls back to the network error text.
 */
package com.didi.payment.creditcard.global.presenter;

import com.didi.payment.creditcard.global.model.bean.WithdrawPageInfo;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;

class GlobalVerificationPrePresenter$1 implements RpcService.Callback<WithdrawPageInfo> {
    GlobalVerificationPrePresenter presenter;

    @Override
    public void onSuccess(WithdrawPageInfo result) {
        handlePageInfo(result);
    }

    @Override
    public void onFailure(IOException e) {
        GlobalVerificationPrePresenter.hideLoading();
        GlobalVerificationPrePresenter.showToast(presenter.activity,
                presenter.activity.getString(R.string.one_payment_creditcard_global_net_connerror));
    }

    private void handlePageInfo(WithdrawPageInfo result) {
        GlobalVerificationPrePresenter.hideLoading();

        // A missing body is treated like a failed request, so the user sees the same network error
        // text.
        if (result == null || result.content == null) {
            GlobalVerificationPrePresenter.showToast(presenter.activity,
                    presenter.activity.getString(R.string.one_payment_creditcard_global_net_connerror));
        } else {
            final int code = result.content.code;
            final String msg = result.content.frontMsg;
            switch (code) {
                case 100001:
                    GlobalVerificationPrePresenter.showToast(presenter.activity, msg);
                    break;
                case 100002:
                    presenter.showRetryDialog(msg);
                    break;
                case 100003:
                    presenter.openVerificationPage(msg);
                    break;
                default:
                    GlobalVerificationPrePresenter.showToast(presenter.activity,
                            presenter.activity.getString(R.string.one_payment_creditcard_global_net_connerror));
            }
        }
    }
}
