package com.didiglobal.teemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Network state monitor job: Teemo.init (as Carrot.startNetMonitor calls it) watches the default network, and a switch to Wi-Fi reaches the net listeners and Teemo.netType. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeemoTest {

    @Before
    @After
    public void resetTeemo() {
        ((AtomicBoolean) ReflectionHelpers.getStaticField(Teemo.class, "initialized")).set(false);
    }

    @Test
    public void switchToWifiIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<Teemo.NetEvent> events = new ArrayList<>();
        Teemo.NetListener listener = events::add;
        Teemo.addNetListener(listener);
        try {
            Teemo.INSTANCE.init(app);

            Network network = cm.getActiveNetwork();
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(cm).setNetworkCapabilities(network, wifi);
            for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
                callback.onAvailable(network);
            }

            assertEquals(1, events.size());
            assertEquals(Teemo.TYPE_WIFI, events.get(0).getNewType());
            assertEquals(Teemo.TYPE_WIFI, Teemo.netType());
        } finally {
            Teemo.removeListener(listener);
        }
    }
}
