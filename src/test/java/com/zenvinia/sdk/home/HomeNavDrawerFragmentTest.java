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

import com.didi.sdk.event.DefaultEvent;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.sidebar.adapter.SideBarItem;
import com.zenvinia.sdk.sidebar.coupon.CouponResponse;
import com.zenvinia.sdk.sidebar.coupon.CouponStore;
import com.zenvinia.sdk.sidebar.coupon.DynamicMenus;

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
import java.util.ArrayList;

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

    @Test
    public void couponAnswerWithoutCardAddsMenuEntry() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MainActivity.class).setPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeNavDrawerFragment drawer =
                (HomeNavDrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        CouponResponse.Data data = new CouponResponse.Data(); // no kcard_info in the answer
        data.couponInfoList = new ArrayList<>();
        data.dynamicMenus = new ArrayList<>();
        data.dynamicMenus.add(new DynamicMenus(0, "promo", "Promo", "https://example.com/promo"));
        CouponStore.getInstance().post(new DefaultEvent("", 0, 0, 0, data));
        shadowOf(Looper.getMainLooper()).idle();

        ListAdapter menu = ((ListView) drawer.getView().findViewById(R.id.listView)).getAdapter();
        assertEquals(5, menu.getCount());
        assertEquals("Promo", ((SideBarItem) menu.getItem(4)).getLabel());
    }
}
