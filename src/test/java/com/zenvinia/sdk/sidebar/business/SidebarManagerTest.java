package com.zenvinia.sdk.sidebar.business;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.sidebar.ISidebarView;
import com.zenvinia.sdk.sidebar.adapter.SideBarItem;
import com.zenvinia.sdk.sidebar.http.response.DriverEntranceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Sidebar data job: the manager builds the four fixed menu rows for the drawer, then adds, updates and removes the payment row from the driver-entrance answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class SidebarManagerTest {

    private final List<String> shown = new ArrayList<>();

    @Test
    public void menuRowsAndPaymentRow() {
        Application app = RuntimeEnvironment.getApplication();
        SidebarManager manager = SidebarManager.getInstance(app);
        manager.setView(new ISidebarView() {
            @Override public void setItems(List<SideBarItem> items) { }
            @Override public void postItems(List<SideBarItem> items) { record(items); }
            @Override public void mergeItems(List<SideBarItem> items) { }
            @Override public void notifyDataChanged() { }
        });

        manager.resetItems();
        assertEquals(List.of(app.getString(R.string.side_bar_item_order_list), app.getString(R.string.side_bar_item_invoice),
                app.getString(R.string.side_bar_item_customer_service), app.getString(R.string.side_bar_item_setting)), shown);

        DriverEntranceResponse.PaymentResponse pay = new DriverEntranceResponse.PaymentResponse();
        pay.title = "Free-code pay";
        pay.bubbleText = "New";
        manager.updatePaymentItem(pay);
        assertEquals(5, shown.size());
        assertEquals("Free-code pay:New", shown.get(4));

        pay = new DriverEntranceResponse.PaymentResponse();
        pay.title = "Free-code pay on";
        manager.updatePaymentItem(pay);
        assertEquals(5, shown.size());
        assertEquals("Free-code pay on", shown.get(4));

        manager.updatePaymentItem(null);
        assertEquals(4, shown.size());
        manager.setView(null);
    }

    private void record(List<SideBarItem> items) {
        shown.clear();
        for (SideBarItem item : items) {
            shown.add(item.what() == 2 && item.getData() != null ? item.getLabel() + ":" + item.getData() : item.getLabel());
        }
    }
}
