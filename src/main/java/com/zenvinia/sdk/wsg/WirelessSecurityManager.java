package com.zenvinia.sdk.wsg;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.security.device.Configure;
import com.didi.security.device.PhoneTokenManager;
import com.didi.security.uuid.newtoken.DeviceTokenManager2;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.sdk.util.ContextUtils;

/**
 * Stands in for the missing app-side setup of the wireless security collector,
 * com.zenvinia.sdk.wsg.WirelessSecurityManager: init() hands the application context to the
 * collector (WsgSecInfo) and starts the device token, the phone token and its config; updateUserMode() keeps the user's consent role (the UserStateService
 * value) so the collector's reports carry it.
 */
public final class WirelessSecurityManager {
    private static final String SP_NAME = "kf_wsg";
    private static final String KEY_USER_MODE = "user_mode";
    private static volatile boolean initialized;

    private WirelessSecurityManager() {
    }

    /** Once per process, after the application context is known to the collector's holder. */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        Context context = WsgSecInfo.context != null ? WsgSecInfo.context : ContextUtils.getAppContext();
        if (context != null) {
            WsgSecInfo.init(context);
            DeviceTokenManager2.getInstance().init(context);
            Configure.getInstance().init(context); // the phone token's URL list
            PhoneTokenManager.getInstance().init(context);
            initialized = true;
        }
    }

    /** Stores the user role (e.g. undetermined / visitor / authorized) for the collector. */
    public static void updateUserMode(Context context, int mode) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_USER_MODE, mode).apply();
    }
}
