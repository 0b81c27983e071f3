/*
 * Reports an emulator when the security library's WsgSecInfo.emulatorType returns a positive
 * value; zero or a negative value means not an emulator.
 */
package com.didichuxing.kop.utils;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class EmulatorDetector {

    /**
     * 判断是否是模拟器
     *
     * @param context
     * @return true表示是模拟器
     */
    public static boolean isEmulator(Context context) {
        int emulatorType = WsgSecInfo.emulatorType(context);
        return emulatorType > 0;
    }
}
