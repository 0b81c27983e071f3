package com.didi.sdk.log;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Logging job: tagged messages reach logcat under their tag, then under the default tag again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerTest {

    @Test
    public void taggedMessagesGoToLogcat() {
        Logger.settings("KFApp");
        Logger.d("RouteSearch", "route found in 120 ms");
        Logger.f("").logObject("default tag again");

        List<ShadowLog.LogItem> tagged = ShadowLog.getLogsForTag("RouteSearch");
        assertEquals(1, tagged.size());
        assertEquals("route found in 120 ms", tagged.get(0).msg);
        assertEquals(Log.DEBUG, tagged.get(0).type);
        assertEquals("default tag again", ShadowLog.getLogsForTag("KFApp").get(0).msg);
    }
}
