package com.zenvinia.sdk.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** Split-window adaption job: on a foldable with the stored switch on, a wide window halves the home container, a narrow one restores it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1000dp-h700dp-mdpi")
public class WindowSplitManagerTest {

    @Test
    public void wideWindowHalvesContainerNarrowRestoresIt() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("HUAWEI");
        shadowOf(app.getPackageManager()).setSystemFeature("com.huawei.hardware.sensor.posture", true);
        // switch value stored by the previous run
        app.getSharedPreferences("split_config", Context.MODE_PRIVATE).edit()
                .putBoolean("window_split_control", true).commit();

        WindowSplitManager.INSTANCE.init(app);
        assertTrue(WindowSplitManager.INSTANCE.isSplitSupported());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(home);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));

        WindowSplitManager.INSTANCE.resetConfig(home, true, container);
        assertTrue(WindowSplitManager.INSTANCE.isSplit());
        assertEquals(500, container.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);
        assertEquals(500, WindowSplitManager.INSTANCE.getMainContainerWidthPixels());

        // folded: a tall narrow window goes back to full width
        RuntimeEnvironment.setQualifiers("w400dp-h800dp");
        WindowSplitManager.INSTANCE.resetConfig(home, false, container);
        assertFalse(WindowSplitManager.INSTANCE.isSplit());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
        assertEquals(400, WindowSplitManager.INSTANCE.getMainContainerWidthPixels());
    }
}
