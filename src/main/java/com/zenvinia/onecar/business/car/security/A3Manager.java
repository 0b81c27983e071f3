/*
 * Supplies a device token from a static cache, then from preferences, and as a last resort fetches
 * it from the server in the background. fetchA3Token reads the cache and falls back to
 * loadDeviceData. Only when both are empty and the user is signed in does it call
 * requestDeviceInfo. The response callback fills the static cache and writes preferences, so the
 * token is only returned on a call made after the request finishes. A shared atomic flag keeps at
 * most one request in flight.
 */
package com.zenvinia.onecar.business.car.security;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.didi.one.login.LoginFacade;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.onecar.business.car.store.CarPreferences;
import com.zenvinia.onecar.lib.net.http.ResponseListener;
import com.zenvinia.onecar.utils.ApolloUtil;
import com.zenvinia.sdk.component.protocol.IA3Manager;

import java.util.concurrent.atomic.AtomicBoolean;

@ServiceProvider
public class A3Manager implements IA3Manager {
    private static final String a3Dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rideapp/a3_dir";
    /**
     * Process-wide cache; once it is non-empty and not "[]", it is returned without touching
     * preferences.
     */
    private static String deviceData;
    /**
     * Set while a device-info request is outstanding, and cleared in onFinish.
     */
    private static final AtomicBoolean requesting = new AtomicBoolean(false);

    @Override
    public final String getA3Token(Context context) {
        return fetchA3Token(context);
    }

    public static String fetchA3Token(Context context) {
        if (!isEmptyData(deviceData)) {
            return deviceData;
        }
        // The reload result replaces the cache even when it is null, so an empty preference leaves
        // the cache empty.
        deviceData = loadDeviceData(context);
        if (isEmptyData(deviceData) && LoginFacade.isLoggedIn()) {
            requestDeviceInfo(context);
        }
        return deviceData;
    }

    /**
     * The second argument to each check is null, so a non-empty stored value comes back unchanged
     * through the pass-through encryptData, and an empty one yields null.
     */
    private static String loadDeviceData(Context context) {
        String stored = CarPreferences.getInstance().getDataEncrypt();
        boolean isEmpty = TextUtils.isEmpty(stored);
        boolean isEmpty2 = TextUtils.isEmpty(null);
        if (isEmpty && isEmpty2) {
            return null;
        }
        if (TextUtils.equals(stored, null)) {
            return encryptData(stored);
        }
        if (isEmpty || isEmpty2) {
            if (isEmpty2) {
                persistData(stored);
            }
            if (isEmpty) {
                CarPreferences.getInstance().setDataEncrypt(null);
            }
            return encryptData(!isEmpty2 ? null : stored);
        }
        String encryptData = encryptData(null);
        if (!TextUtils.isEmpty(encryptData)) {
            CarPreferences.getInstance().setDataEncrypt(null);
            return encryptData;
        }
        String encryptData2 = encryptData(stored);
        if (!TextUtils.isEmpty(encryptData2)) {
            persistData(stored);
            return encryptData2;
        }
        return null;
    }

    private static void saveDeviceData(String str) {
        if (!TextUtils.isEmpty(str)) {
            CarPreferences.getInstance().setDataEncrypt(str);
            persistData(str);
        }
    }

    private static void requestDeviceInfo(Context context) {
        if (!ApolloUtil.isToggleOn("kf_passenger_enable_a3_request")) {
            return;
        }
        // getAndSet returns the previous value, so only the caller that flips false to true sends
        // the request; concurrent callers return at once.
        if (!requesting.getAndSet(true)) {
            A3Request.sendRequest(context, new ResponseListener<A3DeviceInfo>() {
                @Override
                public final void onSuccess(A3DeviceInfo a3DeviceInfo) {
                    if (a3DeviceInfo != null && !isEmptyData(a3DeviceInfo.getData())) {
                        String decryptData = decryptData(a3DeviceInfo.getData());
                        if (!TextUtils.isEmpty(decryptData)) {
                            // The raw response value is cached in memory while the decrypted one
                            // goes to preferences; with the pass-through decryptData both are the
                            // same string.
                            deviceData = a3DeviceInfo.getData();
                            saveDeviceData(decryptData);
                        }
                    }
                }

                @Override
                public final void onFinish(A3DeviceInfo a3DeviceInfo) {
                    super.onFinish(a3DeviceInfo);
                    // Clearing the flag here lets a later fetch retry after either success or
                    // failure.
                    requesting.set(false);
                }
            });
        }
    }

    /**
     * A JSON empty array "[]" counts as no data, just like null or "", so it is neither cached nor
     * accepted from the server.
     */
    private static boolean isEmptyData(String str) {
        return TextUtils.isEmpty(str) || TextUtils.equals(str, "[]");
    }

    // No-op: the data is not written anywhere besides the preferences.
    private static void persistData(String str) {
    }

    // Pass-through; no transformation is applied.
    private static String encryptData(String str) {
        return str;
    }

    // Pass-through; no transformation is applied.
    private static String decryptData(String str) {
        return str;
    }
}
