package com.zenvinia.onecar.ks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Short-video feed job: the feed page opens with its title and the SDK's content page, and closes from back or from finishActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KsVideoActivityTest {

    @Test
    public void opensFeedAndCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KsVideoActivity.start(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(KsVideoActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<KsVideoActivity> first = Robolectric.buildActivity(KsVideoActivity.class, started).setup();
        KsVideoActivity page = first.get();
        ViewGroup titleBar = page.findViewById(R.id.title_bar);
        assertEquals(page.getString(R.string.ks_video_activity_title), ((TextView) titleBar.getChildAt(2)).getText().toString());
        assertNotNull("the SDK's content page is in the container",
                page.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        titleBar.getChildAt(0).performClick();
        assertTrue("back closes the page", page.isFinishing());
        first.destroy();

        ActivityController<KsVideoActivity> older = Robolectric.buildActivity(KsVideoActivity.class, started).setup();
        KsVideoActivity newest = Robolectric.buildActivity(KsVideoActivity.class, started).setup().get();
        older.destroy();
        KsVideoActivity.finishActivity();
        assertTrue("the newest page is closed even after an older one went away", newest.isFinishing());
    }

    @Test
    public void recreatedPageHoldsOneFeed() {
        ActivityController<KsVideoActivity> page = Robolectric.buildActivity(KsVideoActivity.class).setup();
        page.recreate();
        assertEquals(1, page.get().getSupportFragmentManager().getFragments().size());
    }
}
