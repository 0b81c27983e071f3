package com.didi.map.setting.sdk.haitun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Quick settings dialog job: a traffic switch made in the dialog is broadcast, with the changed setting's tag, when the dialog closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HaiTunQuickSettingDialogFragmentTest {

    @Test
    public void trafficSwitchIsBroadcastWhenTheDialogCloses() {
        MapSettingManager.instance = null;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> tags = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tags.add(intent.getStringExtra("setting_nav_tag"));
            }
        }, new IntentFilter("android.intent.action.SettingDirectionReceiver"));

        HaiTunQuickSettingDialogFragment.showDialog(activity, false, "quick", false, false, false, "trip1", 0, 0);
        ShadowLooper.idleMainLooper();
        HaiTunQuickSettingDialogFragment dialog = (HaiTunQuickSettingDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("quick");

        dialog.getView().findViewById(R.id.map_quick_setting_icon_traffic).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse("route preferences shown, so the dialog stays open", tags.contains("traffic"));
        dialog.getView().findViewById(R.id.map_quick_setting_window_close_text).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("quick"));
        assertTrue(tags.contains("traffic"));
    }

    @Test
    public void autoCloseIsBroadcastOnce() {
        MapSettingManager.instance = null;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> tags = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tags.add(intent.getStringExtra("setting_nav_tag"));
            }
        }, new IntentFilter("android.intent.action.SettingDirectionReceiver"));

        HaiTunQuickSettingDialogFragment.showDialog(activity, false, "quick", false, false, false, "trip1", 0, 0);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS); // left alone, the dialog closes itself

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("quick"));
        assertEquals(1, tags.stream().filter("close_quick_setting_dialog"::equals).count());
    }
}
