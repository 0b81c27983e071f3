/*
 * Runs the two server calls behind removing a saved card. The first is a pre-check that either
 * shows a blocking dialog or asks the user to confirm; the second is the cancel request itself.
 * Each call shows its own loading state, dismisses it in both callbacks and reports the outcome
 * through the view. The class keeps no state besides the view and the model.
 */
package com.didi.payment.creditcard.global.presenter;

import android.text.TextUtils;

import com.didi.payment.creditcard.global.contract.CreditCardDetailContract;
import com.didi.payment.creditcard.global.model.CreditCardModel;
import com.didi.payment.creditcard.global.model.bean.SignCancelCheckResult;
import com.didi.payment.sign.sdk.server.global.response.SignCancelResp;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.rider.R;

import java.io.IOException;

public class GlobalRemoveAccountPresenter implements CreditCardDetailContract.IPresenter {

    private CreditCardDetailContract.IView mBaseView;
    private CreditCardModel model;

    public GlobalRemoveAccountPresenter(CreditCardDetailContract.IView baseView) {
        mBaseView = baseView;
        model = new CreditCardModel(baseView.getContext());
    }

    public final void removeCard(String cardNo) {
        mBaseView.getContext().getString(R.string.one_payment_creditcard_global_net_loading);
        mBaseView.showRemoveLoading();
        //账务解约
        model.cancelSign(cardNo, new RpcService.Callback<SignCancelResp>() {
            @Override
            public final void onSuccess(SignCancelResp signCancelResult) {
                mBaseView.dismissLoading();
                // A null body closes the loading with no message.
                if (signCancelResult == null)
                    return;
                // The hint prefers the hingMsg field and falls back to errMsg when hingMsg is
                // empty.
                String hint = TextUtils.isEmpty(signCancelResult.hingMsg) ?
                        signCancelResult.errMsg : signCancelResult.hingMsg;
                // Only errNo 0 tells the view the card is gone; every other code, in either branch
                // below, just shows the hint.
                if (signCancelResult.errNo == 0) {
                    mBaseView.showMessage(hint);
                    mBaseView.onRemoveSuccess();
                } else if (signCancelResult.errNo == 10601 || signCancelResult.errNo == 1020 || signCancelResult.errNo == 10403) {
                    mBaseView.showMessage(hint);
                } else {
                    mBaseView.showMessage(hint);
                }
            }

            @Override
            public final void onFailure(IOException e) {
                // A network failure shows the generic connection error text.
                mBaseView.dismissLoading();
                mBaseView.showMessage(mBaseView.getContext().getString(R.string.one_payment_creditcard_global_net_connerror));
            }
        });
    }

    public final void checkRemoveCard(String cardNo) {
        mBaseView.getContext().getString(R.string.one_payment_creditcard_global_net_loading);
        mBaseView.showCheckLoading();
        //账务解约前校验
        model.checkCancelSign(cardNo, new RpcService.Callback<SignCancelCheckResult>() {
            @Override
            public final void onSuccess(SignCancelCheckResult result) {
                mBaseView.dismissLoading();
                // A null result shows neither dialog.
                if (result == null) {
                    return;
                }
                // Only 10602 blocks removal and passes the order details to the dialog; any other
                // code, error codes included, moves on to the removal confirmation.
                if (result.errNo == 10602) {
                    mBaseView.showRemoveBlockedDialog(result.dialogContent, result.dialogFaqTip, result.dialogFaqUrl,
                            result.outTradeId, result.encodeOid, result.productId);
                } else {
                    mBaseView.showRemoveConfirm();
                }
            }

            @Override
            public final void onFailure(IOException e) {
                mBaseView.dismissLoading();
                mBaseView.showMessage(mBaseView.getContext().getString(R.string.one_payment_creditcard_global_net_connerror));
            }
        });
    }
}
