package com.didi.unifylogin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.commoninterfacelib.ServiceProviderManager;
import com.didi.unifylogin.base.net.LoginNetConstants;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;

import com.zenvinia.rider.Wait;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Login function API job: the stored ticket is sent to the passport for validation and a valid answer reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginFunctionApiTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LoginNetConstants.setBaseUrl(null);
        LoginStore.getInstance().setToken(null);
        server.shutdown();
    }

    @Test
    public void storedTicketIsValidated() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"error\":\"ok\"}"));
        server.start();
        LoginNetConstants.setBaseUrl(server.url("/").toString());
        LoginStore.getInstance().setToken("ticket-42");
        AtomicInteger valid = new AtomicInteger();

        ILoginFunctionApi function = ServiceProviderManager.getInstance().getService(ILoginFunctionApi.class);
        function.validateTicket(RuntimeEnvironment.getApplication(), new LoginListeners.ValidateTicketListener() {
            @Override
            public void onSuccess() {
                valid.incrementAndGet();
            }
        });
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        Wait.until(() -> valid.get() != 0);

        assertEquals("/passport/login/v5/validate", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("ticket-42"));
        assertEquals(1, valid.get());
    }
}
