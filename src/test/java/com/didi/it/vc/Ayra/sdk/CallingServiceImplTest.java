package com.didi.it.vc.Ayra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.it.vc.Ayra.interfaces.AyraSDKInitializeListener;
import com.didi.it.vc.Ayra.interfaces.CallingService;
import com.didi.it.vc.Ayra.interfaces.CallingServiceListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Video/voice calling job: after AyraSDK.initialize the calling service hears the device's share event as an incoming call of its session, and a reject answers no and ends the call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallingServiceImplTest {

    @Before
    @After
    public void release() {
        AyraSDK.getInstance().releaseSDK();
    }

    @Test
    public void shareEventRingsAndRejectEndsTheCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> log = new CopyOnWriteArrayList<>();
        AyraSDK sdk = AyraSDK.getInstance();
        sdk.initialize(app, "client-1", "secret", new AyraSDKInitializeListener() {
            @Override public void onAyraSDKInitializeResult(int result) { log.add("result " + result); }
            @Override public void onReleaseNotice() { }
            @Override public void onSDKLogMessage(String message) { log.add(message); }
        });
        CallingService calls = sdk.getCallingService();
        calls.addListener(new CallingServiceListener() {
            @Override public void onCallIn() { log.add("call in"); }
            @Override public void onHangUpByRemote() { log.add("remote hang-up"); }
            @Override public void onConnectReady(boolean isVolumeLow) { }
            @Override public void onDisconnectedByError() { }
            @Override public void onSwapCameraByRemote() { }
            @Override public void onCameraNoPermission() { }
            @Override public void onNewRemoteFeed() { }
            @Override public void onRemoteFeedLeave() { }
        });

        new BusinessEventHandler(app).handleEvent(
                new JSONObject("{\"eventType\":\"Sharing\",\"eventValue\":{\"sessionId\":\"s-42\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(log.toString(), log.contains("result 0"));
        assertTrue(log.toString(), log.contains("setSessionId s-42"));
        assertTrue(log.toString(), log.contains("call in"));

        assertEquals(0, calls.rejectCalling());
        assertTrue(log.toString(), log.contains("sendCallEvent Answer session=s-42 length=15"));
        assertTrue(log.toString(), log.contains("endCall session=s-42"));
    }

    @Test
    public void eventOfATypeTheAppDoesNotKnowIsDropped() throws Exception {
        new BusinessEventHandler(RuntimeEnvironment.getApplication()).handleEvent(
                new JSONObject("{\"eventType\":\"BatteryLow\",\"eventValue\":{}}"));
    }
}
