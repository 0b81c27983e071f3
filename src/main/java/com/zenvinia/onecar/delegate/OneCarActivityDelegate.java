/*
 * Activity delegate registered as "dache". It installs ComponentFragment's factory on the activity
 * before the base onCreate runs. Then it initializes SafetyGuardCore with the application, the app
 * version name and the app id, and sets its host.
 */
package com.zenvinia.onecar.delegate;

import android.app.Activity;

import com.didi.sdk.app.delegate.ActivityDelegate;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.onecar.base.ComponentFragment;
import com.zenvinia.onecar.lorretro.net.LorreTroHost;
import com.zenvinia.sdk.KFConst;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;

@ServiceProvider(
        alias = "dache"
)
public class OneCarActivityDelegate extends ActivityDelegate {


    public OneCarActivityDelegate() {
        super();
    }

    @Override
    public void onCreate(Activity activity) {
        ComponentFragment.installFactory(activity);
        super.onCreate(activity);
        // The empty-string concatenation turns appId into a String. The host is set only after
        // init; the kf.secguard.host property names it.
        SafetyGuardCore.getInstance().init(activity.getApplication(), 0, SystemUtil.getVersionName(activity), "" + KFConst.appId);
        SafetyGuardCore.getInstance().setHost(LorreTroHost.getSecGuardHost());
    }
}
