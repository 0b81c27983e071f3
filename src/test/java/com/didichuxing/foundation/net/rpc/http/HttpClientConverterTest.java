package com.didichuxing.foundation.net.rpc.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.util.Converter;
import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.RabbitConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import fensalia.FensaLiaClient;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** RPC client SPI converters job: the service loader serves both registered converters; an old-stack client becomes a working RPC client with its settings, and an RPC interceptor runs inside the OkHttp chain. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientConverterTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void convertersFoundThroughServiceLoaderWork() throws Exception {
        if (Rabbit.instance.config == null) {
            Rabbit.instance.init(new RabbitConfig.Builder().build()); // the network layer the app sets up at start
        }
        Application app = RuntimeEnvironment.getApplication();
        Iterator<Converter> converters = ServiceLoader.load(Converter.class).iterator();
        Converter clientConverter = converters.next();
        Converter interceptorConverter = converters.next();
        FensaLiaClient old = new FensaLiaClient.Builder().readTimeout(7, TimeUnit.SECONDS).build();

        OkHttpRpcClient client = (OkHttpRpcClient) clientConverter.convert(old, app);
        assertEquals(7000, client.getReadTimeout());
        assertEquals(app, client.getContext());
        server.enqueue(new MockResponse().setBody("pong"));
        HttpRpcResponse answer = client.newRpc(new HttpRpcRequest.Builder().get(server.url("/ping").toString()).build()).execute();
        assertEquals(200, answer.getStatusCode());
        assertEquals("/ping", server.takeRequest(10, TimeUnit.SECONDS).getPath());

        RpcInterceptor<HttpRpcRequest, HttpRpcResponse> signer = chain ->
                chain.proceed(chain.getRequest().newBuilder().addHeader("X-Sign", "ok").build());
        Interceptor wrapped = (Interceptor) interceptorConverter.convert(signer, new Object[]{old, app});
        server.enqueue(new MockResponse().setBody("signed"));
        String body = client.getOkHttpClient().newBuilder().addInterceptor(wrapped).build()
                .newCall(new Request.Builder().url(server.url("/sign")).build()).execute().body().string();
        assertEquals("signed", body);
        assertEquals("ok", server.takeRequest(10, TimeUnit.SECONDS).getHeader("X-Sign"));
    }
}
