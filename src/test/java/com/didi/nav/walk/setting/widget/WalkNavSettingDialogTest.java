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

/** Walk nav settings dialog job: opened from the walk page's settings button (on the app's start), switches edited in the sheet are saved on close (with the context the page's map start sets) and announced by local broadcast; a second open while showing is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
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
        page.findViewById(com.didi.nav.walk.R.id.full_walk_nav_setting_btn).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof WalkNavSettingDialog && shown.isShowing());
        WalkNavSettingDialog.openSettingWindow(page, false, false, "p", "c", "o1");
        assertEquals(shown, ShadowDialog.getLatestDialog());

        ((android.widget.CompoundButton) shown.findViewById(com.didi.nav.walk.R.id.walk_nav_setting_voice_btn)).setChecked(false);
        assertTrue(WalkNavSettingManager.getInstance().getSettingDataFromLocal().isVoiceBroadcastOn()); // not saved yet
        shown.findViewById(com.didi.nav.walk.R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(shown.isShowing());
        assertFalse(WalkNavSettingManager.getInstance().getSettingDataFromLocal().isVoiceBroadcastOn());
        assertFalse(WalkPref.getInstance().getWalkNavSettingData().isVoiceBroadcastOn());
        assertEquals(java.util.Collections.singletonList(WalkNavSettingDialog.WALK_NAV_BROADCAST_SETTING_VOICE), heard);
    }
}
