package com.didi.nav.driving.sdk.base.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.walk.WalkBizActivity;
import com.didi.nav.walk.api.WalkNavManager;
import com.didi.nav.walk.api.WalkNavParams;
import com.didi.nav.walk.utils.VibratorUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Self-driving host services (SPI) job: with no host provider registered the SPI falls back to the passenger defaults (no app context), so the walk screen WalkNavManager opens stores its application in ContextStore for the walk utilities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelfDrivingProviderTest {

    @Before
    @After
    public void reset() {
        ContextStore.appContext = null; // static, set by any screen that ran before
        VibratorUtil.clear();
    }

    @Test
    public void fallbackProvidersThenWalkScreenContext() {
        assertEquals(AppType.PASSENGER, SelfDrivingProvider.getBaseProvider().getAppType());
        assertNotNull(SelfDrivingProvider.getRouterProvider());
        assertNull(ContextStore.getContext()); // the fallback base provider has no context to give

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WalkNavParams params = new WalkNavParams();
        params.mRefer = WalkNavParams.REFER_WANGYUECHE_GETIN;
        WalkNavManager.startWalkNav(app, params);
        Intent started = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(WalkBizActivity.class, started).create(); // onCreate stores the context

        assertSame(app, ContextStore.getContext());
        assertNotNull(VibratorUtil.getVibrator());
    }
}
