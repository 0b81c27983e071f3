package com.didi.drn.debugpanel.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** DRN debug float window job: the panel opens as a dialog on the current page, only once, and closes again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugPanelManagerTest {

    @Test
    public void panelOpensOnCurrentPageOnceAndCloses() {
        DebugPanelManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertEquals(page, DebugPanelManager.INSTANCE.getCurActivity().get());

        DebugPanelManager.INSTANCE.openDebugPanel(null);
        DebugPanelManager.INSTANCE.openDebugPanel(null); // already open: no second panel
        ShadowLooper.idleMainLooper();
        int panels = 0;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if ("Debug_panel".equals(f.getTag())) {
                panels++;
                assertTrue(f.isAdded());
            }
        }
        assertEquals(1, panels);

        DebugPanelManager.INSTANCE.closeDebugPanel();
        ShadowLooper.idleMainLooper();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("Debug_panel"));
    }

    @Test
    public void panelOpensAfterAnOpenOnAPageThatCannotShowIt() {
        DebugPanelManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        DebugPanelManager.INSTANCE.openDebugPanel(null); // not a FragmentActivity: nothing shown

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DebugPanelManager.INSTANCE.openDebugPanel(null);
        ShadowLooper.idleMainLooper();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("Debug_panel"));
        DebugPanelManager.INSTANCE.closeDebugPanel();
    }
}
