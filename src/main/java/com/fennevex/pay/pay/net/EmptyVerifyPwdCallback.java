/*
 * A password-verification callback that ignores both outcomes. It is for callers that must pass a
 * callback but need no result.
 */
package com.fennevex.pay.pay.net;

import com.fennevex.pay.pay.net.response.FinPayVerifyBaseResponse;

class EmptyVerifyPwdCallback implements FinPayVerifyHttpManager.VerifyPwdCallback {
    public EmptyVerifyPwdCallback() {
    }

    @Override // com.fennevex.pay.pay.net.FinPayVerifyHttpManager.VerifyPwdCallback
    public final void onSuccess(FinPayVerifyBaseResponse finPayVerifyBaseResponse) {
    }

    /**
     * Errors are dropped as well.
     */
    @Override // com.fennevex.pay.pay.net.FinPayVerifyHttpManager.VerifyPwdCallback
    public final void onError(int errorCode, String message) {
    }
}
