/*
 * Lazily caches the channel id in a static field using double-checked locking. HumeSDK.b on the
 * application context is tried first, then SystemUtil.getChannelId. An empty result is not treated
 * as cached, so the next call tries both sources again.
 */
package com.zenvinia.sdk.util;

import android.content.Context;

import com.bytedance.hume.readapk.HumeSDK;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;

public class ChannelUtil {
    public static String channelId;

    public static String getChannelId(Context context) {
        if (TextUtil.isEmpty(channelId)) {
            synchronized (ChannelUtil.class) {
                if (TextUtil.isEmpty(channelId)) {
                    if (context != null) {
                        channelId = HumeSDK.b(context.getApplicationContext());
                    }
                    if (TextUtil.isEmpty(channelId)) {
                        channelId = SystemUtil.getChannelId();
                    }
                }
            }
        }
        return channelId;
    }
}
