package com.didi.unifylogin.onekey;

import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;

/**
 * The one-key (carrier) login as the login screens see it: whether the app set one up, the masked
 * phone it fetched, and how often getting its token failed in this run.
 */
public final class OneKeyLoginHelper {
    private static int tokenFailCount;

    private OneKeyLoginHelper() {
    }

    /** One-key login is set up and can run on this device. */
    public static boolean isOneKeyEnabled() {
        AbsOneKeyLogin login = ThirdPartyLoginManager.getOneKeyLogin();
        return login != null && login.isAvailable();
    }

    public static OneKeyPhoneModel getPhoneModel() {
        AbsOneKeyLogin login = ThirdPartyLoginManager.getOneKeyLogin();
        return login == null ? null : login.getPhoneModel();
    }

    public static OneKeyPhoneModel getOneKeyPhone() {
        return getPhoneModel();
    }

    /** The masked phone number, or null. */
    public static String getOneKeyPhoneNum() {
        OneKeyPhoneModel model = getPhoneModel();
        return model == null ? null : model.getmPhoneNumber();
    }

    public static synchronized void recordTokenFailure() {
        tokenFailCount++;
    }

    public static synchronized int getTokenFailCount() {
        return tokenFailCount;
    }
}
