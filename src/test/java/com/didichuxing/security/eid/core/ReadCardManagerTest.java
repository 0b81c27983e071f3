package com.didichuxing.security.eid.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.veltefen.idocr.core.ReadCardConfig;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** eID NFC card reading job: ReadCardManager.init checks the reader settings, reports success (reader ready, eid set) or the SDK error code, and release clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadCardManagerTest {

    private final List<String> events = new ArrayList<>();
    private final OnEidInitListener listener = new OnEidInitListener() {
        @Override public void onSuccess() { events.add("ok"); }
        @Override public void onFailed(int code) { events.add("fail " + code); }
    };

    @After
    public void tearDown() {
        ReadCardManager.release();
        ReadCardManager.setInitParams("APPCODE", "eidcloudread.veltefen.com", 52302, 9989);
        ReadCardConfig.serverIp = null;
        ReadCardConfig.serialNumber = null;
        ReadCardConfig.reqId = null;
        ReadCardConfig.serverPort = 0;
        ReadCardConfig.keyIndex = 0;
        ReadCardConfig.lastReturnCode = 0;
        ReadCardConfig.cancelled = false;
        ReadCardConfig.appContext = null;
    }

    @Test
    public void initWithIpAddressSucceedsAndReleaseClears() {
        ReadCardManager.setInitParams("APP1234", "127.0.0.1", 52302, 9989); // numeric host: no lookup
        ReadCardManager.initEid(RuntimeEnvironment.getApplication(), listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok]", events.toString());
        assertTrue(ReadCardManager.initialized);
        assertNotNull(ReadCardManager.eid);
        assertEquals("127.0.0.1", ReadCardConfig.serverIp);
        assertEquals("APP1234", ReadCardConfig.serialNumber);
        assertTrue(ReadCardConfig.reqId, ReadCardConfig.reqId.matches("[0-9a-f]{32}"));

        ReadCardManager.init(RuntimeEnvironment.getApplication(), listener); // already ready: answered at once
        assertEquals("[ok, ok]", events.toString());

        ReadCardManager.reset();
        assertFalse(ReadCardManager.initialized);
        assertNull(ReadCardManager.eid);
        assertNull(ReadCardManager.sdkInstance);
        assertTrue(ReadCardConfig.cancelled);
    }

    @Test
    public void successArrivingAfterReleaseIsDropped() {
        ReadCardManager.setInitParams("APP1234", "127.0.0.1", 52302, 9989);
        ReadCardManager.init(RuntimeEnvironment.getApplication(), listener);
        ReadCardManager.release(); // before the SDK's success message is handled
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", events.toString());
        assertFalse(ReadCardManager.initialized);
        assertNull(ReadCardManager.eid);
    }

    @Test
    public void badSettingsReportTheSdkErrorCode() {
        ReadCardManager.setInitParams("APP12345", "127.0.0.1", 52302, 9989); // app id neither 7 nor 20 chars
        ReadCardManager.init(RuntimeEnvironment.getApplication(), listener);
        shadowOf(Looper.getMainLooper()).idle();
        ReadCardManager.setInitParams("APP1234", "", 52302, 9989);
        ReadCardManager.init(RuntimeEnvironment.getApplication(), listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[fail -13003, fail -53009]", events.toString());
        assertFalse(ReadCardManager.initialized);
        assertNull(ReadCardManager.eid);
    }
}
