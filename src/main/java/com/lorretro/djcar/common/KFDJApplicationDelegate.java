package com.lorretro.djcar.common;

import android.app.Application;

import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;

@ServiceProvider(alias = "kfdj")
public class KFDJApplicationDelegate extends ApplicationDelegate {

    @Override
    public final void onCreate(Application app) {
        // Base delegate setup runs first, before SafetyGuardCore is initialized.
        super.onCreate(app);

        SafetyGuardCore.getInstance().init(app, 0, SystemUtil.getVersionName(app), "130000");
        // The host is set right after init, on the same singleton; the kf.secguard.host property names it.
        SafetyGuardCore.getInstance().setHost(System.getProperty("kf.secguard.host", "https://sec-guard.example/"));
    }
}
