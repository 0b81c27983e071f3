package com.zenvinia.sdk.app.scheme.onetravel.page.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.OneNavigation;
import com.zenvinia.sdk.sidebar.setup.NotificationSettingFragment;
import com.zenvinia.sdk.sidebar.setup.setting.SettingFragmentImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Settings links job: kfhxztravel://king_flower/setting sends a signed-out user to login once the home page is up; a signed-in user gets the settings (and notification settings) page over the home page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class PageSettingTest {

    @Test
    public void signedOutUserIsSentToLogin() {
        LoginStore.getInstance().setToken(null);
        assertEquals(OneLoginActivity.class.getName(), openOverHome().getComponent().getClassName());
    }

    @Test
    public void signedInUserGetsSettingsPages() {
        LoginStore.getInstance().setTicket("ticket-3");
        assertNull(openOverHome("setting"));
        assertTrue(OneNavigation.getTopFragment() instanceof SettingFragmentImpl);
        assertNull(openOverHome("notification"));
        assertTrue(OneNavigation.getTopFragment() instanceof NotificationSettingFragment);
    }

    private static Intent openOverHome() {
        return openOverHome("setting");
    }

    private static Intent openOverHome(String path) {
        SchemeDispatcherActivity link = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kfhxztravel://king_flower/" + path))).create().get();
        Intent home = shadowOf(link).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent page;
        do { // skip the permission requests and home-page starts made meanwhile
            page = shadowOf(link).getNextStartedActivity();
        } while (page != null && (page.getComponent() == null
                || page.getComponent().getClassName().equals(MainActivity.class.getName())));
        return page;
    }
}
