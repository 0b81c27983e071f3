/*
 * Builds a trip id as the Md5Util digest of the MapUtil device fingerprint, followed by ten
 * current-time digits and a ten-digit random number.
 */
package com.didi.hawiinav.v2.request.params;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.Md5Util;
import com.didi.map.alpha.adapt.MapUtil;

public final class TripID {

    public static String randomTripID() {
        String ddfp = MapUtil.getDDFP();
        String timeText = Long.toString(HWSystem.currentTime());
        // last 10 digits of the current time followed by a random number
        String suffix = timeText.substring(timeText.length() - 10);
        // Math.random() is in [0, 1), so this value lies in [1e9, 1e10) and truncates to exactly
        // ten digits. Those ten digits fill the 20 extra characters reserved below, together with
        // the ten time digits.
        long randomNumber = (long) ((Math.random() * 9.0 + 1.0) * 1000000000.0);
        suffix += randomNumber;

        StringBuilder builder = new StringBuilder(ddfp.length() + 20);
        builder.append(ddfp).append(suffix);

        return Md5Util.getMD5(builder.toString());
    }

}
