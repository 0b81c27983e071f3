/*
 * Decides whether one hook method config applies: it must be non-null, enabled, and accept the
 * given app version code.
 */
package com.didi.security.wireless.env.hook;

import com.didi.security.wireless.apollo.json.bean.HookMethodConfig;

public final class HookConfigFilter {

    public static boolean shouldUse(HookMethodConfig config, long versionCode) {
        if (config == null || !config.isEnable()) {
            return false;
        }
        return config.matchVersionCode(versionCode);
    }
}
