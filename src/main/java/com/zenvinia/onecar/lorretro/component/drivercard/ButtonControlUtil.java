package com.zenvinia.onecar.lorretro.component.drivercard;

import com.zenvinia.onecar.utils.BitUtil;

/**
 * Decides whether a button is available from a disable bitmask. A result of true means the button
 * stays enabled.
 */
public class ButtonControlUtil {
    // A negative code is never disabled; otherwise the button's bit must not be set.
    public static boolean isBitClear(int buttonCode, long disableBits) {
        if (buttonCode < 0) {
            return true;
        } else {
            return !BitUtil.isBitSet(disableBits, buttonCode);
        }
    }
}
