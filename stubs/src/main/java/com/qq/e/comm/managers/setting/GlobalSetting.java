/* Stand-in for the Tencent GDT ad SDK (com.qq.e, served by no registry here): the SDK's privacy settings, kept as given. */
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public final class GlobalSetting {
    private static final Map<String, Boolean> PRIVACY = new HashMap<>();
    private static boolean enableCollectAppInstallStatus = true;

    private GlobalSetting() {
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        if (info != null) PRIVACY.putAll(info);
    }

    public static Map<String, Boolean> getAgreeReadPrivacyInfo() {
        return new HashMap<>(PRIVACY);
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }

    public static boolean isEnableCollectAppInstallStatus() {
        return enableCollectAppInstallStatus;
    }
}
