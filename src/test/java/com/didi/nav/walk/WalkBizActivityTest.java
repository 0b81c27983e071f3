package com.didi.nav.walk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

    private static WalkBizActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        com.zenvinia.sdk.util.ContextUtils.initApplicationContext(app); // as the app does at start
        WalkNavParams params = new WalkNavParams();
        params.mRefer = WalkNavParams.REFER_GONGJIAO;
        params.mUserId = "user-3";
        WalkNavManager.startWalkNav(app, params);
        Intent started = shadowOf(app).getNextStartedActivity();

        // The pedestrian engine's native calls answer nothing here (robolectric.properties), so no route comes.
        return Robolectric.buildActivity(WalkBizActivity.class, started).setup().get();
    }

    @Test
    public void startedWalkPageGetsMapAndAddsNavFragment() {
        WalkBizActivity activity = open();

        assertNotNull(activity.didiMap);
        assertTrue(activity.getTopFragment() instanceof WalkNavFragment);
        assertTrue(activity.findViewById(R.id.walk_nav_normal_view).isShown()); // the guidance view over the map
    }

    /** Issue 65.8: a tap on the bottom card's exit button shows the close confirm, and the exit and settings buttons keep a size inside the window. */
    @Test
    public void exitTapShowsCloseConfirmAndButtonsKeepTheirSize() {
        WalkBizActivity activity = open();
        View root = activity.getWindow().getDecorView(), exit = activity.findViewById(R.id.full_walk_nav_exit_btn);
        View confirm = activity.findViewById(R.id.full_walk_nav_close_confirm_view);
        assertFalse(confirm.isShown());
        int[] at = new int[2];
        exit.getLocationInWindow(at);
        float x = at[0] + exit.getWidth() / 2f, y = at[1] + exit.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirm.isShown());
        for (View b : new View[] {exit, activity.findViewById(R.id.full_walk_nav_setting_btn)}) {
            b.getLocationInWindow(at);
            assertTrue(b.isShown() && b.getWidth() > 0 && b.getHeight() > 0
                    && at[0] + b.getWidth() <= root.getWidth() && at[1] + b.getHeight() <= root.getHeight());
        }
    }
}
