package com.didichuxing.bigdata.dp.locsdk.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Location SDK thread dispatcher: a runnable posted under a what value is cancelled by that value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DLocationThreadDispatcherTest {

    @Test
    public void removeCallbacksCancelsRunnablePostedUnderLargeWhat() {
        DLocationThreadDispatcher dispatcher = new DLocationThreadDispatcher("test-dispatcher");
        Runnable task = () -> { };
        try {
            dispatcher.postDelayed(1000, task, 60_000);
            assertTrue(dispatcher.getHandler().hasCallbacks(task));

            dispatcher.removeCallbacks(1000);

            assertFalse(dispatcher.getHandler().hasCallbacks(task));
        } finally {
            dispatcher.stop();
        }
    }
}
