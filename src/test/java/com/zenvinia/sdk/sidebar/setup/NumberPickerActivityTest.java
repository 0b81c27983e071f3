package com.zenvinia.sdk.sidebar.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Hour picker job: the hours handed in are preselected and come back as "HH:00" labels on OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberPickerActivityTest {

    @Test
    public void okReturnsTheSelectedHoursAsLabels() {
        Intent intent = new Intent().putExtra("start_time", 8).putExtra("end_time", 5);
        Activity activity = Robolectric.buildActivity(NumberPickerActivity.class, intent).setup().get();

        activity.findViewById(R.id.ok).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("08:00", result.getStringExtra("start_time"));
        assertEquals("05:00", result.getStringExtra("end_time"));
    }

    @Test
    public void endHourTwentyFourPreselectsTheLastEntry() {
        Intent intent = new Intent().putExtra("start_time", 8).putExtra("end_time", 24);
        Activity activity = Robolectric.buildActivity(NumberPickerActivity.class, intent).setup().get();

        activity.findViewById(R.id.ok).performClick();

        assertEquals("24:00", shadowOf(activity).getResultIntent().getStringExtra("end_time"));
    }
}
