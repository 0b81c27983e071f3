package com.didichuxing.mas.sdk.quality.init;

import com.didichuxing.mas.sdk.quality.report.MASConfig;

/** Where the host app hands the quality SDK its data providers and upload host. */
public final class MAS {
    private MAS() {
    }

    public static void setGetUid(MASConfig.IGetUid provider) {
        MASConfig.uidProvider = provider;
    }

    public static void setGetPhone(MASConfig.IGetPhone provider) {
        MASConfig.phoneProvider = provider;
    }

    public static void setGetCityId(MASConfig.IGetCityId provider) {
        MASConfig.cityIdProvider = provider;
    }

    public static void setGetChannel(MASConfig.IGetChannel provider) {
        MASConfig.channelProvider = provider;
    }

    public static void setGetUiCid(MASConfig.IGetUiCid provider) {
        MASConfig.uiCidProvider = provider;
    }

    public static void setGetDidiDeviceId(MASConfig.IGetDidiDeviceId provider) {
        MASConfig.didiDeviceIdProvider = provider;
    }

    public static void setGetTimeOffset(MASConfig.IGetTimeOffset provider) {
        MASConfig.timeOffsetProvider = provider;
    }

    public static void setGetHotpatchVersion(MASConfig.IGetHotPatchVersion provider) {
        MASConfig.hotPatchVersionProvider = provider;
    }

    /** The host reports go to (a setting of the host app). */
    public static void setUploadHost(String host) {
        if (host != null && !host.isEmpty()) {
            MASConfig.host = host;
        }
    }
}
