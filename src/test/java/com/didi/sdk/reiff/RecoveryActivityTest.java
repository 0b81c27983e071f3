package com.didi.sdk.reiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

/** Crash recovery job: "repair" clears the app's data and ends the sleeping and current processes; "close" only ends them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecoveryActivityTest {

    /** ReiffHelper.killProcess calls System.exit; turned into an exception so the test JVM survives. */
    static final class ExitCaught extends SecurityException {
        final int status;
        ExitCaught(int status) { this.status = status; }
    }

    private static int click(RecoveryActivity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new ExitCaught(status); }
        });
        try {
            activity.findViewById(id).performClick();
            return -1;
        } catch (ExitCaught e) {
            return e.status;
        } finally {
            System.setSecurityManager(old);
        }
    }

    @Test
    public void repairClearsDataAndCloseOnlyExits() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        Intent intent = new Intent(app, RecoveryActivity.class).putExtra("sleep_process_id", 4242);

        RecoveryActivity close = Robolectric.buildActivity(RecoveryActivity.class, intent).create().get();
        assertEquals(10, click(close, "tv_close"));
        assertTrue(ShadowProcess.wasKilled(4242));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(shadowOf(am).isApplicationUserDataCleared());

        ShadowProcess.clearKilledProcesses();
        RecoveryActivity repair = Robolectric.buildActivity(RecoveryActivity.class, intent).create().get();
        assertEquals(10, click(repair, "tv_repair"));
        assertTrue(shadowOf(am).isApplicationUserDataCleared());
        assertTrue(ShadowProcess.wasKilled(4242));
    }
}
