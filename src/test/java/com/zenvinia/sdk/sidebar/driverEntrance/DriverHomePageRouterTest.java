package com.zenvinia.sdk.sidebar.driverEntrance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.driver.psg.dialog.KfDialogFragment;
import com.zenvinia.driver.psg.home.DriverHomeActivity;
import com.zenvinia.rider.R;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Driver-home link job: kfhxztravel://inner_driver/home opens the driver home over the home page for a signed-in user, with its authorisation dialog; a signed-out user gets a toast. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class DriverHomePageRouterTest {

    @Test
    public void signedInUserGetsDriverHome() {
        LoginStore.getInstance().setTicket("ticket-7");
        LoginStore.getInstance().setUid("9001");
        SchemeDispatcherActivity link = open();
        Intent home = shadowOf(link).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // the page waits for the home page to be up
        Robolectric.buildActivity(MainActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent driver = shadowOf(link).getNextStartedActivity();
        assertEquals(DriverHomeActivity.class.getName(), driver.getComponent().getClassName());
        assertEquals("9001", driver.getStringExtra("psgUid"));
        assertEquals("确认授权", driver.getStringExtra("window_button_text"));

        // the driver home shows its authorisation dialog with the link's texts
        DriverHomeActivity page = Robolectric.buildActivity(DriverHomeActivity.class, driver).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = page.getSupportFragmentManager().findFragmentByTag(KfDialogFragment.class.getSimpleName()).requireView();
        assertEquals("本机账号一键登录确认", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("确认授权", ((TextView) dialog.findViewById(R.id.first_button)).getText().toString());
    }

    @Test
    public void signedOutUserGetsToast() {
        LoginStore.getInstance().setToken(null);
        SchemeDispatcherActivity link = open();
        Robolectric.buildActivity(MainActivity.class, shadowOf(link).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("完成登录，才能查看更多精彩内容哦", ShadowToast.getTextOfLatestToast());
    }

    private static SchemeDispatcherActivity open() {
        return Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kfhxztravel://inner_driver/home"))).create().get();
    }
}
