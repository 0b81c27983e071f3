package com.didi.security.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Environment risk monitors job: a scripted swipe is recorded with its page and flagged as constant pressure, and as machine speed when it took under 10 ms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageTouchMonitorTest {

    @Test
    public void scriptedSwipeIsRecordedAndFlagged() throws Exception {
        PageTouchMonitor monitor = PageTouchMonitor.getInstance();
        monitor.getAndResetData();

        monitor.processEvent(event(MotionEvent.ACTION_DOWN, 100, 200), "OrderPage");
        monitor.processEvent(event(MotionEvent.ACTION_MOVE, 150, 300), "OrderPage");
        monitor.processEvent(event(MotionEvent.ACTION_MOVE, 200, 400), "OrderPage");
        monitor.processEvent(event(MotionEvent.ACTION_UP, 250, 500), "OrderPage");

        JSONObject data = new JSONObject(monitor.getAndResetData());
        assertEquals(1, data.getJSONArray("strokes").length());
        JSONObject stroke = data.getJSONArray("strokes").getJSONObject(0);
        assertEquals("OrderPage", stroke.getString("page"));
        assertEquals("swipe", stroke.getString("type"));
        assertEquals(4, stroke.getInt("pts"));
        String risk = data.getJSONArray("risk").toString();
        // machine speed is read off the wall clock: down to up under 10 ms
        assertEquals(risk, stroke.getLong("du") < 10, risk.contains("machine_speed"));
        assertTrue(risk, risk.contains("const_pressure"));
        // the data is handed over once
        assertNull(monitor.getAndResetData());
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}
