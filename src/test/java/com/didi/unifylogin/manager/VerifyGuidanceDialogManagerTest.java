package com.didi.unifylogin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.base.net.LoginNetConstants;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.utils.LoginState;

import com.zenvinia.rider.Wait;
import kotlin.Unit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** Verification guidance job: "not my account" files an appeal and follows the server (41000 goes to code login, 0 confirms); a login without a verify session goes back to phone input. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyGuidanceDialogManagerTest {

    private final List<String> events = new CopyOnWriteArrayList<>();
    private final ILoginBaseFragment view = (ILoginBaseFragment) Proxy.newProxyInstance(ILoginBaseFragment.class.getClassLoader(),
            new Class<?>[]{ILoginBaseFragment.class}, (proxy, method, args) -> {
                if (method.getName().equals("showError")) events.add("error");
                return null;
            });
    private final VerifyGuidanceDialogManager.SecondaryVerificationCallback callback = new VerifyGuidanceDialogManager.SecondaryVerificationCallback() {
        @Override public void onUserConfirmed(BaseLoginSuccessResponse response) { events.add("confirmed"); }
        @Override public void refreshSession(String sessionId) { events.add("session:" + sessionId); }
        @Override public void onStateTransform(LoginState state) { events.add("state:" + state); }
    };

    private void awaitEvents(int count) throws InterruptedException {
        Wait.until(() -> events.size() >= count);
    }

    @Test
    public void appealFollowsTheServerAnswer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":41000,\"error\":\"verify by code\"}"));
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.start();
        LoginNetConstants.setBaseUrl(server.url("/").toString());
        try {
            VerifyGuidanceDialogManager manager = new VerifyGuidanceDialogManager();
            manager.handleNonPersonalAccountVerification(view, RuntimeEnvironment.getApplication(), callback, "vs-9");
            awaitEvents(1);
            manager.handleNonPersonalAccountVerification(view, RuntimeEnvironment.getApplication(), callback, "vs-9");
            awaitEvents(2);

            assertEquals(List.of("state:" + LoginState.STATE_CODE, "confirmed"), events);
            RecordedRequest appeal = server.takeRequest(1, TimeUnit.SECONDS);
            assertNotNull(appeal);
            assertEquals("/passport/login/v5/newUserAppeal", appeal.getRequestUrl().encodedPath());
            assertTrue(appeal.getBody().readUtf8().contains("vs-9"));
        } finally {
            server.shutdown();
            LoginNetConstants.setBaseUrl(null);
        }
    }

    @Test
    public void loginWithoutVerifySessionGoesBackToPhoneInput() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new VerifyGuidanceDialogManager().handleSecondaryVerificationForLogin(view, activity, new BaseLoginSuccessResponse(),
                r -> { events.add("confirmed"); return Unit.INSTANCE; },
                s -> { events.add("state:" + s); return Unit.INSTANCE; },
                id -> Unit.INSTANCE);
        assertEquals(List.of("error", "state:" + LoginState.STATE_INPUT_PHONE), events);
    }
}
