package com.didi.security.diaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.OneSdkBusiness;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.manager.DetectProcess;
import com.didi.safety.onesdk.manager.OneSdkManager;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Voiceprint verification job: OneSdkBusiness with DiAudioBusinessStrategy asks verification_voiceprint_guide, turns the voiceprint guide into one audio card (server colors, recording length at least 5 s) and goes on to the next page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiAudioBusinessStrategyTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(RuntimeEnvironment.getApplication());
        OneSdkManager.init(RuntimeEnvironment.getApplication());
        OneSdkManager.setHost(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        OneSdkManager.host = null;
        OneSdkManager.appContext = null;
        OneSdkManager.callback = null;
        OneSdkManager.oneSdkParam = null;
        OneSdkManager.businessStrategy = null;
        DetectProcess.inst = null;
    }

    @Test
    public void guideReplyBecomesTheAudioCard() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"code\":100000,\"message\":\"ok\",\"result\":{"
                + "\"guideRecording\":{\"recordingDuration\":8},"
                + "\"guideViewColor\":{\"themeColor\":\"#112233\",\"gradientStartColor\":\"#000001\",\"gradientEndColor\":\"#000002\"}}}}"));
        OneSdkParam param = new OneSdkParam.ParamBuilder().setToken("tk-a").setBizCode(7).setOneId("one-a")
                .setBizType(BIZ_TYPE.TYPE_AUDIO).build();
        OneSdkManager.setOneSdkParam(param);
        DiAudioBusinessStrategy strategy = new DiAudioBusinessStrategy(param);
        OneSdkBusiness<?, ?> business = new OneSdkBusiness<>(RuntimeEnvironment.getApplication(), param, strategy);
        business.startCollect();

        RecordedRequest init = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(init);
        assertEquals("/sec/risk-gateway/common/verification_voiceprint_guide", init.getRequestUrl().encodedPath());
        String body = init.getBody().readUtf8();
        assertTrue(body, body.contains("tk-a") && body.contains("one-a"));
        Wait.until(() -> business.guideResponse != null); // the init answer comes back on the rpc thread
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(strategy.guideResult);
        GuideResponseResult.Card card = business.guideResponse.cards.get(0);
        assertEquals(1, business.guideResponse.cards.size());
        assertEquals(8, card.videoLength);
        assertEquals("#112233", card.viewColor.themeColor);
        assertEquals("#000001", card.viewColor.gradientStartColor);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.didi.safety.onesdk.permission.AudioPermissionActivity", next.getComponent().getClassName());
    }
}
