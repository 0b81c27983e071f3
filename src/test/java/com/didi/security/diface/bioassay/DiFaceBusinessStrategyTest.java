package com.didi.security.diface.bioassay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CollectResult;
import com.didi.safety.onesdk.OneSdkCallback;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.manager.DetectProcess;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diface.R;
import com.didi.security.diface.appeal.activity.AppealResultAct;
import com.didi.security.diface.protocol.SignFaceAgreementAct;
import com.didi.security.onesdk.FlavorHelper;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Face liveness flow job: FlavorHelper.startCollect (TYPE_FACE) runs DiFaceBusinessStrategy: agreement check, then dd_face_guide2 whose reply becomes the face card (the guide page then needs the native face engine), or the H5 face page on a degrade reply; an unsigned agreement opens the agreement page, and denying it ends the session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiFaceBusinessStrategyTest {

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
    public void signedAgreementThenGuideReplyBecomesFaceCard() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"code\":100000,\"result\":{\"status\":1}}}"));
        server.enqueue(new MockResponse().setBody("{\"data\":{\"code\":100000,\"result\":{"
                + "\"alivePlan\":3,\"show_guide_page\":true,\"user_name\":\"Li\",\"captureInfo\":{\"maxTime\":6,\"isRealTimeUpload\":\"0\"},"
                + "\"steady\":{\"offsety\":0.25},\"viewColor\":{\"themeColor\":\"#123456\"}}}}"));
        start();

        RecordedRequest auth = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/sec/risk-gateway/common/dd_face_auth_query_unsigned", auth.getRequestUrl().encodedPath());
        assertTrue(auth.getBody().readUtf8().contains("tk-f"));
        Wait.until(() -> server.getRequestCount() >= 2); // the agreement answer is handled on the main thread
        RecordedRequest guide = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(guide);
        assertEquals("/sec/risk-gateway/common/dd_face_guide2", guide.getRequestUrl().encodedPath());
        String body = guide.getBody().readUtf8();
        assertTrue(body, body.contains("tk-f") && body.contains("one-f"));

        DiFaceBusinessStrategy strategy = (DiFaceBusinessStrategy) OneSdkManager.getBusinessStrategy();
        Wait.until(() -> result[0] != null);
        assertEquals("Li", strategy.guideResult.user_name);
        GuideResponseResult.Card card = strategy.getInitResult().cards.get(0);
        assertEquals(6, card.videoLength); // captureInfo.maxTime under 10 s
        assertEquals(3, card.alivePlan);
        assertEquals(0.25f, card.offsetY, 0.001f);
        assertTrue(card.guidePageSwitch);
        assertEquals("#123456", card.viewColor.themeColor);
        assertEquals("#123456", OneSdkManager.getOneSdkParam().viewColor.themeColor);
        // the guide page waits for the face engine's native library, which a JVM cannot load
        assertEquals(OneSdkError.MODEL_INIT_EXCEPTION.code, result[0].code);
    }

    @Test
    public void h5DegradeReplyOpensTheH5FacePage() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"code\":100000,\"result\":{\"status\":1}}}"));
        server.enqueue(new MockResponse().setBody("{\"data\":{\"code\":100012,\"result\":{\"sdkDegradeH5Url\":\"https://face.example/h5?s=1\"}}}"));
        start();
        Intent next = nextStartedActivity();
        assertNotNull(next);
        assertEquals("com.didi.security.diface.h5face.H5FaceContainer", next.getComponent().getClassName());
        assertEquals("https://face.example/h5?s=1", next.getStringExtra("h5face_url"));
        assertEquals(null, result[0]); // the H5 page carries the session on
    }

    @Test
    public void appealReplyOpensTheAppealResultWithItsKeys() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"code\":100000,\"result\":{\"status\":1}}}"));
        server.enqueue(new MockResponse().setBody("{\"data\":{\"code\":100005,\"message\":\"Appeal in review\",\"result\":{\"highlightKeys\":[\"in review\"]}}}"));
        start();
        Intent next = nextStartedActivity();
        assertNotNull(next);
        assertEquals(AppealResultAct.class.getName(), next.getComponent().getClassName());
        assertArrayEquals(new String[]{"in review"}, next.getStringArrayExtra("keys"));
    }

    @Test
    public void unsignedAgreementOpensAgreementPageAndDenyEndsSession() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"code\":100000,\"result\":{\"status\":0,\"docId\":\"doc-7\","
                + "\"title\":\"Face terms\",\"content\":\"We use your face\",\"linkUrl\":\"https://terms.example/f\",\"linkText\":\"Read\"}}}"));
        start();
        Intent next = nextStartedActivity();
        assertNotNull(next);
        assertEquals(SignFaceAgreementAct.class.getName(), next.getComponent().getClassName());

        SignFaceAgreementAct page = Robolectric.buildActivity(SignFaceAgreementAct.class, next).setup().get();
        assertEquals("Face terms", ((android.widget.TextView) page.findViewById(R.id.sign_agreement_title)).getText().toString());
        page.findViewById(R.id.sign_agreement_deny_btn).performClick();
        Wait.until(() -> result[0] != null);
        assertNotNull(result[0]);
        assertEquals(OneSdkError.FACE_AGREEMENT_DENY.code, result[0].code);
        assertEquals(1, server.getRequestCount()); // no guide request without the agreement
    }

    private void start() {
        result[0] = null;
        OneSdkParam param = new OneSdkParam.ParamBuilder().setToken("tk-f").setBizCode(3).setOneId("one-f")
                .setBizType(BIZ_TYPE.TYPE_FACE).setHost(server.url("/").toString())
                .setCameraPermissionBackloaded(true).build(); // AccessSecurity.startCollect sets this flag too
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

    private Intent nextStartedActivity() throws InterruptedException {
        Intent next = Wait.until(() -> shadowOf(app).getNextStartedActivity(), p -> p != null);
        return next;
    }
}
