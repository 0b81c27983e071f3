package com.didi.unifylogin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.didi.unifylogin.base.net.LoginNetConstants;
import com.didi.unifylogin.entrance.CancelActivity;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.entrance.SetPwdActivity;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Login actions API job: as the app's login facade calls it, account pages open (login first when signed out) and logout signs the ticket off, clears it and tells listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginActionApiTest {

    private final AtomicInteger loggedOut = new AtomicInteger();
    private final LoginListeners.LoginOutListener listener = loggedOut::incrementAndGet;

    @After
    public void tearDown() {
        OneLoginFacade.getFunction().removeLoginOutListener(listener);
        LoginStore.getInstance().setToken(null);
        LoginNetConstants.setBaseUrl(null);
    }

    /** The caller's modify-password listener hears the page's end; disableSmsLogin keeps its argument. */
    @Test
    public void keepsCallersListenerAndSmsSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger changed = new AtomicInteger();
        OneLoginFacade.getAction().startModifyPassword(app, new LoginListeners.ModifyPasswordListener() {
            @Override public void onSuccess(android.app.Activity activity) { changed.incrementAndGet(); }
        });
        Intent next = shadowOf(app).getNextStartedActivity();
        SetPwdActivity page = Robolectric.buildActivity(SetPwdActivity.class, next).create().get();
        page.onFlowFinish(android.app.Activity.RESULT_OK, null);
        assertEquals(1, changed.get());

        OneLoginFacade.getConfig().disableSmsLogin(false);
        assertTrue(LoginPreferredConfig.isSmsLoginEnabled());
        OneLoginFacade.getConfig().disableSmsLogin(true);
        assertFalse(LoginPreferredConfig.isSmsLoginEnabled());
        OneLoginFacade.getConfig().disableSmsLogin(false);
    }

    @Test
    public void opensAccountPagesAndLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ILoginActionApi action = OneLoginFacade.getAction();
        LoginStore.getInstance().setToken(null);

        action.startSetCell(app, null); // signed out: the login page opens instead
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OneLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        action.startCancelAccount(app, null);
        assertEquals(CancelActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"errno\":0}"));
        server.start();
        LoginNetConstants.setBaseUrl(server.url("/").toString());
        LoginStore.getInstance().setToken("ticket-7");
        OneLoginFacade.getFunction().addLoginOutListener(listener);

        action.logout(app);
        assertFalse(LoginStore.getInstance().isLoginNow());
        assertEquals(1, loggedOut.get());
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        server.shutdown();
        assertNotNull("sign-off never reached the passport", request);
        assertEquals("/passport/login/v5/signOff", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("ticket-7"));
    }
}
