package com.didi.nav.walk.setting.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.nav.walk.WalkBizActivity;
import com.didi.nav.walk.api.WalkNavManager;
import com.didi.nav.walk.api.WalkNavParams;
import com.didi.nav.walk.setting.data.WalkNavSettingManager;
import com.didi.nav.walk.utils.WalkPref;
import com.didi.nav.walk.widget.FullWalkNavBaseDialog;
import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Walk nav settings dialog job: opened from the walk page's settings button (on the app's start), switches edited in the sheet are saved on close (with the context the page's map start sets) and announced by local broadcast; a second open while showing is refused.
 *  All by touch; the view modes sit side by side and a touch picks one; the switches and confirm show words. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class WalkNavSettingDialogTest {

    @Test
    public void closingSavesAndBroadcastsChangedSettings() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(HWContextProvider.class, "context", null); // left by other tests
        FullWalkNavBaseDialog.isShow = false;
        FullWalkNavBaseDialog.sPriorityLevel = Integer.MAX_VALUE;
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) {
                heard.add(i.getStringExtra(WalkNavSettingDialog.KEY_WALK_NAV_BROADCAST_SETTING));
            }
        }, new IntentFilter(WalkNavSettingDialog.ACTION_WALK_NAV_BROADCAST_SETTING));

        WalkNavManager.startWalkNav(app, new WalkNavParams());
        WalkBizActivity page = Robolectric.buildActivity(WalkBizActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(WalkNavSettingManager.getInstance().getSettingDataFromLocal().isVoiceBroadcastOn());
        tap(page.getWindow().getDecorView(), page.findViewById(com.didi.nav.walk.R.id.full_walk_nav_setting_btn));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof WalkNavSettingDialog && shown.isShowing());
        WalkNavSettingDialog.openSettingWindow(page, false, false, "p", "c", "o1");
        assertEquals(shown, ShadowDialog.getLatestDialog());

        View sheet = shown.getWindow().getDecorView();
        RadioGroup modes = shown.findViewById(com.didi.nav.walk.R.id.walk_nav_setting_view_model_group);
        View north = modes.getChildAt(2);
        assertTrue(north.getWidth() > 0 && north.getWidth() < modes.getWidth() / 2);
        tap(sheet, north);
        assertEquals(1, WalkPref.getInstance().getWalkNavViewModel()); // north up, saved at once
        for (int id : new int[] {com.didi.nav.walk.R.id.walk_nav_setting_vibrate_btn, com.didi.nav.walk.R.id.walk_nav_setting_voice_btn,
                com.didi.nav.walk.R.id.walk_nav_setting_guideline_btn, com.didi.nav.walk.R.id.tv_confirm}) {
            assertTrue(((TextView) shown.findViewById(id)).getText().length() > 0);
        }
        tap(sheet, shown.findViewById(com.didi.nav.walk.R.id.walk_nav_setting_voice_btn));
        assertTrue(WalkNavSettingManager.getInstance().getSettingDataFromLocal().isVoiceBroadcastOn()); // not saved yet
        tap(sheet, shown.findViewById(com.didi.nav.walk.R.id.tv_confirm));

        assertFalse(shown.isShowing());
        assertFalse(WalkNavSettingManager.getInstance().getSettingDataFromLocal().isVoiceBroadcastOn());
        assertFalse(WalkPref.getInstance().getWalkNavSettingData().isVoiceBroadcastOn());
        assertEquals(java.util.Arrays.asList(WalkNavSettingDialog.WALK_NAV_BROADCAST_SETTING_VIEW_MODEL,
                WalkNavSettingDialog.WALK_NAV_BROADCAST_SETTING_VOICE), heard);
    }

    /** Sends a touch to the window at the view's centre. */
    private static void tap(View root, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
