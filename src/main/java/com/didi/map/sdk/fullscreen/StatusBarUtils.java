package com.didi.map.sdk.fullscreen;

import android.content.Context;

public class StatusBarUtils {
    public static int getStatusBarHeight(Context p0) { return 0; }
}
