/*
 * Keeps intervention markers as bits in one int. Each constant is a separate bit, and addFlag ORs
 * bits together. The Bundle overloads store the running mask in a location's extras under
 * "EXTRA_KEY_INTERVENTION_INT_VALUE", and flagToString turns a mask back into labels.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.strategy;

import android.os.Bundle;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.Utils;

public class InterventionFlag {

    public static final int CROSSROAD = 0x01;
    public static final int DIDI_WIFI_OFFICE_DRIFT = 0x02;
    public static final int DIDI_WIFI_EXTRA_DRIFT = 0x04;

    /**
     * OR keeps bits that are already set, so adding the same flag twice changes nothing; e.g.
     * addFlag(0x01, 0x04) gives 0x05.
     */
    public static int addFlag(int flag1, int flag2) {
        return flag1 | flag2;
    }

    /**
     * Each known bit is tested on its own, so 0x05 yields "flag:" followed by the first and third
     * labels, and 0 yields just "flag:".
     */
    public static String flagToString(int flag) {
        final StringBuilder builder = new StringBuilder("flag:");

        if ((flag & CROSSROAD) != 0) {
            builder.append(" 磁力计");
        }
        if ((flag & DIDI_WIFI_OFFICE_DRIFT) != 0) {
            builder.append(" 职场干预");
        }
        if ((flag & DIDI_WIFI_EXTRA_DRIFT) != 0) {
            builder.append(" 高风险纠偏");
        }
        return builder.toString();
    }

    public static void addFlag(DIDILocation loc, int flag) {
        if (loc == null) {
            return;
        }
        addFlag(loc.getExtra(), flag);
    }

    public static void addFlag(Bundle bundle, int flag) {
        Utils.logForLcyDebug("JNIBridge-Flag addFlag:" + flag);
        if (bundle == null) {
            return;
        }
        // Bundle.getInt returns 0 when the key is absent, so the first flag added starts from an
        // empty mask.
        int init = bundle.getInt("EXTRA_KEY_INTERVENTION_INT_VALUE");
        int result = addFlag(init, flag);
        bundle.putInt("EXTRA_KEY_INTERVENTION_INT_VALUE", result);
    }
}
