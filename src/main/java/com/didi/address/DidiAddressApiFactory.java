/*
 * Static entry point for the address SDK. Each createDidiAddress call checks the context,
 * initializes SystemUtil with it and returns a new DidiAddressApiImpl, so callers never share an
 * instance. logout broadcasts a logout action to receivers in the same process.
 */
package com.didi.address;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.util.SystemUtil;
import com.sdk.address.address.DidiAddressTheme;

/**
 * 外部需要使用address sdk的入口。
 */

public class DidiAddressApiFactory {

    public DidiAddressApiFactory() {
        // Creating an instance always throws, so the class is used only through its static
        // methods.
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    public static IDidiAddressApi createDidiAddress(@NonNull Context context, DidiAddressTheme theme) {
        // An explicit null check is needed because @NonNull is only a hint and is not enforced at
        // run time.
        if (context == null) {
            throw new RuntimeException("context is null");
        }
        SystemUtil.init(context);
        return new DidiAddressApiImpl(0);
    }

    public static IDidiAddressApi createDidiAddress(@NonNull Context context) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }
        SystemUtil.init(context);
        return new DidiAddressApiImpl();
    }

    public static void logout(@NonNull Context context) {
        // LocalBroadcastManager delivers only inside this app process, and only to receivers
        // registered for this exact action string.
        Intent intent = new Intent("sdk_address_logout_broadcast_action");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
