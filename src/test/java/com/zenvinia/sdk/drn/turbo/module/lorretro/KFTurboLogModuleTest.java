package com.zenvinia.sdk.drn.turbo.module.lorretro;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** RN log job: a page's log line is written at the level it asks for, info when it names none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFTurboLogModuleTest {

    @Test
    public void pageLogsAtItsLevel() {
        KFTurboLogModule log = new KFTurboLogModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()) {});
        WritableMap error = Arguments.createMap();
        error.putString("logMsg", "pay failed");
        error.putInt("level", 4);
        WritableMap plain = Arguments.createMap();
        plain.putString("logMsg", "page shown");

        log.logInfo(error);
        log.logInfo(plain);

        assertTrue(logged(Log.ERROR, "KFTurboLogModule: pay failed"));
        assertTrue(logged(Log.INFO, "KFTurboLogModule: page shown"));
    }

    private static boolean logged(int priority, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == priority && message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
