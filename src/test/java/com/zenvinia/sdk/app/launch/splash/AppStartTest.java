package com.zenvinia.sdk.app.launch.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.DIDIApplication;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.launch.manager.PrivacyHandler;
import com.zenvinia.sdk.app.launch.manager.UserStateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The start: the manifest's Application runs its delegates, the launcher opens the main screen, the user agrees to the consent gate there and the main page shows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensTheMainScreen() throws InterruptedException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DIDIApplication);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash resource is looked up on a pool thread; with none, the main screen follows 2 s later.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the launcher opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity home = main.get();
        assertFalse(home.isFinishing());
        // The consent gate: the user agrees, as on a first start.
        DialogFragment consent = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog");
        assertNotNull("no consent dialog", consent);
        consent.requireDialog().findViewById(R.id.privacy_policy_btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrivacyHandler.INSTANCE.isAgreePrivacyPolicy(home));
        assertEquals(UserStateService.UserState.PartialAuthorized, UserStateService.INSTANCE.getState());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("PrivacyPolicyDialog"));
        // The main page's layout is up: map, side drawer and business entrance.
        assertNotNull(home.findViewById(R.id.home_entrance_view));
        assertNotNull(home.findViewById(R.id.navigation_drawer));
    }
}
