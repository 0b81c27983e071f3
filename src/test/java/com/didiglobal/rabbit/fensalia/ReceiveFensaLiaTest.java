package com.didiglobal.rabbit.fensalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import fensalia.FensaLiaClient;
import fensalia.Protocol;
import fensalia.Request;
import fensalia.Response;
import fensalia.rabbit.ToRabbit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Legacy network-call redirect job: once started (as OldNetRedirect does), old-client calls the redirect accepts run on Rabbit's OkHttp stack; declined ones stay on the old client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiveFensaLiaTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    @After
    public void resetRedirect() throws Exception {
        ToRabbit.getInstance().setRedirect(null); // process-wide hook of the old client
        Field started = ReceiveFensaLia.class.getDeclaredField("started");
        started.setAccessible(true);
        ((AtomicBoolean) started.get(null)).set(false);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void acceptedCallsRunOnRabbit() throws Exception {
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        ReceiveFensaLia.INSTANCE.start(new Redirect() {
            @Override public boolean shouldRedirect(Request request) {
                return request.url().toString().contains("/new");
            }
            @Override public void onRedirectFail(Request request, Throwable e) {
                throw new AssertionError(e);
            }
        });
        server.enqueue(new MockResponse().setBody("via-new"));
        server.enqueue(new MockResponse().setBody("via-old"));
        FensaLiaClient client = new FensaLiaClient();

        Response redirected = client.newCall(new Request.Builder().url(server.url("/new").toString()).build()).execute();
        assertEquals("via-new", redirected.body().string());
        Response kept = client.newCall(new Request.Builder().url(server.url("/old").toString()).build()).execute();
        assertEquals("via-old", kept.body().string());
        // the redirected call went out on OkHttp, the declined one on the old client's connection
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS).getHeader("User-Agent").startsWith("okhttp/"));
        assertFalse(server.takeRequest(10, TimeUnit.SECONDS).getHeader("User-Agent").startsWith("okhttp/"));
    }

    @Test
    public void redirectedResponseKeepsItsProtocol() throws Exception {
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build());
        }
        ReceiveFensaLia.INSTANCE.start(new Redirect() {
            @Override public boolean shouldRedirect(Request request) {
                return true;
            }
            @Override public void onRedirectFail(Request request, Throwable e) {
                throw new AssertionError(e);
            }
        });
        server.enqueue(new MockResponse().setStatus("HTTP/1.0 200 OK").setBody("old server"));

        Response response = new FensaLiaClient().newCall(new Request.Builder().url(server.url("/new").toString()).build()).execute();
        assertEquals("old server", response.body().string());
        assertEquals(Protocol.HTTP_1_0, response.protocol());
    }
}
