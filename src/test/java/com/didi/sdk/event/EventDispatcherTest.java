package com.didi.sdk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Event bus job: receivers registered with @EventReceiver get the posted events until unregistered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventDispatcherTest {

    public static class Receiver {
        final List<String> got = new ArrayList<>();

        @EventReceiver
        public void onEvent(DefaultEvent event) {
            got.add(event.type + ":" + event.what);
        }
    }

    @Test
    public void postReachesRegisteredReceiverUntilUnregistered() {
        EventDispatcher dispatcher = new EventDispatcher();
        Receiver receiver = new Receiver();
        dispatcher.register(receiver);
        assertTrue(dispatcher.isRegistered(receiver));

        dispatcher.post(new DefaultEvent("a", 1, 0, 0, null));
        dispatcher.unregister(receiver);
        dispatcher.post(new DefaultEvent("b", 2, 0, 0, null));

        assertFalse(dispatcher.isRegistered(receiver));
        assertEquals(List.of("a:1"), receiver.got);
    }

    @Test(expected = StoreException.class)
    public void registeringTwiceIsRefused() {
        EventDispatcher dispatcher = new EventDispatcher();
        Receiver receiver = new Receiver();
        dispatcher.register(receiver);
        dispatcher.register(receiver);
    }
}
