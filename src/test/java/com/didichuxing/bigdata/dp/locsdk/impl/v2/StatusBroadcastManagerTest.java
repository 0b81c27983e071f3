package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Location status broadcasts job: a sent status reaches the registered receivers until they unregister. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusBroadcastManagerTest {

    @Test
    public void sentStatusReachesRegisteredReceivers() {
        List<String> got = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getStringExtra("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STATUS_TYPE") + "="
                        + intent.getIntExtra("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STATUS_VALUE", -1));
            }
        };
        StatusBroadcastManager manager = StatusBroadcastManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.registerReceiver(receiver);
        manager.sendStatus("gps", 1);
        shadowOf(Looper.getMainLooper()).idle();
        manager.unregisterReceiver(receiver);
        manager.sendStatus("gps", 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("gps=1"), got);
    }
}
