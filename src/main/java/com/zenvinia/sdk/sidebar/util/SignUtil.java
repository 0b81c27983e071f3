package com.zenvinia.sdk.sidebar.util;

import android.content.Context;

import com.didi.payment.sign.SignApi;
import com.didi.payment.sign.constant.KFSignParms;
import com.didi.unifylogin.api.ILoginStoreApi;
import com.didi.unifylogin.api.OneLoginFacade;

/**
 * Stands in for the missing wallet entry helper com.zenvinia.sdk.sidebar.util.SignUtil: opens the
 * payment-method signing list (password-free payment) of the signed-in user. Without a context
 * nothing happens; the signing pages themselves ask for what they need.
 */
public final class SignUtil {

    private SignUtil() {
    }

    /** Opens the signing list (wallet link). */
    public static void open(Context context) {
        sign(context);
    }

    /** Opens the signing list with the user's token. */
    public static void sign(Context context) {
        if (context == null) {
            return;
        }
        KFSignParms params = new KFSignParms();
        ILoginStoreApi loginStore = OneLoginFacade.loginStore;
        params.token = loginStore == null ? null : loginStore.getToken();
        SignApi.startSignList(context, params);
    }
}
