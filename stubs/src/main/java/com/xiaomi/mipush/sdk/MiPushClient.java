/*
 * Stand-in for Xiaomi's push client (com.xiaomi.mipush.sdk.MiPushClient, not served here): registering and
 * aliasing are kept in memory only; no push is ever delivered.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {
    private static final List<String> aliases = new ArrayList<>();

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static synchronized List<String> getAllAlias(Context context) {
        return new ArrayList<>(aliases);
    }

    public static synchronized void setAlias(Context context, String alias, String category) {
        if (alias != null && !aliases.contains(alias)) {
            aliases.add(alias);
        }
    }

    public static synchronized void unsetAlias(Context context, String alias, String category) {
        aliases.remove(alias);
    }
}
