/*
 * Builds address API instances after initializing the SDKs they depend on, rejecting a null
 * context first.
 */
package com.didi.sdk.address;

import android.content.Context;

import com.didi.one.login.store.LoginStore;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.config.Preferences;
import com.didichuxing.omega.sdk.init.OmegaSDK;

public class DidiAddressApiFactory {
    public static IDidiAddressApi create(Context context) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }
        // The SDK setup runs on every create call, before the implementation is constructed.
        initSdks(context);
        IDidiAddressApi didiAddressApi = new DidiAddressApiImpl();
        return didiAddressApi;
    }

    /**
     * Throwing here also stops instantiation that reaches the private constructor through
     * reflection.
     */
    private DidiAddressApiFactory() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    private static void initSdks(Context context) {
        OmegaSDK.init(context);
        SystemUtil.init(context);
        Preferences.getInstance().init(context);
        LoginStore.reset(context);
    }
}
