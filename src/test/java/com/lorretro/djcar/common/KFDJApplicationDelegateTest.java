package com.lorretro.djcar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didichuxing.foundation.spi.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** DJ app-start job: the delegate found under alias kfdj sets up the safety-guard SDK when the app starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFDJApplicationDelegateTest {

    @Test
    public void kfdjDelegateInitialisesSafetyGuard() {
        Application app = RuntimeEnvironment.getApplication();
        List<ApplicationDelegate> delegates = new ArrayList<>();
        for (ApplicationDelegate delegate : ServiceLoader.load(ApplicationDelegate.class, "kfdj")) {
            delegates.add(delegate);
        }
        assertEquals(1, delegates.size());

        delegates.get(0).onCreate(app);

        SafetyGuardCore core = SafetyGuardCore.getInstance();
        assertEquals("130000", core.getAppId());
        assertEquals(0, core.getClientType());
        assertSame(app, core.getContext());
    }
}
