/*
 * Answers device questions for StatusBarCompat: MIUI by reading the system build.prop file, Flyme
 * by the build display string, and Android 6.0 or later by SDK level.
 */
package com.kf.universal.pay.biz.statusbar;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

class SystemDetective {

    public static boolean isMiui() {
        boolean miuiOs;
        FileInputStream input = null;
        try {
            // Every call reopens and parses build.prop under the system root directory; any
            // failure to open or parse it, such as a missing file, yields false.
            input = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            Properties properties = new Properties();
            properties.load(input);
            // Any one of the three MIUI keys being present is enough.
            miuiOs = properties.getProperty("ro.miui.ui.version.code") != null
                    || properties.getProperty("ro.miui.ui.version.name") != null
                    || properties.getProperty("ro.miui.internal.storage") != null;
        } catch (Exception e) {
            miuiOs = false;
        } finally {
            // Close errors are swallowed, so they cannot change the answer already computed.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
            }
        }
        return miuiOs;
    }

    public static boolean isFlyme() {
        return Build.DISPLAY.startsWith("Flyme");
    }

    public static boolean isAndroidMOrLater() {
        // API 23 is Android 6.0, so SDK 22 gives false and SDK 23 gives true.
        if (Build.VERSION.SDK_INT >= 23) {
            return true;
        }
        return false;
    }

}
