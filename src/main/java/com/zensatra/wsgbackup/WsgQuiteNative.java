/*
 * Loads a native library once, when the class is first initialised, and exposes four static native
 * methods, two of which take an Android Context.
 */
package com.zensatra.wsgbackup;

import android.content.Context;

import com.didi.sdk.apm.SystemUtils;
import com.didi.security.Init;

public class WsgQuiteNative {
    static {
        // The library name and the log strings are stored encoded.
        try {
            System.loadLibrary(Init.decodeString(Init.encodedData, 1, 5, 3403));
        } catch (Throwable thr) {
            final String tag = StringDecoder.decode(Init.encodedData, 6, 8, 3403);
            final StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(Init.encodedData, 14, 15, 3403));
            sb.append(thr);
            SystemUtils.log(6, tag, sb.toString(), thr);
        }
    }

    public static native int j1();

    public static native String j2();

    public static native String j3(Context context);

    public static native String j4(Context context);
}
