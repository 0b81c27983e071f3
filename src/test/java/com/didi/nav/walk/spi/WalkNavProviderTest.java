package com.didi.nav.walk.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.nav.driving.sdk.base.spi.AppType;
import com.zenvinia.onecar.business.tts.WalkBaseProviderImpl;
import com.zenvinia.onecar.business.tts.WalkTtsProviderImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Walk nav host services job: walk navigation always gets usable host services; the host's base and TTS providers serve it, and
 * for the switch provider, which is not in this build, the passenger default stands in and calls are harmless.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalkNavProviderTest {

    @Test
    public void defaultsStandInForMissingHostProviders() {
        IWalkBaseProvider base = WalkNavProvider.getWalkBaseProvider();
        IWalkTtsProvider tts = WalkNavProvider.getWalkTtsProvider();
        IWalkSwitchProvider nav = WalkNavProvider.getsWalkSwitchProvider();
        assertTrue(base instanceof WalkBaseProviderImpl); // the host's base provider is in the build
        assertTrue(tts instanceof WalkTtsProviderImpl); // the host's TTS provider is in the build
        assertTrue(nav instanceof WalkSwitchProviderEmptyImpl);

        base.bizInit(RuntimeEnvironment.getApplication());
        base.startForegroundService("walk", "Walk");
        base.stopForegroundService();
        assertEquals(AppType.PASSENGER, base.getAppType());
        assertEquals(-1, tts.switchVoice());
        nav.switchToMainPage();
    }
}
