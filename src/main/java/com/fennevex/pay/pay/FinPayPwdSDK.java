package com.fennevex.pay.pay;

import android.app.Activity;

import com.fennevex.pay.pay.model.pay.DDPSDKPasswordParams;
import com.fennevex.pay.pay.model.pay.FinPaySDKCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the pay password component. The password check belongs to the payment service, which
 * this build does not hold: like the pages of FinPayPageSDK it answers Fail at once and never
 * reports a passed check (no token).
 */
public final class FinPayPwdSDK {
    /** Told how the password component ended: code, message, extra data (token on success). */
    public interface CallBack {
        void onComplete(FinPaySDKCode code, String msg, Map metaData);
    }

    private FinPayPwdSDK() {
    }

    public static void openPwdComponent(Activity activity, DDPSDKPasswordParams params, CallBack callBack) {
        if (callBack != null) {
            callBack.onComplete(FinPaySDKCode.Fail, "pay password not available", new HashMap<>());
        }
    }
}
