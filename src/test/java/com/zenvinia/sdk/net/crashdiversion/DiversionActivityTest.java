package com.zenvinia.sdk.net.crashdiversion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenvinia.passenger.sdk.R;
import com.zenvinia.sdk.net.crashdiversion.model.DiversionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Overload diversion job: the page shows the server's texts and counts down to its end message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiversionActivityTest {

    @Test
    public void showsTheTextsAndCountsDown() {
        DiversionData data = new DiversionData("Try the partner app", "We are busy", 3, "s to go", "Time is up",
                "pages/home", null, "Busy now", 7L);
        Intent intent = new Intent().putExtra("data", data);
        ActivityController<DiversionActivity> controller = Robolectric.buildActivity(DiversionActivity.class, intent).setup();
        DiversionActivity activity = controller.get();

        assertEquals("Busy now", text(activity, R.id.diversion_title));
        assertEquals("We are busy", text(activity, R.id.diversion_content));
        assertEquals("Try the partner app", text(activity, R.id.diversion_button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("1s to go", text(activity, R.id.diversion_count_down_msg));

        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Time is up", text(activity, R.id.diversion_count_down_msg));
    }

    private static String text(DiversionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
