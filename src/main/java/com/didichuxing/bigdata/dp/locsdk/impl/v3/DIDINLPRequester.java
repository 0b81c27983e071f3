package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.LogHelper;

/**
 * Network location requests of the v3 locator. Keeps whether the device is in mainland China,
 * as told by the reverse-geocoded country, so requests go to the matching service.
 */
public class DIDINLPRequester {

    /** Mainland China until a reverse-geocoded country says otherwise. */
    private static volatile boolean sIsInChina = true;

    public static void setIsInChina(boolean isInChina, String refer) {
        if (sIsInChina != isInChina) {
            LogHelper.forceLogBamai("DIDINLPRequester setIsInChina:" + isInChina + ", refer:" + refer);
        }
        sIsInChina = isInChina;
    }

    public static boolean isInChina() {
        return sIsInChina;
    }
}
