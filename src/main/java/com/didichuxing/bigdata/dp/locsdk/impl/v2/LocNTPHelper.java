package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import com.didi.flp.data_structure.FLPLocation;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;

/**
 * Puts fused locations on the trusted (NTP) clock before they are handed out.
 */
final class LocNTPHelper {
    private LocNTPHelper() {
    }

    /** Shifts the location's timestamp by the trusted-time offset; unchanged while none is known. */
    static void correctTime(FLPLocation location) {
        if (location == null || !TimeServiceManager.getInstance().isNTPAvailable()) {
            return;
        }
        location.setTimestamp(location.getTimestamp() + TimeServiceManager.getInstance().getNTPTimeDiffMillis());
    }
}
