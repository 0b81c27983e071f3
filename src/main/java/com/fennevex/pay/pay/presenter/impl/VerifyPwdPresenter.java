/*
 * Drives the payment-password verification page. It holds the hosting activity and page params,
 * and reacts to view events from the shared password flow in BasePwdPresenter. It reports the
 * outcome through a static CompletionCallBack, which setCompletionCallBack must install before the
 * presenter is built so the constructor can snapshot its hash. A successful verify reports Success
 * after a short delay and finishes the activity, while closing or pausing the page reports Cancel.
 * Opening the forget-password web page sets a flag that keeps onPause from cancelling while that
 * page is shown.
 */
package com.fennevex.pay.pay.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fennevex.pay.pay.FinPayPageSDK;
import com.fennevex.pay.pay.model.pay.FinPaySDKCode;
import com.fennevex.pay.pay.model.pay.FinPaySDKVerifyPwdPageParams;
import com.fennevex.pay.pay.model.pay.FinPayWebParams;
import com.fennevex.pay.pay.net.response.FinPayVerifyBaseResponse;
import com.fennevex.pay.pay.util.FinPayTransUtil;
import com.fennevex.pay.pay.util.FinPayUrlUtils;
import com.fennevex.pay.web.FinPayWebActivity;
import com.zenvinia.rider.R;

import java.util.Map;

public class VerifyPwdPresenter extends BasePwdPresenter {

    private Activity activity;
    private boolean agreementChecked;
    /**
     * Static, so every presenter instance shares one callback, and each setCompletionCallBack call
     * replaces the previous one.
     */
    private static FinPayPageSDK.CompletionCallBack completionCallBack;
    /**
     * Hash of the callback seen at construction, letting onExit tell whether the static callback
     * has since been replaced by another page.
     */
    private int callBackHashCode;
    /**
     * True while the forget-password page started with request code 4097 is open; onPause checks
     * it so leaving for that page does not cancel verification.
     */
    private boolean forgetPageOpen;

    public static void setCompletionCallBack(FinPayPageSDK.CompletionCallBack completionCallBack) {
        VerifyPwdPresenter.completionCallBack = completionCallBack;
    }

    public VerifyPwdPresenter(Activity activity, FinPaySDKVerifyPwdPageParams params) {
        this.activity = activity;
        verifyParams = params;
        if (completionCallBack != null) {
            callBackHashCode = completionCallBack.hashCode();
        }
        if (params.agreementParams != null) {
            // The agreement starts checked only when needOpenAgreement is exactly "1" and
            // agreementSelected is 1; with no agreementParams it stays false.
            agreementChecked = TextUtils.equals("1", params.agreementParams.needOpenAgreement) && 1 == params.agreementParams.agreementSelected;
        }
    }

    @Override
    public final Context getContext() {
        return activity;
    }

    @Override
    public final void onExit() {
        activity = null;
        // Comparing hashes keeps a newer callback, registered after this presenter was built, from
        // being wiped when this page exits.
        if (completionCallBack != null && completionCallBack.hashCode() == callBackHashCode) {
            completionCallBack = null;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // 4097 is the forget-password page; clearing the flag on its return lets onPause cancel
        // again.
        if (requestCode == 4097) {
            forgetPageOpen = false;
        }
        // After either child page returns, the password view is shown again with an empty input so
        // the user types the password afresh.
        if (requestCode == 4097 || requestCode == 4098) {
            if (passwordView != null) {
                passwordView.showContent();
                passwordView.clearPassword();
            }
        }
    }

    @Override
    protected final void onVerifySuccess(final FinPayVerifyBaseResponse response) {
        view.showSuccess(getContext().getResources().getString(R.string.fin_pay_verify_success));
        // The 500 ms delay lets the success message show before the callback fires and the page
        // closes; by then onExit may have nulled the activity or the callback, hence the checks
        // inside.
        view.getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (completionCallBack != null) {
                    Map<String, String> result = FinPayTransUtil.getExtInfo(response.data);
                    // needAgreement is added only when the caller supplied a non-empty
                    // needOpenAgreement, as "1" or "0" from the current agreement state.
                    if (verifyParams.agreementParams != null && !TextUtils.isEmpty(verifyParams.agreementParams.needOpenAgreement)) {
                        FinPayUrlUtils.putParam(result, "needAgreement", agreementChecked ? "1" : "0");
                    }
                    FinPayUrlUtils.putParam(result, "tokenType", "verifyPwd");
                    // The value stored under pay_password_token in the response ext info is copied
                    // to payPwdToken, so callers find it under either key.
                    FinPayUrlUtils.putParam(result, "payPwdToken", result.get("pay_password_token"));
                    completionCallBack.onComplete(FinPaySDKCode.Success, response.errmsg, result);
                }
                if (activity != null) {
                    activity.finish();
                }
            }
        }, 500);
    }

    @Override
    public final void onPasswordCancel() {

        FinPayPageSDK.addEmptyCallBack();
        if (ctrlInfo != null && !TextUtils.isEmpty(ctrlInfo.forget_password_url)) {
            FinPayWebParams params = new FinPayWebParams();
            params.url = ctrlInfo.forget_password_url;
            params.ticket = verifyParams.token;
            Intent intent = new Intent();
            intent.putExtra("didipay_extra_key_model", params);
            intent.setClass(activity, FinPayWebActivity.class);
            // Set before the page starts so the onPause that follows does not treat the navigation
            // as a close.
            forgetPageOpen = true;
            activity.startActivityForResult(intent, 4097);
        }
    }

    @Override
    public final void onPasswordVerified(boolean bool) {
        // The flag passed in becomes the agreement state later reported as needAgreement.
        this.agreementChecked = bool;
    }

    @Override
    public final void onPasswordForgot() {
        // Nothing opens unless an agreement info URL was supplied.
        if (verifyParams.agreementParams == null || TextUtils.isEmpty(verifyParams.agreementParams.agreementInfoUrl)) {
            return;
        }
        String ticket = verifyParams.token;
        FinPayPageSDK.openNativeWeb(activity, verifyParams.agreementParams.agreementInfoUrl, ticket, null);
    }

    @Override
    public final void onViewEvent() {
        closePage();
    }

    @Override
    public final void onPause() {
        // Leaving the page counts as a cancel: it finishes the activity and reports Cancel, unless
        // the page is already finishing or waits on the forget-password page.
        super.onPause();
        if (activity == null || (!activity.isFinishing() && !forgetPageOpen)) {
            closePage();
        }
    }

    /**
     * Sends RESULT_CANCELED, finishes, and reports Cancel with a fixed message and no data; when
     * the activity is already null, only the callback fires.
     */
    private void closePage() {
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
        if (completionCallBack != null) {
            completionCallBack.onComplete(FinPaySDKCode.Cancel, "关闭验证页面", null);
        }
    }

}
