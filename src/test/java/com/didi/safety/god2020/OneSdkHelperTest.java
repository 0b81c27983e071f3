package com.didi.safety.god2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.manager.DetectProcess;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.onesdk.AccessSecurity;
import com.didichuxing.security.ocr.OcrBusinessStrategy;
import com.zenvinia.rider.HostShadows;

import com.zenvinia.rider.Wait;
import org.json.JSONObject;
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

/** OneSDK document capture job: after initOneSdk, a bridge launch (fusionLaunchOneSdk) runs the OCR strategy: risk_god_init_config_sdk is sent with the launch's token, keeper id and cards; the reply's cards get default thresholds, and an init refusal goes back to the bridge callback as code/message JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class OneSdkHelperTest {

    private final MockWebServer server = new MockWebServer();
    private final JSONObject[] reply = new JSONObject[1];
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(app);
        OneSdkManager.appContext = null;
        OneSdkHelper.initOneSdk(app); // as DriverInitializer.initSafetyGod does
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        AccessSecurity.currentBizCode = 0;
        OneSdkManager.host = null;
        OneSdkManager.appContext = null;
        OneSdkManager.callback = null;
        OneSdkManager.oneSdkParam = null;
        OneSdkManager.businessStrategy = null;
        DetectProcess.inst = null;
    }

    @Test
    public void initReplyCardsGetDefaultThresholds() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"code\":100000,\"result\":{\"cards\":["
                + "{\"cardName\":\"YHK1\",\"cardImgDesc\":\"Bank card\",\"screenLicenseScore\":-1,\"blurThreshold\":0.7,\"toFarScore\":-1}]}}}"));
        launch();
        RecordedRequest init = takeInit();
        String body = init.getBody().readUtf8();
        assertTrue(body, body.contains("tk-o") && body.contains("keeper-9"));

        Wait.until(() -> OneSdkManager.businessStrategy != null && OneSdkManager.getBusinessStrategy().getInitResult() != null || reply[0] != null);
        OcrBusinessStrategy strategy = (OcrBusinessStrategy) OneSdkManager.getBusinessStrategy();
        assertNotNull(reply[0] == null ? null : reply[0].toString(), strategy.getInitResult());
        GuideResponseResult.Card card = strategy.getInitResult().cards.get(0);
        assertEquals("YHK1", card.cardName);
        assertEquals(0.5f, card.screenLicenseScore, 0.001f); // unset -> default
        assertEquals(0.7f, card.blurThreshold, 0.001f);      // set -> kept
        assertEquals(0.4f, card.toFarScore, 0.001f);
    }

    @Test
    public void initRefusalGoesBackToTheBridgeCallback() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"code\":100003,\"message\":\"token expired\"}}"));
        launch();
        takeInit();
        Wait.until(() -> reply[0] != null);
        assertNotNull(reply[0]);
        assertEquals(100003, reply[0].getInt("code"));
        assertEquals("token expired", reply[0].getString("message"));
    }

    private void launch() throws Exception {
        JSONObject param = new JSONObject().put("token", "tk-o").put("bizCode", 11).put("keeperId", "keeper-9")
                .put("cardArray", "YHK1").put("host", server.url("/").toString());
        OneSdkHelper.fusionLaunchOneSdk(param, new CallbackFunction() {
            @Override public void onCallBack(Object... args) {
                reply[0] = (JSONObject) args[0];
            }
        }, true, "test");
    }

    private RecordedRequest takeInit() throws InterruptedException {
        for (RecordedRequest r; (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (r.getRequestUrl().encodedPath().contains("risk_god_init_config_sdk")) {
                return r;
            }
        }
        throw new AssertionError("no init request");
    }
}
