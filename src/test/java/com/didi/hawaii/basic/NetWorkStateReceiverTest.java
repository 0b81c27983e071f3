package com.didi.hawaii.basic;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import java.lang.reflect.Field;

/** Network-change log flush job: connectivity changes are looked at at most once a minute (the logger itself is a stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetWorkStateReceiverTest {

    @Test
    public void connectivityIsCheckedAtMostOncePerMinute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int[] lookups = {0};
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                if (Context.CONNECTIVITY_SERVICE.equals(name)) lookups[0]++;
                return super.getSystemService(name);
            }
        };
        NetWorkStateReceiver receiver = new NetWorkStateReceiver();
        // System.currentTimeMillis is not shadowed here, so time passing is simulated by moving the last check back
        Field lastCheck = NetWorkStateReceiver.class.getDeclaredField("lastCheckTime");
        lastCheck.setAccessible(true);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        receiver.onReceive(context, change);
        assertEquals(1, lookups[0]);
        receiver.onReceive(context, change);
        assertEquals(1, lookups[0]); // dropped: within the minute

        lastCheck.setLong(receiver, System.currentTimeMillis() - 59_000);
        receiver.onReceive(context, change);
        assertEquals(1, lookups[0]);

        lastCheck.setLong(receiver, System.currentTimeMillis() - 61_000);
        receiver.onReceive(context, change);
        assertEquals(2, lookups[0]);

        // a null context still opens a new one-minute window
        lastCheck.setLong(receiver, System.currentTimeMillis() - 61_000);
        receiver.onReceive(null, change);
        receiver.onReceive(context, change);
        assertEquals(2, lookups[0]);
    }
}
