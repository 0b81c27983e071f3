package com.zenvinia.sdk.app.scheme.onetravel.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.sidebar.history.HistoryRecordFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Order history link job: kfhxztravel://router/page/orderlist opens the order history page inside the main screen for a signed-in user (no activity is started for it). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class PageOrderListTest {

    @After
    public void tearDown() {
        LoginStore.getInstance().setToken(null);
        ReflectionHelpers.setField(BusinessContextManager.getInstance(), "currentBusinessContext", null);
    }

    @Test
    public void signedInUserGetsOrderHistoryPage() {
        LoginStore.getInstance().setTicket("ticket-7");
        SchemeDispatcherActivity link = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kfhxztravel://router/page/orderlist"))).create().get();
        Intent home = shadowOf(link).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        HistoryRecordFragment history = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoryRecordFragment) history = (HistoryRecordFragment) f;
        }
        assertNotNull("order history page in " + main.getSupportFragmentManager().getFragments(), history);
        assertTrue(history.requireArguments().getBoolean("showSidebar"));
        Intent started;
        while ((started = shadowOf(link).getNextStartedActivity()) != null) {
            assertTrue(started.getComponent() == null
                    || !started.getComponent().getClassName().equals(HistoryRecordFragment.class.getName()));
        }
    }
}
