package com.didichuxing.security.packeid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CollectResult;
import com.didi.safety.onesdk.OneSdkCallback;
import com.didi.safety.onesdk.OneSdkParam;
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

/** Packaged eID detection job: FlavorHelper.startCollect (TYPE_EID) runs PackEidEntrance: sends dd_eid_guide_v2, opens the guide page in the caller's style, or ends the session with the server's error code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackEidEntranceTest {

    private final MockWebServer server = new MockWebServer();
    private final CollectResult[] result = new CollectResult[1];
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
        com.didi.sdk.util.DefaultPreferences.init(app);
        OneSdkManager.init(app);
        PackEidFacade.instance = null;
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
        PackEidFacade.instance = null;
        PackEidEntrance.packEidCallback = null;
    }

    @Test
    public void guideReplyOpensGuidePageInCallerStyle() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"code\":100000,\"result\":"
                + "{\"guidePageSwitch\":true,\"viewColor\":{\"themeColor\":\"#123456\"}}}}"));
        start();

        RecordedRequest guide = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(guide);
        assertEquals("/sec/risk-gateway/common/dd_eid_guide_v2", guide.getRequestUrl().encodedPath());
        String body = guide.getBody().readUtf8();
        assertTrue(body, body.contains("tk-e") && body.contains("one-e"));

        Intent page = Wait.until(() -> shadowOf(app).getNextStartedActivity(), p -> p != null); // the reply comes back on the rpc thread
        assertNotNull(page);
        assertEquals(EidGuideActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(((EidGuideResult) page.getSerializableExtra("guide_result")).guidePageSwitch);
        // bizCode 1 takes the caller's style 2 (pink) over the server's colours
        assertEquals("#FF2078", PackEidFacade.getInstance().getViewColor().themeColor);
        assertNull(result[0]);
    }

    @Test
    public void serverRefusalEndsTheSession() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"code\":700001,\"message\":\"busy\"}}"));
        start();

        Wait.until(() -> result[0] != null);
        assertNotNull(result[0]);
        assertEquals(700001, result[0].code);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void start() {
        OneSdkParam param = new OneSdkParam.ParamBuilder().setToken("tk-e").setBizCode(1).setOneId("one-e")
                .setBizType(BIZ_TYPE.TYPE_EID).setHost(server.url("/").toString()).build();
        param.style = 2;
        // as AccessSecurity.startCollect does before it hands the session to FlavorHelper
        OneSdkManager.setHost(param.host);
        OneSdkManager.setCallback(new OneSdkCallback() {
            @Override public void onResult(CollectResult collectResult) {
                result[0] = collectResult;
            }
        });
        OneSdkManager.setOneSdkParam(param);
        FlavorHelper.startCollect(app, param);
    }
}
