package com.didi.sdk.util;

import android.content.Context;

/** Stands in for the app's channel helper: the install channel from SystemUtil's manifest lookup. */
public final class ChannelUtil {
    private ChannelUtil() {
    }

    public static String getChannel(Context context) {
        SystemUtil.init(context);
        return SystemUtil.getChannelId();
    }

    public static String a(Context context) {
        return getChannel(context);
    }
}
