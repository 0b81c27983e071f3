package com.didichuxing.bigdata.dp.locsdk;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloProxy {

    public static ApolloProxy instance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ApolloProxy getInstance() {
        if (instance == null) {
            instance = new ApolloProxy();
        }
        return instance;
    }

    /**
     * Returns 0 whenever a() is false for this toggle.
     */
    public static int getTimeDiffStatPercent() {
        IToggle toggle = Apollo.a.b("ddlocsdk_ntp_stat_enabled");
        if (!toggle.a()) {
            return 0;
        }
        // This is an unboxing cast, so a null or non-Integer result throws here instead of
        // returning 0.
        int timediff_sample_percent = (Integer) toggle.b().c(0, "loc_timediff_stat_percent");
        return timediff_sample_percent;
    }
}
