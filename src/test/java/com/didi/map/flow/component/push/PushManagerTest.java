package com.didi.map.flow.component.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Map-flow push subscriptions job: a multi-route push on its topic reaches the registered listener with its bytes, and no more once unregistered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushManagerTest {

    @Test
    public void multiRoutePushReachesListenerUntilUnregistered() {
        List<byte[]> got = new ArrayList<>();
        PushManager manager = new PushManager();
        manager.registerMultiRouteListener(got::add);
        byte[] payload = {8, 42, 18, 2, 'o', 'k'};

        DPushManager.getInstance().dispatcherPush("tencent", new DPushBody(payload), "1795");
        DPushManager.getInstance().dispatcherPush("tencent", new DPushBody(new byte[] {1}), "1792");
        assertEquals(1, got.size());
        assertArrayEquals(payload, got.get(0));

        manager.unRegisterMultiRouteListener();
        DPushManager.getInstance().dispatcherPush("tencent", new DPushBody(payload), "1795");
        assertEquals(1, got.size());
    }
}
