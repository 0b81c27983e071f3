package com.didichuxing.security.carface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CollectResult;
import com.didi.safety.onesdk.OneSdkCallback;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.manager.DetectProcess;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.onesdk.FlavorHelper;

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

/** Car-face capture job: FlavorHelper.startCollect (TYPE_CAR_FACE) runs CarfaceBusinessStrategy: sends dd_carface_guide_onesdk with the session's token and one id, and turns the guide reply into the single car-face card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarfaceBusinessStrategyTest {

    private final MockWebServer server = new MockWebServer();
    private final CollectResult[] result = new CollectResult[1];
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(app);
        OneSdkManager.init(app);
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
    public void guideReplyBecomesCarCard() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"code\":100000,\"result\":{"
                + "\"angle\":\"是否为车\",\"gatherType\":\"0\",\"hasConfirmationPage\":\"0\",\"guidePageSwitch\":\"0\",\"videoLength\":4,\"offsetY\":0.3,"
                + "\"previewUrl\":\"https://img.example/p.png\",\"albumUploadImgSize\":2,"
                + "\"modelParam\":{\"carBadFrameRatio\":0.4,\"carAlgTimeout\":8},\"viewColor\":{\"themeColor\":\"#00AA00\"}}}}"));
        OneSdkParam param = new OneSdkParam.ParamBuilder().setToken("tk-c").setBizCode(7).setOneId("one-c")
                .setBizType(BIZ_TYPE.TYPE_CAR_FACE).setHost(server.url("/").toString())
                .setCameraPermissionBackloaded(true).build();
        // as AccessSecurity.startCollect does before it hands the session to FlavorHelper
        OneSdkManager.setHost(param.host);
        OneSdkManager.setCallback(new OneSdkCallback() {
            @Override public void onResult(CollectResult collectResult) {
                result[0] = collectResult;
            }
        });
        OneSdkManager.setOneSdkParam(param);
        FlavorHelper.startCollect(app, param);

        RecordedRequest guide = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(guide);
        assertEquals("/sec/risk-gateway/common/dd_carface_guide_onesdk", guide.getRequestUrl().encodedPath());
        String body = guide.getBody().readUtf8();
        assertTrue(body, body.contains("tk-c") && body.contains("one-c"));

        CarfaceBusinessStrategy strategy = (CarfaceBusinessStrategy) OneSdkManager.getBusinessStrategy();
        Wait.until(() -> strategy.guideResult != null); // the reply comes back on the rpc thread
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(strategy.guideResult);
        assertEquals(1, strategy.getInitResult().cards.size());
        GuideResponseResult.Card card = strategy.getInitResult().cards.get(0);
        assertEquals("请拍摄车头/车尾", card.cardImgDesc);
        assertEquals(8000, card.timeOutSec);
        assertEquals(0.4f, card.detectBadFrameRatio, 0.001f);
        assertEquals(4, card.videoLength);
        assertEquals(0.3f, card.offsetY, 0.001f);
        assertTrue(card.confirmUploadPageSwitch);
        assertTrue(card.guidePageSwitch); // "0" turns the guide page on
        assertEquals("https://img.example/p.png", card.guidePageFrameUrl);
        assertEquals(2, card.typesetting);
        assertEquals("#00AA00", card.viewColor.themeColor);
        assertEquals(2, card.albumUploadImgSize);
    }
}
