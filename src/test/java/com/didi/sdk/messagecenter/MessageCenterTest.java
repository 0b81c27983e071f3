package com.didi.sdk.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.didi.sdk.messagecenter.annotations.Subscriber;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.push.HuaweiPushReceiver;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Push message center job: a Huawei pass-through message reaches the handler subscribed to its message class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCenterTest {

    /** A business's message class for Huawei pass-through pushes. */
    @Subscriber(topics = {1}, type = DPushType.HUAWEI_PUSH)
    public static class TripNotice extends ExternalMessage<String> {
    }

    @Test
    public void passThroughPushReachesTheSubscriber() throws Exception {
        List<String> got = new ArrayList<>();
        Object page = new Object();
        MessageCenter.bind(page).subscribe(TripNotice.class).handler(m -> got.add(m.type + "|" + m.getAction() + "|" + m.getBody()));

        new HuaweiPushReceiver().onPushMsg(RuntimeEnvironment.getApplication(), "{\"id\":\"m1\"}".getBytes(), new Bundle());
        Wait.until(() -> !got.isEmpty());
        assertEquals(List.of(DPushType.HUAWEI_PUSH.getName() + "|PASS_THROUGH_ARRIVE|{\"id\":\"m1\"}"), got);

        MessageCenter.release(page);
        new HuaweiPushReceiver().onPushMsg(RuntimeEnvironment.getApplication(), "{\"id\":\"m2\"}".getBytes(), new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }
}
