/*
 * Stand-in for the Hume channel reader (com.bytedance.hume.readapk, obfuscated names kept; served by no
 * registry here): it reads a channel id written into the APK signature block; none is written here, so null.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {
    private HumeSDK() {
    }

    public static String b(Context context) {
        return null;
    }
}
