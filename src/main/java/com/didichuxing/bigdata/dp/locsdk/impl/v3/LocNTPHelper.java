package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.LocData;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;

/**
 * Puts network location results on the trusted (NTP) clock.
 */
final class LocNTPHelper {
    private LocNTPHelper() {
    }

    /** Shifts the result's timestamp by the trusted-time offset; unchanged while none is known. */
    static void adjustDIDINLPTimestamp(LocData nlp) {
        if (nlp == null || !TimeServiceManager.getInstance().isNTPAvailable()) {
            return;
        }
        nlp.timestamp += TimeServiceManager.getInstance().getNTPTimeDiffMillis();
    }
}
