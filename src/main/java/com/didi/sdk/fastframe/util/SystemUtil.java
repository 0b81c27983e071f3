/*
 * Static initializer reads Build.MODEL and Build.VERSION.RELEASE when the class loads.
 */
package com.didi.sdk.fastframe.util;

import android.os.Build;

public class SystemUtil {

    static {
        String model = Build.MODEL;
        String sysVersion = Build.VERSION.RELEASE;
    }

}
