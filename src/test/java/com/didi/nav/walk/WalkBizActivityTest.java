package com.didi.nav.walk;

import static org.junit.Assert.assertEquals;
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
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Walk page job: the screen WalkNavManager opens gets its map and starts the walk navigation fragment and its guidance view over it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class WalkBizActivityTest {

    private static WalkBizActivity open() {
        Application app = RuntimeEnvironment.getApplication();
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

    /** A tap on the bottom card's exit button shows the close confirm, and the exit and settings buttons keep a size inside the window.
     *  A touch on its "End navigation" ends the walk page. */
    @Test
    public void exitTapShowsCloseConfirmAndEndNavigationEndsThePage() {
        WalkBizActivity activity = open();
        View root = activity.getWindow().getDecorView(), exit = activity.findViewById(R.id.full_walk_nav_exit_btn);
        View confirm = activity.findViewById(R.id.full_walk_nav_close_confirm_view);
        assertFalse(confirm.isShown());
        tap(root, exit);
        assertTrue(confirm.isShown());
        int[] at = new int[2];
        for (View b : new View[] {exit, activity.findViewById(R.id.full_walk_nav_setting_btn)}) {
            b.getLocationInWindow(at);
            assertTrue(b.isShown() && b.getWidth() > 0 && b.getHeight() > 0
                    && at[0] + b.getWidth() <= root.getWidth() && at[1] + b.getHeight() <= root.getHeight());
        }
        tap(root, activity.findViewById(R.id.full_walk_nav_close_view_confirm));
        assertTrue(activity.isFinishing());
    }

    /** The bottom card sits at the page's bottom, so the retry, the guidance card and the AR/zoom buttons take a touch. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void bottomCardLeavesTheOtherControlsTheirTouches() {
        WalkBizActivity activity = open();
        View root = activity.getWindow().getDecorView(), card = activity.findViewById(R.id.walk_nav_bottom_card_view);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        assertEquals(root.getHeight(), at[1] + card.getHeight());
        for (int id : new int[] {R.id.walk_nav_data_retry_view, R.id.walk_nav_normal_view, R.id.ar_btn, R.id.zoom_btn}) {
            View v = activity.findViewById(id);
            touch(root, v, MotionEvent.ACTION_DOWN);
            assertTrue(activity.getResources().getResourceEntryName(id) + " takes the touch", v.isPressed());
            touch(root, v, MotionEvent.ACTION_CANCEL);
        }
    }

    /** A zoom that jumps from the lowest level straight to the highest gives the zoom-out button back. */
    @Test
    public void zoomJumpFromLowestToHighestRestoresZoomOut() {
        WalkBizActivity activity = open();
        WalkNavFragment fragment = (WalkNavFragment) activity.getTopFragment();
        fragment.navView.setScaleBtnBg(3f);
        assertFalse(activity.findViewById(R.id.scale_reduction_btn).isClickable());
        fragment.navView.setScaleBtnBg(21f);
        assertTrue(activity.findViewById(R.id.scale_reduction_btn).isClickable());
        assertFalse(activity.findViewById(R.id.scale_up_btn).isClickable());
    }

    private static void tap(View root, View v) {
        touch(root, v, MotionEvent.ACTION_DOWN);
        touch(root, v, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one touch event to the window at the view's centre. */
    private static void touch(View root, View v, int action) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
    }
}
