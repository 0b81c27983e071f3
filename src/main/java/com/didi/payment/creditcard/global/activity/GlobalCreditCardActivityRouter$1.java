/*
 * Callback that receives the bind card configuration and then opens the add-card screen from an
 * activity. On success it copies the validator names, notice text, OCR flags and vendor type into
 * the held SignCardParam; on failure it opens the screen with the param unchanged. Either way it
 * first clears the router's requesting flag so a later open can run.
 */
package com.didi.payment.creditcard.global.activity;

import android.app.Activity;

import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

final class GlobalCreditCardActivityRouter$1 implements RpcService.Callback<SignConfig> {
    Activity activity;
    int requestCode;
    SignCardParam signCardParam;

    @Override
    public final void onSuccess(SignConfig obj) {
        handleBindCardInfo(obj);
    }

    private void handleBindCardInfo(SignConfig bindCardInfo) {
        GlobalCreditCardActivityRouter.requesting = false;
        GlobalCreditCardActivityRouter.hideLoading();
        // A null reply or a null param skips the copy, and the screen still opens with whatever
        // the param already held.
        if (!(bindCardInfo == null || this.signCardParam == null)) {
            this.signCardParam.apolloName = bindCardInfo.validator_name;
            this.signCardParam.blackCardApolloName = bindCardInfo.black_card_name;
            this.signCardParam.noticeMsg = bindCardInfo.notice_msg;
            // Only the value 1 turns OCR on; 0 or any other value leaves it off.
            this.signCardParam.isSupportOcr = bindCardInfo.ocr_flag == 1;
            this.signCardParam.isSupportOcrVerify = bindCardInfo.ocr_verify_flag == 1;
            this.signCardParam.vendorType = bindCardInfo.vendor_type;
        }
        GlobalCreditCardAddActivity.startFromActivity(this.activity, this.requestCode, this.signCardParam);
    }

    @Override
    public final void onFailure(IOException iOException) {
        GlobalCreditCardActivityRouter.requesting = false;
        GlobalCreditCardActivityRouter.hideLoading();
        GlobalCreditCardAddActivity.startFromActivity(this.activity, this.requestCode, this.signCardParam);
    }
}
