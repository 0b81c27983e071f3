package com.didi.map.setting.sdk.pathprefer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingPreferences;
import com.didi.map.setting.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Route preference dialog job: PathPreferenceFunc opens the dialog for a bizType, ticking "avoid tolls" stores bit 2 in that bizType's storage, and confirm closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapSettingPathPreferenceDialogTest {

    @Test
    public void tickingAvoidTollsIsStoredForTheBizType() {
        MapSettingManager.instance = null;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        PathPreferenceFunc.startChoosePathPreference(activity, 2, 30023);
        ShadowLooper.idleMainLooper();

        MapSettingPathPreferenceDialog dialog = (MapSettingPathPreferenceDialog)
                activity.getSupportFragmentManager().findFragmentByTag("pathprefrence");
        assertEquals(2, dialog.referType);
        int before = MapSettingManager.getInstance(activity).getExtraStorage(30023).getPathPreference();
        assertEquals(0, before & 2);

        CheckBox avoidTolls = (CheckBox) dialog.pathPreferenceView.getChildAt(1);
        avoidTolls.performClick();
        assertTrue(avoidTolls.isChecked());
        assertEquals(2, MapSettingManager.getInstance(activity).getExtraStorage(30023).getPathPreference() & 2);

        dialog.getView().findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("pathprefrence"));
    }

    /** A stored route preference leaves the narrow-path switch readable. */
    @Test
    public void pathPreferenceAndNarrowPathAreKeptApart() {
        MapSettingPreferences prefs = new MapSettingPreferences(RuntimeEnvironment.getApplication(), 30024);
        prefs.setExploreway(false);
        prefs.setPathPreference(2);
        assertFalse(prefs.getExploreWay());
        assertEquals(2, prefs.getPathPreference());
    }
}
