package com.didi.nav.walk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.didi.nav.walk.api.WalkNavManager;
import com.didi.nav.walk.api.WalkNavParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Walk page job: the screen WalkNavManager opens gets its map and adds the walk navigation fragment over it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalkBizActivityTest {

    @Test
    public void startedWalkPageGetsMapAndAddsNavFragment() {
        Application app = RuntimeEnvironment.getApplication();
        WalkNavParams params = new WalkNavParams();
        params.mRefer = WalkNavParams.REFER_GONGJIAO;
        params.mUserId = "user-3";
        WalkNavManager.startWalkNav(app, params);
        Intent started = shadowOf(app).getNextStartedActivity();

        // Created only: starting the page starts the pedestrian engine, whose native library is absent.
        WalkBizActivity activity = Robolectric.buildActivity(WalkBizActivity.class, started).create().get();
        activity.getSupportFragmentManager().executePendingTransactions();

        assertNotNull(activity.didiMap);
        assertTrue(activity.getTopFragment() instanceof WalkNavFragment);
    }
}
