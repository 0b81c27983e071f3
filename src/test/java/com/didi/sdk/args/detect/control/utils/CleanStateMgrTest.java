package com.didi.sdk.args.detect.control.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.didi.sdk.args.detect.control.DiskControlMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

/** Disk clean state job: task keys marked ignored are kept in the clean_state store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CleanStateMgrTest {

    @Test
    public void twoIgnoredTasksAreBothKept() {
        Application app = RuntimeEnvironment.getApplication();
        DiskControlMgr.app = app;

        CleanStateMgr.INSTANCE.addIgnoredTask("zombie_a");
        CleanStateMgr.INSTANCE.addIgnoredTask("zombie_b");

        assertEquals(new HashSet<>(Arrays.asList("zombie_a", "zombie_b")),
                app.getSharedPreferences("clean_state", Context.MODE_PRIVATE).getStringSet("ignored_tasks", null));
    }
}
