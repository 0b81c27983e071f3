package com.zenvinia.sdk.app.scheme.onetravel.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.didi.payment.sign.constant.KFSignParms;
import com.didi.payment.sign.view.activity.SignListActivity;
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

/** Wallet/sign link job: kfhxztravel://king_flower/kfwallet opens the sign list with the user's token over the home page; a signed-out user gets only the home page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class PageSignTest {

    @Test
    public void signedInUserGetsSignList() {
        LoginStore.getInstance().setTicket("ticket-5");
        Intent page = openOverHome();
        assertEquals(SignListActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("ticket-5", ((KFSignParms) page.getSerializableExtra(SignListActivity.EXTRA_SIGN_PARAMS)).token);
    }

    @Test
    public void signedOutUserGetsNothing() {
        LoginStore.getInstance().setToken(null);
        assertNull(openOverHome());
    }

    private static Intent openOverHome() {
        SchemeDispatcherActivity link = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kfhxztravel://king_flower/kfwallet"))).create().get();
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
