package com.kf.universal.pay.sdk.method.internal;

import android.content.Context;

import com.kf.universal.pay.sdk.method.model.PrepayInfo;
import com.kf.universal.pay.sdk.model.ThirdPayResult;

/**
 * Stands in for the missing base of the universal pay methods (Ali, WeChat, balance, month pay,
 * fin pay): keeps the context, the caller's callback and the extra params, and relays results.
 */
public abstract class PayMethod {

    /** Caller's listener; the short names used by the methods lead to the four main ones. */
    public interface PayMethodCallback {
        void onThirdPayResult(ThirdPayResult result);
        void onPaySuccess();
        void onPayFail(int errorCode, String errorMsg);
        void onRetry();

        default void a() { onPaySuccess(); }
        default void a(int errorCode, String errorMsg) { onPayFail(errorCode, errorMsg); }
        default void onComplete() { onPaySuccess(); }
        default void onSuccess() { onPaySuccess(); }
        default void onError(int errorCode, String errorMsg) { onPayFail(errorCode, errorMsg); }
        default void onFailed() { onPayFail(0, ""); }
    }

    /** Extra values for the fin pay channels: a = pay method id, b = out token, cityId. */
    public static class ExtraParams {
        public String a;
        public String b;
        public String cityId;
    }

    protected Context mContext;
    protected PayMethodCallback mCallBack;
    protected String mAppId;
    private ExtraParams mExtraParams;

    public PayMethod(Context context) {
        mContext = context;
    }

    public abstract void dopay(PrepayInfo info);

    public abstract <T> boolean checkDataValid(T data);

    public abstract <T> boolean checkPaySupport(T param);

    public abstract int getChannelID();

    public abstract int getRequestCodeForSign();

    public void setCallbackListener(PayMethodCallback callback) {
        mCallBack = callback;
    }

    public void removeListener() {
        mCallBack = null;
    }

    public void setExtraParams(ExtraParams extraParams) {
        mExtraParams = extraParams;
    }

    public ExtraParams getExtraParams() {
        if (mExtraParams == null) {
            mExtraParams = new ExtraParams();
        }
        return mExtraParams;
    }

    protected void postPayResult(ThirdPayResult result) {
        if (mCallBack != null) {
            mCallBack.onThirdPayResult(result);
        }
    }
}
