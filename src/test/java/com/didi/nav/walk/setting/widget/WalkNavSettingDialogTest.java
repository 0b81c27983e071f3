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

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.nav.walk.setting.data.WalkNavSettingManager;
import com.didi.nav.walk.utils.WalkPref;
import com.didi.nav.walk.widget.FullWalkNavBaseDialog;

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

/** Walk nav settings dialog job: opened by WalkSettingFunctions' call, switches edited in the sheet are saved on close and announced by local broadcast; a second open while showing is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalkNavSettingDialogTest {

    @Test
    public void closingSavesAndBroadcastsChangedSettings() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(HWContextProvider.class, "context", null);
        HWContextProvider.setContextIfNecessary(app);
        FullWalkNavBaseDialog.isShow = false;
        FullWalkNavBaseDialog.sPriorityLevel = Integer.MAX_VALUE;
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) {
                heard.add(i.getStringExtra(WalkNavSettingDialog.KEY_WALK_NAV_BROADCAST_SETTING));
            }
        }, new IntentFilter(WalkNavSettingDialog.ACTION_WALK_NAV_BROADCAST_SETTING));

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(WalkNavSettingManager.getInstance().getSettingDataFromLocal().isVoiceBroadcastOn());
        WalkNavSettingDialog.openSettingWindow(page, false, false, "p", "c", "o1");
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
