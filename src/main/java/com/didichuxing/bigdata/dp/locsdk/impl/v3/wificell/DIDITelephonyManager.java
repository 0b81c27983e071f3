/*
 * Provides one lazily created, process-wide telephony manager. getInstance wraps a
 * DIDITelephonyManager in a dynamic proxy whose handler caches each method's result, and callers
 * receive that proxy typed as IDIDITelephonyManager.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.didi.sdk.apm.SystemUtils;

import java.lang.reflect.Proxy;

public class DIDITelephonyManager implements IDIDITelephonyManager {

    /**
     * volatile makes the fully built proxy visible to threads that read it outside the lock.
     */
    public static volatile IDIDITelephonyManager instance = null;

    /**
     * The first check skips the lock once the proxy is set, and the second check inside the lock
     * stops two threads from both creating one.
     */
    public static IDIDITelephonyManager getInstance(Context cxt) {
        if (instance == null) {
            synchronized (DIDIWifiManager.class) {
                if (instance == null) {
                    TelephonyManager androidMgr = (TelephonyManager) SystemUtils.getSystemService(cxt,
                            Context.TELEPHONY_SERVICE);
                    DIDITelephonyManager dm = new DIDITelephonyManager();

                    DIDIWifiCellInvocationHandler ivh = new DIDIWifiCellInvocationHandler(dm);
                    instance = (IDIDITelephonyManager) Proxy.newProxyInstance(IDIDITelephonyManager.class.getClassLoader(),
                            new Class[]{IDIDITelephonyManager.class}, ivh);
                }
            }
        }
        return instance;
    }

}
