package com.didi.sdk.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.didi.sdk.messagecenter.annotations.Subscriber;
import com.didi.sdk.messagecenter.interfaces.IStore;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.model.UnifyMessage;
import com.didi.sdk.messagecenter.subscribe.Subscription;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.push.HuaweiPushReceiver;

import com.zenvinia.rider.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Push message center job: a Huawei pass-through message reaches the handler subscribed to its message class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCenterTest {

    /** A business's message class for Huawei pass-through pushes. */
    @Subscriber(topics = {1}, type = DPushType.HUAWEI_PUSH)
    public static class TripNotice extends ExternalMessage<String> {
    }

    /** A business's message class on the unified channel, topic 7. */
    @Subscriber(a = 7)
    public static class FareNotice extends UnifyMessage<String> {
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

    @Test
    public void typesOfDifferentChannelsSubscribeTogether() {
        Set<String> made = new HashSet<>();
        IStore store = new IStore() {
            @Override public void add(Object subscriber, Subscription s) { made.add(s.eventType.getSimpleName() + ":" + s.topic + ":" + s.requestCode); }
            @Override public boolean contains(Object subscriber) { return false; }
        };
        new SubscribeWrapper(new Object(), store).ofType(TripNotice.class).ofType(FareNotice.class).consumeWith(m -> { });
        // Unified messages arrive on the RAW topic, with their own topic as the request code.
        assertEquals(Set.of("TripNotice:1:0", "FareNotice:" + UnifyMessage.RAW.TOPIC + ":7"), made);
    }
}
