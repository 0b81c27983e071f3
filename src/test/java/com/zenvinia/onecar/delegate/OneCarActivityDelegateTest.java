package com.zenvinia.onecar.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;

import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.app.delegate.ActivityDelegate;
import com.didi.sdk.app.delegate.ActivityDelegateManager;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.KFConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** OneCar activity hooks job: the "dache" activity delegate, run by the main page's delegate manager, installs the component inflater factory and starts the safety-guard SDK with the app's id. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class OneCarActivityDelegateTest {

    @Test
    public void mainPageCreateInstallsFactoryAndStartsSafetyGuard() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        assertNull(LayoutInflater.from(activity).getFactory());

        ActivityDelegateManager manager = new ActivityDelegateManager(activity);
        boolean found = false;
        for (ActivityDelegate d : manager.delegates) {
            if (d instanceof OneCarActivityDelegate) {
                found = true;
            }
        }
        assertTrue("dache delegate is loaded", found);

        manager.onCreate();

        assertNotNull(LayoutInflater.from(activity).getFactory());
        SafetyGuardCore guard = SafetyGuardCore.getInstance();
        assertEquals(String.valueOf(KFConst.appId), guard.getAppId());
        assertEquals(0, guard.getClientType());
        assertSame(activity.getApplication(), guard.getContext());
    }
}
