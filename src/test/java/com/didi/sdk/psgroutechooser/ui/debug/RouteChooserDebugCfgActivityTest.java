package com.didi.sdk.psgroutechooser.ui.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Route chooser debug job: the chosen mode, loop time and data set are saved for the route looper and the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteChooserDebugCfgActivityTest {

    @Test
    public void confirmSavesTheChosenSettings() {
        RouteChooserDebugCfgActivity activity = Robolectric.buildActivity(RouteChooserDebugCfgActivity.class).setup().get();

        ((RadioButton) activity.findViewById(R.id.mode_three)).setChecked(true);
        ((EditText) activity.findViewById(R.id.debug_loop_time)).setText("9");
        ((RadioButton) activity.findViewById(R.id.data_two)).setChecked(true);
        activity.findViewById(R.id.debug_config_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(3, RouteChooserDebugCfgActivity.getDataMode(activity));
        assertEquals(9000, RouteChooserDebugCfgActivity.getDebugLoopTime(activity));
        assertEquals(2, RouteChooserDebugCfgActivity.getDebugDataType(activity));
        assertTrue(activity.isFinishing());
    }
}
