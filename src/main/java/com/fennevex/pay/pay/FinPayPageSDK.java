package com.fennevex.pay.pay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fennevex.pay.pay.model.pay.FinPaySDKCode;
import com.fennevex.pay.pay.model.pay.FinPaySDKPageParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the fin-pay pages (bind card, pay settings, password check, agreement web pages).
 * The card/password pages belong to the payment service, which this build does not hold: they
 * answer Fail at once and never report a payment, a bound card or a passed check.
 */
public final class FinPayPageSDK {
    /** Told how a page ended: code, message, extra data. */
    public interface CompletionCallBack {
        void onComplete(FinPaySDKCode code, String msg, Map extraData);
    }

    private static final CompletionCallBack EMPTY = (code, msg, extraData) -> { };
    private static final String NOT_AVAILABLE = "pay page not available";

    /** The callback of the page opened last; the page answers it when it closes. */
    private static CompletionCallBack sCallBack = EMPTY;

    private FinPayPageSDK() {
    }

    public static void addCallBack(CompletionCallBack callBack) {
        sCallBack = callBack == null ? EMPTY : callBack;
    }

    public static void addEmptyCallBack() {
        sCallBack = EMPTY;
    }

    /** Hands the result of the current page to its callback, once. */
    public static void notifyComplete(FinPaySDKCode code, String msg, Map extraData) {
        CompletionCallBack cb = sCallBack;
        sCallBack = EMPTY;
        cb.onComplete(code, msg, extraData == null ? new HashMap<>() : extraData);
    }

    public static void openPageWithParams(Context context, FinPaySDKPageParams params, CompletionCallBack callBack) {
        failNow(callBack);
    }

    public static void bindCardWithParams(Context context, FinPaySDKPageParams params, CompletionCallBack callBack) {
        failNow(callBack);
    }

    public static void verifyPwdNativeWithParams(Context context, FinPaySDKPageParams params, CompletionCallBack callBack) {
        failNow(callBack);
    }

    /** Opens an agreement/info web page; the token is not handed to the viewer. */
    public static void openNativeWeb(Context context, String url, String token, CompletionCallBack callBack) {
        if (context == null || TextUtils.isEmpty(url)) {
            failNow(callBack);
            return;
        }
        addCallBack(callBack);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            notifyComplete(FinPaySDKCode.Fail, e.getMessage(), null);
        }
    }

    private static void failNow(CompletionCallBack callBack) {
        addCallBack(callBack);
        notifyComplete(FinPaySDKCode.Fail, NOT_AVAILABLE, null);
    }
}
