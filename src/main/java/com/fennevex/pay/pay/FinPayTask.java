package com.fennevex.pay.pay;

import android.content.Context;

import com.fennevex.pay.pay.model.pay.FinPaySDKPayParams;
import com.fennevex.pay.pay.model.pay.FinPaySDKPayParamsWrapper;

/**
 * Stands in for the missing fin pay entry task: keeps the current pay params and listener for the
 * pay pages. No real charging here: a pay request is recorded and answered as not paid.
 */
public class FinPayTask {

    /** Outcome of a fin pay. */
    public interface CallBack {
        void onSuccess();

        void onFailed();

        void onCancel();
    }

    private static final FinPayTask INSTANCE = new FinPayTask();

    private FinPaySDKPayParams payParams;
    private String payMode;
    private CallBack payListener;

    private FinPayTask() {
    }

    public static FinPayTask getInstance() {
        return INSTANCE;
    }

    public void pay(Context context, FinPaySDKPayParams params, String payMode, CallBack callBack) {
        this.payParams = params;
        this.payMode = payMode;
        this.payListener = callBack;
        // Billing answers unpaid.
        if (callBack != null) {
            callBack.onFailed();
        }
    }

    /**
     * Opens the pay SDK for a pay whose pay info is already known. Like pay(): the params and
     * listener are kept for the pay pages, and the pay is answered as not paid.
     */
    public void gotoPaySDK(Context context, FinPaySDKPayParamsWrapper wrapper, CallBack callBack) {
        this.payParams = wrapper == null ? null : wrapper.payParams;
        this.payListener = callBack;
        // Billing answers unpaid.
        if (callBack != null) {
            callBack.onFailed();
        }
    }

    public FinPaySDKPayParams getPayParams() {
        return payParams;
    }

    public String getPayMode() {
        return payMode;
    }

    public CallBack getPayListener() {
        return payListener;
    }
}
