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

/** Walk page job: the screen WalkNavManager opens gets its map and starts the walk navigation fragment and its guidance view over it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalkBizActivityTest {

    @Test
    public void startedWalkPageGetsMapAndAddsNavFragment() {
        Application app = RuntimeEnvironment.getApplication();
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(app); // as the app does at start
        WalkNavParams params = new WalkNavParams();
        params.mRefer = WalkNavParams.REFER_GONGJIAO;
        params.mUserId = "user-3";
        WalkNavManager.startWalkNav(app, params);
        Intent started = shadowOf(app).getNextStartedActivity();

        // The pedestrian engine's native calls answer nothing here (robolectric.properties), so no route comes.
        WalkBizActivity activity = Robolectric.buildActivity(WalkBizActivity.class, started).setup().get();

        assertNotNull(activity.didiMap);
        assertTrue(activity.getTopFragment() instanceof WalkNavFragment);
        assertTrue(activity.findViewById(R.id.walk_nav_normal_view).isShown()); // the guidance view over the map
    }
}
