package com.didi.soda.crash.drill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.didi.soda.crash.drill.module2.ModuleTest2;

import java.io.File;

/** Crash drill job: the drill screen offers its crash buttons; "Add Files" seeds test files for safe mode to clear, and a module button crashes inside that module's class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrillActivityTest {

    private static Button button(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
            if (v instanceof ViewGroup) {
                Button b = button((ViewGroup) v, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void drillButtonsSeedFilesAndCrashInTheirModule() {
        DrillActivity drill = Robolectric.buildActivity(DrillActivity.class).create().get();
        ViewGroup root = drill.findViewById(android.R.id.content);

        button(root, "Add Files").performClick();
        assertTrue(new File(drill.getCacheDir(), "testSafeMode.txt").length() > 0);
        assertTrue(new File(drill.getFilesDir(), "subSafeModeDir/testSafeMode.txt").length() > 0);

        try {
            button(root, "Make Crash Module2").performClick();
            fail("the drill must crash");
        } catch (RuntimeException e) {
            boolean inModule = false;
            for (StackTraceElement el : e.getStackTrace()) {
                inModule |= el.getClassName().startsWith(ModuleTest2.class.getName());
            }
            assertTrue("crash must come from ModuleTest2, which the drill registered as module2", inModule);
        }
        assertEquals(drill, DrillActivity.Companion.getContext());
    }
}
