/*
 * Resolves the app's distribution channel id by reading a JSON payload stored in the installed
 * APK's signing block through PayloadReader. The first successful lookup is cached for the
 * process. If the APK path, the block or the JSON cannot be read, a built-in default channel is
 * used instead. A separate fixed channel constant is also exposed.
 */
package com.zenvinia.driver.channel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.business.api.ContextProviderService;
import com.zenvinia.driver.util.AndroidUtil;
import com.zenvinia.driver.util.TextUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelHelper {

    /**
     * Volatile, so the double-checked locking in getChannelId publishes the value safely across
     * threads.
     */
    private static volatile String cachedChannelId;

    private ChannelHelper() {
    }

    /**
     * The blank check runs twice, once outside the lock and once inside, so only one thread reads
     * the APK. If the payload yields a null or blank channel, that value is cached, and later
     * calls see it as blank and read the APK again.
     */
    public static String getChannelId() {
        if (TextUtil.isBlank(cachedChannelId)) {
            synchronized (ChannelHelper.class) {
                if (TextUtil.isBlank(cachedChannelId)) {
                    ChannelInfo channelInfo = findChannelInfo(ContextProviderService.getInstance().getContext());
                    cachedChannelId = channelInfo != null ?
                            channelInfo.getChannel() : "123770";   //兜底channel
                }
            }
        }
        return cachedChannelId;
    }

    @Nullable
    private static ChannelInfo findChannelInfo(@NonNull Context context) {
        final String sourceDir = AndroidUtil.getApkPath(context);
        if (sourceDir == null) {
            return null;
        }
        // A null map means the payload was missing or its JSON was invalid.
        Map<String, String> channelMap = parseChannelMap(new File(sourceDir));
        if (channelMap != null) {
            String channel = channelMap.get("channel");
            // The "channel" key is removed so that params holds only the other entries.
            channelMap.remove("channel");
            return new ChannelInfo(channel, channelMap);
        }
        return null;
    }

    private static Map<String, String> parseChannelMap(File src) {
        String channelJson = PayloadReader.readPayload(src, 0x71777777);
        if (channelJson == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(channelJson);
            Iterator<?> iterator = jsonObject.keys();
            Map<String, String> data = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                data.put(key, jsonObject.getString(key));
            }
            return data;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    //固定的渠道Id
    public static String getFixedChannel() {
        return "2010000001";
    }

    /**
     * Pairs the channel value with the remaining key/value entries from the payload; only the
     * channel has a getter.
     */
    static class ChannelInfo {

        private final String channel;
        private final Map<String, String> params;

        ChannelInfo(String channel, Map<String, String> params) {
            this.channel = channel;
            this.params = params;
        }

        public final String getChannel() {
            return channel;
        }
    }
}
