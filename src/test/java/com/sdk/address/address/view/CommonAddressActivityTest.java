package com.sdk.address.address.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.address.DidiAddressApiFactory;
import com.sdk.address.R;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;

import com.zenvinia.rider.Wait;
import java.lang.reflect.Proxy;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Common-address settings screen job: opened by DidiAddressApiImpl.openCommonAddress as the settings page opens it, CommonAddressActivity loads the user's home from the POI service (MockWebServer) and shows it in the home row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonAddressActivityTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("kf.poi.url");
        server.shutdown();
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void showsSavedHome() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"home_poi\":{\"base_info\":{\"poi_id\":\"h1\","
                + "\"displayname\":\"Home Street 1\",\"address\":\"Hangzhou\",\"lat\":30.2,\"lng\":120.1}}}"));
        server.start();
        System.setProperty("kf.poi.url", "http://localhost:" + server.getPort());
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication()); // the request interceptors read the device id
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressParam param = new AddressParam();
        param.getUserInfoCallback = (AddressGetUserInfoCallback) Proxy.newProxyInstance(
                AddressGetUserInfoCallback.class.getClassLoader(), new Class<?>[]{AddressGetUserInfoCallback.class},
                (o, m, a) -> m.getReturnType() == String.class ? "u1" : null); // the signed-in user, as the settings page passes it
        DidiAddressApiFactory.createApi(host).openCommonAddress(host, param, 1);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;

        CommonAddressActivity page = Robolectric.buildActivity(CommonAddressActivity.class, open).setup().get();
        View home = page.findViewById(R.id.commonaddress_home);
        Wait.until(() -> shows(home, "Home Street 1"));
        assertTrue(shows(home, "Home Street 1"));
    }
}
