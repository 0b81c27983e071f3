package com.didi.sdk.address.address.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.didi.sdk.address.DidiAddressApiFactory;
import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.rider.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Older address page job: opened by the address API, its Home and Work rows open their setting (a picker for that kind) when none is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class AddressActivityTest {

    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void homeAndWorkRowsOpenTheirSetting() throws Exception {
        MockWebServer server = new MockWebServer();
        for (int i = 0; i < 10; i++) server.enqueue(new MockResponse().setBody( // a recommended place, no saved home or work
                "{\"errno\":0,\"addrlist\":[{\"displayname\":\"West Lake\",\"name\":\"West Lake\"}]}"));
        server.start();
        String host = server.url("").toString().replaceAll("/$", "");
        System.setProperty("kf.address.common.host", host);
        System.setProperty("kf.address.poi.host", host);
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            AddressParam param = new AddressParam();
            param.sdkMapType = param.mapType = "soso";
            param.currentAddress = new Address();
            param.currentAddress.cityName = "Hangzhou";
            param.currentAddress.latitude = 30.2;
            param.currentAddress.longitude = 120.1;
            param.targetAddress = param.currentAddress;
            param.token = "t";
            param.hideHomeCompany = false;
            DidiAddressApiFactory.create(caller).openAddress(caller, param, 1);
            Intent open = shadowOf(caller).getNextStartedActivity();
            AddressActivity page = Robolectric.buildActivity(AddressActivity.class, open).setup().visible().get();
            View home = page.findViewById(R.id.layout_home);
            Wait.until(home::isShown);
            touch(home);
            assertEquals(AddressParam.ADDRESS_TYPE_HOME, opened(page).addressType);
            touch(page.findViewById(R.id.layout_company));
            assertEquals(AddressParam.ADDRESS_TYPE_COMPANY, opened(page).addressType);
        } finally {
            System.clearProperty("kf.address.common.host");
            System.clearProperty("kf.address.poi.host");
            server.shutdown();
        }
    }

    @Test
    public void redrawFromSavedStateKeepsLastShownList() { // built from saved state, so no request
        Intent open = new Intent().putExtra(AddressParam.EXTRA_ADDRESS_PARAM, new AddressParam());
        AddressActivity page = Robolectric.buildActivity(AddressActivity.class, open).create(new Bundle()).get();
        ArrayList<Address> shown = new ArrayList<>();
        shown.add(new Address());
        page.showAddressList(shown);

        page.loadContentView(new Bundle()); // redraws the held lists

        ListView list = page.findViewById(R.id.list_content);
        assertEquals(2, list.getAdapter().getCount()); // common-address header plus the one address
    }

    private static AddressParam opened(Activity page) {
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("the touch opened a picker", next);
        return (AddressParam) next.getSerializableExtra(AddressParam.EXTRA_ADDRESS_PARAM);
    }

    private static void touch(View v) { // DOWN and UP at the view's centre, sent to its window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
