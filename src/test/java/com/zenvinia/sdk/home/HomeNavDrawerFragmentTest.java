package com.zenvinia.sdk.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.sidebar.adapter.SideBarItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import java.time.Duration;

/** Side drawer job: "showSidebar" on the main screen opens the drawer, which shows the sidebar menu (orders, invoice, help, settings). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class HomeNavDrawerFragmentTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setField(BusinessContextManager.getInstance(), "currentBusinessContext", null);
    }

    @Test
    public void showSidebarOpensDrawerWithMenu() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MainActivity.class).setPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeNavDrawerFragment drawer =
                (HomeNavDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        EventBus.getDefault().post("open", "showSidebar");
        DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 60; frame++) { // the slide runs on draw frames, which nothing draws here
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            layout.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(drawer.isDrawerOpen());
        ListAdapter menu = ((ListView) drawer.getView().findViewById(R.id.listView)).getAdapter();
        assertEquals(4, menu.getCount());
        assertEquals(app.getString(R.string.side_bar_item_order_list), ((SideBarItem) menu.getItem(0)).getLabel());
        assertEquals(app.getString(R.string.side_bar_item_setting), ((SideBarItem) menu.getItem(3)).getLabel());
    }
}
