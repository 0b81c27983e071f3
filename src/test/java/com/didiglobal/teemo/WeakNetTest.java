package com.didiglobal.teemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Weak-network detection job: started as Carrot.startWeakNet starts it, the HTTP round-trip times Rabbit reports for its calls turn the result to WEAK when slow and back to NORMAL when fast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeakNetTest {

    @After
    public void close() {
        ((AtomicBoolean) ReflectionHelpers.getField(WeakNet.INSTANCE, "open")).set(false);
        Observer.INSTANCE.reset();
    }

    @Test
    public void slowRoundTripsMeanWeakNetwork() throws Exception {
        WeakNet.INSTANCE.start(RuntimeEnvironment.getApplication(), Dns.SYSTEM,
                "{\"open\":true,\"observer\":{\"httpRttThreshold\":500},\"detect\":{\"host\":\"\"}}");
        OkHttpClient client = new OkHttpClient();

        report(client, 3, 1500);
        assertEquals(Type.WEAK, awaitType(Type.WEAK));
        report(client, 30, 50); // the cache keeps the newest 30
        assertEquals(Type.NORMAL, awaitType(Type.NORMAL));
    }

    @Test
    public void reportedCallLeavesNoRecord() {
        WeakNet.INSTANCE.start(RuntimeEnvironment.getApplication(), Dns.SYSTEM,
                "{\"open\":true,\"observer\":{},\"detect\":{\"host\":\"\"}}");
        report(new OkHttpClient(), 3, 50);
        assertTrue(((Map<?, ?>) ReflectionHelpers.getField(WeakNet.INSTANCE, "callRecords")).isEmpty());
    }

    private static void report(OkHttpClient client, int count, int cost) {
        for (int i = 0; i < count; i++) {
            Call call = client.newCall(new Request.Builder().url("http://localhost/x").build());
            WeakNet.INSTANCE.onCallStart(call);
            WeakNet.INSTANCE.onHttpRTT(call, cost);
        }
    }

    private static Type awaitType(Type wanted) throws InterruptedException {
        Type type = WeakNet.INSTANCE.result().getType();
        type = Wait.until(() -> WeakNet.INSTANCE.result().getType(), p -> p == wanted);
        return type;
    }
}
