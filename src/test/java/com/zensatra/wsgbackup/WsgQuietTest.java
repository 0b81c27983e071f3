package com.zensatra.wsgbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.didi.security.Init;

import com.zenvinia.rider.Wait;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Security native loader job: Init / WsgQuiet load the security library (absent here: the failure is logged), and WsgQuiet.init still runs its checks once on a worker and msg() hands out the collected JSON, plain or XOR-7 Base64 encoded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WsgQuietTest {

    @Before
    public void setUp() {
        reset();
    }

    @After
    public void tearDown() {
        reset();
    }

    private static void reset() {
        WsgQuiet.initResult = null;
        WsgQuiet.initDone = false;
        WsgQuiet.appContext = null;
    }

    @Test
    public void failedLoadIsLoggedAndCollectionCompletes() throws Exception {
        ShadowLog.clear();
        Init.init();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WsgQuiet")) {
            logged |= item.type == android.util.Log.ERROR && item.msg.startsWith("load elf error");
        }
        assertTrue(logged);

        assertFalse(WsgQuiet.init(null));
        assertEquals("Wsg WsgQuiet Initializing", WsgQuiet.msg(false));

        assertTrue(WsgQuiet.init(RuntimeEnvironment.getApplication()));
        Wait.until(() -> WsgQuiet.initDone); // the checks run on the SDK's own worker thread
        assertTrue(WsgQuiet.initDone);

        JSONObject result = new JSONObject(WsgQuiet.msg(false));
        assertEquals("0", result.getString("a4")); // no Xposed
        assertTrue(result.has("a2"));
        // the native checks failed (no library): each error is recorded in its slot and the rest still ran
        assertTrue(result.getString("a1"), result.getString("a1").contains("WsgQuiteNative.j1"));
        assertTrue(result.getString("a3"), result.getString("a3").contains("WsgQuiteNative.j3"));
        byte[] bytes = Base64.decode(WsgQuiet.msg(true), Base64.DEFAULT);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ 7);
        }
        assertEquals(WsgQuiet.msg(false), new String(bytes));
    }
}
