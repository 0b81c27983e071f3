package com.zenvinia.sdk.sidebar.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.OneNavigation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Settings version row job: the row shows the app's version name and code from the manifest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class SettingConfigTest {

    @After
    public void signOut() {
        LoginStore.getInstance().setTicket(null);
    }

    @Test
    public void versionRowShowsManifestVersion() {
        LoginStore.getInstance().setTicket("ticket-3");
        SchemeDispatcherActivity link = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kfhxztravel://king_flower/setting"))).create().get();
        Robolectric.buildActivity(MainActivity.class, shadowOf(link).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView rows = OneNavigation.getTopFragment().getView().findViewById(R.id.list_view);
        String version = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("版本更新".contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.setting_list_item_title)).getText())) {
                version = ((TextView) rows.getChildAt(i).findViewById(R.id.setting_list_item_infor)).getText().toString();
            }
        }
        assertEquals("V1.0_1", version);
    }
}
