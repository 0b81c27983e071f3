/*
 * Loads a native library by name. If System.loadLibrary fails, it retries with the absolute path
 * of the .so file in the app's nativeLibraryDir. That fallback needs sContext to be set
 * beforehand; while sContext is null, only the first attempt is made.
 */
package com.didichuxing.alphaonesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.apm.utils.EventReporter;
import com.didichuxing.alphaonesdk.AlphaOnesdk;

import java.io.File;

public class LibraryUtils {
    public static Context sContext = null;

    public static void loadLibrary(final String libName) {
        try {
            System.loadLibrary(libName);
        } catch (Throwable t) {
            // Stays false if System.load throws, because it is set only after the load returns.
            boolean loaded = false;
            try {
                if (null != sContext) {
                    String libDir = sContext.getApplicationInfo().nativeLibraryDir;
                    if (!TextUtils.isEmpty(libDir)) {
                        String soPkg = libDir + File.separator
                                + "lib" + libName + ".so";
                        if (new File(soPkg).exists()) {
                            System.load(soPkg);
                            loaded = true;
                            // Reports a fallback load that succeeded, so loads that needed the
                            // retry can be counted.
                            EventReporter.trackError("so_load","lib" + soPkg + ".so","");
                        }
                    }
                }
            } catch (Throwable throwable) {
                AlphaOnesdk.getInstance().throwable(throwable);
            }
            // If the fallback also threw, both the fallback's throwable and this original one are
            // passed to AlphaOnesdk.
            if (!loaded) {
                AlphaOnesdk.getInstance().throwable(t);
            }
        }
    }
}
