package com.zenvinia.sdk.app.scheme.onetravel.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.didi.unifylogin.entrance.SetPwdActivity;
import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Account/security links job: kfhxztravel://router/page/changepwd opens the set-password screen over the home page for a signed-in user; a signed-out user gets only the home page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class PageChangePwdTest {

    @Test
    public void signedInUserGetsPasswordScreen() {
        LoginStore.getInstance().setTicket("ticket-5");
        Intent page = openOverHome();
        assertEquals(SetPwdActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void signedOutUserGetsNothing() {
        LoginStore.getInstance().setToken(null);
        assertNull(openOverHome());
    }

    private static Intent openOverHome() {
        SchemeDispatcherActivity link = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kfhxztravel://router/page/changepwd"))).create().get();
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
